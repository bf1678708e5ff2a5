package com.zenrilia.shufaapp.global.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenrilia.shufaapp.R;

/**
 * Small modal spinner with an optional message. Touches outside do not close it; the owner
 * dismisses it when the work is done.
 */
public class AppLoadingDialog extends Dialog {

    private TextView messageTextView;
    private String message;

    public AppLoadingDialog(@NonNull Context context) {
        super(context, R.style.AppLoadingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_view_app_loading_dialog);
        setCanceledOnTouchOutside(false);
        messageTextView = findViewById(R.id.loading_text_view);
        applyMessage();
    }

    /**
     * Shows the message under the spinner; a null or empty message hides the text.
     */
    public void startLoading(String message) {
        this.message = message;
        applyMessage();
    }

    private void applyMessage() {
        if (messageTextView == null) {
            return;
        }
        messageTextView.setText(message);
        messageTextView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
