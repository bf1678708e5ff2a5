/*
 * Shows a single RecyclerView row that holds an image carousel of videos. It is one delegate among
 * several that share a list of CellModelProtocol items. The delegates manager calls isForViewType
 * to learn which row type a position is. onCreateViewHolder then inflates the row layout into a
 * Cell, and onBindViewHolder hands that position's VideoIndexBannerCellModel to
 * Cell.configureCell. The Cell wires the banner's page adapter and click delegate once, at
 * construction; each bind then supplies the data and the row height, and taps go to the listener
 * stored on the bound model.
 */
package com.zenrilia.shufaapp.modules.video.modules.index.views;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.models.video.VideoListItem;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import java.util.ArrayList;
import java.util.List;

public class VideoIndexBannerCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {
    private LayoutInflater inflater;
    private Activity activity;

    public VideoIndexBannerCellAdapter(Activity activity) {
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // Only VideoIndexBannerCellModel items claim a position, so the cast in onBindViewHolder
        // holds for every position this delegate is given.
        return items.get(position) instanceof VideoIndexBannerCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new VideoIndexBannerCellAdapter.Cell(activity, inflater.inflate(R.layout.video_index_banner_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((Cell) holder).configureCell((VideoIndexBannerCellModel) items.get(position));
    }

    /**
     * Holds one banner row. cellModel is replaced on each bind, so taps reach the listener of the
     * model bound most recently.
     */
    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {
        View itemView;
        Activity activity;
        BGABanner banner;

        VideoIndexBannerCellModel cellModel;

        public Cell(Activity activity, @NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.activity = activity;
            banner = itemView.findViewById(R.id.banner);
            // Set once per holder. The delegate reads cellModel when a tap happens, not at
            // construction, so it follows later binds.
            banner.setDelegate(new BGABanner.Delegate<FrameLayout, VideoListItem>() {
                @Override
                public void onBannerItemClick(BGABanner banner, FrameLayout itemView, @Nullable VideoListItem model, int position) {
                    bannerClick(model);
                }
            });
            // The banner calls this for each page view it inflates from the layout given to
            // setData. A null model leaves that page's image as it was.
            banner.setAdapter(new BGABanner.Adapter<FrameLayout, VideoListItem>() {
                @Override
                public void fillBannerItem(BGABanner banner, FrameLayout itemView, @Nullable VideoListItem model, int position) {
                    SimpleDraweeView imageView = itemView.findViewById(R.id.image_view);
                    if (model != null) {
                        imageView.setImageURI(Uri.parse(model.getAlbum_url()));
                    }
                }
            });
        }

        @Override
        public void configureCell(@NonNull CellModelProtocol cell) {
            cellModel = (VideoIndexBannerCellModel) cell;
            ArrayList<String> names = new ArrayList<>();
            // Builds a names list in the same order as the banners, so each page has a matching
            // caption at the same index.
            for (VideoListItem model : cellModel.getBanners()) {
                names.add(model.getName());
            }
            banner.setData(R.layout.common_banner_item, cellModel.getBanners(), names);
            // banner height is a third of the screen width
            float bannerHeight = AppUtility.screenWidth(this.activity) * 0.33333334f;
            ViewGroup.LayoutParams param = itemView.getLayoutParams();
            // The cast truncates. For example, a 1080-pixel-wide screen gives about 360.00001,
            // which is stored as 360.
            param.height = (int) bannerHeight;
            itemView.setLayoutParams(param);
        }

        private void bannerClick(VideoListItem banner) {
            // If the model has no listener, a tap does nothing.
            if (this.cellModel.getListener() != null) {
                this.cellModel.getListener().onBannerClick(banner);
            }
        }
    }

}
