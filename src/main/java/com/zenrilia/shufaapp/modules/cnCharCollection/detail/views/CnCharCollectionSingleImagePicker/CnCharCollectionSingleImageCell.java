/*
 * Shows one image and its author in a cell of a two-column grid, and reports a tap through the
 * model's listener. The constructor wires a tap on the root view to cellDidClick. configureCell
 * stores the model, loads the image at a reduced decode size and makes the image view square.
 * configureCell must run before any tap is handled, because cellDidClick reads the model it
 * stored.
 */
package com.zenrilia.shufaapp.modules.cnCharCollection.detail.views.CnCharCollectionSingleImagePicker;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

public class CnCharCollectionSingleImageCell extends RecyclerView.ViewHolder implements CellProtocol {
    private Activity activity;
    private SimpleDraweeView cnCharImageView;
    private TextView authorTextView;

    private CnCharCollectionSingleImageCellModel cellModel;


    public CnCharCollectionSingleImageCell(Activity activity, View itemView){
        super(itemView);
        this.activity = activity;
        // The inflated root view must be a TouchableOpacity or this cast throws
        // ClassCastException, so the whole cell is the tap target.
        TouchableOpacity touchableOpacity = (TouchableOpacity)itemView;
        this.cnCharImageView = (SimpleDraweeView) itemView.findViewById(R.id.cn_char_image_view);
        this.authorTextView = (TextView)itemView.findViewById(R.id.author_text_view);
        touchableOpacity.setOnClickListener(new TouchableOpacity.OnClickListener(){
            @Override
            public void onClick(TouchableOpacity view) {
                CnCharCollectionSingleImageCell.this.cellDidClick();
            }
        });
    }

    @Override
    public void configureCell(CellModelProtocol cellModelProtocol){
        // Only this model type is accepted, and the adapter's isForViewType routes only
        // CnCharCollectionSingleImageCellModel items here.
        this.cellModel = (CnCharCollectionSingleImageCellModel)cellModelProtocol;
        // Each column gets half of the width left after subtracting 10 * density on each side. The
        // margin is cut to a whole number after multiplying. Example: width 1000 at density 3
        // gives (1000 - 60) / 2 = 470.
        int imageWidth = this.cellModel.getSuperViewWidth() - (int)(AppTheme.screenDensity() * 10 * 2);
        imageWidth /= 2;
        // With a null URL the image is cleared, so a recycled cell does not keep whatever image
        // it last showed.
        if(this.cellModel.getUrl() != null){
            // The decode size is 60% of the cell width, truncated: an imageWidth of 470 gives 282,
            // so Fresco is asked to decode at about 282 x 282 instead of full size.
            int width = (int)(imageWidth * 0.6f);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(this.cellModel.getUrl()))
                    .setResizeOptions(new ResizeOptions(width, width))
                    .build();
            this.cnCharImageView.setController(
                    Fresco.newDraweeControllerBuilder()
                            .setOldController(this.cnCharImageView.getController())
                            .setImageRequest(request)
                            .build()
            );
        } else {
            this.cnCharImageView.setImageURI((Uri) null);
        }
        this.authorTextView.setText(this.cellModel.getAuthor());

        // The cast requires the image view's parent to be a LinearLayout. The view is made a
        // square of imageWidth, 470 x 470 in the example above, while the bitmap is decoded
        // smaller.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.cnCharImageView.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageWidth;
        this.cnCharImageView.setLayoutParams(layoutParams);
    }

    /**
     * The model's whole image item is forwarded, not just its URL or author. With no listener set,
     * a tap does nothing.
     */
    private void cellDidClick(){
        if(this.cellModel.getListener() != null){
            this.cellModel.getListener().didSelectSingleImage(this.cellModel.getImageItem());
        }
    }
}
