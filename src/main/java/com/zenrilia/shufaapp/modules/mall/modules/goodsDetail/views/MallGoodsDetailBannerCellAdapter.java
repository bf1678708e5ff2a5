/*
 * Decides which items in a mixed list of cell models are banners, builds the view holder for them,
 * and shows their image URLs in a BGABanner carousel. isForViewType claims only
 * MallGoodsDetailBannerCellModel items, and onCreateViewHolder inflates the banner layout into a
 * Cell. The Cell wires its per-page image loader once, in its constructor. onBindViewHolder then
 * calls configureCell, which hands the URL list to the banner and sets the cell height from the
 * screen width on every bind.
 */
package com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.views;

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
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import java.util.List;

public class MallGoodsDetailBannerCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    /**
     * The page adapter is attached once here, so a recycled holder keeps it and only needs new
     * data on each bind.
     */
    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {

        View itemView;
        BGABanner banner;
        Activity activity;

        public Cell(Activity activity, View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.activity = activity;

            this.banner = itemView.findViewById(R.id.banner);
            this.banner.setAdapter(new BGABanner.Adapter<FrameLayout, String>() {
                @Override
                public void fillBannerItem(BGABanner banner, FrameLayout itemView, String model, int position) {
                    SimpleDraweeView imageView = itemView.findViewById(R.id.image_view);
                    if (model != null) {
                        imageView.setImageURI(Uri.parse(model));
                    }
                }
            });
        }

        @Override
        public void configureCell(CellModelProtocol model) {
            MallGoodsDetailBannerCellModel cell = (MallGoodsDetailBannerCellModel) model;

            // Each string in the list becomes one page inflated from common_banner_item; the page
            // content is filled by the adapter set in the constructor.
            banner.setData(R.layout.common_banner_item, cell.getBanners(), null);

            // The banner is square: its height equals the screen width
            float ratio = 1.0f;
            // With ratio 1.0 and a screen width of 1080 px, the height is 1080; a ratio of 0.5
            // would give 540.
            float height = AppUtility.screenWidth(activity) * ratio;
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // The cast drops any fractional pixel, so 1080.7 becomes 1080.
            params.height = (int)height;
            itemView.setLayoutParams(params);
        }
    }

    private LayoutInflater inflater;
    private Activity activity;

    public MallGoodsDetailBannerCellAdapter(Activity activity) {
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // Returns true only for banner models; other positions are left to the other delegates.
        boolean isType = (items.get(position) instanceof MallGoodsDetailBannerCellModel);
        return isType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // Passing the parent with attachToRoot false applies the layout's own sizes while leaving
        // RecyclerView to add the view itself.
        return new Cell(this.activity, inflater.inflate(R.layout.mall_goods_detail_banner_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // Both casts rely on isForViewType having matched this position; any other model type here
        // throws ClassCastException. Payloads are ignored, so every bind does a full configure.
        Cell cell = (Cell) holder;
        MallGoodsDetailBannerCellModel model = (MallGoodsDetailBannerCellModel) items.get(position);
        cell.configureCell(model);
    }
}
