/*
 * Holds the texts, row height, divider flags and tap listener for a button row shown by
 * ButtonCellAdapter. The constructor takes the height in dp and stores it in pixels by multiplying
 * by AppTheme.screenDensity. Every other value is stored as given, and each can be changed later
 * through its setter.
 */
package com.zenrilia.shufaapp.global.views.cells;

import com.zenrilia.shufaapp.global.AppTheme;

public class ButtonCellModel implements CellModelProtocol {
    private String title;
    private String buttonTitle;
    private int height;
    private Boolean topLineShow;
    private Boolean bottomLineShow;
    private Listener listener;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Stores the value as is, with no density scaling, so unlike the constructor this takes
     * pixels.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public Boolean getTopLineShow() {
        return topLineShow;
    }

    public void setTopLineShow(Boolean topLineShow) {
        this.topLineShow = topLineShow;
    }

    public Boolean getBottomLineShow() {
        return bottomLineShow;
    }

    public void setBottomLineShow(Boolean bottomLineShow) {
        this.bottomLineShow = bottomLineShow;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public ButtonCellModel(String title, String buttonTitle, int height, Boolean topLineShow, Boolean bottomLineShow) {
        this.title = title;
        this.buttonTitle = buttonTitle;
        // The cast truncates: 45 dp at density 2.75 gives 123.75, which is stored as 123.
        this.height = (int) (height * AppTheme.screenDensity());
        this.topLineShow = topLineShow;
        this.bottomLineShow = bottomLineShow;
    }

    public interface Listener {
        void onClick();
    }
}
