/*
 * Holds the views of one plain search-result row with a product image, title, price line and sales
 * volume, filled from a MallSearchResultListNormalCellModel. The constructor looks up the views
 * and wires the tap handler once. configureCell runs on each bind and swaps in the new model. A
 * tap goes to the listener on the current model together with its goods item, and taps are dropped
 * until a model with a listener is bound.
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

public class MallSearchResultListNormalCell extends RecyclerView.ViewHolder implements CellProtocol {

    private View itemView;
    private Activity activity;

    private MallSearchResultListNormalCellModel cellModel;

    private TouchableOpacity contentView;
    private SimpleDraweeView albumImageView;
    private TextView titleTextView;
    private TextView originPriceTextView;
    private TextView volumeTextView;

    public MallSearchResultListNormalCell(final Activity activity, View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;

        // Child views are found inside content_view, so the layout must nest them there; a missing
        // id leaves a null field that configureCell then dereferences.
        contentView = itemView.findViewById(R.id.content_view);
        albumImageView = contentView.findViewById(R.id.album_image_view);
        titleTextView = contentView.findViewById(R.id.title_text_view);
        originPriceTextView = contentView.findViewById(R.id.origin_price_text_view);
        volumeTextView = contentView.findViewById(R.id.volume_text_view);

        contentView.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                MallSearchResultListNormalCell.this.contentViewClick();
            }
        });
    }

    @Override
    public void configureCell(CellModelProtocol cellModel) {
        // The cast throws ClassCastException for other model types; the matching adapter binds
        // only MallSearchResultListNormalCellModel items.
        this.cellModel = (MallSearchResultListNormalCellModel)cellModel;

        if (this.cellModel.getAlbumUrl() != null) {
            Uri uri = Uri.parse(this.cellModel.getAlbumUrl());
            // This is 120 times the density, cast after multiplying. For example, a density of 2
            // decodes at 240 x 240 pixels.
            int size = (int)(AppTheme.screenDensity() * 120);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(size, size)).build();
            // Reusing the old controller lets Fresco recycle it when the holder is rebound for
            // another row.
            PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setOldController(albumImageView.getController());
            albumImageView.setController(pipelineDraweeControllerBuilder.setImageRequest(request).build());
        } else {
            // Clearing the image keeps a recycled row without a URL from showing the previous
            // product's picture; the Uri cast picks the setImageURI overload that takes a Uri.
            albumImageView.setImageURI((Uri) null);
        }

        titleTextView.setText(this.cellModel.getTitle());
        // The price line is a SpannableString from the model, so the TextView keeps its colour and
        // size spans.
        originPriceTextView.setText(this.cellModel.getOriginPrice());
        volumeTextView.setText(this.cellModel.getVolume());
    }

    private void contentViewClick() {
        if (cellModel != null && cellModel.getListener() != null) {
            cellModel.getListener().cellDidSelect(cellModel.getGoodsListItem());
        }
    }
}
