/*
 * Covers deleting an account from the settings screens, with the stub server holding the account
 * store and the sent SMS codes. openAttention reuses MemberCenterTest.openMyTab with captured
 * output and walks the settings rows to the attention screen. One test deletes an account without
 * a phone after its confirm dialog. The other follows the captcha path, then calls
 * UserDeleteAccountRequest directly through deleteWithCaptcha to see which captchas the server
 * accepts.
 */
package com.zenrilia.shufaapp.memberCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenrilia.shufaapp.MainActivity;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.userSystem.UserDeleteAccountRequest;
import com.zenrilia.shufaapp.modules.memberCenter.modules.accountSetting.deleteAccount.DeleteAccountAttentionActivity;
import com.zenrilia.shufaapp.modules.memberCenter.modules.accountSetting.deleteAccount.DeleteAccountSendCaptchaActivity;
import com.zenrilia.shufaapp.session.AppHost;
import com.zenrilia.shufaapp.stubserver.Accounts;
import com.zenrilia.shufaapp.stubserver.StubServer;
import com.zenrilia.shufaapp.support.AppTestRunner;
import com.zenrilia.shufaapp.support.Server;
import com.zenrilia.shufaapp.support.Users;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import cz.msebera.android.httpclient.Header;

/** Settings → 账号安全 → 注销账号. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class DeleteAccountTest {

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    private AppHost openAttention() {
        AppHost host = MemberCenterTest.openMyTab(new PrintStream(output, true));
        host.tap("设置", 1);
        host.tap("账号安全", 1);
        host.tap("注销账号", 1);
        assertTrue(host.top() instanceof DeleteAccountAttentionActivity);
        return host;
    }

    @Test
    public void anAccountWithoutAPhoneIsDeletedAndCanNoLongerBeUsed() {
        StubServer server = Server.fresh();
        // The returned server-side user can be edited to shape what the app sees. The token is
        // kept to check later that the server no longer knows it.
        Accounts.User user = Users.loggedIn(server, "13900007777", "secret1");
        String token = AppLoginUserManager.shareInstance().getToken();
        // As an account made with WeChat or QQ that never bound a phone.
        user.phone = "";
        AppHost host = openAttention();

        host.tap("next_step_button", 1);
        // The confirm text appears once the server's reply is in, and each poll settles the host
        // before looking for it.
        Server.await(() -> { host.settle(); return host.find("注销账号后，您的账号将会被完全删除，您确定要继续注销？", 1) != null; });
        host.tap("确定注销", 1);

        Server.await(() -> { host.settle(); return !AppLoginUserManager.shareInstance().getIsLogined(); });
        // After deletion the server finds the account neither by id nor by its old token.
        assertNull(server.state().accounts.byId(user.id));
        assertNull(server.state().accounts.byToken(token));
        assertTrue(host.top() instanceof MainActivity);
        assertNotNull(host.find("注销账号成功", 1));
    }

    private static int deleteWithCaptcha(AppHost host, String captcha) {
        // -1 marks that no reply has come yet. The reply's code replaces it: 0 when the deletion
        // went through and 1 when it was refused, as the asserts below show.
        final int[] code = {-1};
        UserDeleteAccountRequest.sendRequest(host.top(), captcha, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                code[0] = response.optInt("code");
            }
        });
        Server.await(() -> code[0] != -1);
        return code[0];
    }

    @Test
    public void anAccountWithAPhoneNeedsTheCaptchaSentToIt() {
        StubServer server = Server.fresh();
        Accounts.User user = Users.loggedIn(server, "13900008888", "secret1");
        // A VIP account makes the app warn that the membership has not expired before moving to
        // the captcha step.
        user.vip = true;
        AppHost host = openAttention();

        host.tap("next_step_button", 1);
        Server.await(() -> { host.settle(); return host.find("您当前的VIP会员还未到期", 1) != null; });
        host.tap("确定注销", 1);
        assertTrue(host.top() instanceof DeleteAccountSendCaptchaActivity);
        assertNotNull(host.find("13900008888", 1));

        // Nothing is asked of the server before a captcha was sent.
        host.tap("done_button", 1);
        assertTrue(new String(output.toByteArray(), StandardCharsets.UTF_8).contains("[toast] 请先发送验证码"));

        // The server deletes only with the captcha it sent to the phone for this purpose.
        assertEquals(1, deleteWithCaptcha(host, ""));
        // A code sent to this phone for a different purpose is refused.
        server.state().sms.send("13900008888", "reset_pwd");
        assertEquals(1, deleteWithCaptcha(host, server.state().sms.lastCode("13900008888", "reset_pwd")));
        String code = server.state().sms.send("13900008888", "delete_account");
        // The wrong code is built to differ from the real one: 111111 if the sent code is 000000,
        // otherwise 000000.
        assertEquals(1, deleteWithCaptcha(host, code.equals("000000") ? "111111" : "000000"));
        // After three refusals the account still exists and the app stays logged in.
        assertNotNull(server.state().accounts.byPhone("13900008888"));
        assertTrue(AppLoginUserManager.shareInstance().getIsLogined());

        // Only the code sent to this phone for delete_account succeeds; it returns 0 and removes
        // the account.
        assertEquals(0, deleteWithCaptcha(host, code));
        assertNull(server.state().accounts.byPhone("13900008888"));
    }
}
