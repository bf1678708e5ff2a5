/*
 * Shows one option of a sort picker as a title with a check mark, filled from a
 * MallSearchSortListCellModel. Taps on content_view go to the model's listener with the model's
 * sort type. They are ignored until a model with a listener is bound.
 */
package com.zenrilia.shufaapp.modules.mall.modules.searchResult.views;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

public class MallSearchSortListCell extends RecyclerView.ViewHolder implements CellProtocol {

    private View itemView;
    private Activity activity;

    private MallSearchSortListCellModel cellModel;

    private TouchableOpacity contentView;
    private TextView titleTextView;
    private ImageView checkMarkView;

    public MallSearchSortListCell(final Activity activity, View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;

        contentView = itemView.findViewById(R.id.content_view);
        contentView.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                MallSearchSortListCell.this.contentViewClick();
            }
        });
        // These two are looked up from the whole row, so they need not sit inside content_view.
        titleTextView = itemView.findViewById(R.id.title_text_view);
        checkMarkView = itemView.findViewById(R.id.check_mark_view);
    }

    @Override
    public void configureCell(CellModelProtocol cellModel) {
        this.cellModel = (MallSearchSortListCellModel)cellModel;
        titleTextView.setText(this.cellModel.getTitle());
        // The check mark image is set on every bind, so a recycled row never keeps the previous
        // option's selection.
        checkMarkView.setImageResource(this.cellModel.getSelected() ? R.drawable.check_mark_selected : R.drawable.check_mark_unselected);
    }

    private void contentViewClick() {
        if (cellModel != null && cellModel.getListener() != null) {
            cellModel.getListener().cellDidSelect(cellModel.getSortType());
        }
    }
}
