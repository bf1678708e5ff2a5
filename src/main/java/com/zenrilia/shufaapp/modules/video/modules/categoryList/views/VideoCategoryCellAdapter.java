/*
 * Renders VideoCategoryCellModel items as tappable text tiles inside a delegate-based RecyclerView
 * adapter. isForViewType claims the positions holding that model, onCreateViewHolder inflates a
 * Cell, and onBindViewHolder hands the model to Cell.configureCell. configureCell sets the label
 * and a height derived from the screen width. A tap on a tile calls the listener stored on the
 * bound model with its id and name.
 */
package com.zenrilia.shufaapp.modules.video.modules.categoryList.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import java.util.List;

public class VideoCategoryCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater  inflater;
    private Activity        activity;

    public VideoCategoryCellAdapter(Activity activity) {
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // Claims only positions holding a VideoCategoryCellModel; the cast in onBindViewHolder
        // depends on this check.
        return items.get(position) instanceof VideoCategoryCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new Cell(activity, inflater.inflate(R.layout.video_category_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position,
                                 @NonNull RecyclerView.ViewHolder holder,
                                 @NonNull List<Object> payloads) {
        ((Cell)holder).configureCell((VideoCategoryCellModel)items.get(position));
    }

    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {
        VideoCategoryCellModel  cellModel;
        Activity                activity;
        TouchableOpacity        contentView;
        TextView                textView;
        public Cell(Activity activity, View itemView) {
            super(itemView);
            this.activity = activity;
            this.contentView = (TouchableOpacity)itemView;
            this.textView = itemView.findViewById(R.id.text_view);
            // The click handler is installed once per holder but reads cellModel at tap time, so a
            // recycled holder reports whichever model it was last bound to.
            contentView.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity view) {
                    onCategoryClick();
                }
            });
        }
        @Override
        public void configureCell(@NonNull CellModelProtocol model) {
            cellModel = (VideoCategoryCellModel)model;
            textView.setText(cellModel.getName());
            // Width of one of four columns: screen width minus both outer margins and the three
            // gaps between columns, divided by four; with a 1080 px screen, 30 px margins and 20
            // px gaps, (1080 - 60 - 60) / 4 = 240.
            float cellWidth = (float)((AppUtility.screenWidth(activity) -
                    activity.getResources().getDimension(R.dimen.video_category_list_left_right_margin) * 2.0f -
                    activity.getResources().getDimension(R.dimen.video_category_list_item_space) * 3.0f) / 4);
            // Height keeps a 16:9 ratio, so 240 px wide gives 135 px; the later cast to int drops
            // any fraction.
            float cellHeight = cellWidth * 9.0f / 16.0f;
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            layoutParams.height = (int)cellHeight;
            contentView.setLayoutParams(layoutParams);
        }

        private void onCategoryClick() {
            // The listener is optional on the model, so a tile whose model has none ignores taps.
            if (cellModel.getListener() != null) {
                cellModel.getListener().onCategoryClick(cellModel.getId(), cellModel.getName());
            }
        }
    }
}
