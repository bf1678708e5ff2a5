/*
 * One grid cell for a character collection. It is a tappable view that shows the item's image when
 * its success flag is true and the character text when it is false, with the author name beneath
 * either way. setImageItem can be called again on the same cell to swap its item, and a tap hands
 * the current item to the listener. height turns a cell width into the full cell height the grid
 * uses.
 */
package com.zenrilia.shufaapp.modules.cnCharCollection.detail.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppConst;
import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.global.requests.cnCharCollection.data.CnCharCollectionDetailImageItem;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;

public class CnCharCollectionDetailItemView extends FrameLayout {
    private TouchableOpacity contentView;
    private SimpleDraweeView imageView;
    private TextView cnCharTextView;
    private TextView authorTextView;
    /**
     * The item last bound, passed to the listener on each tap. It is null before the first
     * setImageItem.
     */
    private CnCharCollectionDetailImageItem imageItem;
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The only public constructor, because the grid builds its cells in code.
     */
    public CnCharCollectionDetailItemView(Context context) {
        super(context);
        init(null, 0);
        initView(context);
    }

    private CnCharCollectionDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
        initView(context);
    }

    private CnCharCollectionDetailItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
        initView(context);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CnCharCollectionDetailItemView, defStyle, 0);

        a.recycle();
    }

    private void initView(Context context) {
        // Inflated with no parent, so the root's XML layout params are not applied. addView then
        // gives the view FrameLayout's default match-parent params, and it fills the cell.
        contentView = (TouchableOpacity) LayoutInflater.from(context).inflate(R.layout.cn_char_collection_detail_item_view, null);
        imageView = contentView.findViewById(R.id.image_view);
        cnCharTextView = contentView.findViewById(R.id.cn_char_text_view);
        authorTextView = contentView.findViewById(R.id.author_text_view);
        this.addView(contentView);

        // Stays hidden until an item without an image is bound.
        cnCharTextView.setVisibility(View.INVISIBLE);

        contentView.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                viewDidClick();
            }
        });
    }

    /**
     * Each call sets the visibility of both views, so a rebound cell never shows the image and the
     * text together. The success flag decides which one is visible.
     */
    public void setImageItem(CnCharCollectionDetailImageItem imageItem) {
        this.imageItem = imageItem;
        if (imageItem.getSuccess()) {
            cnCharTextView.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.VISIBLE);

            if (imageItem.getUrl() != null) {
                // ResizeOptions asks Fresco to decode the image near the fixed cell size instead
                // of at its full resolution.
                ImageRequest imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(imageItem.getUrl()))
                        .setResizeOptions(new ResizeOptions(AppConst.cnCharCollectionDetailImageItemSize,
                                             AppConst.cnCharCollectionDetailImageItemSize))
                        .build();
                // Passing the old controller lets the drawee reuse it when the cell is rebound to
                // another item.
                PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                        .setOldController(imageView.getController())
                        .setImageRequest(imageRequest)
                        ;
                imageView.setController(controller.build());
            }

        } else {
            cnCharTextView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.INVISIBLE);
            cnCharTextView.setText(imageItem.getCn_char());
        }
        authorTextView.setText(imageItem.getAuthor());
    }

    public interface Listener {
        void didClickItem(CnCharCollectionDetailImageItem imageItem);
    }

    /**
     * A square image area plus a 34dp author strip. The strip is cast to int after multiplying, so
     * at 2.75 it is 93 px and a 256 px wide cell is 349 px tall.
     */
    public int height(int width) {
        int authorTextViewHeight = (int)(AppTheme.screenDensity() * 34);
        return width + authorTextViewHeight;
    }

    private void viewDidClick() {
        if (listener != null) {
            listener.didClickItem(imageItem);
        }
    }
}
