/*
 * Shows the splash layout and passes AppSplashManager the push message forwarded under
 * "key_message", which may be null, with the back-to-app flag false.
 */
package com.zenrilia.shufaapp.modules.advertising.splashAd;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.zenrilia.shufaapp.R;

public class AppMainSplashActivity extends Activity {
    private MiPushMessage miPushMessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_splash_activity);
        miPushMessage = (MiPushMessage) this.getIntent().getSerializableExtra("key_message");
        AppSplashManager.defaultManager().showSplashAd(this, miPushMessage, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home key presses are consumed, so these keys cannot leave the splash.
        if ((keyCode == KeyEvent.KEYCODE_BACK)||(keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
