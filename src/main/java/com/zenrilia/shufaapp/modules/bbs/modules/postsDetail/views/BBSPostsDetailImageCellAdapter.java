/*
 * Shows one post image as its own row and reports taps on it. The delegate picks positions that
 * hold a BBSPostsDetailImageCellModel. The Cell loads the image URL into a Fresco view and sets
 * the view's height from the model's width and height, so the image spans the padded screen width
 * at its own aspect ratio. Taps on the image button go to the bound model, which raises its
 * listener with the image's index.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.postsDetail.views;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import java.util.List;

public class BBSPostsDetailImageCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;
    /**
     * Each Cell uses this to read the screen width and the padding dimension at bind time.
     */
    private Activity activity;

    public BBSPostsDetailImageCellAdapter(@NonNull Activity activity) {
        super();
        inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // Only image models match, so the casts in onBindViewHolder hold.
        return items.get(position) instanceof BBSPostsDetailImageCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new BBSPostsDetailImageCellAdapter.Cell(inflater.inflate(R.layout.bbs_posts_detail_image_cell, parent, false), activity);
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((BBSPostsDetailImageCellAdapter.Cell)holder).configureCell((BBSPostsDetailImageCellModel)items.get(position));
    }

    /**
     * Keeps the bound model so taps after binding know which image they belong to.
     */
    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {
        private SimpleDraweeView imageView;
        private TouchableOpacity imageButton;

        private BBSPostsDetailImageCellModel cellModel;
        private Activity activity;

        public Cell(@NonNull View itemView, @NonNull Activity activity) {
            super(itemView);
            this.activity = activity;

            imageView = (SimpleDraweeView)itemView.findViewById(R.id.image_View);
            imageButton = (TouchableOpacity)itemView.findViewById(R.id.image_button);

            imageButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity view) {
                    imageClick();
                }
            });
        }

        @Override
        public void configureCell(@NonNull CellModelProtocol cellModelProtocol) {
            BBSPostsDetailImageCellModel cellModel = (BBSPostsDetailImageCellModel)cellModelProtocol;

            Uri imageUri = Uri.parse(cellModel.getImageUrl());
            imageView.setImageURI(imageUri);

            {
                // The cast requires the image view to sit in a RelativeLayout. Only the height is
                // changed here; the width comes from the layout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
                // The padding is cut to whole pixels before it is used. With screen width 1080 and
                // padding 30, containerWidth is 1020.
                float leftRightPadding = (int)activity.getResources().getDimension(R.dimen.bbs_list_left_right_padding);
                float containerWidth = AppUtility.screenWidth(activity) - leftRightPadding * 2;
                float imageHeight = 0;

                // A 1000 by 1500 image at width 1020 gets height 1530. If either dimension is zero
                // or negative, the height stays 0, unlike the comment cell, which falls back to
                // 100dp.
                if (cellModel.getWidth() > 0 && cellModel.getHeight() > 0) {
                    imageHeight = containerWidth * ((float)cellModel.getHeight() / (float)cellModel.getWidth());
                }
                layoutParams.height = (int)imageHeight;
                imageView.setLayoutParams(layoutParams);
            }

            // Stored after layout. The null check in imageClick makes a tap before the first bind
            // do nothing.
            this.cellModel = cellModel;
        }

        private void imageClick() {
            if (this.cellModel != null) {
                this.cellModel.performImageClick();
            }
        }
    }
}
