package com.zenrilia.shufaapp.support;

import com.google.gson.Gson;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.models.usersystem.LoginedUserInfo;
import com.zenrilia.shufaapp.stubserver.Accounts;
import com.zenrilia.shufaapp.stubserver.StubServer;

/** Accounts for tests whose job needs a logged-in user. */
public final class Users {
    private Users() {
    }

    /**
     * Makes an account on the server and logs the app in with it, as LoginActivity does with the
     * reply of /user/login.
     */
    public static Accounts.User loggedIn(StubServer server, String phone, String password) {
        Accounts.User user = server.state().accounts.create(phone, password, "书友" + phone.substring(phone.length() - 4));
        String token = server.state().accounts.newToken(user);
        String json = server.state().accounts.infoText(user, token, server.state());
        AppLoginUserManager.shareInstance().login(new Gson().fromJson(json, LoginedUserInfo.class));
        return user;
    }
}
