/*
 * Edits a logged-in user's nickname and password from the profile screen. setUp logs a fresh
 * account in with Users.loggedIn and opens the profile, so each test starts there. Each refused
 * input is checked before the accepted one, and every change is confirmed on the server's own
 * account record as well as in the app.
 */
package com.zenrilia.shufaapp.userSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.modules.memberCenter.modules.userInfoModify.UserInfoModifyActivity;
import com.zenrilia.shufaapp.modules.memberCenter.modules.userModifyPassword.UserInfoModifyPasswordActivity;
import com.zenrilia.shufaapp.session.AppHost;
import com.zenrilia.shufaapp.stubserver.Accounts;
import com.zenrilia.shufaapp.stubserver.StubServer;
import com.zenrilia.shufaapp.support.AppTestRunner;
import com.zenrilia.shufaapp.support.Server;
import com.zenrilia.shufaapp.support.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs: change nickname and change password from the profile screen. */
@RunWith(AppTestRunner.class)
public class UserInfoModifyTest {
    private StubServer server;
    private Accounts.User user;
    private AppHost host;

    @Before
    public void setUp() {
        server = Server.fresh();
        user = Users.loggedIn(server, "13800007777", "secret1");
        host = new AppHost(System.out);
        host.start(new Intent(RuntimeEnvironment.getApplication(), UserInfoModifyActivity.class));
    }

    @Test
    public void theNewNicknameIsSavedOnTheServerAndShown() {
        host.tap("昵称", 1);
        // Confirming the still empty dialog must give its toast at once.
        host.tap("确定", 1);
        assertEquals("请输入昵称！", ShadowToast.getTextOfLatestToast());
        host.type("dialog_edit_text", "临池学书");
        host.tap("确定", 1);
        // Waits on the app's singleton, then settles the host so the profile's text is current
        // before find.
        Server.await(() -> "临池学书".equals(AppLoginUserManager.shareInstance().getNickName()));
        host.settle();

        assertEquals("临池学书", user.nickName);
        assertNotNull(host.find("临池学书", 1));
    }

    @Test
    public void thePasswordChangesOnlyWithTheRightOldPassword() {
        host.tap("修改密码", 1);
        assertTrue(host.top() instanceof UserInfoModifyPasswordActivity);
        host.type("old_pwd_text_view", "wrongpw");
        host.type("new_pwd_text_view", "newpass1");
        host.type("new_pwd2_text_view", "newpass2");
        host.tap("modify_button", 1);
        // The mismatch of the new passwords is caught on the tap, before the wrong old password is
        // looked at. The next tap, with both new fields equal, needs an await because that refusal
        // comes back later.
        assertEquals("两次新密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        host.type("new_pwd2_text_view", "newpass1");
        host.tap("modify_button", 1);
        Server.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The failed attempt left the server password as it was.
        assertFalse(server.state().accounts.passwordMatches(user, "newpass1"));

        // Only the old password is corrected; both new fields still hold newpass1.
        host.type("old_pwd_text_view", "secret1");
        host.tap("modify_button", 1);
        Server.await(() -> {
            host.settle();
            return host.top() instanceof UserInfoModifyActivity;
        });
        assertEquals("修改密码成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state().accounts.passwordMatches(user, "newpass1"));
    }
}
