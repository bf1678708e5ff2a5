/*
 * Changes a logged-in user's phone number from the profile. The test asks for a captcha to the new
 * number and submits a deliberately wrong code, then checks that the server keeps the old number.
 * It then submits the real code and checks that the server record, the app's singleton and the
 * screen all show the new number.
 */
package com.zenrilia.shufaapp.userSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.modules.memberCenter.modules.modifyPhoneNumber.UserCurrentPhoneNumberActivity;
import com.zenrilia.shufaapp.modules.memberCenter.modules.userInfoModify.UserInfoModifyActivity;
import com.zenrilia.shufaapp.session.AppHost;
import com.zenrilia.shufaapp.stubserver.Accounts;
import com.zenrilia.shufaapp.stubserver.StubServer;
import com.zenrilia.shufaapp.support.AppTestRunner;
import com.zenrilia.shufaapp.support.Server;
import com.zenrilia.shufaapp.support.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Job: change the phone number from the profile (captcha to the new number, a wrong one refused). */
@RunWith(AppTestRunner.class)
public class ChangePhoneNumberTest {

    @Test
    public void theNewNumberReplacesTheOldOneAfterItsCaptcha() {
        StubServer server = Server.fresh();
        Accounts.User user = Users.loggedIn(server, "13800005555", "secret1");
        AppHost host = new AppHost(System.out);
        host.start(new Intent(RuntimeEnvironment.getApplication(), UserInfoModifyActivity.class));

        host.tap("13800005555", 1);
        assertTrue(host.top() instanceof UserCurrentPhoneNumberActivity);
        host.tap("change_button", 1);
        host.type("phone_number_input", "13900006666");
        host.tap("send_captcha_button", 1);
        Server.await(() -> server.state().sms.lastCode("13900006666", "change_phone_num") != null && host.dialog() == null);
        String code = server.state().sms.lastCode("13900006666", "change_phone_num");
        // Any code other than the issued one is wrong: if the server issued 000000 the test types
        // 000001, otherwise 000000, so the guess can never match by chance.
        host.type("captcha_input", code.equals("000000") ? "000001" : "000000");
        host.tap("done_button", 1);
        // Unlike registration, this refusal is read from a view's text rather than a toast; the
        // button tap below dismisses it.
        Server.await(() -> host.find("验证码错误或已过期", 1) != null);
        assertEquals("13800005555", user.phone);
        host.tap("好的", 1);

        // The same code is sent again, so a wrong attempt must not use up the issued captcha.
        host.type("captcha_input", code);
        host.tap("done_button", 1);
        Server.await(() -> {
            host.settle();
            return host.top() instanceof UserCurrentPhoneNumberActivity;
        });
        assertEquals("13900006666", user.phone);
        assertEquals("13900006666", AppLoginUserManager.shareInstance().getPhoneNum());
        assertNotNull(host.find("13900006666", 1));
    }
}
