/*
 * Makes a bottom navigation view show text labels on every item, selected or not.
 */
package com.zenrilia.shufaapp.global;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavigationViewHelper {

    public static void disableShiftMode(BottomNavigationView view) {
        view.setLabelVisibilityMode(BottomNavigationView.LABEL_VISIBILITY_LABELED);
    }
}
