/*
 * Stand-in for Android-PickerView (not served here): told which options were picked when the
 * picker's confirm button is pressed (options2/options3 are 0: only one column is offered here).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
