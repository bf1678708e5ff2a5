/*
 * Shows a plain text heading row for positions that hold a VideoIndexSectionTitleCellModel. It is
 * one delegate among those sharing the list of CellModelProtocol items. onCreateViewHolder
 * inflates the title layout into a Cell that looks up its text view once. onBindViewHolder casts
 * the item at that position and passes it to configureCell, which copies the model's title into
 * the text view. There is no click handling and no stored model, so a recycled holder shows only
 * the title it was last bound with.
 */
package com.zenrilia.shufaapp.modules.video.modules.index.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import java.util.List;

public class VideoIndexSectionTitleCellAdapter  extends AdapterDelegate<List<CellModelProtocol>> {
    private LayoutInflater inflater;
    private Activity activity;

    public VideoIndexSectionTitleCellAdapter(Activity activity) {
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // This instanceof test decides which delegate handles the position, and the cast in
        // onBindViewHolder relies on it.
        CellModelProtocol cell = items.get(position);
        return cell instanceof VideoIndexSectionTitleCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new VideoIndexSectionTitleCellAdapter.Cell(activity,  inflater.inflate(R.layout.video_index_section_title_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((Cell) holder).configureCell((VideoIndexSectionTitleCellModel) items.get(position));
    }

    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {
        private TextView titleTextView;

        public Cell(Activity activity, @NonNull View itemView) {
            super(itemView);
            this.titleTextView = itemView.findViewById(R.id.title_text_view);
        }

        @Override
        public void configureCell(@NonNull CellModelProtocol cell) {
            VideoIndexSectionTitleCellModel cellModel = (VideoIndexSectionTitleCellModel) cell;
            // The text is overwritten on every bind, so a recycled holder never keeps a previous
            // heading.
            this.titleTextView.setText(cellModel.getTitle());
        }
    }
}
