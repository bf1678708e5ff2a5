/*
 * A standalone FrameLayout that shows one CopybookListCellModel outside a RecyclerView, using the
 * copybook_list_view layout. Each constructor runs init and then initView. initView inflates the
 * layout, looks up its child views and adds the inflated root as the only child. configureView
 * must be called before any data shows: it stores the model and hides the content when the model
 * is null. Otherwise it loads the album image and fills in the name, author, single label and
 * corner icon. A tap passes the stored model to the listener set by setListener.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.online.common.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;

public class CopybookListView extends FrameLayout {

    /**
     * Unlike the model's own listener, this one receives the whole model, which may be null.
     */
    public interface OnClickListener {
        void onClick(CopybookListCellModel cellModel);
    }

    private CopybookListCellModel cellModel;
    private Activity activity;
    private TouchableOpacity view;

    private SimpleDraweeView albumView;
    private ImageView cornerIconView;
    private TextView nameLabel;
    private TextView authorLabel;
    private TextView singleLabel;


    //事件
    private OnClickListener listener;


    public CopybookListView(@NonNull Context context) {
        super(context);
        init(null, 0);
        initView(context);
    }

    public CopybookListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
        initView(context);
    }

    public CopybookListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
        initView(context);
    }

    //设置click事件
    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    //初始化attributes
    private void init(AttributeSet attrs, int defStyle) {
        // The TypedArray is recycled straight after it is obtained, as the framework requires; no
        // values are read from it.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CopybookListView, defStyle, 0);
        array.recycle();
    }

    //初始化view
    private void initView(Context context) {

        // The view must be created with an Activity context, or this cast fails. The layout is
        // inflated with a null parent, so its root's XML layout params are dropped and addView
        // gives it FrameLayout defaults.
        activity = (Activity) context;

        //创建view
        view = (TouchableOpacity) LayoutInflater.from(context).inflate(R.layout.copybook_list_view, null);

        //绑定UI
        albumView = (SimpleDraweeView) view.findViewById(R.id.copybook_album);
        cornerIconView = (ImageView) view.findViewById(R.id.corner_image_view);
        nameLabel = (TextView) view.findViewById(R.id.copybook_name);
        authorLabel = (TextView) view.findViewById(R.id.author_name);
        singleLabel = (TextView) view.findViewById(R.id.single_label);

        //绑定事件
        view.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                viewClick();
            }
        });

        //加载view
        addView(view);

    }

    //配置view
    public void configureView(CopybookListCellModel cellModel) {
        // Passing null hides the content but keeps its space, and it leaves the null model stored
        // for clicks.
        this.cellModel = cellModel;

        //显隐
        view.setVisibility(this.cellModel == null ? View.INVISIBLE : View.VISIBLE);
        if (this.cellModel == null) {
            return;
        }

        //获取尺寸
        int albumWidth = this.cellModel.getAlbumWidth();
        int albumHeight = this.cellModel.getAlbumHeight();


        //加载图片
        Uri imgUrl = Uri.parse(cellModel.getAlbumUrl());
        // As in the list cell, the image is decoded at 80% of the album size. Reusing the old
        // controller avoids building a fresh one on every reconfiguration.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imgUrl)
                .setResizeOptions( new ResizeOptions((int)((float)albumWidth * 0.8f), (int)((float)albumHeight * 0.8f)))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(albumView.getController())
                .setImageRequest(request)
                .build();
        albumView.setController(controller);


        //姓名
        nameLabel.setText(cellModel.getName());

        //作者
        authorLabel.setText(cellModel.getAuthor());

        //单圈字
        singleLabel.setVisibility(cellModel.getSingle() ? View.VISIBLE : View.INVISIBLE);

        //小图标
        if (cellModel.getNew() || cellModel.getVip()) {
            // The VIP icon takes precedence when both new and VIP are set.
            cornerIconView.setVisibility(View.VISIBLE);
            cornerIconView.setImageResource(cellModel.getVip() ? R.drawable.cp_vip_icon : R.drawable.cp_new_icon);
        } else {
            cornerIconView.setVisibility(View.INVISIBLE);
        }

    }


    //view点击事件
    private void viewClick() {
        // The listener gets the stored model as it is, which is null before any configureView call
        // or after configureView(null).
        if (listener != null) {
            listener.onClick(cellModel);
        }
    }

}
