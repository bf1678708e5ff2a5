package com.zenrilia.shufaapp.modules.appTerms;

import android.os.Bundle;
import android.view.KeyEvent;

import com.zenrilia.shufaapp.MainApplication;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.RunningActivity;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.views.AppTermsDialog;
import com.zenrilia.shufaapp.modules.advertising.splashAd.AppSplashManager;

public class AppLauncherActivity extends RunningActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_launcher_activity);

        // The terms must be agreed before third-party SDKs are registered, so on first launch the
        // splash ad waits for the dialog's OK button.
        if (!AppShare.shareInstance().getAppTermsDialogIsAgreed()) { // 如果还未同意协议
            AppTermsDialog dialog = new AppTermsDialog(this);
            dialog.setListener(new AppTermsDialog.Listener() {
                @Override
                public void onOkButtonClick() {
                    appTermsOkButtonClick();
                }
            });
            dialog.show();
        } else { // 已同意协议，直接显示Splash页面
            AppSplashManager.defaultManager().showSplashAd(this, false);
        }
    }

    /**
     * Back and Home are consumed so the user cannot leave while the terms dialog or splash is
     * showing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 消费掉返回键和Home键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    // 应用首次启动协议页面确定按钮点击事件
    private void appTermsOkButtonClick() {
        // 注册并初始化第三方服务
        MainApplication.getMainApplication().registerOrInitThirdSDK();
        // 显示开屏广告
        AppSplashManager.defaultManager().showSplashAd(this, false);
    }

}
