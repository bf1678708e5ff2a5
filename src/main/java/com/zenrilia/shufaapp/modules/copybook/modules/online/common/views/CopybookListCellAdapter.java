/*
 * Binds CopybookListCellModel items inside a mixed List<CellModelProtocol> to RecyclerView rows
 * through the AdapterDelegates library. isForViewType claims a position only when its item is a
 * CopybookListCellModel. onCreateViewHolder then inflates the row layout into a Cell, and
 * onBindViewHolder hands the item to Cell.configureCell. The Cell keeps the last bound model, so a
 * tap on the row goes to that model's performOnClick, which calls whatever listener the model
 * holds. Image and row heights come from the model, so each row takes the album size the model was
 * built with.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.online.common.views;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import java.util.List;

public class CopybookListCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;
    private Activity activity;

    /**
     * The activity supplies the one inflater used for every row and is passed on to each Cell.
     */
    public CopybookListCellAdapter(Activity activity) {
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // Returning true only for this model type lets other delegates handle the remaining items
        // in the same list.
        return items.get(position) instanceof CopybookListCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the root's XML layout params are applied.
        return new Cell(inflater.inflate(R.layout.copybook_online_list_cell, parent, false), activity);
    }

    /**
     * Payloads are ignored, so every bind, full or partial, reconfigures the whole row. Both casts
     * hold because this delegate is only asked to bind positions that isForViewType accepted.
     */
    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((Cell) holder).configureCell((CopybookListCellModel) items.get(position));
    }

    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {

        /**
         * The last model passed to configureCell. It is null until the first bind, which
         * buttonClick checks.
         */
        CopybookListCellModel cellModel;

        Activity activity;
        TouchableOpacity contentView;

        SimpleDraweeView albumView;
        ImageView cornerIconView;
        TextView nameLabel;
        TextView authorLabel;
        ImageView singleIcon;
        RelativeLayout selectBgView;
        ImageView selectImageView;

        /**
         * Child views are looked up once per holder. The layout's root must be a TouchableOpacity,
         * because itemView is cast to it and becomes the click target.
         */
        public Cell(View itemView, Activity activity) {
            super(itemView);

            this.activity = activity;

            //绑定UI

            contentView = (TouchableOpacity) itemView;

            albumView = (SimpleDraweeView) itemView.findViewById(R.id.copybook_album);
            cornerIconView = (ImageView) itemView.findViewById(R.id.corner_image_view);
            nameLabel = (TextView) itemView.findViewById(R.id.copybook_name);
            authorLabel = (TextView) itemView.findViewById(R.id.author_name);
            singleIcon = (ImageView) itemView.findViewById(R.id.single_icon);
            selectBgView = (RelativeLayout) itemView.findViewById(R.id.select_bg_view);
            selectImageView = (ImageView) itemView.findViewById(R.id.select_image_view);

            //绑定事件
            contentView.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity view) {
                    buttonClick();
                }
            });
        }

        //配置cell
        @Override
        public void configureCell(CellModelProtocol cellModel) {

            // The reference is kept so that later taps reach the currently bound model.
            this.cellModel = (CopybookListCellModel) cellModel;

            //获取尺寸
            int albumWidth = this.cellModel.getAlbumWidth();
            int albumHeight = this.cellModel.getAlbumHeight();

            //加载图片
            Uri imgUrl = Uri.parse(this.cellModel.getAlbumUrl());
            // The image is decoded at 80% of the album box to limit memory, for example 495x278
            // becomes 396x222. Passing the old controller lets Fresco reuse it when a recycled
            // holder is rebound.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imgUrl)
                    .setResizeOptions( new ResizeOptions((int)((float)albumWidth * 0.8f), (int)((float)albumHeight * 0.8f)))
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(albumView.getController())
                    .setImageRequest(request)
                    .build();
            albumView.setController(controller);

            nameLabel.setText(this.cellModel.getName());
            authorLabel.setText(this.cellModel.getAuthor());

            //更新尺寸
            ViewGroup.LayoutParams layoutParams = albumView.getLayoutParams();
            // Only heights are changed, so the selection overlay gets the same height as the album
            // image.
            layoutParams.height = albumHeight;
            albumView.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams1 = selectBgView.getLayoutParams();
            layoutParams1.height = albumHeight;
            selectBgView.setLayoutParams(layoutParams1);

            //单圈字
            singleIcon.setVisibility(this.cellModel.getSingle() ? View.VISIBLE : View.INVISIBLE);

            //小图标
            if (this.cellModel.getNew() || this.cellModel.getVip()) {
                // The VIP icon wins when both flags are set. INVISIBLE rather than GONE keeps the
                // icon's space in the layout.
                cornerIconView.setVisibility(View.VISIBLE);
                cornerIconView.setImageResource(this.cellModel.getVip() ? R.drawable.cp_vip_icon : R.drawable.cp_new_icon);
            } else {
                cornerIconView.setVisibility(View.INVISIBLE);
            }

            //选择框
            selectBgView.setVisibility(this.cellModel.getEdit() ? View.VISIBLE : View.INVISIBLE);
            // The check image is only updated in edit mode. Outside edit mode the overlay is
            // hidden, so a stale image from a recycled row never shows.
            if (this.cellModel.getEdit()) {
                selectImageView.setImageResource(this.cellModel.getSelected() ? R.drawable.cp_edit_selected : R.drawable.cp_edit_select);
            }

        }


        //click事件
        private void buttonClick() {
            // Taps that arrive before the first bind are dropped.
            if (this.cellModel != null) {
                this.cellModel.performOnClick();
            }
        }
    }

}
