/*
 * Covers phone-and-password login and logout against the stub server. setUp gives each test a
 * fresh server and a new host. The private helpers open the login screen with the agreement box
 * ticked, fill both fields and press login, and read the text of whatever dialog is showing.
 * Assertions check both sides: the token the app holds must map back to the server's account, and
 * refused logins leave the app logged out.
 */
package com.zenrilia.shufaapp.userSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.modules.memberCenter.modules.setting.SettingActivity;
import com.zenrilia.shufaapp.modules.userSystem.modules.login.LoginActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job: log in with phone and password (EULA box, the server's refusals, the device limit); logging out. */
@RunWith(AppTestRunner.class)
public class LoginTest {
    private static final String PHONE = "13800002222";

    private StubServer server;
    private AppHost host;

    @Before
    public void setUp() {
        server = Server.fresh();
        AppLoginUserManager.shareInstance().logout();
        host = new AppHost(System.out);
    }

    /**
     * Ticks the agreement box straight after opening; without it a login is answered with a
     * dialog, as the second test checks.
     */
    private void openLoginAndAgree() {
        host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        host.tap("eula_check_box_button", 1);
    }

    private void logIn(String phone, String password) {
        host.type("phone_text_view", phone);
        host.type("pwd_text_view", password);
        host.tap("login_button", 1);
    }

    /**
     * Needs a dialog to be showing: with none, host.dialog() is null and findViewById fails.
     */
    private String dialogMessage() {
        return String.valueOf(((TextView) host.dialog().findViewById(android.R.id.message)).getText());
    }

    @Test
    public void loggingInWithPhoneAndPasswordGivesTheAppAServerToken() {
        Accounts.User user = server.state().accounts.create(PHONE, "secret1", "墨池");
        openLoginAndAgree();
        logIn(PHONE, "secret1");
        Server.await(() -> AppLoginUserManager.shareInstance().getIsLogined());
        host.settle();

        assertEquals(user, server.state().accounts.byToken(AppLoginUserManager.shareInstance().getToken()));
        assertEquals("墨池", AppLoginUserManager.shareInstance().getNickName());
        // A null top means no screen is left open, so a successful login closes the login screen.
        assertNull("the login screen closes", host.top());
    }

    @Test
    public void theEulaBoxEmptyFieldsAndAWrongPasswordAreRefused() {
        server.state().accounts.create(PHONE, "secret1", "墨池");
        host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        logIn(PHONE, "secret1");
        // No await here: the agreement dialog must already be up as soon as login is tapped.
        assertEquals("请先勾选阅读并同意《用户协议》和《隐私政策》才能登录", dialogMessage());
        host.tap("确定", 1);

        host.tap("eula_check_box_button", 1);
        logIn(PHONE, "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        logIn(PHONE, "secret2");
        Server.await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppLoginUserManager.shareInstance().getIsLogined());
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void anAccountOnTooManyDevicesGetsCode121() {
        Accounts.User user = server.state().accounts.create(PHONE, "secret1", "墨池");
        // Uses up every device slot beforehand, so the account is at the limit when this screen
        // logs in.
        for (int i = 0; i < Accounts.MAX_DEVICES; i++) {
            server.state().accounts.newToken(user);
        }
        openLoginAndAgree();
        logIn(PHONE, "secret1");
        Server.await(() -> host.dialog() instanceof AlertDialog);

        assertEquals("一个账号最多只能在5台设备上同时登录，请先将其他设备上的账号退出登录，然后才能在此设备上登录", dialogMessage());
        assertFalse(AppLoginUserManager.shareInstance().getIsLogined());
        // The count is unchanged, so the refused login created no token.
        assertEquals(Accounts.MAX_DEVICES, user.tokens.size());
    }

    @Test
    @Config(qualifiers = "w400dp-h1400dp")
    public void loggingOutEndsTheToken() {
        // Users.loggedIn issues the token the app holds; after logout the server must neither
        // resolve it nor keep any token for the user.
        Accounts.User user = Users.loggedIn(server, PHONE, "secret1");
        String token = AppLoginUserManager.shareInstance().getToken();
        host.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        host.tap("logout_button", 1);
        // The second tap confirms the logout, found by its text.
        host.tap("退出登录", 1);
        Server.await(() -> !AppLoginUserManager.shareInstance().getIsLogined());

        assertNull(server.state().accounts.byToken(token));
        assertTrue(user.tokens.isEmpty());
    }
}
