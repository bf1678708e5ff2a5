/*
 * Holds one tool-entry row: the constructor finds the icon, title and touch-area views and routes
 * taps on the touch area to cellDidSelect. configureCell stores the bound model and shows its icon
 * and title, and cellDidSelect forwards the tap to that model's listener.
 */
package com.zenrilia.shufaapp.modules.widgets.index.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

public class WidgetsIndexCell extends RecyclerView.ViewHolder implements CellProtocol {

    private ImageView iconImageView;
    private TextView titleTextView;
    private TouchableOpacity contentView;

    /**
     * Replaced on every rebind, so a tap reaches the model currently shown; null until the first
     * configureCell call.
     */
    private WidgetsIndexCellModel cellModel;

    public WidgetsIndexCell(View itemView) {
        super(itemView);

        iconImageView = (ImageView)itemView.findViewById(R.id.icon_image_view);
        titleTextView = (TextView)itemView.findViewById(R.id.title_text_view);
        contentView = (TouchableOpacity)itemView.findViewById(R.id.content_view);
        contentView.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                cellDidSelect();
            }
        });
    }

    @Override
    public void configureCell(CellModelProtocol cellModel) {
        // The cast relies on only WidgetsIndexCellModel items reaching this holder, which
        // WidgetsIndexCellAdapter ensures through isForViewType.
        this.cellModel = (WidgetsIndexCellModel)cellModel;
        iconImageView.setImageResource(this.cellModel.getIconResourceId());
        titleTextView.setText(this.cellModel.getTitle());
    }


    private void cellDidSelect() {
        // Both checks matter: a tap before any bind has no model, and a model without setListener
        // has a null listener; either case is silently ignored.
        if (cellModel != null && cellModel.getListener() != null) {
            cellModel.getListener().cellDidSelect();
        }
    }
}
