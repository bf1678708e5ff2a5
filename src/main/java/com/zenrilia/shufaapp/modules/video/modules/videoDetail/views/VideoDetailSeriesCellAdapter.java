/*
 * Draws one episode row under the series heading. The delegate handles positions holding a
 * VideoDetailSeriesCellModel, inflates the series layout and shows the episode's name. The whole
 * row acts as the play button. A tap hands the bound episode item to the model's listener, which
 * the activity sets to start playback.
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
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import java.util.List;

public class VideoDetailSeriesCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;
    private Activity activity;

    public VideoDetailSeriesCellAdapter(Activity activity) {
        inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        return items.get(position) instanceof VideoDetailSeriesCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new Cell(activity, inflater.inflate(R.layout.video_detail_series_cell, parent, false));
    }

    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {

        private TouchableOpacity playButton;
        private TextView playTitleTextView;

        /**
         * Replaced on each bind, so a tap on a recycled row reports the episode it currently
         * displays.
         */
        VideoDetailSeriesCellModel cellModel;

        public Cell(Activity activity, View itemView) {
            super(itemView);
            // The layout's root view must itself be a TouchableOpacity, because the item view is
            // cast directly; any other root throws ClassCastException when the holder is built.
            playButton = (TouchableOpacity) itemView;
            playTitleTextView = (TextView) itemView.findViewById(R.id.play_title_text_view);

            playButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity button) {
                    playButtonClick();
                }
            });
        }


        @Override
        public void configureCell(CellModelProtocol cellModel) {
            this.cellModel = (VideoDetailSeriesCellModel) cellModel;
            // Assumes the model wraps a non-null video item.
            playTitleTextView.setText(this.cellModel.getVideoItem().getName());
        }

        private void playButtonClick() {
            // If no model is bound yet or no listener is set, the tap is ignored.
            if (cellModel != null && cellModel.getListener() != null) {
                cellModel.getListener().onPlay(cellModel.getVideoItem());
            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // isForViewType has matched this position, so both casts hold. Payloads are ignored and
        // the row is fully rebound.
        Cell cell = (Cell) holder;
        cell.configureCell((VideoDetailSeriesCellModel) items.get(position));
    }

}
