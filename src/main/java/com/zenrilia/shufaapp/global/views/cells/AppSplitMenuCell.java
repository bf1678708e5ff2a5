/*
 * Shows one menu entry in a RecyclerView row and reports taps on it. The constructor finds the
 * views and wires the tap once. Each bind through configureCell swaps in a new
 * AppSplitMenuCellModel and restyles the title as selected or unselected. A tap forwards the bound
 * model's index to its listener.
 */
package com.zenrilia.shufaapp.global.views.cells;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;

public class AppSplitMenuCell extends RecyclerView.ViewHolder implements CellProtocol {

    private Activity activity;
    private TouchableOpacity menuButton;
    private RelativeLayout menuTitleBgView;
    private TextView menuTitleView;

    private AppSplitMenuCellModel cellModel;

    public AppSplitMenuCell(Activity activity, @NonNull View itemView) {
        super(itemView);
        this.activity = activity;
        menuButton = itemView.findViewById(R.id.menu_button);
        menuTitleBgView = itemView.findViewById(R.id.menu_title_bg);
        menuTitleView = itemView.findViewById(R.id.menu_title);
        menuButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                menuClick();
            }
        });
    }

    @Override
    public void configureCell(CellModelProtocol cellModel) {
        // Kept so a later tap reaches the model most recently bound to this reused holder; the
        // cast throws if a different model type is passed.
        this.cellModel = (AppSplitMenuCellModel) cellModel;

        menuTitleView.setText(this.cellModel.getTitle());
        // Both branches set the background and the text color because holders are reused.
        // getSelected is unboxed here, so setSelected must have been called on the model first, or
        // this throws.
        if (this.cellModel.getSelected()) {
            menuTitleBgView.setBackgroundResource(R.drawable.app_fill_button_bg);
            menuTitleView.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            // Resource id 0 removes the background.
            menuTitleBgView.setBackgroundResource(0);
            menuTitleView.setTextColor(activity.getResources().getColor(R.color.black));
        }

    }

    private void menuClick() {
        // A tap before the first bind, or when no listener is set, is ignored.
        if (cellModel != null && cellModel.getListener() != null) {
            cellModel.getListener().didSelectMenu(cellModel.getIndex());
        }
    }

}
