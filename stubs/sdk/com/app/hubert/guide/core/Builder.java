/*
 * Stand-in for NewbieGuide (not served here): collects a guide's pages; show() lays the guide
 * overlay over the activity once its views are laid out. Unless alwaysShow(true), a guide is shown
 * only once per label (remembered in SharedPreferences).
 */
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {
    private static final String PREFERENCES_NAME = "NewbieGuide";

    private final Fragment fragment;
    private final List<GuidePage> pages = new ArrayList<>();
    private String label;
    private boolean alwaysShow = false;

    public Builder(Fragment fragment) {
        this.fragment = fragment;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        if (page != null) {
            pages.add(page);
        }
        return this;
    }

    /**
     * show() returns nothing in this stub, whereas NewbieGuide's show() returns a Controller.
     */
    public void show() {
        final Activity activity = fragment.getActivity();
        if (activity == null || pages.isEmpty()) {
            return;
        }
        final SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // A null label is accepted here: the guide then shows every time and nothing is
        // remembered, whereas NewbieGuide requires setLabel() and throws without it.
        if (!alwaysShow && label != null && preferences.getBoolean(label, false)) {
            return;
        }
        final List<GuidePage> shownPages = new ArrayList<>(pages);
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                FrameLayout content = activity.findViewById(android.R.id.content);
                if (content == null) {
                    return;
                }
                content.addView(new GuideLayout(activity, shownPages),
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (label != null) {
                    preferences.edit().putBoolean(label, true).apply();
                }
            }
        });
    }
}
