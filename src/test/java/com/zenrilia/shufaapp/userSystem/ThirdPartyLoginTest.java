/*
 * Covers sign-in through WeChat and QQ from the login screen, whose agreement box setUp ticks on a
 * fresh, logged-out server. The WeChat cases check a missing WeChat app and an auth code the
 * server rejects, and both leave nobody logged in. The QQ case checks that its sign-in logs a user
 * in and moves on to binding a phone number.
 */
package com.zenrilia.shufaapp.userSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.modules.userSystem.modules.bindPhoneNumber.BindPhoneNumberActivity;
import com.zenrilia.shufaapp.modules.userSystem.modules.login.LoginActivity;
import com.zenrilia.shufaapp.session.AppHost;
import com.zenrilia.shufaapp.support.AppTestRunner;
import com.zenrilia.shufaapp.support.Server;
import com.zenrilia.shufaapp.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs: WeChat sign-in, where WeChat is not installed (nobody signed in), and QQ sign-in (its stand-in user). */
@RunWith(AppTestRunner.class)
public class ThirdPartyLoginTest {
    private AppHost host;

    @Before
    public void setUp() {
        Server.fresh();
        AppLoginUserManager.shareInstance().logout();
        host = new AppHost(System.out);
        host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        host.tap("eula_check_box_button", 1);
    }

    @Test
    public void weChatSignInSaysWeChatIsNotInstalled() {
        // The test environment has no WeChat app, so the tap ends in a toast instead of a sign-in.
        host.tap("wx_login_btn", 1);

        assertEquals("您还没有安装微信，请先安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(AppLoginUserManager.shareInstance().getIsLogined());
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void aWeChatCodeTheServerCannotVerifySignsNobodyIn() {
        // Builds a successful auth response by hand and passes it through AppShare, then starts
        // WXEntryActivity, so the app sends a code the stub server cannot verify.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "code-from-elsewhere";
        AppShare.shareInstance().setWxAuthResp(resp);
        host.start(new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class));
        host.settle();
        Server.await(() -> "微信授权码无效，请重新授权".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(AppLoginUserManager.shareInstance().getIsLogined());
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void qqSignInLogsTheQqUserInAndAsksForAPhoneNumber() {
        host.tap("qq_login_btn", 1);
        // Waits for the bind screen, which the app opens after this QQ sign-in.
        Server.await(() -> {
            host.settle();
            return host.top() instanceof BindPhoneNumberActivity;
        });

        assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
        // The logged-in nickname equals Tencent.STAND_IN_NICKNAME, tying the login to the user the
        // Tencent class supplies.
        assertEquals(Tencent.STAND_IN_NICKNAME, AppLoginUserManager.shareInstance().getNickName());
    }
}
