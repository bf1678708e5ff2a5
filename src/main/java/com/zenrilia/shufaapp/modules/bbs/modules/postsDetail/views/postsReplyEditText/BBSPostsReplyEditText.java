/*
 * A post or reply input panel: an edit text, a reply button and a row of up to three removable
 * image thumbnails with an add-image button. imageUris and imageViews are kept as parallel lists,
 * and each view's tag is its index in both. appendImages, deleteImage and clearImages change both
 * lists and then call refreshViewFrames. That method recomputes every thumbnail's position, then
 * places the add button after them and hides it at the cap. The add button opens an action sheet
 * whose one item only notifies the listener; the reply button notifies it directly.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.postsDetail.views.postsReplyEditText;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.global.views.AppActionSheet;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.modules.bbs.views.BBSDeletableImageView;

import java.util.ArrayList;

/**
 * 用于帖子和回复功能的自定义view
 */
public class BBSPostsReplyEditText extends FrameLayout {

    //region 属性变量

    private static final int maxImageCount= 3;

    private View contentView;
    private EditText editText;
    private TouchableOpacity replyButton;
    private FrameLayout imagesContainer;
    private TouchableOpacity addImageButton;

    // 状态
    private ArrayList<Uri> imageUris;
    /**
     * Entry i here and entry i in imageUris are the same image, and that view's tag is i.
     * deleteImage depends on this.
     */
    private ArrayList<BBSDeletableImageView> imageViews;
    private String placeholder;

    // 回调
    public interface Listener {
        void replyButtonClick();
        void imagePickerButtonLick();
    }
    private BBSPostsReplyEditText.Listener listener;

    /**
     * This is needed both for the keyboard calls and for its support fragment manager, which shows
     * the add-image action sheet.
     */
    private AppCompatActivity activity;


    //endregion


    //region 构造方法

    public BBSPostsReplyEditText(Context context) {
        super(context);
        init(null, 0);
        initView(context);
    }
    public BBSPostsReplyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
        initView(context);
    }
    public BBSPostsReplyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
        initView(context);
    }
    /**
     * Takes the hint from index 0 of the styleable attributes, falling back to an empty string
     * when it is absent.
     */
    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.BBSPostsReplyEditText, defStyle, 0);
        this.placeholder = a.getString(0);
        if(this.placeholder == null) {
            this.placeholder= "";
        }

        a.recycle();
    }

    //endregion


    //region 视图方法

    private void initView(Context context) {
        // Being clickable makes the panel consume touches instead of passing them to views beneath
        // it.
        this.setClickable(true);

        this.imageUris= new ArrayList<>();
        this.imageViews= new ArrayList<>();

        // The context must be an AppCompatActivity; otherwise this cast throws ClassCastException.
        this.activity= (AppCompatActivity) context;
        this.contentView= LayoutInflater.from(context).inflate(R.layout.bbs_posts_reply_edit_text, null);
        this.addView(this.contentView);
        this.editText= this.contentView.findViewById(R.id.edit_text);
        this.replyButton= this.contentView.findViewById(R.id.reply_button);
        this.replyButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity touchableOpacity) {
                BBSPostsReplyEditText.this.replyButtonClick();
            }
        });
        this.imagesContainer= this.contentView.findViewById(R.id.images_container);
        // Lets thumbnails draw outside the container's bounds.
        this.imagesContainer.setClipChildren(false);
        this.addImageButton= this.contentView.findViewById(R.id.add_image_button);
        this.addImageButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity touchableOpacity) {
                BBSPostsReplyEditText.this.addImageButtonClick();
            }
        });

        this.editText.setHint(this.placeholder);

        // With no images yet, this puts the add button at the plain side padding.
        refreshViewFrames();
    }

    // 使获得焦点，并出发键盘
    public void becomeFirstResponder() {
        // Focusability is restored before requestFocus because resignFirstResponder removes it.
        this.editText.setFocusable(true);
        this.editText.setFocusableInTouchMode(true);
        this.editText.requestFocus();

        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(this.editText, InputMethodManager.SHOW_IMPLICIT);
    }
    /**
     * 判断是否获得编辑焦点状态
     */
    public Boolean isFirstResponder() {
        return this.editText.isFocused();
    }
    // 退出编辑状态，清理焦点
    public void resignFirstResponder() {
        this.editText.setFocusable(false);
        this.editText.setFocusableInTouchMode(false);
        this.editText.clearFocus();
        // Clearing focus alone leaves the keyboard up, so the window mode is set and the keyboard
        // is hidden by window token.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
    }
    // 获得编辑框内的内容文本
    public String getText() {
        // Whitespace-only input comes back as an empty string.
        return this.editText.getText().toString().trim();
    }
    // 设置编辑框内的内容文本
    public void setText(String text) {
        this.editText.setText(text);
    }

    /**
     * 获取当前所有图片URI
     */
    public ArrayList<Uri> getImageUris() {
        // Returns a new list, so callers cannot add or remove entries in the internal list that
        // backs the thumbnails.
        ArrayList<Uri> ret= new ArrayList<>();
        for(Uri uri : this.imageUris)
            ret.add(uri);
        return ret;
    }

    /**
     * 添加图片
     */
    public void appendImages(ArrayList<Uri> uris) {
        // New tags continue from the current count, which keeps each tag equal to its index. For
        // example, with one image present, two appended URIs get tags 1 and 2.
        int imageIndex= imageViews.size();
        for(Uri uri : uris) {
            // The cap is checked before each URI, so extras are dropped. With two images present
            // and three passed in, only the first is kept.
            if(this.imageUris.size() >= BBSPostsReplyEditText.maxImageCount)    // 图片数量限制
                break;

            this.imageUris.add(uri);

            // 构建试图
            BBSDeletableImageView imageView= new BBSDeletableImageView(this.getContext());
            imageView.setImageURI(uri);
            // Added without params, so the frame gives it FrameLayout.LayoutParams.
            // refreshViewFrames then casts and sizes those.
            this.imagesContainer.addView(imageView);
            imageView.setViewTag(imageIndex);

            imageView.setListener(new BBSDeletableImageView.Listener() {
                @Override
                public void onClickClose(int viewTag) {
                    BBSPostsReplyEditText.this.deleteImage(viewTag);
                }
            });
            this.imageViews.add(imageView);

            imageIndex++;
        }
        refreshViewFrames();
    }

    /**
     * 删除所有图片
     */
    public void clearImages() {
        // Both lists are emptied together, keeping them parallel.
        for(BBSDeletableImageView imageView : this.imageViews) {
            this.imagesContainer.removeView(imageView);
        }
        this.imageViews.clear();
        this.imageUris.clear();
        refreshViewFrames();
    }

    //endregion


    //region 组件事件相关感应方法

    private void deleteImage(int viewTag) {
        // viewTag is an int, so both remove calls treat it as an index rather than an object. The
        // remaining tags are then renumbered from zero so later deletes hit the right entry. For
        // example, deleting tag 0 of three turns tags 1 and 2 into 0 and 1.
        BBSDeletableImageView imageView= this.imageViews.get(viewTag);
        this.imagesContainer.removeView(imageView);
        this.imageViews.remove(viewTag);
        this.imageUris.remove(viewTag);

        // 重置viewTag
        int imageCount= 0;
        for(BBSDeletableImageView remainingImageView : this.imageViews) {
            remainingImageView.setViewTag(imageCount);
            imageCount++;
        }
        refreshViewFrames();
    }

    // 根据当前图片数量，刷新控件布局
    private void refreshViewFrames() {
        // Thumbnails are 80dp squares in a 100dp band, each with a top margin of (100 - 80) / 2 =
        // 10dp. The first starts at side padding plus 15dp, and with margin 0 they touch. With two
        // images they sit at padding + 15dp and padding + 95dp, and the button follows at padding
        // + 175dp.
        float left= this.getContext().getResources().getDimension(R.dimen.bbs_list_left_right_padding) + 15 * AppTheme.screenDensity();

        float height= 100 * AppTheme.screenDensity();
        float margin= 0 * AppTheme.screenDensity();
        float length= 80 * AppTheme.screenDensity();
        float top= (height - length) / 2;

        for(BBSDeletableImageView imageView : this.imageViews) {
            FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.topMargin= (int) top;
            layoutParams.leftMargin= (int) left;

            layoutParams.width= (int) length;
            layoutParams.height= (int) length;
            imageView.setLayoutParams(layoutParams);

            left += (length + margin);
        }

        // With no images, the button goes back to the bare side padding without the extra 15dp.
        if(this.imageViews.size() <= 0)
            left= this.getContext().getResources().getDimension(R.dimen.bbs_list_left_right_padding);

        // 调整添加图片按钮的位置和显示状态
        this.addImageButton.setVisibility(this.imageViews.size() >= BBSPostsReplyEditText.maxImageCount ? View.INVISIBLE : View.VISIBLE);

        FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams) this.addImageButton.getLayoutParams();
        layoutParams.topMargin= (int) top;
        layoutParams.leftMargin= (int) left;

        layoutParams.width= (int) length;
        layoutParams.height= (int) length;
        this.addImageButton.setLayoutParams(layoutParams);
    }

    //endregion


    //region 其它属性方法

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    //endregion


    //region 事件方法

    private void addImageButtonClick() {
        // The single action only calls the listener's imagePickerButtonLick. Nothing in this class
        // picks images or calls appendImages.
        AppActionSheet.ActionItem item= new AppActionSheet.ActionItem("从相册选择", new AppActionSheet.ActionItemOnClickListener() {
            @Override
            public void onClick() {
                if(BBSPostsReplyEditText.this.listener != null)
                    BBSPostsReplyEditText.this.listener.imagePickerButtonLick();
            }
        });
        // Shown through the activity's support fragment manager under a fixed tag.
        new AppActionSheet().setTitle("选取图片").addActionItem(item).show(this.activity.getSupportFragmentManager(), "ADD_IMAGE_ACTION_SHEET");
    }

    private void replyButtonClick() {
        // Passes no content. The listener reads text and images through getText and getImageUris.
        if(this.listener != null) {
            this.listener.replyButtonClick();
        }
    }

    //endregion

}
