/*
 * Runs the first-launch consent flow, then hands off to one of two splash-ad managers. onCreate
 * takes one of three branches from AppShare flags: basic mode goes straight to
 * GroMoreSplashManager, agreed terms go to AppSplashManager, and otherwise the privacy dialog
 * opens. The privacy dialog and the basic-mode dialog can pass the user back and forth any number
 * of times. Agreeing from either dialog ends in appTermsOkButtonClick, and choosing basic mode
 * ends in the GroMore splash. Back and Home key events are consumed, so these keys can't leave the
 * flow.
 */
package com.zenrilia.shufaapp.modules.appTerms;

import android.os.Bundle;
import android.view.KeyEvent;

import com.zenrilia.shufaapp.MainApplication;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.RunningActivity;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.views.privacyDialogs.AppBasicModeDialog;
import com.zenrilia.shufaapp.global.views.privacyDialogs.AppLaunchPrivacyDialog;
import com.zenrilia.shufaapp.modules.advertising.splashAd.AppSplashManager;
import com.zenrilia.shufaapp.modules.advertising.splashAd.GroMoreSplashManager;

public class AppLauncherActivity extends RunningActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_launcher_activity);

        // The terms must be agreed before third-party SDKs are registered, so on first launch the
        // splash ad waits for the privacy dialog's answer.
        if (AppShare.shareInstance().isBasicModel()) { // 基本功能模式：不注册第三方服务，不显示广告
            GroMoreSplashManager.defaultManager().showSplashAd(this, false);
        } else if (!AppShare.shareInstance().getAppTermsDialogIsAgreed()) { // 如果还未同意协议
            showPrivacyDialog();
        } else { // 已同意协议，直接显示Splash页面
            AppSplashManager.defaultManager().showSplashAd(this, false);
        }
    }

    // 首次启动的隐私协议对话框；不同意时可选择基本功能模式
    private void showPrivacyDialog() {
        // A new dialog is built on each call, including when the user comes back from the
        // basic-mode dialog; it is final so the listener callbacks can dismiss it.
        final AppLaunchPrivacyDialog dialog = new AppLaunchPrivacyDialog(this);
        dialog.setListener(new AppLaunchPrivacyDialog.Listener() {
            @Override
            public void onPrivacyUrlClick() {
                AppPageManager.goToPrivacyPolicy(AppLauncherActivity.this);
            }

            @Override
            public void onEulaUrlClick() {
                AppPageManager.goToTermsOfService(AppLauncherActivity.this);
            }

            @Override
            public void onDisagreeButtonClick() {
                // The dialog is dismissed before the next one opens, so only one is on screen at a
                // time.
                dialog.dismiss();
                showBasicModeDialog();
            }

            @Override
            public void onAgreeButtonClick() {
                dialog.dismiss();
                appTermsOkButtonClick();
            }
        });
        dialog.show();
    }

    private void showBasicModeDialog() {
        final AppBasicModeDialog dialog = new AppBasicModeDialog(this);
        dialog.setListener(new AppBasicModeDialog.Listener() {
            @Override
            public void onBackPrivacyDialog() {
                dialog.dismiss();
                // Going back rebuilds the privacy dialog. The two dialogs can keep replacing each
                // other until the user agrees or picks basic mode.
                showPrivacyDialog();
            }

            @Override
            public void onBasicModeButtonClick() {
                dialog.dismiss();
                // This path records basic mode but never calls registerOrInitThirdSDK, unlike
                // appTermsOkButtonClick.
                AppShare.shareInstance().userSelectBasicMode();
                GroMoreSplashManager.defaultManager().showSplashAd(AppLauncherActivity.this, false);
            }

            @Override
            public void onAgreeButtonClick() {
                dialog.dismiss();
                appTermsOkButtonClick();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 消费掉返回键和Home键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true marks the event as handled, so super never sees these two keys.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    // 应用首次启动协议页面确定按钮点击事件
    private void appTermsOkButtonClick() {
        // Agreement is saved first, then the SDKs are registered, then the splash ad shows.
        AppShare.shareInstance().appTermsDialogHasAgreed();
        // 注册并初始化第三方服务
        MainApplication.getMainApplication().registerOrInitThirdSDK();
        // 显示开屏广告
        AppSplashManager.defaultManager().showSplashAd(this, false);
    }

}
