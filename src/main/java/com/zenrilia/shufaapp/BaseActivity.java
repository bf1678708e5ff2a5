package com.zenrilia.shufaapp;

import com.zenrilia.shufaapp.global.AppStatisticUtility;
import com.zenrilia.shufaapp.global.UmengPage;

/**
 * Base of the app's screens: records the page's lifecycle under getPageName() and closes the page
 * on goBack().
 */
public abstract class BaseActivity extends RunningActivity implements UmengPage {

    @Override
    public abstract String getPageName();

    public void goBack() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppStatisticUtility.onPageStart(getPageName());
        AppStatisticUtility.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppStatisticUtility.onPageEnd(getPageName());
        AppStatisticUtility.onPause(this);
    }
}
