/*
 * Shows a modal dialog that loads the user agreement page and offers agree and disagree buttons.
 * Agree reports true to the optional Listener and dismisses the dialog. Disagree first opens a
 * confirmation AlertDialog. Confirming there reports false and dismisses this dialog, while the
 * other choice only closes the alert and leaves the agreement open. The Listener should be set
 * before the user taps a button, or the decision is not reported.
 */
package com.zenrilia.shufaapp.modules.userSystem.modules.login.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.tamic.jswebview.browse.JsWeb.CustomWebViewClient;
import com.tamic.jswebview.view.ProgressBarWebView;
import com.zenrilia.shufaapp.MainApplication;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;

import java.util.Map;

public class ThirdLoginEulaDialog extends Dialog {
    private Listener listener;
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public ThirdLoginEulaDialog(@NonNull Context context) {
        super(context, R.style.ThirdLoginEulaDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_system_login_third_login_eula_dialog);
        // Outside touches and the back key cannot close the dialog, so the user leaves through the
        // buttons.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        contentView = (LinearLayout) this.findViewById(R.id.content_view);
        // The width comes from the main activity held by MainApplication, so that activity must be
        // available when the dialog is created.
        int screenWidth = AppUtility.screenWidth(MainApplication.getMainApplication().getMainActivity());
        ViewGroup.LayoutParams linearLayoutParams = contentView.getLayoutParams();
        // This leaves a 100-unit margin on each side, e.g. a width of 1080 becomes 880.
        linearLayoutParams.width = screenWidth - 2*100;
        contentView.setLayoutParams(linearLayoutParams);

        this.webView = (ProgressBarWebView) this.findViewById(R.id.eula_web_view);
        // The client overrides return null for the error page and extra headers. onPageFinished
        // only delegates to the base class.
        webView.setWebViewClient(new CustomWebViewClient(webView.getWebView()){
            @Override
            public String onPageError(String url) {
                return null;
            }

            @NonNull
            @Override
            public Map<String, String> onPageHeaders(String url) {
                return null;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // The agreement address is read from string resources, so it can change without code
        // edits.
        String eulaUrl = this.getContext().getResources().getString(R.string.eula_url);
        webView.loadUrl(eulaUrl);

        this.disagreeButton = (TouchableOpacity) this.findViewById(R.id.disagree_button);
        disagreeButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity touchableOpacity) {
                disagreeButtonClick();
            }
        });

        this.agreeButton = (TouchableOpacity) this.findViewById(R.id.agree_button);
        agreeButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity touchableOpacity) {
                agreeButtonClick();
            }
        });
    }

    private LinearLayout contentView;

    private ProgressBarWebView webView;

    private TouchableOpacity disagreeButton;

    private TouchableOpacity agreeButton;

    private void disagreeButtonClick() {
        // The alert uses this dialog's context and opens on top of it, leaving the agreement
        // dialog underneath.
        AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
        builder.setTitle("温馨提醒");
        builder.setMessage("如果您不同意《书法碑帖大全》的用户协议，您将无法成功登录，并且发布帖子");
        // Only this button reports disagreement; the positive button below does nothing but close
        // the alert.
        builder.setNegativeButton("确定不同意", new AlertDialog.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmDisagree();
            }
        });

        builder.setPositiveButton("我再看看", new AlertDialog.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.create().show();
    }

    private void agreeButtonClick() {
        // When no listener is set, the decision is dropped but the dialog still closes.
        if (listener != null) {
            listener.eulaDialogDismiss(true);
        }
        this.dismiss();
    }

    private void confirmDisagree() {
        if (listener != null) {
            listener.eulaDialogDismiss(false);
        }
        this.dismiss();
    }

    /**
     * Receives true from the agree button and false only after disagreement has been confirmed.
     */
    public interface Listener {
        void eulaDialogDismiss(Boolean agreed);
    }
}
