/*
 * Holds the title, subtitle and on/off state for a switch-style settings row, plus an optional
 * listener to be told when the switch value changes. Title, subtitle and state are fixed at
 * construction, and the listener is the only value that can be set later.
 */
package com.zenrilia.shufaapp.global.views.cells;

public class AppSettingSwitchCellModel implements CellModelProtocol {
    private String title;
    private String subTitle;
    private Boolean isOn;
    private Listener listener;

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public Boolean getOn() {
        return isOn;
    }

    public AppSettingSwitchCellModel(String title, String subTitle, Boolean isOn) {
        this.title = title;
        this.subTitle = subTitle;
        this.isOn = isOn;
    }

    public interface Listener {
        void switchValueChanged(Boolean on);
    }
}
