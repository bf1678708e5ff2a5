/*
 * Drives the bind-phone job end to end against the shared stub server. An account with no phone or
 * password is made and logged in by hand, the profile screen opens, and the bind screen is walked
 * through a refused submit, a captcha request and a full submit. The assertions check the three
 * places the number must land: the server's account record, the app's login singleton and the
 * profile's displayed text.
 */
package com.zenrilia.shufaapp.userSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.models.usersystem.LoginedUserInfo;
import com.zenrilia.shufaapp.modules.memberCenter.modules.userInfoModify.UserInfoModifyActivity;
import com.zenrilia.shufaapp.modules.userSystem.modules.bindPhoneNumber.BindPhoneNumberActivity;
import com.zenrilia.shufaapp.session.AppHost;
import com.zenrilia.shufaapp.stubserver.Accounts;
import com.zenrilia.shufaapp.stubserver.StubServer;
import com.zenrilia.shufaapp.support.AppTestRunner;
import com.zenrilia.shufaapp.support.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job: bind a phone number to an account that has none (a WeChat/QQ one), from the profile. */
@RunWith(AppTestRunner.class)
public class BindPhoneNumberTest {

    @Test
    public void aThirdPartyAccountGetsAPhoneNumberAndPassword() {
        StubServer server = Server.fresh();
        // The account is built here rather than with Users.loggedIn, whose nickname uses
        // phone.substring(phone.length() - 4); with an empty phone that is substring(-4) and
        // throws. The third-party fields make it look like a WeChat account.
        Accounts.User user = server.state().accounts.create("", "", "微信书友");
        user.thirdId = "wx-union-1";
        user.thirdSource = "Wechat";
        String token = server.state().accounts.newToken(user);
        String json = server.state().accounts.infoText(user, token, server.state());
        AppLoginUserManager.shareInstance().login(new Gson().fromJson(json, LoginedUserInfo.class));
        AppHost host = new AppHost(System.out);
        host.start(new Intent(RuntimeEnvironment.getApplication(), UserInfoModifyActivity.class));

        host.tap("未绑定", 1);
        assertTrue(host.top() instanceof BindPhoneNumberActivity);
        host.type("phone_number_input", "13800004444");
        host.tap("done_button", 1);
        // Asserted with no wait, so the app must refuse a submit without a sent captcha on the tap
        // itself.
        assertEquals("请先发送验证码", ShadowToast.getTextOfLatestToast());
        host.tap("send_captcha_button", 1);
        // Waits both for the server to hold a code for this number and purpose and for no dialog
        // to be showing before typing into the form.
        Server.await(() -> server.state().sms.lastCode("13800004444", "bind_phone_num") != null && host.dialog() == null);
        host.type("captcha_input", server.state().sms.lastCode("13800004444", "bind_phone_num"));
        host.type("password_input", "secret1");
        host.type("confirm_password_input", "secret1");
        host.tap("done_button", 1);
        Server.await(() -> {
            host.settle();
            return host.top() instanceof UserInfoModifyActivity;
        });

        // user is the server's own record, so this checks that the server changed it in place.
        assertEquals("13800004444", user.phone);
        assertTrue(server.state().accounts.passwordMatches(user, "secret1"));
        assertEquals("13800004444", AppLoginUserManager.shareInstance().getPhoneNum());
        assertTrue(host.find("13800004444", 1) != null);
    }
}
