package com.zenrilia.shufaapp.global;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.zenrilia.shufaapp.MainApplication;

/**
 * Screen metrics and window styling shared by the screens.
 */
public final class AppTheme {

    private AppTheme() {
    }

    /**
     * Pixels per dp of this screen.
     */
    public static float screenDensity() {
        return MainApplication.getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Dark status bar icons and text, for screens with a light top.
     */
    public static void applyStatusBarTextBlack(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
