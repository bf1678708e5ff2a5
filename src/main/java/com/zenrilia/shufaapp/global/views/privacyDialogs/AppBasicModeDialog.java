/*
 * Shows a notice offering a basic-functions mode to a user who has not accepted the
 * personal-information terms, and passes each choice to a Listener. onCreate, which runs on first
 * show, wires the inline link to goToPage and the two buttons to small helpers. Each of these
 * reads the listener at tap time, so it may be set before or after showing, and with none set taps
 * do nothing. The dialog never dismisses itself; the listener decides what follows.
 */
package com.zenrilia.shufaapp.global.views.privacyDialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;

import org.sufficientlysecure.htmltextview.HtmlTextView;
import org.sufficientlysecure.htmltextview.OnClickATagListener;

public class AppBasicModeDialog extends Dialog {

    public interface Listener {
        void onBackPrivacyDialog();
        void onBasicModeButtonClick();
        void onAgreeButtonClick();
    }

    private Listener listener;
    private HtmlTextView termsText;
    private TouchableOpacity basicModeButton;
    private TouchableOpacity agreeButton;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public AppBasicModeDialog(Context context) {
        super(context, R.style.AppDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_basic_mode_dialog);

        // With both switched off, neither a touch outside nor the back key closes the dialog. The
        // only responses left are the link and the two buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        termsText = findViewById(R.id.text_view);
        termsText.setOnClickATagListener(new OnClickATagListener() {
            @Override
            public void onClick(View widget, String href) {
                goToPage(href);
            }
        });
        // The href is a key matched in goToPage, not a real address, so changing it here needs the
        // same change there.
        String htmlTerms = "<p>如果您不同意"  +
                "<a href='back_url'>个人信息保护指引</a>，我们将无法为您提供书法碑帖大全APP的完整功能，您可以选择使用基本功能模式或直接退出应用。</p>";
        termsText.setHtml(htmlTerms);

        basicModeButton = findViewById(R.id.basic_mode_button);
        basicModeButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                basicModeButtonClick();
            }
        });

        agreeButton =  findViewById(R.id.agree_button);
        agreeButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                agreeButtonClick();
            }
        });
    }

    /**
     * Only the "back_url" key triggers a callback. Any other href is ignored, as are all taps when
     * no listener is set.
     */
    private void goToPage(String url) {
        if (listener == null) {
            return;
        }

        if ("back_url".equals(url)) {
            listener.onBackPrivacyDialog();
        }
    }

    private void basicModeButtonClick() {
        if (listener != null) {
            listener.onBasicModeButtonClick();
        }
    }

    private void agreeButtonClick() {
        if (listener != null) {
            listener.onAgreeButtonClick();
        }
    }
}
