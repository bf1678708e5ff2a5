/*
 * Holds the data for one friends row: an icon resource, a title, two count strings formatted from
 * integers, and an optional click listener. The adapter's Cell reads the getters when binding and
 * calls performOnClick when tapped.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.index.views;

import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class MemberCenterFriendsCellModel implements CellModelProtocol {

    private int iconResourceId;
    public int getIconResourceId() {
        return this.iconResourceId;
    }

    private String title;
    public String getTitle() {
        return this.title;
    }

    private String fansCount;
    public String getFansCount() {
        return this.fansCount;
    }
    public void setFansCountValue(int fansCount) {
        // For example, 12 becomes "12人关注我". Only the formatted string is kept, and a row already
        // on screen shows the new value only after it is rebound.
        this.fansCount = String.format("%d人关注我", fansCount);
    }

    private String followsCount;
    public String getFollowsCount() {
        return this.followsCount;
    }
    public void setFollowsCountValue(int followsCount) {
        this.followsCount = String.format("已关注%d人", followsCount);
    }

    public MemberCenterFriendsCellModel(int iconResourceId, String title, int fansCount, int followsCount) {
        this.iconResourceId = iconResourceId;
        this.title = title;
        // Uses the same patterns as the two setters, so constructor and setters produce identical
        // text.
        this.fansCount = String.format("%d人关注我", fansCount);
        this.followsCount = String.format("已关注%d人", followsCount);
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
