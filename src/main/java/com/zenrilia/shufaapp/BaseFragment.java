package com.zenrilia.shufaapp;

import androidx.fragment.app.Fragment;

import com.zenrilia.shufaapp.global.AppStatisticUtility;
import com.zenrilia.shufaapp.global.UmengPage;

/**
 * Base of the app's pages hosted in tabs and pagers. loadData() runs once per created view, the
 * first time the page is resumed (shown), so pages load lazily; the page's lifecycle is recorded
 * under getPageName().
 */
public abstract class BaseFragment extends Fragment implements UmengPage {

    private boolean dataLoaded = false;

    @Override
    public abstract String getPageName();

    protected void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        AppStatisticUtility.onPageStart(getPageName());
        if (!dataLoaded && getView() != null) {
            dataLoaded = true;
            loadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppStatisticUtility.onPageEnd(getPageName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dataLoaded = false;
    }
}
