/*
 * Holds the title and subtitle for the VIP row, chosen by login state in AppLoginUserManager when
 * the model is built and on each refreshData call. A change in login state shows only after
 * refreshData runs and the row is rebound. The click listener is kept apart and is not reset by
 * refreshData.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.index.views;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class MemberCenterVIPCellModel implements CellModelProtocol {

    private String title;
    public String getTitle() {
        return this.title;
    }

    private String subTitle;
    public String getSubTitle() {
        return this.subTitle;
    }

    public MemberCenterVIPCellModel() {
        this.refreshData();
    }

    public void refreshData() {
        // When logged in, both strings come from the manager; when logged out, they fall back to
        // the fixed texts "未登录" and a prompt to log in for VIP privileges.
        if (AppLoginUserManager.shareInstance().getIsLogined()){
            this.title = AppLoginUserManager.shareInstance().getVipTitle();
            this.subTitle = AppLoginUserManager.shareInstance().getVipSubTitle();
        }else {
            //User Not Login
            this.title = "未登录";
            this.subTitle = "登录VIP账号专享多种VIP会员特权";
        }
    }

    //Cell Click Event
    private OnClickListener listener;
    public interface OnClickListener {
        void onClick();
    }
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
    /**
     * With no listener set, a tap does nothing.
     */
    public void performOnClick() {
        if(this.listener != null) {
            this.listener.onClick();
        }
    }
}
