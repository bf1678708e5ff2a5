/*
 * Takes a snapshot of the login state for the header row, read from AppLoginUserManager in the
 * constructor and again on each refresh call. The stored values do not follow later login changes
 * until refresh runs. The row must then be rebound to show them. The click listener is kept
 * separately and is not touched by refresh.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.index.views;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class MemberCenterHeaderCellModel implements CellModelProtocol {

    private Boolean isLogined;
    public Boolean getLogined() {
        return this.isLogined;
    }

    private String faceUrl;
    public String getFaceUrl() {
        return this.faceUrl;
    }

    private String labelStr;
    public String getLabelStr() {
        return this.labelStr;
    }

    public MemberCenterHeaderCellModel() {
        this.refresh();
    }

    public void refresh() {
        this.isLogined = AppLoginUserManager.shareInstance().getIsLogined();
        // When logged out, faceUrl is set to the empty string and the label is set to the
        // tap-to-login prompt "点击登录". This is the text the header cell shows with its default
        // face.
        if(this.isLogined) {
            this.faceUrl = AppLoginUserManager.shareInstance().getFaceUrl();
            this.labelStr = AppLoginUserManager.shareInstance().getNickName();
        }else {
            this.faceUrl = "";
            this.labelStr = "点击登录";
        }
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
