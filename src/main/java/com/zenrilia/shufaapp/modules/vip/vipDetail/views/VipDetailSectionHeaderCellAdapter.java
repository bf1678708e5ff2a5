/*
 * Draws a section header with a title and a tappable subtitle in the VIP detail RecyclerView. The
 * delegate is registered with the adapterdelegates library, so positions holding a
 * VipDetailSectionHeaderCellModel get this layout. configureCell stores the model and copies its
 * title and subtitle into the text views. A tap on the subtitle button goes, through its listener,
 * to whichever model was bound last.
 */
package com.zenrilia.shufaapp.modules.vip.vipDetail.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import java.util.List;

public class VipDetailSectionHeaderCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;
    private Activity activity;

    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {

        /**
         * Null until bound. subTitleButtonClick ignores taps until then, and also when the model
         * has no listener.
         */
        VipDetailSectionHeaderCellModel cellModel;
        Activity activity;

        private TextView titleTextView;
        private TouchableOpacity subTitleButton;
        private TextView subTitleTextView;

        public Cell(View itemView, Activity activity) {
            super(itemView);
            this.activity = activity;
            titleTextView = itemView.findViewById(R.id.title_text_view);
            subTitleButton = itemView.findViewById(R.id.sub_title_button);
            subTitleTextView = itemView.findViewById(R.id.sub_title_text_view);

            // Registered once in the constructor. The handler looks up the current model when the
            // tap happens, so rebinding needs no new listener.
            subTitleButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity view) {
                    subTitleButtonClick();
                }
            });
        }

        @Override
        public void configureCell(CellModelProtocol cellModel) {
            this.cellModel = (VipDetailSectionHeaderCellModel)cellModel;

            titleTextView.setText(this.cellModel.getTitle());
            subTitleTextView.setText(this.cellModel.getSubTitle());
        }

        private void subTitleButtonClick() {
            if (cellModel != null && cellModel.getListener() != null) {
                cellModel.getListener().subTitleClick();
            }
        }
    }

    public VipDetailSectionHeaderCellAdapter(Activity activity) {
        inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        return items.get(position) instanceof VipDetailSectionHeaderCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup) {
        // Inflated without attaching, because RecyclerView adds the view to the parent itself.
        return new VipDetailSectionHeaderCellAdapter.Cell(inflater.inflate(R.layout.vip_detail_section_header_cell, viewGroup, false), activity);
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list) {
        VipDetailSectionHeaderCellAdapter.Cell cell = (VipDetailSectionHeaderCellAdapter.Cell) viewHolder;
        // The cast relies on isForViewType having matched this position; any other item type here
        // would throw ClassCastException.
        VipDetailSectionHeaderCellModel cellModel = (VipDetailSectionHeaderCellModel) items.get(i);
        cell.configureCell(cellModel);
    }
}
