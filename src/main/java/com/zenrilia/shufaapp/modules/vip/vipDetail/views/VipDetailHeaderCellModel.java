/*
 * Holds the data for the header cell, set once in the constructor: login state, avatar URL,
 * nickname, VIP text and the listener. VipDetailHeaderCellAdapter reads these through the getters
 * when it binds and when the login button is tapped.
 */
package com.zenrilia.shufaapp.modules.vip.vipDetail.views;

import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class VipDetailHeaderCellModel implements CellModelProtocol {
    /**
     * Called by the header cell's login button, and only when this listener is not null.
     */
    public interface Listener {
        void login();
    }

    /**
     * Decides the login button: true hides it and false shows it.
     */
    private Boolean isLogin;
    private String faceUrl;
    private String nickname;
    private String vipInfo;
    private Listener listener;

    public Boolean getLogin() {
        return isLogin;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getVipInfo() {
        return vipInfo;
    }

    public Listener getListener() {
        return listener;
    }

    public VipDetailHeaderCellModel(Boolean isLogin,
                                 String faceUrl,
                                 String nickname,
                                 String vipInfo,
                                 Listener listener) {
        this.isLogin = isLogin;
        this.faceUrl = faceUrl;
        this.nickname = nickname;
        this.vipInfo = vipInfo;
        this.listener = listener;
    }
}
