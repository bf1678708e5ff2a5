package com.zenrilia.shufaapp.support;

import com.google.gson.Gson;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.models.usersystem.LoginedUserInfo;
import com.zenrilia.shufaapp.stubserver.Accounts;
import com.zenrilia.shufaapp.stubserver.State;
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
        return logIn(server, server.state().accounts.create(phone, password, "书友" + phone.substring(phone.length() - 4)));
    }

    /** The same with a VIP account. */
    public static Accounts.User loggedInVip(StubServer server, String phone, String password) {
        Accounts.User user = server.state().accounts.create(phone, password, "书友" + phone.substring(phone.length() - 4));
        user.vip = true;
        return logIn(server, user);
    }

    private static Accounts.User logIn(StubServer server, Accounts.User user) {
        String token = server.state().accounts.newToken(user);
        // Through reflection: a direct call would tie the server's Gson (outside the sandbox) to the
        // app's Gson (inside it) and fail with a LinkageError.
        String json;
        try {
            json = Accounts.class.getMethod("info", Accounts.User.class, String.class, State.class)
                    .invoke(server.state().accounts, user, token, server.state()).toString();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AppLoginUserManager.shareInstance().login(new Gson().fromJson(json, LoginedUserInfo.class));
        return user;
    }
}
