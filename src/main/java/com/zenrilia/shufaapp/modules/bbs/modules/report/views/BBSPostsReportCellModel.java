/*
 * Holds one report option: its type, a title read from the type's string value, a selection flag
 * that starts false, and an optional listener. The cell calls the listener with the type when
 * tapped. Type and title are fixed when the model is built; selection and listener can change.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.report.views;

import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.bbs.modules.report.BBSPostsReportType;

public class BBSPostsReportCellModel implements CellModelProtocol {
    private BBSPostsReportType type;
    private String title;
    private Boolean isSelected;
    private Listener listener;

    public BBSPostsReportType getType() { return type; }
    public String getTitle() { return title; }
    public Boolean getSelected() { return isSelected; }
    public void setSelected(Boolean selected) { isSelected = selected; }
    public Listener getListener() { return listener; }
    public void setListener(Listener listener) { this.listener = listener; }

    public BBSPostsReportCellModel(BBSPostsReportType type) {
        this.type = type;
        this.title = type.getStringValue();
        this.isSelected = false;
    }

    /**
     * The listener gets the report type rather than the model.
     */
    public interface Listener {
        void onCellClick(BBSPostsReportType type);
    }
}
