/*
 * A comment input panel: an inflated edit text with a hint, plus a reply button whose taps go to a
 * Listener. The hint comes from XML attributes in init, which runs before initView so the value is
 * ready when the field is built. becomeFirstResponder and resignFirstResponder pair up to focus
 * the field and show the keyboard, or to release focus and hide it. Callers read the trimmed text
 * through getText when the reply listener fires.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.postsDetail.views.postsReplyEditText;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;

/**
 * 用于评论回复功能的自定义view
 */
public class BBSCommentReplyEditText extends FrameLayout {

    //region 属性变量

    private View contentView;
    private EditText editText;
    private TouchableOpacity replyButton;
    private Activity activity;

    // 状态
    private String placeholder;

    // 回调
    public interface Listener {
        void replyButtonClick();
    }
    private BBSCommentReplyEditText.Listener listener;

    //endregion


    //region 构造方法

    public BBSCommentReplyEditText(Context context) {
        super(context);
        init(null, 0);
        initView(context);
    }
    public BBSCommentReplyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
        initView(context);
    }
    public BBSCommentReplyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
        initView(context);
    }
    /**
     * Reads the placeholder from index 0 of the view's styleable attributes. A missing attribute
     * gives null, which becomes an empty hint.
     */
    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.BBSCommentReplyEditText, defStyle, 0);
        this.placeholder = a.getString(0);
        if(this.placeholder == null) {
            this.placeholder= "";
        }

        a.recycle();
    }

    //endregion


    //region 视图方法

    private void initView(Context context) {
        // The context must be an Activity, because the keyboard calls use its window and system
        // services. Any other context type throws ClassCastException here.
        this.activity= (Activity) context;
        // The layout is inflated with no parent, so its root size attributes are dropped. addView
        // then gives it the frame's default full-size params.
        this.contentView= LayoutInflater.from(context).inflate(R.layout.bbs_comment_reply_edit_text, null);
        this.addView(this.contentView);
        this.editText= this.contentView.findViewById(R.id.edit_text);

        this.replyButton= this.contentView.findViewById(R.id.reply_button);
        this.replyButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity touchableOpacity) {
                BBSCommentReplyEditText.this.replyButtonClick();
            }
        });

        this.editText.setHint(this.placeholder);
    }

    // 使获得焦点，并出发键盘
    public void becomeFirstResponder() {
        // Focusability is turned back on first because resignFirstResponder switches it off.
        // requestFocus fails on a view that cannot take focus.
        this.editText.setFocusable(true);
        this.editText.setFocusableInTouchMode(true);
        this.editText.requestFocus();

        // The window mode asks for the keyboard whenever the window regains focus, while
        // showSoftInput opens it right now.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(this.editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 设置占位符
     */
    public void setPlaceholder(String placeholder) {
        this.placeholder= placeholder;
        this.editText.setHint(this.placeholder);
    }

    /**
     * 判断是否获得编辑焦点状态
     */
    public Boolean isFirstResponder() {
        return this.editText.isFocused();
    }

    // 退出编辑状态，清理焦点
    public void resignFirstResponder() {
        // With touch focus off, tapping the field does not refocus it until becomeFirstResponder
        // runs again.
        this.editText.setFocusable(false);
        this.editText.setFocusableInTouchMode(false);
        this.editText.clearFocus();

        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes the keyboard tied to the field's window token.
        imm.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
    }

    // 获得编辑框内的内容文本
    public String getText() {
        // Leading and trailing whitespace is stripped, so a field of only spaces reads as an empty
        // string.
        return this.editText.getText().toString().trim();
    }

    // 设置编辑框内的内容文本
    public void setText(String text) {
        this.editText.setText(text);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Passes no text. The listener reads it through getText, and nothing is sent while no listener
     * is set.
     */
    private void replyButtonClick() {
        if(this.listener != null) {
            this.listener.replyButtonClick();
        }
    }

    //endregion

}
