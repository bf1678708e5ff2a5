/*
 * Registers a new account from the login screen through the captcha and profile screens. setUp
 * opens the login screen on a fresh server. until waits while settling the host each round, and
 * sendRegisterCaptcha brings the flow to the captcha screen with a code issued for PHONE under the
 * register purpose. One test follows the whole path and checks the server account, its token and
 * that every screen closes; the other feeds each bad input in turn and checks what refuses it.
 */
package com.zenrilia.shufaapp.userSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.modules.userSystem.modules.login.LoginActivity;
import com.zenrilia.shufaapp.modules.userSystem.modules.register.RegisterCheckCaptchaActivity;
import com.zenrilia.shufaapp.modules.userSystem.modules.register.RegisterConfigureUserInfoActivity;
import com.zenrilia.shufaapp.session.AppHost;
import com.zenrilia.shufaapp.stubserver.Accounts;
import com.zenrilia.shufaapp.stubserver.StubServer;
import com.zenrilia.shufaapp.support.AppTestRunner;
import com.zenrilia.shufaapp.support.Server;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Job: register with a phone number from the login screen (captcha, nickname, password twice). */
@RunWith(AppTestRunner.class)
public class RegisterTest {
    private static final String PHONE = "13800001111";

    private StubServer server;
    private AppHost host;

    @Before
    public void setUp() {
        server = Server.fresh();
        AppLoginUserManager.shareInstance().logout();
        host = new AppHost(System.out);
        host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    /**
     * Each poll settles the host before testing the condition, since screen changes are what these
     * tests wait on.
     */
    private void until(BooleanSupplier condition) {
        Server.await(() -> {
            host.settle();
            return condition.getAsBoolean();
        });
    }

    /** From the login screen's register button to the captcha screen, the captcha sent to PHONE. */
    private void sendRegisterCaptcha() {
        host.tap("right_text_btn", 1);
        host.tap("eula_check_box_button", 1);
        host.type("phone_text_view", PHONE);
        host.tap("submit_button", 1);
        until(() -> host.top() instanceof RegisterCheckCaptchaActivity);
    }

    @Test
    public void registeringLogsTheNewAccountInAndClosesTheLoginScreen() {
        sendRegisterCaptcha();
        // The code is read from the server's SMS record, the one the app's request made.
        host.type("captcha_text_view", server.state().sms.lastCode(PHONE, "register"));
        host.tap("submit_button", 1);
        until(() -> host.top() instanceof RegisterConfigureUserInfoActivity);
        host.type("nickname_text_view", "墨池");
        host.type("pwd_text_view", "secret1");
        host.type("repwd_text_view", "secret1");
        host.tap("submit_button", 1);
        until(() -> AppLoginUserManager.shareInstance().getIsLogined());
        host.settle();

        Accounts.User user = server.state().accounts.byPhone(PHONE);
        assertEquals("墨池", user.nickName);
        assertTrue(server.state().accounts.passwordMatches(user, "secret1"));
        assertEquals(user, server.state().accounts.byToken(AppLoginUserManager.shareInstance().getToken()));
        assertEquals(PHONE, AppLoginUserManager.shareInstance().getPhoneNum());
        // A null top screen means the login screen below the register screens closed too.
        assertNull("every register and login screen is closed", host.top());
    }

    @Test
    public void anEmptyPhoneAWrongCaptchaAndAMismatchedSecondPasswordAreRefused() {
        host.tap("right_text_btn", 1);
        host.tap("eula_check_box_button", 1);
        host.tap("submit_button", 1);
        // Checked with no wait, and the null code below shows that no captcha was issued for an
        // empty phone.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertNull(server.state().sms.lastCode(PHONE, "register"));

        host.type("phone_text_view", PHONE);
        host.tap("submit_button", 1);
        until(() -> host.top() instanceof RegisterCheckCaptchaActivity);
        String code = server.state().sms.lastCode(PHONE, "register");
        // Whatever code was issued, the typed one differs: 000000 becomes 000001, and any other
        // code gets 000000.
        host.type("captcha_text_view", code.equals("000000") ? "000001" : "000000");
        host.tap("submit_button", 1);
        until(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.top() instanceof RegisterCheckCaptchaActivity);

        // Retyping the issued code after the wrong one still passes, so the failed try does not
        // spend it.
        host.type("captcha_text_view", code);
        host.tap("submit_button", 1);
        until(() -> host.top() instanceof RegisterConfigureUserInfoActivity);
        host.type("pwd_text_view", "secret1");
        host.type("repwd_text_view", "secret2");
        host.tap("submit_button", 1);
        // A fixed waitFor rather than a condition, because the test must also show that nothing
        // happens afterwards: no account is created and nobody is logged in.
        host.waitFor(300);
        assertEquals("两次设置的密码不一致，请重新设置", ShadowToast.getTextOfLatestToast());
        assertNull(server.state().accounts.byPhone(PHONE));
        assertFalse(AppLoginUserManager.shareInstance().getIsLogined());
    }
}
