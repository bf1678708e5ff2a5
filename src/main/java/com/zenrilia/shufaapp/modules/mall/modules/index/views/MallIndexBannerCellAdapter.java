/*
 * Shows a horizontally paging banner as one row of a delegate-based RecyclerView list and reports
 * banner taps. The adapter claims any list item that is a MallIndexBannerCellModel and inflates
 * the row layout. It wraps that layout in a Cell that sets up the BGABanner's item filler and
 * click delegate once, in its constructor. Binding hands the model to configureCell, which loads
 * the banners into the BGABanner and sizes the row from the screen width. A tap goes from the
 * banner delegate through bannerClick to the listener held by the bound model, so the cell itself
 * never decides where to jump.
 */
package com.zenrilia.shufaapp.modules.mall.modules.index.views;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.requests.mall.MallIndexRequest;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import java.util.List;

public class MallIndexBannerCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Holds the bound model so that the click delegate, created before any data exists, can reach
     * the current model's listener on each tap.
     */
    static class Cell extends RecyclerView.ViewHolder implements CellProtocol{
        Activity activity;
        View itemView;
        MallIndexBannerCellModel cellModel;
        BGABanner banner;
        public Cell(Activity activity, View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.activity = activity;
            banner = itemView.findViewById(R.id.banner);
            // Tap handling is registered once per holder rather than per bind. It reads cellModel
            // at tap time, so a recycled holder reports to whichever model was bound most
            // recently.
            banner.setDelegate(new BGABanner.Delegate<FrameLayout, MallIndexRequest.Response.Banner>() {
                @Override
                public void onBannerItemClick(BGABanner banner, FrameLayout itemView, MallIndexRequest.Response.Banner model, int position) {
                    bannerClick(model);
                }
            });
            // Fills each banner page from the common_banner_item layout. A banner whose album is
            // null leaves that page's image view untouched.
            banner.setAdapter(new BGABanner.Adapter<FrameLayout, MallIndexRequest.Response.Banner>() {
                @Override
                public void fillBannerItem(BGABanner banner, FrameLayout itemView, MallIndexRequest.Response.Banner model, int position) {
                    String album = model.getAlbum();
                    SimpleDraweeView simpleDraweeView = itemView.findViewById(R.id.image_view);
                    if (album != null) {
                        simpleDraweeView.setImageURI(Uri.parse(model.getAlbum()));
                    }
                }
            });
        }

        @Override
        public void configureCell(CellModelProtocol model) {
            this.cellModel = (MallIndexBannerCellModel) model;
            // Loads the model's banner list using the common_banner_item page layout, with null
            // passed as the third argument.
            banner.setData(R.layout.common_banner_item, cellModel.getBanners(), null);
            float bannerRatio = 0.4090909f; //高:宽 = 45:110
            // The row height follows the screen width. For example, a 1080 px wide screen gives
            // 1080 × 0.4090909 ≈ 441.8, which the int cast truncates to 441 px.
            float i = AppUtility.screenWidth(activity) * bannerRatio;
            ViewGroup.LayoutParams viewGroupLayoutParams = itemView.getLayoutParams();
            viewGroupLayoutParams.height = (int) i;
            // The height must be written back through setLayoutParams for the new value to take
            // effect. The row layout must already have layout params, because getLayoutParams is
            // dereferenced here.
            itemView.setLayoutParams(viewGroupLayoutParams);
        }

        /**
         * Does nothing when the bound model has no listener set.
         */
        private void bannerClick(MallIndexRequest.Response.Banner banner) {
            if (this.cellModel.getListener() != null) {
                this.cellModel.getListener().onJump(banner);
            }
        }
    }

    public MallIndexBannerCellAdapter(Activity activity) {
        // 将预加载后的Layout和当前所在的Activity传进来
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // Selects this delegate purely by the runtime type of the item at that position.
        return items.get(position) instanceof MallIndexBannerCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // Inflates with the parent for layout params but attach false, because RecyclerView
        // attaches the row itself.
        return new MallIndexBannerCellAdapter.Cell(activity, inflater.inflate(R.layout.mall_index_banner_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((Cell) holder).configureCell((MallIndexBannerCellModel) items.get(position));
    }
}
