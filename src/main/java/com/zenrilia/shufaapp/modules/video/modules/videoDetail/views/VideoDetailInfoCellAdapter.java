/*
 * Renders the top info card of the video detail list. The delegate handles positions holding a
 * VideoDetailInfoCellModel and inflates the info cell layout. On bind it fills the image, title
 * and intro, hides the play button for series, and sizes the cover from the screen width. A tap on
 * the play button reads the URL stored in the bound model and hands it to that model's listener.
 */
package com.zenrilia.shufaapp.modules.video.modules.videoDetail.views;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import java.util.List;

public class VideoDetailInfoCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;
    private Activity activity;

    public VideoDetailInfoCellAdapter(Activity activity) {
        inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // Chooses this delegate for a position by the runtime class of the model there.
        return items.get(position) instanceof VideoDetailInfoCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new Cell(activity, inflater.inflate(R.layout.video_detail_info_cell, parent, false));
    }

    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {

        private Activity activity;

        private SimpleDraweeView albumImageView;
        private TouchableOpacity playButton;
        private TextView titleTextView;
        private TextView introTextView;

        /**
         * Set on each bind and read on click, so a recycled holder reports the model it currently
         * shows.
         */
        private VideoDetailInfoCellModel cellModel;

        public Cell(Activity activity, View itemView) {
            super(itemView);
            this.activity = activity;
            albumImageView = (SimpleDraweeView) itemView.findViewById(R.id.album_image_view);
            playButton = (TouchableOpacity) itemView.findViewById(R.id.play_button);
            titleTextView = (TextView) itemView.findViewById(R.id.title_text_view);
            introTextView = (TextView) itemView.findViewById(R.id.intro_text_view);

            playButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity button) {
                    videoButtonClick();
                }
            });
        }


        @Override
        public void configureCell(CellModelProtocol cellModel) {
            this.cellModel = (VideoDetailInfoCellModel) cellModel;

            // A null album URL leaves whatever image the recycled view held before.
            if (this.cellModel.getAlbumUrl() != null) {
                albumImageView.setImageURI(Uri.parse(this.cellModel.getAlbumUrl()));
            }

            // INVISIBLE rather than GONE keeps the button's space in the layout; series items are
            // played from their episode cells.
            playButton.setVisibility(this.cellModel.getIsSeries() ? View.INVISIBLE : View.VISIBLE);
            titleTextView.setText(this.cellModel.getName());
            introTextView.setText(this.cellModel.getIntro());

            // Album width: screen width minus side margins, capped at 200dp; 16:9 aspect ratio
            float albumWidth = AppUtility.screenWidth(activity) - 2 * 50 * AppTheme.screenDensity();
            // For example, on a screen 1080 px wide at density 3, the width is 1080 − 300 = 780
            // px, which is capped to 600 px. The height then becomes 600 × 0.5625 = 337.5,
            // truncated to 337 px.
            if (albumWidth > 200 * AppTheme.screenDensity()) {
                albumWidth = 200 * AppTheme.screenDensity();
            }

            float albumHeight = albumWidth * 0.5625f;
            ViewGroup.LayoutParams layoutParams = albumImageView.getLayoutParams();
            layoutParams.width = (int) albumWidth;
            layoutParams.height = (int) albumHeight;
            albumImageView.setLayoutParams(layoutParams);
        }

        private void videoButtonClick() {
            // With no bound model or no listener, a tap does nothing. The URL can be null and is
            // passed on unchecked.
            if (cellModel != null && cellModel.getListener() != null) {
                cellModel.getListener().onClickUrl(cellModel.getVideoUrl());
            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // The casts rely on isForViewType having matched this position, so the holder and model
        // are of this delegate's types.
        Cell cell = (Cell) holder;
        cell.configureCell((VideoDetailInfoCellModel) items.get(position));
    }

}
