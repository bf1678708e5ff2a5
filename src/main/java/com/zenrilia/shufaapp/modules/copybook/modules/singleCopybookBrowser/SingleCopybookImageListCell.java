/*
 * Shows one character image of a copybook in a four-column grid, with its index and character
 * label, and reports taps to the model's listener. Each bind picks an image source: a saved file
 * in the single-copybook folder when a path is set, otherwise the URL, otherwise no image. The
 * image and the cell margins are sized from the screen width on every bind. Each image is thus a
 * square a quarter of the width after the gaps.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.singleCopybookBrowser;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppFileUtility;
import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import java.io.File;

public class SingleCopybookImageListCell extends RecyclerView.ViewHolder implements CellProtocol {
    private SingleCopybookImageListCellModel cellModel;
    private Activity activity;
    private TouchableOpacity contentView;
    private SimpleDraweeView imageView;
    private TextView indexTextView;
    private TextView cnCharTextView;

    public SingleCopybookImageListCell(@NonNull View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
        // The inflated root must itself be a TouchableOpacity. Its click listener is set once here
        // and reads whichever model was bound last.
        contentView = (TouchableOpacity) itemView;
        imageView = itemView.findViewById(R.id.image_view);
        indexTextView = itemView.findViewById(R.id.index_text_view);
        cnCharTextView = itemView.findViewById(R.id.cn_char_text_view);

        contentView.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                cellDidClick();
            }
        });
    }

    @Override
    public void configureCell(CellModelProtocol cellModel) {
        this.cellModel = (SingleCopybookImageListCellModel) cellModel;

        float spaceWidth = (float) (10 * AppTheme.screenDensity());
        // Leaves five 10dp gaps around four columns. On a 1080 px screen at density 3.0, each gap
        // is 30 px, so (1080 − 150) / 4 gives 232 px per image.
        int imageWidth = (int) ((AppUtility.screenWidth(this.activity) - spaceWidth * 5) / 4);

        // A local path takes priority over the URL. When the path is set but its file is missing,
        // the image is cleared and the URL is not tried.
        if (this.cellModel.getImagePath() != null) {
            File saveDir = AppFileUtility.singleCopybookSaveDir(this.activity);
            File imageFile = new File(saveDir, this.cellModel.getImagePath());
            if (imageFile.exists()) {
                // ResizeOptions lets Fresco decode the file at the displayed square size rather
                // than at full resolution.
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.fromFile(imageFile))
                        .setResizeOptions(new ResizeOptions(imageWidth, imageWidth))
                        .build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(this.imageView.getController())
                        .build();
                this.imageView.setController(controller);
            } else {
                // Clearing the controller removes any image left over from an earlier bind of this
                // recycled holder.
                this.imageView.setController(null);
            }
        } else if (this.cellModel.getUrl() != null) {
            Uri uri = Uri.parse(this.cellModel.getUrl());
            // The URL path loads through Fresco without resize options, unlike the local file
            // branch.
            this.imageView.setImageURI(uri);
        } else {
            this.imageView.setController(null);
        }

        // The index is already a String. An int passed to setText would be read as a string
        // resource id.
        this.indexTextView.setText(this.cellModel.getIndex());
        this.cnCharTextView.setText(this.cellModel.getCnChar());

        // The cast requires the image's parent to be a LinearLayout. Width and height are set
        // equal to keep the image square.
        LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) this.imageView.getLayoutParams();
        imageLayoutParams.width = imageWidth;
        imageLayoutParams.height = imageWidth;
        imageView.setLayoutParams(imageLayoutParams);

        // The cast requires the cell to be laid out by a GridLayoutManager. Only top and bottom
        // margins are set here, so two stacked cells sit 2 × 10dp apart.
        GridLayoutManager.LayoutParams cellLayoutParams = (GridLayoutManager.LayoutParams) this.contentView.getLayoutParams();
        cellLayoutParams.topMargin = (int) spaceWidth;
        cellLayoutParams.bottomMargin = (int) spaceWidth;
        this.contentView.setLayoutParams(cellLayoutParams);
    }

    private void cellDidClick() {
        // Guards against a tap arriving before any bind, and against a model built with a null
        // listener.
        if (this.cellModel != null && this.cellModel.getListener() != null) {
            this.cellModel.getListener().imageClick(this.cellModel);
        }
    }
}
