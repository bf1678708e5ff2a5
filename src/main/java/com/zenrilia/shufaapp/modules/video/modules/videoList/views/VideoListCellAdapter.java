/*
 * Renders VideoListCellModel rows as one delegate of an adapter-delegates RecyclerView adapter.
 * isForViewType claims positions holding that model and onCreateViewHolder inflates the cell
 * layout into a Cell holder. onBindViewHolder then hands the model to Cell.configureCell. The Cell
 * keeps the last bound model, so a tap on its TouchableOpacity root reports that model's id
 * through the model's listener.
 */
package com.zenrilia.shufaapp.modules.video.modules.videoList.views;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import java.util.List;

public class VideoListCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {
    private LayoutInflater inflater;
    private Activity activity;

    public VideoListCellAdapter(Activity activity) {
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int i) {
        // Claims a position only when its model is a VideoListCellModel, which the cast in
        // onBindViewHolder relies on.
        return items.get(i) instanceof VideoListCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup) {
        // The inflated root of video_list_cell is cast to TouchableOpacity inside Cell, so that
        // layout's root must be one. attachToRoot is false because the RecyclerView adds the view
        // itself.
        return new VideoListCellAdapter.Cell(activity, inflater.inflate(R.layout.video_list_cell, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list) {
        VideoListCellModel cellModel = (VideoListCellModel) items.get(i);
        ((VideoListCellAdapter.Cell)viewHolder).configureCell(cellModel);
    }

    /**
     * Holders are recycled across positions, so cellModel is replaced on each bind.
     */
    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {
        private Activity activity;
        private VideoListCellModel cellModel;

        private TouchableOpacity contentView;

        private LinearLayout setView;
        private SimpleDraweeView imageView;
        private TextView titleTextView;
        private TextView categoryLabelView;
        private TextView subTitleTextView;

        public Cell(Activity activity, @NonNull View itemView) {
            super(itemView);

            this.activity = activity;
            contentView = (TouchableOpacity) itemView;
            setView = itemView.findViewById(R.id.set_view);
            imageView = itemView.findViewById(R.id.image_view);
            titleTextView = itemView.findViewById(R.id.title_text_view);
            categoryLabelView = itemView.findViewById(R.id.category_label_text_view);
            subTitleTextView = itemView.findViewById(R.id.sub_title_text_view);

            ((TouchableOpacity) itemView).setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity view) {
                    onCellDidClick();
                }
            });
        }

        @Override
        public void configureCell(CellModelProtocol cellModelProtocol) {
            cellModel = (VideoListCellModel) cellModelProtocol;
            // Set items show a spacer. Other items hide it and also get height 0, so INVISIBLE
            // leaves no gap. The height is 10 density units, for example 30 px at density 3.
            setView.setVisibility(cellModel.getIsSet() ? View.VISIBLE : View.INVISIBLE);
            ViewGroup.LayoutParams layoutParams = setView.getLayoutParams();
            layoutParams.height = cellModel.getIsSet() ? (int) (AppTheme.screenDensity() * 10) : 0;
            setView.setLayoutParams(layoutParams);

            if (cellModel.getImageUrl() != null) {
                imageView.setImageURI(Uri.parse(cellModel.getImageUrl()));
            } else {
                imageView.setImageURI((Uri) null);
            }
            titleTextView.setText(cellModel.getTitle());
            categoryLabelView.setText(cellModel.getCategoryString());
            subTitleTextView.setText(cellModel.getSubTitle());
        }

        private void onCellDidClick() {
            // No model is bound before the first configureCell, and rows without a listener ignore
            // taps.
            if (cellModel == null || cellModel.getListener() == null) {
                return;
            }
            cellModel.getListener().onClickVideo(cellModel.getId());
        }
    }
}
