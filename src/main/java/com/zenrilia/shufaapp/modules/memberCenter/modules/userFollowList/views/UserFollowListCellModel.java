/*
 * Wraps one user from the follow-list response so that a row can read its id, nickname, avatar URL
 * and follow flags, and carries an optional listener for row taps. Every getter reads through to
 * the wrapped user, and setFollowed writes into it.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.userFollowList.views;

import com.zenrilia.shufaapp.global.requests.userSystem.UserFollowListRequest;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class UserFollowListCellModel implements CellModelProtocol {

    private UserFollowListRequest.Response.User user;
    private Listener listener;

    public int getUserId() {
        return user.getId();
    }

    public String getNickname() {
        return user.getNick_name();
    }

    public String getFaceUrl() {
        return user.getFace_url();
    }

    public Boolean getFollowed() {
        return user.getFollowed();
    }
    public void setFollowed(Boolean value) {
        user.setFollowed(value);
    }

    public Boolean getIsFans() {
        return user.getIs_fans();
    }


    /**
     * The user must not be null, because each getter dereferences it.
     */
    public UserFollowListCellModel(UserFollowListRequest.Response.User user) {
        this.user = user;
    }


    //listener
    public interface Listener {
        void onUserClick(int userId);
    }
    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
