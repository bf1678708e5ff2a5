/*
 * Draws plain section headings, such as the episode and related-video titles, in the detail list.
 * The delegate handles positions holding a VideoDetailSectionTitleCellModel and inflates the
 * section title layout. On bind it copies the model's title into the text view. These cells keep
 * no model and handle no clicks.
 */
package com.zenrilia.shufaapp.modules.video.modules.videoDetail.views;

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

public class VideoDetailSectionTitleCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;
    private Activity activity;

    public VideoDetailSectionTitleCellAdapter(Activity activity) {
        inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // Selects this delegate by the runtime class of the model at that position.
        return items.get(position) instanceof VideoDetailSectionTitleCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new Cell(activity, inflater.inflate(R.layout.video_detail_section_title_cell, parent, false));
    }

    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {

        private TextView titleTextView;

        public Cell(Activity activity, View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.title_text_view);
        }


        @Override
        public void configureCell(CellModelProtocol cellModel) {
            // The cast fails unless the caller passes a section title model; onBindViewHolder
            // ensures this through isForViewType.
            VideoDetailSectionTitleCellModel videoDetailSectionTitleCellModel = (VideoDetailSectionTitleCellModel) cellModel;
            titleTextView.setText(videoDetailSectionTitleCellModel.getTitle());
        }

    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        Cell cell = (Cell) holder;
        // isForViewType has matched this position, so the cast to the title model holds. Payloads
        // are ignored and the cell is fully rebound.
        cell.configureCell((VideoDetailSectionTitleCellModel) items.get(position));
    }

}
