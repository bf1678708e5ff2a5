/*
 * Shows a row of up to two video tiles side by side, taken from the left and right items of a
 * VideoIndexVideoCellModel. The delegate claims positions that hold that model, inflates the
 * two-tile layout, and binds the model through Cell.configureCell. The Cell finds every view and
 * attaches click handlers once, at construction. Each bind stores the model, fills or hides each
 * side, and resizes both images from the screen width. A tap looks up the item for the pressed
 * side on the stored model and passes it to that model's listener.
 */
package com.zenrilia.shufaapp.modules.video.modules.index.views;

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
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.models.video.VideoListItem;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import java.util.List;

public class VideoIndexVideoCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {
    private LayoutInflater inflater;

    private Activity activity;

    public VideoIndexVideoCellAdapter(Activity activity) {
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        return items.get(position) instanceof VideoIndexVideoCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new Cell(activity, inflater.inflate(R.layout.video_index_video_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((Cell) holder).configureCell((VideoIndexVideoCellModel) items.get(position));
    }

    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {
        private VideoIndexVideoCellModel cellModel;

        private Activity activity;

        private TouchableOpacity leftButton;
        private SimpleDraweeView leftImageView;
        private TextView leftTitleTextView;
        private TextView leftCountTextView;

        private TouchableOpacity rightButton;
        private SimpleDraweeView rightImageView;
        private TextView rightTitleTextView;
        private TextView rightCountTextView;

        public Cell(Activity activity, @NonNull View itemView) {
            super(itemView);

            this.activity = activity;

            leftButton = itemView.findViewById(R.id.left_button);
            leftImageView = itemView.findViewById(R.id.left_image_view);
            leftTitleTextView = itemView.findViewById(R.id.left_title_text_view);
            leftCountTextView = itemView.findViewById(R.id.left_count_text_view);

            rightButton = itemView.findViewById(R.id.right_button);
            rightImageView = itemView.findViewById(R.id.right_image_view);
            rightTitleTextView = itemView.findViewById(R.id.right_title_text_view);
            rightCountTextView = itemView.findViewById(R.id.right_count_text_view);

            // Both buttons share buttonClick, which works out the side by comparing the view
            // reference.
            leftButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity view) {
                    buttonClick(view);
                }
            });

            rightButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity view) {
                    buttonClick(view);
                }
            });
        }

        @Override
        public void configureCell(@NonNull CellModelProtocol cell) {
            this.cellModel = (VideoIndexVideoCellModel) cell;
            // left
            VideoListItem leftItem = this.cellModel.getLeftItem();
            // INVISIBLE, unlike GONE, keeps the empty half taking up its space in the layout.
            leftButton.setVisibility(leftItem == null ? View.INVISIBLE : View.VISIBLE);
            // When a side has no item, its image and texts are not cleared, only its button is
            // hidden. A recycled holder therefore keeps the previous values in those views.
            if (leftItem != null) {
                // Uri.parse throws on null, so a missing cover URL clears the image instead.
                if (leftItem.getAlbum_url() != null) {
                    leftImageView.setImageURI(Uri.parse(leftItem.getAlbum_url()));
                } else {
                    leftImageView.setImageURI((Uri) null);
                }
                leftTitleTextView.setText(leftItem.getName());
                // The play count is joined to a fixed suffix label, so a count of 12 shows as 12
                // followed by that label.
                leftCountTextView.setText(leftItem.getPlay_count() + "人观看");
            }

            // right
            VideoListItem rightItem = this.cellModel.getRightItem();
            // Same rule as the left side: an absent right item hides its button but leaves its
            // space.
            rightButton.setVisibility(rightItem != null ? View.VISIBLE : View.INVISIBLE);
            if (rightItem != null) {
                if (rightItem.getAlbum_url() != null) {
                    rightImageView.setImageURI(Uri.parse(rightItem.getAlbum_url()));
                } else {
                    rightImageView.setImageURI((Uri) null);
                }
                rightTitleTextView.setText(rightItem.getName());
                rightCountTextView.setText(rightItem.getPlay_count() + "人观看");
            }


            // width
            float imageViewWidth = (AppUtility.screenWidth(this.activity) - activity.getResources().getDimension(R.dimen.video_index_video_space) * 3) / 2;
            // height
            float imageViewHeight = imageViewWidth * 0.5625f;
            // left
            ViewGroup.LayoutParams leftParam = leftImageView.getLayoutParams();
            // Three spacing values are subtracted from the screen width, and the remainder is
            // split in two; getDimension returns pixels. With a 1080-pixel screen and a 20-pixel
            // spacing, each image is (1080 - 60) / 2 = 510 pixels wide. The height is nine
            // sixteenths of that, 510 × 0.5625 = 286.875, truncated to 286.
            leftParam.width = (int) imageViewWidth;
            leftParam.height = (int) imageViewHeight;
            leftImageView.setLayoutParams(leftParam);
            // right
            ViewGroup.LayoutParams rightParam = rightImageView.getLayoutParams();
            // Both images are sized on every bind, even when the right item is absent, so the two
            // halves always share one width and height.
            rightParam.width = (int) imageViewWidth;
            rightParam.height = (int) imageViewHeight;
            rightImageView.setLayoutParams(rightParam);
        }

        /**
         * Nothing is reported when the pressed side has no item or the bound model has no
         * listener.
         */
        private void buttonClick(TouchableOpacity view) {
            VideoListItem item = null;
            if (view == leftButton) {
                item = this.cellModel.getLeftItem();
            } else if (view == rightButton) {
                item = this.cellModel.getRightItem();
            }
            if (item != null) {
                if (this.cellModel.getListener() != null) {
                    this.cellModel.getListener().onVideoClick(item);
                }
            }

        }
    }

}
