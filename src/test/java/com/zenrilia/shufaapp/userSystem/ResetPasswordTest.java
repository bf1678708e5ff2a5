/*
 * Resets a forgotten password from the login screen and proves it by logging in. The test moves
 * through the phone entry, the captcha screen and the new-password screen, waiting for each screen
 * to reach the top before typing. It then checks on the server that only the new password matches,
 * and that a normal login with it yields a token for the same account.
 */
package com.zenrilia.shufaapp.userSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.modules.userSystem.modules.login.LoginActivity;
import com.zenrilia.shufaapp.modules.userSystem.modules.resetPwd.ResetPwdActivity;
import com.zenrilia.shufaapp.modules.userSystem.modules.resetPwd.ResetPwdCheckCaptchaActivity;
import com.zenrilia.shufaapp.session.AppHost;
import com.zenrilia.shufaapp.stubserver.Accounts;
import com.zenrilia.shufaapp.stubserver.StubServer;
import com.zenrilia.shufaapp.support.AppTestRunner;
import com.zenrilia.shufaapp.support.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job: reset a forgotten password from the login screen, then log in with the new one. */
@RunWith(AppTestRunner.class)
public class ResetPasswordTest {

    @Test
    public void aResetPasswordLetsTheUserLogInWithTheNewOne() {
        StubServer server = Server.fresh();
        AppLoginUserManager.shareInstance().logout();
        Accounts.User user = server.state().accounts.create("13800003333", "oldpass1", "墨池");
        AppHost host = new AppHost(System.out);
        host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));

        host.tap("reset_pwd_button", 1);
        host.type("phone_text_view", "13800003333");
        host.tap("submit_button", 1);
        Server.await(() -> {
            host.settle();
            return host.top() instanceof ResetPwdCheckCaptchaActivity;
        });
        // The code comes from the server's record for this number under the reset purpose.
        host.type("captcha_text_view", server.state().sms.lastCode("13800003333", "reset_pwd"));
        host.tap("submit_button", 1);
        Server.await(() -> {
            host.settle();
            return host.top() instanceof ResetPwdActivity;
        });
        host.type("pwd_text_view", "newpass1");
        host.type("repwd_text_view", "newpass2");
        host.tap("submit_button", 1);
        // Asserted right after the tap, so mismatched passwords must be refused on the tap itself.
        assertEquals("两次设置的密码不一致，请重新设置", ShadowToast.getTextOfLatestToast());
        // Only the second field is retyped; the first still holds newpass1.
        host.type("repwd_text_view", "newpass1");
        host.tap("submit_button", 1);
        Server.await(() -> {
            host.settle();
            return host.top() instanceof LoginActivity;
        });
        assertEquals("设置成功，请登录", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state().accounts.passwordMatches(user, "newpass1"));
        // The old password must stop matching, not just the new one start.
        assertFalse(server.state().accounts.passwordMatches(user, "oldpass1"));

        // The reset flow ends on the login screen, so the login runs on it directly after ticking
        // the agreement box.
        host.tap("eula_check_box_button", 1);
        host.type("phone_text_view", "13800003333");
        host.type("pwd_text_view", "newpass1");
        host.tap("login_button", 1);
        Server.await(() -> AppLoginUserManager.shareInstance().getIsLogined());
        // The new token resolves to the same account, so the reset kept the account rather than
        // making another.
        assertEquals(user, server.state().accounts.byToken(AppLoginUserManager.shareInstance().getToken()));
    }
}
