/*
 * Shows the non-cancelable privacy prompt at launch, asking the user to read the privacy policy
 * and user agreement before using the app, and reports link taps and the agree or disagree choice
 * to a Listener. onCreate, run on first show, fills the shared terms-dialog layout with its title,
 * linked HTML body, description and button labels, and wires each tap to a private helper. Helpers
 * read the listener at tap time, so it may be set any time before the user acts; with none set,
 * taps do nothing and the dialog stays open.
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

public class AppLaunchPrivacyDialog extends Dialog {

    /**
     * Four callbacks: two for the inline links and two for the buttons. The close-basic-mode
     * dialog also takes this type as its listener.
     */
    public interface Listener {
        void onPrivacyUrlClick();
        void onEulaUrlClick();
        void onDisagreeButtonClick();
        void onAgreeButtonClick();
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public AppLaunchPrivacyDialog(Context context) {
        super(context, R.style.AppDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_terms_dialog);
        // With both off, only the links and buttons respond; the back key and outside taps are
        // ignored.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        TextView titleTextView = findViewById(R.id.title_text_view);
        titleTextView.setText("欢迎使用书法碑帖大全APP");

        HtmlTextView contentTextView = findViewById(R.id.content_text_view);
        contentTextView.setOnClickATagListener(new OnClickATagListener() {
            @Override
            public void onClick(View widget, String href) {
                goToPage(href);
            }
        });
        String htmlTerms = "<p>我们非常重视您的个人信息和隐私保护。在您使用书法碑帖大全APP服务之前，请您仔细阅读"  +
                    "<a href='privacy_url'>《隐私政策》</a>和<a href='terms_url'>《用户协议》</a>，我们将严格按照经您同意的各项条款使用您的个人信息，以便为您提供更好的服务。</p>";
        contentTextView.setHtml(htmlTerms);

        TextView descriptionTextView = findViewById(R.id.extra_description_text_view);
        descriptionTextView.setText("如您同意此政策，请点击「同意」并开始使用我们的产品和服务，我们尽全力保护您的个人信息安全。");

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
     * Maps the href keys built into the HTML above to callbacks. An unrecognised key makes no
     * call.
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
     * Neither button helper dismisses the dialog, so closing it or moving on is left to the
     * listener.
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
