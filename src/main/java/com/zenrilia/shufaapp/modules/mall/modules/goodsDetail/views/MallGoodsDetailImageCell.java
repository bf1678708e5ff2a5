/*
 * Shows one full-width product image, with its height scaled to keep the image's aspect ratio. If
 * the model gives a positive width and height, the size is set before loading. Otherwise a Fresco
 * controller loads the image and resizes the view once the final image reports its size. A null
 * URL restores the view's size from the layout and clears its controller, so a recycled holder
 * shows no old image.
 */
package com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.views;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

public class MallGoodsDetailImageCell extends RecyclerView.ViewHolder implements CellProtocol {

    private View itemView;
    private Activity activity;
    private SimpleDraweeView imageView;

    private MallGoodsDetailImageCellModel cellModel;

    /**
     * Read from the inflated layout in the constructor, before any bind changes them, so the
     * null-URL case can restore them.
     */
    private int defaultWidth;
    private int defaultHeight;

    public MallGoodsDetailImageCell(Activity activity, View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;

        this.imageView = itemView.findViewById(R.id.image_view);
        this.defaultWidth = imageView.getLayoutParams().width;
        this.defaultHeight = imageView.getLayoutParams().height;
    }

    @Override
    public void configureCell(CellModelProtocol model) {
        MallGoodsDetailImageCellModel cell = (MallGoodsDetailImageCellModel) model;
        this.cellModel = cell;

        // With a null URL the view is cleared and given back its original size.
        if (cell.getUrl() != null) {
            // Records whether the model gave a usable size, which decides between a plain load and
            // a load that resizes the view afterwards.
            Boolean gotImageSize = false;
            if (cell.getWidth() != null && cell.getHeight() != null) {
                int width = cell.getWidth();
                int height = cell.getHeight();
                if (width > 0 && height > 0) {
                    gotImageSize = true;
                    int sw = AppUtility.screenWidth(this.activity);
                    // Height is scaled to the screen width: a 750×1500 image on a 1080 px screen
                    // gives 1500*1080/750 = 2160. Multiplying before dividing keeps integer
                    // precision, and the product must fit in an int.
                    int sh = height * sw / width;
                    // This cast assumes the image view's parent in the layout is a RelativeLayout.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    params.width = sw;
                    params.height = sh;
                    imageView.setLayoutParams(params);
                }
            }

            Uri uri = Uri.parse(cell.getUrl());
            if (gotImageSize) {
                imageView.setImageURI(uri);
            }
            else {
                // 开始下载图片
                ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                        super.onIntermediateImageSet(id, imageInfo);
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        // The view is resized only when the final image arrives. Intermediate
                        // images and failures only call the base class, so the view keeps its
                        // previous size.
                        onDownloadImageSuccess(imageInfo);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                    }
                };

                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setControllerListener(controllerListener)
                        .setUri(uri)
                        .build();

                // Setting a new controller replaces any request left over from this holder's
                // previous item.
                imageView.setController(controller);
            }
        }
        else {
            // A null URL restores the size captured at construction and clears the controller, so
            // no image from an earlier bind stays visible.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.width = defaultWidth;
            params.height = defaultHeight;
            imageView.setLayoutParams(params);
            imageView.setController(null);
        }
    }

    private void onDownloadImageSuccess(ImageInfo imageInfo) {
        // Uses the same width-scaling rule as configureCell, but with the decoded image's size. A
        // missing info object or a non-positive dimension leaves the layout unchanged.
        if (imageInfo == null) { return; }
        int width = imageInfo.getWidth();
        int height = imageInfo.getHeight();
        if (width > 0 && height > 0) {
            int sw = AppUtility.screenWidth(this.activity);
            int sh = height * sw / width;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.width = sw;
            params.height = sh;
            imageView.setLayoutParams(params);
        }
    }
}
