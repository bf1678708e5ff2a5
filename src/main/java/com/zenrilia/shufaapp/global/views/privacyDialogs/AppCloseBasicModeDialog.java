/*
 * Shows a non-cancelable prompt from basic-functions mode, asking the user to accept the privacy
 * policy and user agreement to unlock the full app, and reports link taps and button choices to a
 * listener. It fills the shared terms-dialog layout with its own title, linked HTML text,
 * description and button labels. The listener has the launch dialog's Listener type, so one
 * implementation can serve both dialogs. Clicks read the listener at tap time; with none set they
 * do nothing, and the dialog never dismisses itself.
 */
package com.zenrilia.shufaapp.global.views.privacyDialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;

import org.sufficientlysecure.htmltextview.HtmlTextView;
import org.sufficientlysecure.htmltextview.OnClickATagListener;

public class AppCloseBasicModeDialog extends Dialog {

    public interface Listener {
        void onPrivacyUrlClick();
        void onEulaUrlClick();
        void onDisagreeButtonClick();
        void onAgreeButtonClick();
    }

    private AppLaunchPrivacyDialog.Listener listener;

    public void setListener(AppLaunchPrivacyDialog.Listener listener) {
        this.listener = listener;
    }

    public AppCloseBasicModeDialog(Context context) {
        super(context, R.style.AppDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as the launch dialog, so the view ids looked up below must exist
        // there. Each text is set here rather than taken from the layout.
        setContentView(R.layout.app_terms_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        TextView titleTextView = findViewById(R.id.title_text_view);
        titleTextView.setText("开启完整版书法碑帖大全");

        HtmlTextView contentTextView = findViewById(R.id.content_text_view);
        contentTextView.setOnClickATagListener(new OnClickATagListener() {
            @Override
            public void onClick(View widget, String href) {
                goToPage(href);
            }
        });
        // The two href values are keys that goToPage maps to callbacks, so they must stay in step
        // with its case labels.
        String htmlTerms = "<p>您当前为基本功能模式，若希望体验完整版的产品和服务，请您先阅读并同意"  +
                    "<a href='privacy_url'>《隐私政策》</a>和<a href='terms_url'>《用户协议》</a>，我们将严格按照经您同意的各项条款使用您的个人信息，以便为您提供更好的服务。</p>";
        contentTextView.setHtml(htmlTerms);

        TextView descriptionTextView = findViewById(R.id.extra_description_text_view);
        descriptionTextView.setText("如您同意此政策，请点击「同意」并开始使用完整版书法碑帖大全");

        TouchableOpacity cancelButton= findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                cancelButtonClick();
            }
        });
        TextView cancelButtonTextView = findViewById(R.id.cancel_button_text_view);
        cancelButtonTextView.setText("不同意");

        TouchableOpacity okButton= findViewById(R.id.ok_button);
        okButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                okButtonClick();
            }
        });
        TextView okButtonTextView = findViewById(R.id.ok_button_text_view);
        okButtonTextView.setText("同意");
    }

    /**
     * "privacy_url" calls onPrivacyUrlClick and "terms_url" calls onEulaUrlClick. Any other href
     * falls through the switch with no call.
     */
    private void goToPage(String url) {
        if (listener == null) {
            return;
        }

        switch (url) {
            case "privacy_url":
                listener.onPrivacyUrlClick();
                break;
            case "terms_url":
                listener.onEulaUrlClick();
                break;
        }
    }

    /**
     * The cancel button carries the disagree label set in onCreate, so it maps to
     * onDisagreeButtonClick. Closing the dialog is left to the listener.
     */
    private void cancelButtonClick() {
        if (listener != null) {
            listener.onDisagreeButtonClick();
        }
    }

    private void okButtonClick() {
        if (listener != null) {
            listener.onAgreeButtonClick();
        }
    }
}
