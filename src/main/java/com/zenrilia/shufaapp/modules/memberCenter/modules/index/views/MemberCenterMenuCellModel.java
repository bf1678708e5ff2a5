/*
 * Data for one menu row: an icon resource, a title, a changeable subtitle and badge flag, and a
 * click listener. The setters only change stored values. The adapter must rebind the row before a
 * change is shown.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.index.views;

import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class MemberCenterMenuCellModel implements CellModelProtocol {

    /**
     * Starts false, so the badge stays hidden unless setShowBadge is called; the constructor does
     * not take a badge value.
     */
    private Boolean showBadge = false;
    public Boolean getShowBadge() {
        return this.showBadge;
    }
    public void setShowBadge(Boolean showBadge) {
        this.showBadge = showBadge;
    }

    private int iconResourceId;
    public int getIconResourceId() {
        return this.iconResourceId;
    }

    private String title;
    public String getTitle() {
        return this.title;
    }

    private String subTitle;
    public String getSubTitle() {
        return this.subTitle;
    }
    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public MemberCenterMenuCellModel(int iconResourceId, String title, String subTitle) {
        this.iconResourceId = iconResourceId;
        this.title = title;
        this.subTitle = subTitle;
    }

    //Cell Click Event
    private OnClickListener mListener;
    public interface OnClickListener {
        void onClick();
    }
    public void setOnClickListener(OnClickListener listener) {
        this.mListener = listener;
    }
    /**
     * With no listener set, a tap does nothing.
     */
    public void performOnClick() {
        if(this.mListener != null) {
            this.mListener.onClick();
        }
    }
}
