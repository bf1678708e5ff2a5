/*
 * Shows the consent dialog for leaving basic mode and acts on the user's choice. Link clicks in
 * the dialog open the terms or privacy pages, and disagreeing dismisses the dialog and calls
 * didDisagree. Agreeing records consent in AppShare, dismisses the dialog, starts the SDKs that
 * need consent and, outside audit mode, the ad SDK. It then posts AppCloseBasicModeEvent on the
 * default EventBus and finally calls didAgree. The service holds at most one dialog reference at a
 * time.
 */
package com.zenrilia.shufaapp.global;

import android.app.Activity;
import android.app.Dialog;

import com.zenrilia.shufaapp.MainApplication;
import com.zenrilia.shufaapp.global.adManager.GroMoreAdManager;
import com.zenrilia.shufaapp.global.event.AppCloseBasicModeEvent;
import com.zenrilia.shufaapp.global.views.privacyDialogs.AppCloseBasicModeDialog;
import com.zenrilia.shufaapp.global.views.privacyDialogs.AppLaunchPrivacyDialog;

import org.greenrobot.eventbus.EventBus;

public class AppCloseBasicModeService {
    private final Activity context;
    private Dialog dialog;

    public interface Listener {
        void didAgree();
        void didDisagree();
    }
    /**
     * Optional; both callbacks are skipped when no listener has been set.
     */
    private Listener listener;

    public AppCloseBasicModeService(Activity context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void startCloseBasicMode() {
        // A dialog still showing from an earlier call is dismissed first, so repeated calls never
        // stack two consent dialogs; one that is not showing is simply replaced below.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }

        // 创建对话框
        AppCloseBasicModeDialog dialog = new AppCloseBasicModeDialog(this.context);
        this.dialog = dialog;
        // The basic-mode dialog takes the launch privacy dialog's listener interface, and every
        // callback routes back into this service.
        dialog.setListener(new AppLaunchPrivacyDialog.Listener() {
            @Override
            public void onEulaUrlClick() {
                AppCloseBasicModeService.this.onTermsDialogEulaUrlClick();
            }

            @Override
            public void onPrivacyUrlClick() {
                AppCloseBasicModeService.this.onTermsDialogPrivacyUrlClick();
            }

            @Override
            public void onAgreeButtonClick() {
                AppCloseBasicModeService.this.agree();
            }

            @Override
            public void onDisagreeButtonClick() {
                AppCloseBasicModeService.this.disagree();
            }
        });
        dialog.show();
    }

    /**
     * 条款同意框，EULA按钮单击事件
     */
    private void onTermsDialogEulaUrlClick() {
        AppPageManager.goToTermsOfService(this.context);
    }

    /**
     * 条款同意框，隐私协议按钮单击事件
     */
    private void onTermsDialogPrivacyUrlClick() {
        AppPageManager.goToPrivacyPolicy(this.context);
    }

    /**
     * 不同意条款
     */
    private void disagree() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }

        if (this.listener != null) {
            this.listener.didDisagree();
        }
    }

    /**
     * 同意条款
     */
    private void agree() {
        // Consent is stored before any SDK is started, ahead of the dismissal and the listener
        // call.
        AppShare.shareInstance().appTermsDialogHasAgreed();

        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        MainApplication.getMainApplication().initPrivacyDangerousSDK();
        // The ad SDK is left alone while AppConfigureManager reports audit mode, and that includes
        // the case where no audit version is known yet.
        if (!AppConfigureManager.defaultManager().isAudit()) {
            GroMoreAdManager.shareInstance().initAdSDK(null);
        }
        // The event goes out before the listener hears of the agreement.
        EventBus.getDefault().post(new AppCloseBasicModeEvent());
        if (this.listener != null) {
            this.listener.didAgree();
        }
    }
}
