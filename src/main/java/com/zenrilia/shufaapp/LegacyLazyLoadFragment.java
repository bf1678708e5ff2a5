package com.zenrilia.shufaapp;

import androidx.fragment.app.Fragment;

/**
 * A pager page that loads lazily: loadData() runs once per created view, the first time the page
 * is resumed (the current page of its pager).
 */
public abstract class LegacyLazyLoadFragment extends Fragment {

    private boolean dataLoaded = false;

    protected void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!dataLoaded && getView() != null) {
            dataLoaded = true;
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dataLoaded = false;
    }
}
