package com.zenrilia.shufaapp.userSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppShare;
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

/** Jobs: WeChat and QQ sign-in, where neither app is installed: the app's own answer, nobody signed in. */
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
        host.tap("wx_login_btn", 1);

        assertEquals("您还没有安装微信，请先安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(AppLoginUserManager.shareInstance().getIsLogined());
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void aWeChatCodeTheServerCannotVerifySignsNobodyIn() {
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
    public void qqSignInFailsWithoutSigningAnyoneIn() {
        host.tap("qq_login_btn", 1);
        host.waitFor(200);

        assertEquals("QQ登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(AppLoginUserManager.shareInstance().getIsLogined());
        assertTrue(host.top() instanceof LoginActivity);
    }
}
