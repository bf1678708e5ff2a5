/*
 * Shows a line of tip text whose size, color and margins all come from an AppTipsCellModel.
 * configureCell applies every value on each bind, so a reused holder carries nothing over from its
 * previous model.
 */
package com.zenrilia.shufaapp.global.views.cells;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.R;

public class AppTipsCell extends RecyclerView.ViewHolder implements CellProtocol {
    private Activity activity;
    private TextView tipsTextView;
    private AppTipsCellModel cellModel;

    public AppTipsCell(Activity activity, @NonNull View itemView) {
        super(itemView);

        this.activity = activity;
        tipsTextView = itemView.findViewById(R.id.tips_text_view);
    }

    @Override
    public void configureCell(CellModelProtocol cellModel) {
        AppTipsCellModel model = (AppTipsCellModel) cellModel;
        this.cellModel = model;
        // setTextSize(float) reads the value as sp, and the model has already divided it by the
        // screen density.
        tipsTextView.setTextSize(model.getTextSize());
        // The model holds a color value, not a resource id, so it goes straight to setTextColor.
        tipsTextView.setTextColor(this.cellModel.getColor());
        tipsTextView.setText(this.cellModel.getTips());
        // This cast needs the text view's parent in app_tips_cell to be a RelativeLayout. The
        // Rect's sides are applied as pixel margins without scaling, and a null margin throws.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipsTextView.getLayoutParams();
        layoutParams.leftMargin = this.cellModel.getMargin().left;
        layoutParams.topMargin = this.cellModel.getMargin().top;
        layoutParams.rightMargin = this.cellModel.getMargin().right;
        layoutParams.bottomMargin = this.cellModel.getMargin().bottom;
        tipsTextView.setLayoutParams(layoutParams);
    }
}
