package com.zenrilia.shufaapp;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.commonsdk.UMConfigure;
import com.zenrilia.shufaapp.global.AppActivityManager;
import com.zenrilia.shufaapp.global.AppConfigureManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.adManager.GroMoreAdManager;

/**
 * The application: holds the global context and the main (tab) activity, and starts the
 * third-party SDKs once the user has agreed to the terms.
 */
public class MainApplication extends Application {

    private static MainApplication mainApplication;

    /** Set by MainActivity while it exists. */
    MainActivity mainActivity;

    public static MainApplication getMainApplication() {
        return mainApplication;
    }

    public static Context getContext() {
        return mainApplication.getApplicationContext();
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mainApplication = this;

        registerActivityLifecycleCallbacks(AppActivityManager.getInstance());

        Fresco.initialize(this);
        // Collects nothing until init; allowed before the user has agreed.
        UMConfigure.preInit(this, AppUtility.getUmengAppKey(), AppUtility.getUmengAppChannel());

        // After the first agreement the SDKs start with every launch.
        if (AppShare.shareInstance().getAppTermsDialogIsAgreed()) {
            registerOrInitThirdSDK();
        }
    }

    /**
     * Starts the SDKs that collect device data; only after the user has agreed to the terms.
     */
    public void initPrivacyDangerousSDK() {
        UMConfigure.init(this, AppUtility.getUmengAppKey(), AppUtility.getUmengAppChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    /**
     * Starts every third-party SDK: statistics, then ads (not while the app is under audit).
     */
    public void registerOrInitThirdSDK() {
        initPrivacyDangerousSDK();
        if (!AppConfigureManager.defaultManager().isAudit()) {
            GroMoreAdManager.shareInstance().initAdSDK(null);
        }
    }
}
