/*
 * Carries a fixed icon resource and title for one tool-entry row, plus a replaceable tap listener
 * that WidgetsIndexCell invokes when the row is selected.
 */
package com.zenrilia.shufaapp.modules.widgets.index.views;

import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class WidgetsIndexCellModel implements CellModelProtocol {

    public interface Listener {
        void cellDidSelect();
    }

    /**
     * Optional; stays null unless setListener is called, and the cell then ignores taps.
     */
    private Listener listener;
    public Listener getListener() {
        return listener;
    }
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private int iconResourceId;
    private String title;

    public int getIconResourceId() {
        return iconResourceId;
    }
    public String getTitle() {
        return title;
    }

    public WidgetsIndexCellModel(int iconResourceId, String title) {
        this.iconResourceId = iconResourceId;
        this.title = title;
    }
}
