/*
 * Binds one recommended-book row. configureCell copies the model's cover URL, name and author into
 * the row's views and draws the check icon. A tap on the row flips the model's selected flag and
 * redraws the icon. The selection lives in the model object, not in the holder, so a recycled
 * holder shows whatever the newly bound model holds.
 */
package com.zenrilia.shufaapp.modules.newUserRecBooks.views;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

public class NewUserRecBookCell extends RecyclerView.ViewHolder implements CellProtocol {
    private TouchableOpacity contentView;
    private SimpleDraweeView albumView;
    private TextView nameTextView;
    private TextView authorTextView;
    private ImageView checkView;
    private Activity activity;
    private NewUserRecBookCellModel cellModel;

    public NewUserRecBookCell(View itemView, Activity activity) {
        super(itemView);

        this.activity = activity;
        // The cast requires the root of the inflated layout to be a TouchableOpacity; any other
        // root type throws ClassCastException here.
        contentView = (TouchableOpacity) itemView;
        albumView = itemView.findViewById(R.id.album_view);
        nameTextView = itemView.findViewById(R.id.name_text_view);
        authorTextView = itemView.findViewById(R.id.author_text_view);
        checkView = itemView.findViewById(R.id.check_view);

        //cell click
        contentView.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                NewUserRecBookCell.this.cellDidSelect();
            }
        });
    }

    @Override
    public void configureCell(CellModelProtocol cellModel) {
        // Only NewUserRecBookCellModel is accepted. The adapter's isForViewType makes sure that
        // only such models reach this holder.
        this.cellModel = (NewUserRecBookCellModel)cellModel;

        //album image
        Uri albumUri = Uri.parse(this.cellModel.getAlbumUrl());
        albumView.setImageURI(albumUri);

        nameTextView.setText(this.cellModel.getName());
        authorTextView.setText(this.cellModel.getAuthor());
        refreshCheckViewIcon();
    }

    private void refreshCheckViewIcon(){
        // getSelected returns a Boolean that is unboxed here. The model's constructor sets it to
        // false, so it is never null unless a caller sets null.
        int iconResId = cellModel.getSelected()?R.drawable.check_mark_selected:R.drawable.check_mark_unselected;
        checkView.setImageResource(iconResId);
    }

    private void cellDidSelect(){
        // The toggle is written into the model, so the choice survives when this holder is rebound
        // to another row and back.
        cellModel.setSelected(!cellModel.getSelected());
        refreshCheckViewIcon();
    }
}
