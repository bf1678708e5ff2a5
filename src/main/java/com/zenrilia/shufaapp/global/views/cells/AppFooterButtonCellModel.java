package com.zenrilia.shufaapp.global.views.cells;

import android.app.Activity;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppTheme;

/**
 * Model for a text button at the end of a list.
 */
public class AppFooterButtonCellModel implements CellModelProtocol {
    private String title;
    private float textSize;
    private Listener listener;

    public AppFooterButtonCellModel(Activity activity, String title) {
        this.title = title;
        // Stored divided by density so the cell can pass it to setTextSize as sp.
        this.textSize = activity.getResources().getDimension(R.dimen.app_footer_button_default_text_size) / AppTheme.screenDensity();
    }

    public String getTitle() {
        return title;
    }

    public float getTextSize() {
        return textSize;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void footerButtonDidClick();
    }
}
