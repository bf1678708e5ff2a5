/*
 * Grid cell that shows one dictionary match: an image loaded from the model's URL and the author's
 * name. configureCell binds a DictSearchCellModel and sizes the image as a square. Taps on the
 * root view go to cellDidSelect, which hands the model's item to the model's listener.
 */
package com.zenrilia.shufaapp.modules.widgets.dict.search.views;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

public class DictSearchCell extends RecyclerView.ViewHolder implements CellProtocol {

    private DictSearchCellModel cellModel;

    private Activity activity;
    private SimpleDraweeView imageView;
    private TextView authorTextView;
    private TouchableOpacity contentView;

    public DictSearchCell(@NonNull View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
        this.imageView = itemView.findViewById(R.id.cn_char_image_view);
        this.authorTextView = itemView.findViewById(R.id.author_text_view);
        // The inflated root view must be a TouchableOpacity, since it is cast here and used as the
        // tap target.
        this.contentView = (TouchableOpacity) itemView;
        this.contentView.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity touchView) {
                DictSearchCell.this.cellDidSelect();
            }
        });
    }

    @Override
    public void configureCell(CellModelProtocol cell) {
        this.cellModel = (DictSearchCellModel) cell;
        this.authorTextView.setText(this.cellModel.getAuthor());

        Uri uri= Uri.parse(this.cellModel.getImgUrl());
        imageView.setImageURI(uri);
        // Screen width minus four 10dp gaps, split across three columns. For example, 1080px at
        // density 3 gives (1080 - 120) / 3 = 320px. The same value is used as the height, so the
        // image is square.
        int cnCharImageWidth = (int)(((float)AppUtility.screenWidth(this.activity) - 10.0 * AppTheme.screenDensity() * 4) / 3.0);
        ViewGroup.LayoutParams params = this.imageView.getLayoutParams();
        params.width = cnCharImageWidth;
        params.height = cnCharImageWidth;
        this.imageView.setLayoutParams(params);
    }

    private void cellDidSelect() {
        // Ignores taps that come before a model is bound or when the model has no listener.
        if (this.cellModel != null && this.cellModel.getListener() != null) {
            this.cellModel.getListener().cellDidSelect(this.cellModel.getDictItem());
        }
    }
}
