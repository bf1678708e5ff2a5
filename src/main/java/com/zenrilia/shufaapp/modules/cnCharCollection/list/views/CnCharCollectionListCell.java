/*
 * Shows one collection as a title plus a 2×2 grid of thumbnails, and passes taps to the listener
 * stored on the bound model. The constructor finds the child views and sizes the grid box and the
 * edit mask to one of three columns across the screen. It also wires three click handlers.
 * configureCell runs on every bind: it clears and rebuilds the four grid tiles and switches the
 * edit widgets on or off. Each click handler reads the cellModel field that configureCell sets, so
 * a tap before any bind does nothing.
 */
package com.zenrilia.shufaapp.modules.cnCharCollection.list.views;

import android.app.Activity;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

/**
 * Implements CellProtocol so the adapter delegate can bind it through configureCell with a generic
 * cell model.
 */
public class CnCharCollectionListCell extends RecyclerView.ViewHolder implements CellProtocol {
    // 视图元素
    private FrameLayout imagesContainer;
    private TextView titleTextView;
    private ImageView editPenIconView;
    private TouchableOpacity editMaskView;
    private ImageView editCheckBoxView;
    private TouchableOpacity modifyTitleButton;
    // 上下文
    private Activity activity;
    // 数据源
    private CnCharCollectionListCellModel cellModel;

    /**
     * 初始化函数
     *
     * @param activity
     * @param itemView
     */
    public CnCharCollectionListCell(Activity activity, View itemView) {
        super(itemView);
        // 属性赋值
        this.activity = activity;
        // 获取视图对象
        this.imagesContainer = itemView.findViewById(R.id.images_container);
        this.modifyTitleButton = itemView.findViewById(R.id.modify_title_button);
        this.titleTextView = itemView.findViewById(R.id.title_text_view);
        this.editPenIconView = itemView.findViewById(R.id.edit_pen_icon);
        this.editMaskView = itemView.findViewById(R.id.edit_mask_view);
        this.editCheckBoxView = itemView.findViewById(R.id.edit_check_box_view);
        // imagesContainer 布局
        int topPadding = (int) activity.getResources().getDimension(R.dimen.cn_char_collection_list_item_image_padding);
        // The screen width minus four gaps, split into three columns. For example, a 1080 px
        // screen with a 30 px gap gives (1080 − 120) / 3 = 320 px. configureCell repeats this
        // formula, so the two must stay in step.
        int imagesContainerWidth = (AppUtility.screenWidth(activity) - (int) activity.getResources().getDimension(R.dimen.cn_char_collection_list_space) * 4) / 3;
        // The box is shorter than it is wide by the image padding. For example, 320 − 10 gives 310
        // px.
        int imagesContainerHeight = imagesContainerWidth - topPadding;
        ViewGroup.LayoutParams layoutParams = this.imagesContainer.getLayoutParams();
        layoutParams.width = imagesContainerWidth;
        layoutParams.height = imagesContainerHeight;
        this.imagesContainer.setLayoutParams(layoutParams);
        // editMaskView 布局
        ViewGroup.LayoutParams maskLayoutParams = this.editMaskView.getLayoutParams();
        // The mask gets exactly the grid box's size, so in edit mode it covers the thumbnails and
        // takes their taps.
        maskLayoutParams.width = imagesContainerWidth;
        maskLayoutParams.height = imagesContainerHeight;
        this.editMaskView.setLayoutParams(maskLayoutParams);
        // 绑定事件
        TouchableOpacity touchableOpacityView = (TouchableOpacity) itemView;
        touchableOpacityView.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                cellDidSelect();
            }
        });
        this.editMaskView.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                editViewDidSelect();
            }
        });
        this.modifyTitleButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                modifyTitleButtonClick();
            }
        });
    }

    /**
     * 配置 Cell
     *
     * @param cellModel
     */
    @Override
    public void configureCell(CellModelProtocol cellModel) {
        // 数据源
        this.cellModel = (CnCharCollectionListCellModel)cellModel;
        // 标题
        this.titleTextView.setText(this.cellModel.getTitle());
        // images
        this.imagesContainer.removeAllViews();
        // 1. 计算坐标
        int padding = (int) activity.getResources().getDimension(R.dimen.cn_char_collection_list_item_image_padding);
        // Recomputes the grid box width with the same formula as the constructor, then places
        // tiles inside it using pixel margins.
        int imageSpace = (int) activity.getResources().getDimension(R.dimen.cn_char_collection_list_item_image_space);
        int imagesContainerWidth = (AppUtility.screenWidth(activity) - (int) activity.getResources().getDimension(R.dimen.cn_char_collection_list_space) * 4) / 3;
        // Two tiles per row, with padding on both outer sides and one gap between them. For
        // example, (320 − 20 − 10) / 2 = 145 px square tiles.
        int width = (imagesContainerWidth - padding * 2 - imageSpace * 1) / 2;
        int height = width;
        // Placement starts at the top-right tile. For example, left = 320 − 10 − 145 = 165.
        int left = imagesContainerWidth - padding - width;
        int top = padding;
        // 2. 更变 Frame
        for (int index = 0; index < 4; index++) {
            // A null image list throws here, because size() is called on it.
            if (index < this.cellModel.getImages().size()) {
                String imageString = this.cellModel.getImages().get(index);
                // An entry starting with "http" is loaded as a remote image. Any other entry is
                // drawn as literal text inside a tile.
                if (imageString.startsWith("http")) {
                    // 创建 view
                    final SimpleDraweeView view = new SimpleDraweeView(this.activity);
                    // Shows the placeholder drawable until the image arrives, then fades it in
                    // over 300 ms.
                    GenericDraweeHierarchy hierarchy = (new GenericDraweeHierarchyBuilder(this.activity.getResources())).setFadeDuration(300)
                            .setPlaceholderImage(R.drawable.image_placeholder)
                            .build();
                    view.setHierarchy(hierarchy);
                    // 请求图片
                    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageString))
                            .setResizeOptions(new ResizeOptions((int) (width * 0.5f), (int) (height * 0.5f)))
                            .build();
                    // The request above decodes at half the tile size, for example 72×72 for a 145
                    // px tile. The controller built here carries that request to the new view.
                    DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                            .setOldController(view.getController())
                            .setImageRequest(imageRequest)
                            .build();
                    view.setController(draweeController);
                    this.imagesContainer.addView(view);
                    // 更变布局
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.leftMargin = left;
                    layoutParams.topMargin = top;
                    layoutParams.width = width;
                    layoutParams.height = height;
                    view.setLayoutParams(layoutParams);
                } else {
                    // 文字
                    TextView textView = new TextView(this.activity);
                    textView.setBackgroundColor(this.activity.getResources().getColor(R.color.default_section_header_bg));
                    textView.setText(imageString);
                    textView.setTextSize(16);
                    textView.setTextColor(this.activity.getResources().getColor(R.color.black));
                    textView.setGravity(Gravity.CENTER);
                    this.imagesContainer.addView(textView);
                    // 更变布局
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                    layoutParams.leftMargin = left;
                    layoutParams.topMargin = top;
                    textView.setLayoutParams(layoutParams);
                }
            } else {
                // With fewer than four entries, blank colored squares fill the remaining slots, so
                // the grid always looks full.
                View view = new View(this.activity);
                view.setBackgroundColor(this.activity.getResources().getColor(R.color.default_section_header_bg));
                this.imagesContainer.addView(view);
                // 更变布局
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                layoutParams.leftMargin = left;
                layoutParams.topMargin = top;
                layoutParams.width = width;
                layoutParams.height = height;
                view.setLayoutParams(layoutParams);
            }
            // 计算 next frame
            if (index % 2 == 1) {
                left -= (imageSpace + width);
                top = padding;
            } else {
                top += (height + imageSpace);
            }
        }
        // 编辑样式
        if (this.cellModel.getEdit()) {
            this.editMaskView.setVisibility(View.VISIBLE);
            this.editPenIconView.setVisibility(View.VISIBLE);
            // The cast assumes the pen icon sits inside a LinearLayout.
            LinearLayout.LayoutParams penLayoutParams = (LinearLayout.LayoutParams)this.editPenIconView.getLayoutParams();
            penLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            penLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The margin is 6 dp converted to px, so a density of 2.75 gives 16 px.
            penLayoutParams.leftMargin = (int) (6 * AppTheme.screenDensity());
            this.editPenIconView.setLayoutParams(penLayoutParams);
            // Shows the selected or unselected check image; it is only refreshed while in edit
            // mode.
            this.editCheckBoxView.setImageResource(this.cellModel.getSelected() ?  R.drawable.cp_edit_selected : R.drawable.cp_edit_select);
        } else {
            this.editMaskView.setVisibility(View.INVISIBLE);
            this.editPenIconView.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams penLayoutParams = (LinearLayout.LayoutParams)this.editPenIconView.getLayoutParams();
            // INVISIBLE alone would still reserve space, so size and margin are zeroed to make the
            // icon take no room in its row.
            penLayoutParams.width = 0;
            penLayoutParams.height = 0;
            penLayoutParams.leftMargin = 0;
            this.editPenIconView.setLayoutParams(penLayoutParams);
        }
        // modifyTitleButton
        this.modifyTitleButton.setVisibility(this.cellModel.getEdit() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Cell 的点击事件
     */
    private void cellDidSelect() {
        // The tap is ignored when nothing is bound yet or no listener is set.
        if (this.cellModel != null && this.cellModel.getListener() != null) {
            this.cellModel.getListener().cellDidSelect(this.cellModel);
        }
    }

    /**
     * editView 的点击事件
     */
    private void editViewDidSelect() {
        // Same guard as cellDidSelect; a tap on the edit mask reports the bound model.
        if (this.cellModel != null && this.cellModel.getListener() != null) {
            this.cellModel.getListener().editViewDidSelect(this.cellModel);
        }
    }

    /**
     * modifyTitleButton 的点击事件
     */
    private void modifyTitleButtonClick() {
        // Same guard; reports that the title button was tapped for this model.
        if (this.cellModel != null && this.cellModel.getListener() != null) {
            this.cellModel.getListener().modifyTitleButtonClick(this.cellModel);
        }
    }
}
