/*
 * Holds the views of one search-result row that shows a product image, title, list price, sales
 * volume, price after coupon and coupon amount, and fills them from a
 * MallSearchResultListCouponCellModel. The constructor looks up the child views once and wires the
 * tap handler. configureCell runs on every bind and replaces the stored model, so a recycled
 * holder reports taps for the model it last displayed. Taps go through contentViewClick to the
 * listener the model carries, together with the model's goods item.
 */
package com.zenrilia.shufaapp.modules.mall.modules.searchResult.views;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

public class MallSearchResultListCouponCell extends RecyclerView.ViewHolder implements CellProtocol {

    private View itemView;
    private Activity activity;

    /**
     * Set only by configureCell, so it is null until the first bind; contentViewClick checks for
     * that.
     */
    private MallSearchResultListCouponCellModel cellModel;

    private TouchableOpacity contentView;
    private SimpleDraweeView albumImageView;
    private TextView titleTextView;
    private TextView originPriceTextView;
    private TextView volumeTextView;
    private TextView finalPriceTextView;
    private TextView couponAmountTextView;

    public MallSearchResultListCouponCell(final Activity activity, View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;

        // The other views are looked up inside contentView, so the layout must nest them under the
        // view with id content_view. A missing id leaves that field null, and configureCell then
        // throws when it uses it.
        contentView = itemView.findViewById(R.id.content_view);
        albumImageView = contentView.findViewById(R.id.album_image_view);
        titleTextView = contentView.findViewById(R.id.title_text_view);
        originPriceTextView = contentView.findViewById(R.id.origin_price_text_view);
        volumeTextView = contentView.findViewById(R.id.volume_text_view);
        finalPriceTextView = contentView.findViewById(R.id.final_price_text_view);
        couponAmountTextView = contentView.findViewById(R.id.coupon_amount_text_view);

        contentView.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                MallSearchResultListCouponCell.this.contentViewClick();
            }
        });
    }

    @Override
    public void configureCell(CellModelProtocol cellModel) {
        // The cast throws ClassCastException for any other model type; the adapter routes only
        // MallSearchResultListCouponCellModel items here.
        this.cellModel = (MallSearchResultListCouponCellModel)cellModel;

        if (this.cellModel.getAlbumUrl() != null) {
            Uri uri = Uri.parse(this.cellModel.getAlbumUrl());
            // The cast applies to the product after multiplying. For example, a density of 3
            // decodes at 360 x 360 pixels.
            int size = (int)(AppTheme.screenDensity() * 120);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(size, size)).build();
            // Passing the view's current controller lets Fresco reuse it when this holder is
            // rebound, instead of building a new one each time.
            PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setOldController(albumImageView.getController());
            albumImageView.setController(pipelineDraweeControllerBuilder.setImageRequest(request).build());
        } else {
            // Clearing the controller drops the image left from the previous bind, so a recycled
            // row without a URL does not show another product's picture.
            albumImageView.setController(null);
        }

        titleTextView.setText(this.cellModel.getTitle());
        originPriceTextView.setText(this.cellModel.getOriginPrice());
        volumeTextView.setText(this.cellModel.getVolume());
        finalPriceTextView.setText(this.cellModel.getFinalPrice());
        couponAmountTextView.setText(this.cellModel.getCouponAmount());
    }

    /**
     * Ignores taps that arrive before the first configureCell, or when the model has no listener.
     */
    private void contentViewClick() {
        if (cellModel != null && cellModel.getListener() != null) {
            cellModel.getListener().cellDidSelect(cellModel.getGoodsListItem());
        }
    }
}
