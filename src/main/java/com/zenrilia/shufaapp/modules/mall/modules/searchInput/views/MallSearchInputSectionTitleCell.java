/*
 * Row view holder for a section heading. The constructor finds the title text view, and
 * configureCell shows the title of the bound MallSearchInputSectionTitleCellModel.
 */
package com.zenrilia.shufaapp.modules.mall.modules.searchInput.views;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

public class MallSearchInputSectionTitleCell extends RecyclerView.ViewHolder implements CellProtocol {

    private View itemView;
    private Activity activity;
    private TextView titleTextView;
    private MallSearchInputSectionTitleCellModel cellModel;

    public MallSearchInputSectionTitleCell(Activity activity, View v) {
        super(v);
        itemView = v;
        this.activity = activity;

        titleTextView = (TextView)itemView.findViewById(R.id.title_text_view);
    }

    public void configureCell(CellModelProtocol cellModelProtocol)
    {
        // The cast throws if any other model type is passed; the section title adapter delegate
        // routes only section title models here.
        MallSearchInputSectionTitleCellModel cellModel = (MallSearchInputSectionTitleCellModel)cellModelProtocol;
        this.cellModel = cellModel;

        titleTextView.setText(cellModel.getTitle());
    }

}
