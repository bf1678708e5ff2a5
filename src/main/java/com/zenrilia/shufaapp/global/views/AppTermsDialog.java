/*
 * Shows a consent dialog whose HTML text links to the terms and privacy pages and which closes
 * only through its two buttons. onCreate inflates the layout, sends link taps to goToPage and
 * sends the buttons to cancelButtonClick and okButtonClick. Link navigation and cancel both fetch
 * the current activity from AppActivityManager first. They do nothing unless that activity is not
 * destroyed and is a RunningActivity whose getRunning is true. Agreeing records consent in
 * AppShare, notifies the optional listener and then dismisses. Cancelling calls finishAffinity on
 * that activity instead. setListener must be called before the OK tap for the callback to fire.
 */
package com.zenrilia.shufaapp.global.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.RunningActivity;
import com.zenrilia.shufaapp.global.AppActivityManager;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppShare;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class AppTermsDialog extends Dialog {

    private HtmlTextView termsText;
    private TextView descTextView;
    private TouchableOpacity cancelButton;
    private TouchableOpacity okButton;

    public interface Listener {
        void onOkButtonClick();
    }

    private AppTermsDialog.Listener listener;

    public void setListener(AppTermsDialog.Listener listener) {
        this.listener = listener;
    }

    public AppTermsDialog(@NonNull Context context) {
        super(context, R.style.AppTermsDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_terms_dialog);
        // With outside touches and the back key both disabled, the only ways out are the two
        // buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        termsText = (HtmlTextView) findViewById(R.id.text_view);
        // The href values are not real URLs but keys that goToPage matches in its switch.
        termsText.setOnClickATagListener((widget, url) -> AppTermsDialog.this.goToPage(url));
        // The anchors' 'terms_url' and 'privacy_url' must stay identical to the case labels in
        // goToPage, or the taps do nothing.
        termsText.setHtml("<p>请您务必审慎阅读、充分理解<a href='terms_url'>《用户协议》</a>和<a href='privacy_url'>《隐私政策》</a>各条款，包括但不限于：<br>" +
                "1.为了向您提供注册登录服务，在填写注册信息时我们需要收集您的<strong>昵称、头像和手机号码</strong>；<strong>如果您不注册登录，则不收集此项数据</strong>；<br>" +
                "2.我们使用<strong>友盟+SDK</strong>进行统计分析，为获得统计分析和反作弊能力，我们需要收集您的<strong>设备信息（IMEI/MAC地址/Android ID/IP地址/SIM卡序列号），其中IMEI和SIM卡序列号仅在Android 6.0以下系统中才会被收集</strong>；<strong>只有您授权同意后才会进行采集，不会默认或强制开启</strong>；<br>" +
                "3.我们使用<strong>穿山甲SDK和优量汇SDK</strong>在APP中展示广告，为了统计广告投放效果，我们需要收集您的<strong>广告的展示、点击、转化数据</strong>；<strong>只有您授权同意后才会进行采集</strong>；<br>" +
                "4.为了使您在论坛发帖时可以上传图片，我们需要访问您的<strong>存储权限</strong>和<strong>相机权限</strong>。<strong>这2个权限均不会默认或者强制开启，您可以在设置界面进行权限管理，即使您拒绝授权也不会影响您继续使用本APP的其他功能。</strong></p>");

        descTextView = (TextView) findViewById(R.id.description_text_view);

        cancelButton = (TouchableOpacity) findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(to -> AppTermsDialog.this.cancelButtonClick());

        okButton = (TouchableOpacity) findViewById(R.id.ok_button);
        okButton.setOnClickListener(to -> AppTermsDialog.this.okButtonClick());

        descTextView.setText("如果您同意，请点击下方的“同意”按钮以接受我们的服务。");
        // The cast requires the description view's parent in the layout to be a LinearLayout;
        // otherwise it throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) descTextView.getLayoutParams();
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // The margin value 15 is in raw pixels, not dp, so its visible size varies with screen
        // density.
        layoutParams.topMargin = 15;
        descTextView.setLayoutParams(layoutParams);
        descTextView.setVisibility(View.VISIBLE);
    }

    private void goToPage(String url) {
        Activity activity = AppActivityManager.getInstance().getCurrentActivity();
        // 仅在当前页面仍在运行时跳转
        if (activity.isDestroyed() || !(activity instanceof RunningActivity)
                || !((RunningActivity) activity).getRunning()) {
            return;
        }

        switch (url) {
            case "terms_url":
                AppPageManager.goToWeb(activity, getContext().getResources().getString(R.string.eula_url));
                break;
            case "privacy_url":
                AppPageManager.goToWeb(activity, getContext().getResources().getString(R.string.privacy_url));
                break;
            // Any other href is ignored.
            default:
                break;
        }
    }

    private void cancelButtonClick() {
        Activity activity = AppActivityManager.getInstance().getCurrentActivity();
        if (activity.isDestroyed() || !(activity instanceof RunningActivity)
                || !((RunningActivity) activity).getRunning()) {
            return;
        }

        // This finishes the current activity together with the activities below it in the task
        // that share its affinity.
        activity.finishAffinity();
    }

    private void okButtonClick() {
        // Consent is recorded before the listener runs and before the dialog is dismissed.
        AppShare.shareInstance().appTermsDialogHasAgreed();

        if (listener != null)
            listener.onOkButtonClick();

        this.dismiss();
    }
}
