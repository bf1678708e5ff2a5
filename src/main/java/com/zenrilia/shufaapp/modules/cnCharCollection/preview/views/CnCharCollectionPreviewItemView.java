/*
 * Shows one character of a collection as a tile: a remote image loaded through Fresco when the
 * item is marked successful, or the character as plain text when it is not. setImageItem stores
 * the item and picks which of the two child views is visible. switchEffect later rebuilds the
 * image request for that stored item with a different post-processor flag, so it does nothing
 * until setImageItem has been called. Both paths decode the image at
 * AppConst.cnCharCollectionDetailImageItemSize on each side and pass it through
 * SingleCopybookImagePostprocessor.
 */
package com.zenrilia.shufaapp.modules.cnCharCollection.preview.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppConst;
import com.zenrilia.shufaapp.global.imagePureEffect.SingleCopybookImagePostprocessor;
import com.zenrilia.shufaapp.global.requests.cnCharCollection.data.CnCharCollectionDetailImageItem;

public class CnCharCollectionPreviewItemView extends FrameLayout {
    private FrameLayout contentView;
    private SimpleDraweeView imageView;
    private TextView cnCharTextView;
    /**
     * Holds the last item given to setImageItem and is null before that; switchEffect checks for
     * null, and the preview reads the item back when it builds the share image.
     */
    private CnCharCollectionDetailImageItem imageItem;
    public CnCharCollectionDetailImageItem getImageItem() {
        return imageItem;
    }

    public CnCharCollectionPreviewItemView(@NonNull Context context) {
        super(context);

        this.initView(context);
    }

    private CnCharCollectionPreviewItemView(@NonNull Context context,AttributeSet attrs) {
        super(context, attrs);

        this.initView(context);
    }

    private CnCharCollectionPreviewItemView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.initView(context);
    }

    private void initView(Context context) {
        // Inflating with a null root drops the XML root's layout params; addView below then gives
        // the inflated FrameLayout this view's default params as its only child.
        this.contentView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.cn_char_collection_preview_item_view, null);

        this.imageView = this.contentView.findViewById(R.id.image_view);
        this.cnCharTextView = this.contentView.findViewById(R.id.cn_char_text_view);
        this.addView(this.contentView);

        // Starts hidden; INVISIBLE keeps the text view's layout space, unlike GONE.
        this.cnCharTextView.setVisibility(INVISIBLE);
    }

    /**
     * 加载图片，显示对应文字
     * @param imageItem
     */
    public void setImageItem(CnCharCollectionDetailImageItem imageItem, Boolean showPureEffect) {
        this.imageItem = imageItem;

        // The success flag alone picks the branch: a successful item shows the image view, and a
        // failed one shows the text view holding the character.
        if (imageItem.getSuccess()) {
            this.cnCharTextView.setVisibility(INVISIBLE);
            this.imageView.setVisibility(VISIBLE);

            // A successful item with a null URL hides the text but leaves the image view's current
            // controller as it is.
            if (imageItem.getUrl() != null) {
                ImageRequest request = ImageRequestBuilder
                        // 加载图片
                        .newBuilderWithSource(Uri.parse(imageItem.getUrl()))
                        // 解码
                        .setResizeOptions(new ResizeOptions(AppConst.cnCharCollectionDetailImageItemSize, AppConst.cnCharCollectionDetailImageItemSize))
                        // 范字过滤
                        .setPostprocessor(new SingleCopybookImagePostprocessor(showPureEffect))
                        .build();
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(this.imageView.getController())
                        .build();
                this.imageView.setController(controller);
            }
        } else {
            this.cnCharTextView.setVisibility(VISIBLE);
            this.imageView.setVisibility(INVISIBLE);

            this.cnCharTextView.setText(imageItem.getCn_char());
        }
    }

    /**
     * 切换效果
     */
    public void switchEffect(Boolean showPureEffect) {
        // A call before setImageItem is a no-op.
        if (this.imageItem == null) {
            return;
        }

        // Failed items show text, so there is no image to re-filter; successful items with a null
        // URL are skipped as well.
        if (this.imageItem.getSuccess()) {

            if (this.imageItem.getUrl() != null) {
                // The request is rebuilt because the post-processor flag is part of it; URL and
                // resize options are the same as in setImageItem.
                ImageRequest request = ImageRequestBuilder
                        // 加载图片
                        .newBuilderWithSource(Uri.parse(this.imageItem.getUrl()))
                        // 解码
                        .setResizeOptions(new ResizeOptions(AppConst.cnCharCollectionDetailImageItemSize, AppConst.cnCharCollectionDetailImageItemSize))
                        // 范字过滤
                        .setPostprocessor(new SingleCopybookImagePostprocessor(showPureEffect))
                        .build();
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(this.imageView.getController())
                        .build();
                this.imageView.setController(controller);
            }
        }
    }
}
