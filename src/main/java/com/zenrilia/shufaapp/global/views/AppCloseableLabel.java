/*
 * A label view that shows a title next to a close button. Each constructor first reads the title
 * from the XML attributes and then inflates the label layout into this FrameLayout. That order
 * matters because initView pushes the title that was already read into the text view. Tapping
 * close only forwards to the listener given to setListener, if any; the label does not remove
 * itself.
 */
package com.zenrilia.shufaapp.global.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenrilia.shufaapp.R;

public class AppCloseableLabel extends FrameLayout {

    private String title;
    private View contentView;
    private TextView titleTextview;
    private TouchableOpacity closeButton;
    private AppCloseableLabel.Listener listener;

    public interface Listener {
        void onCloseAction();
    }

    public AppCloseableLabel(Context context) {
        super(context);
        init(null, 0);
        initView(context);
    }

    public AppCloseableLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
        initView(context);
    }

    public AppCloseableLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
        initView(context);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // With the one-argument constructor attrs is null, so no XML value is read and title comes
        // out null.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AppCloseableLabel, defStyle, 0);
        // first attribute of the styleable holds the title
        title = typedArray.getString(0);
        // After recycle the TypedArray must not be read again, so the title is copied out first.
        typedArray.recycle();
    }

    private void initView(Context context) {
        // Inflating with a null parent drops the layout root's own layout params, and addView then
        // gives it FrameLayout defaults.
        contentView = LayoutInflater.from(context).inflate(R.layout.app_closeable_label, null);
        titleTextview = contentView.findViewById(R.id.title_text_view);
        closeButton = contentView.findViewById(R.id.close_button);
        addView(contentView);

        setTitle(title);
        closeButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                closeButtonClick();
            }
        });
    }

    public String getTitle() {
        return title;
    }

    /**
     * Works only after initView has run, because titleTextview is null before that.
     */
    public void setTitle(String title) {
        this.title = title;
        titleTextview.setText(title);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void closeButtonClick() {
        if (this.listener != null) {
            this.listener.onCloseAction();
        }
    }
}
