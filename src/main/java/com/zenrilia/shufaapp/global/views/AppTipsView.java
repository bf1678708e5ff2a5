/*
 * Tip banner. init inflates the layout, shows tips_message from XML and wires the close button,
 * and setListener supplies the callback. The view never changes its own visibility.
 */
package com.zenrilia.shufaapp.global.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenrilia.shufaapp.R;

/**
 * Tip banner with a close button. Closing only notifies the listener, which decides whether to
 * hide the view.
 */
public class AppTipsView extends FrameLayout {

    public interface Listener {
        void onCloseAction();
    }

    private TextView tipsTextView;
    private TouchableOpacity closeButton;
    private AppTipsView.Listener listener;

    public AppTipsView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public AppTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AppTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(context).inflate(R.layout.app_tips_view, this, true);
        tipsTextView = findViewById(R.id.tips_text_view);
        closeButton = findViewById(R.id.close_button);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AppTipsView, defStyle, 0);
        // The message is read once and there is no setter here, so it is fixed after init. A
        // missing attribute gives null and an empty text.
        tipsTextView.setText(typedArray.getString(R.styleable.AppTipsView_tips_message));
        typedArray.recycle();

        closeButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                // Without a listener, a close tap does nothing and the banner stays.
                if (listener != null) {
                    listener.onCloseAction();
                }
            }
        });
    }

    public void setListener(AppTipsView.Listener listener) {
        this.listener = listener;
    }
}
