/*
 * Builds a screen's top bar by inflating a fixed layout into this RelativeLayout and reading XML
 * attributes for the title, back-button visibility, left and right titles and icons, and the right
 * title color. It then applies them through the same setters that callers use later. Each button's
 * visibility follows its content: a text button shows only for a non-empty title, and an image
 * button only for a non-null icon. All five tappable views forward to the single listener field,
 * which is read at tap time, so setListener may be called at any point after construction and a
 * null listener silences every tap.
 */
package com.zenrilia.shufaapp.global.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrilia.shufaapp.R;

/**
 * Top bar of a screen: a centered title, a back button, and optional left and right buttons that
 * show a title or an icon. Taps go to the OnClickListener.
 */
public class NavigationBar extends RelativeLayout {

    public interface OnClickListener {
        void onLeftButtonClick(NavigationBar navigationBar);

        void onRightButtonClick(NavigationBar navigationBar);

        void onBackButtonClick(NavigationBar navigationBar);
    }

    private TextView titleTextView;
    private TouchableOpacity backButton;
    private TouchableOpacity leftTextButton;
    private TextView leftTextButtonTitle;
    private TouchableOpacity leftImageButton;
    private ImageView leftImageView;
    private TouchableOpacity rightTextButton;
    private TextView rightTextButtonTitle;
    private TouchableOpacity rightImageButton;
    private ImageView rightImageView;

    private NavigationBar.OnClickListener listener;

    public NavigationBar(Context context) {
        super(context);
        init(context, null, 0);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Runs after super, so getBackground already reflects any XML background; the white fill is
     * applied only when none was given. Inflation must come before every findViewById below,
     * because all view fields come from that layout.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.white));
        }
        // Attaching to this view makes the layout's children descendants of the bar, so the
        // findViewById calls on this resolve them.
        LayoutInflater.from(context).inflate(R.layout.global_navigation_bar, this, true);
        titleTextView = findViewById(R.id.title_text_view);
        backButton = findViewById(R.id.back_btn);
        leftTextButton = findViewById(R.id.left_text_btn);
        leftTextButtonTitle = findViewById(R.id.left_text_btn_title);
        leftImageButton = findViewById(R.id.left_img_btn);
        leftImageView = findViewById(R.id.left_img_view);
        rightTextButton = findViewById(R.id.right_text_btn);
        rightTextButtonTitle = findViewById(R.id.right_text_btn_title);
        rightImageButton = findViewById(R.id.right_img_btn);
        rightImageView = findViewById(R.id.right_img_view);

        // Every value is copied into locals before recycle, because the TypedArray must not be
        // read after it is recycled.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NavigationBar, defStyle, 0);
        String title = typedArray.getString(R.styleable.NavigationBar_title);
        // The back button defaults to shown, so a tag without show_back_btn still displays it.
        boolean showBackBtn = typedArray.getBoolean(R.styleable.NavigationBar_show_back_btn, true);
        String leftTitle = typedArray.getString(R.styleable.NavigationBar_left_btn_title);
        Drawable leftIcon = typedArray.getDrawable(R.styleable.NavigationBar_left_btn_icon);
        String rightTitle = typedArray.getString(R.styleable.NavigationBar_right_btn_title);
        Drawable rightIcon = typedArray.getDrawable(R.styleable.NavigationBar_right_btn_icon);
        // Applied only when the attribute is present, so the layout's own text color is kept
        // otherwise; hasValue means the 0 fallback is never used.
        if (typedArray.hasValue(R.styleable.NavigationBar_right_btn_title_color)) {
            rightTextButtonTitle.setTextColor(typedArray.getColor(R.styleable.NavigationBar_right_btn_title_color, 0));
        }
        typedArray.recycle();

        setTitle(title);
        setShowBackBtn(showBackBtn);
        setLeftButtonTitle(leftTitle);
        // This class has no setter for either icon, so the image buttons are fixed at inflation.
        leftImageView.setImageDrawable(leftIcon);
        leftImageButton.setVisibility(leftIcon != null ? View.VISIBLE : View.GONE);
        setRightButtonTitle(rightTitle);
        rightImageView.setImageDrawable(rightIcon);
        rightImageButton.setVisibility(rightIcon != null ? View.VISIBLE : View.GONE);

        backButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                if (listener != null) {
                    listener.onBackButtonClick(NavigationBar.this);
                }
            }
        });
        // One listener object serves both left buttons, so a tap on the text variant or the image
        // variant reports the same onLeftButtonClick, and the callee cannot tell which one was
        // tapped.
        TouchableOpacity.OnClickListener leftClick = new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                if (listener != null) {
                    listener.onLeftButtonClick(NavigationBar.this);
                }
            }
        };
        leftTextButton.setOnClickListener(leftClick);
        leftImageButton.setOnClickListener(leftClick);
        TouchableOpacity.OnClickListener rightClick = new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                if (listener != null) {
                    listener.onRightButtonClick(NavigationBar.this);
                }
            }
        };
        rightTextButton.setOnClickListener(rightClick);
        rightImageButton.setOnClickListener(rightClick);
    }

    public void setListener(NavigationBar.OnClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setShowBackBtn(boolean showBackBtn) {
        backButton.setVisibility(showBackBtn ? View.VISIBLE : View.GONE);
    }

    /**
     * Private, unlike the right-side setter, so the left title can only come from XML.
     */
    private void setLeftButtonTitle(String title) {
        leftTextButtonTitle.setText(title);
        leftTextButton.setVisibility(isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /**
     * A null or empty title hides the right text button.
     */
    public void setRightButtonTitle(String title) {
        rightTextButtonTitle.setText(title);
        rightTextButton.setVisibility(isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /**
     * The title view of the left text button, or null when the bar has no left title.
     */
    public View getLeftTextButtonTitle() {
        // Checks visibility rather than the text, so the result follows whatever the last call to
        // setLeftButtonTitle decided.
        return leftTextButton.getVisibility() == View.VISIBLE ? leftTextButtonTitle : null;
    }

    /**
     * Null and zero length count alike; a whitespace-only title such as " " counts as non-empty
     * and shows the button.
     */
    private boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
