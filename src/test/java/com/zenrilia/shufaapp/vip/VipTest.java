/*
 * UI tests of the VIP screens, each against a fresh stub server and starting from the member
 * centre's My tab, reached through MemberCenterTest.openMyTab. They check the plans and
 * privileges, the store channel that shows an app guide instead, WeChat Pay and Alipay purchases,
 * orders the server must not mark paid, and paged, per-user order lists. Every host writes into
 * one buffer that printed() decodes, so links opened, toasts and handed-off intents are all
 * checked there. Billing.confirmPayments decides whether the stub payment provider confirms a
 * payment; the one test that turns it on turns it off in finally.
 */
package com.zenrilia.shufaapp.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.MainActivity;
import com.zenrilia.shufaapp.global.AppConfigureManager;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.UserDefault;
import com.zenrilia.shufaapp.global.adManager.GroMoreAdManager;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.vip.VipCreateOrderRequest;
import com.zenrilia.shufaapp.global.views.VipAppGuideDialog;
import com.zenrilia.shufaapp.memberCenter.MemberCenterTest;
import com.zenrilia.shufaapp.modules.advertising.splashAd.GroMoreSplashAdActivity;
import com.zenrilia.shufaapp.modules.advertising.splashAd.GroMoreSplashManager;
import com.zenrilia.shufaapp.modules.vip.allPrivileges.VipAllPrivilegesActivity;
import com.zenrilia.shufaapp.modules.vip.orderDetail.VipOrderDetailActivity;
import com.zenrilia.shufaapp.modules.vip.orderList.VipOrderListActivity;
import com.zenrilia.shufaapp.modules.vip.vipDetail.VipDetailActivity;
import com.zenrilia.shufaapp.modules.vip.vipDetail.views.VipPurchaseDialog.VipPurchasePlatform;
import com.zenrilia.shufaapp.modules.vip.vipSuccess.VipPaySuccessActivity;
import com.zenrilia.shufaapp.session.AppHost;
import com.zenrilia.shufaapp.stubserver.Accounts;
import com.zenrilia.shufaapp.stubserver.Billing;
import com.zenrilia.shufaapp.stubserver.StubServer;
import com.zenrilia.shufaapp.support.AppTestRunner;
import com.zenrilia.shufaapp.support.Server;
import com.zenrilia.shufaapp.support.Users;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import cz.msebera.android.httpclient.Header;

/** VIP plans, buying (the served Alipay SDK answers unpaid here; WeChat is not installed) and orders. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class VipTest {

    /**
     * Shared by every host a test opens, so a check on printed() can match text written by any
     * earlier step of the same test.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    /**
     * Decodes the whole buffer each time rather than only what was printed since the last call.
     */
    private String printed() {
        return new String(output.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The member centre's VIP cell → VipDetailActivity, with the plans loaded (Alipay's consent not given yet). */
    private AppHost openVipDetail(String vipCellTitle) {
        // Dropping and saving the consent flag makes the next Alipay purchase on the opened screen
        // ask for data consent again, which the Alipay tests answer with 同意 or 不同意.
        UserDefault.standard().remove("alipay_collect_user_data_agreed_key");
        UserDefault.standard().synchronize();
        AppHost host = MemberCenterTest.openMyTab(new PrintStream(output, true));
        host.tap(vipCellTitle, 1);
        assertTrue(host.top() instanceof VipDetailActivity);
        // Settles the host on each poll until the 12-month plan shows, so the plans have come back
        // from the server before the host is returned.
        Server.await(() -> { host.settle(); return host.find("12个月VIP会员", 1) != null; });
        return host;
    }

    /** The screen the app just asked to start, before the host starts it. */
    private static String nextStarted() {
        // peekNextStartedActivity() looks without consuming the pending start, and gives null when
        // the app has asked for no screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Gives null when no view matches or the match is not a TextView, so assertEquals can compare
     * it directly.
     */
    private static String text(AppHost host, String id, int nth) {
        View view = host.find(id, nth);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    @Test
    public void plansAndPrivilegesShow() {
        Server.fresh();
        // Logged out, the member centre's VIP cell reads 未登录, which is the title tapped to reach
        // the plans.
        AppLoginUserManager.shareInstance().logout();
        AppHost host = openVipDetail("未登录");

        assertEquals("未登录", text(host, "nickname_text_view", 1));
        assertNotNull(host.find("永久VIP会员", 1));
        assertEquals("￥60 立即开通", text(host, "buy_button_text", 2));
        host.tap("vip_eula_button", 1);
        // The agreement opens a page whose printed link names vip_eula.
        assertTrue(printed().contains("name=vip_eula"));

        host.tap("all_privilege_button", 1);
        assertTrue(host.top() instanceof VipAllPrivilegesActivity);
        assertNotNull(host.find("无限集字", 1));
    }

    @Test
    public void theGooglePlayChannelShowsTheVipAppGuideInstead() {
        Server.fresh();
        // The channel is read from the application's meta-data in Robolectric's package manager,
        // so changing it there switches the app to the Google Play channel for this test.
        Bundle metaData = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        metaData.putString("UMENG_CHANNEL", "googleplay");
        try {
            AppHost host = MemberCenterTest.openMyTab(new PrintStream(output, true));
            // The VIP cell is found by id here because its title is not what the other tests tap.
            assertTrue(host.tap("cell_button", 1));

            // The app stays on MainActivity and shows the guide dialog instead of opening the
            // plans.
            assertTrue(host.top() instanceof MainActivity);
            assertTrue(host.dialog() instanceof VipAppGuideDialog);
            host.tap("去下载", 1);
            assertTrue(printed().contains("market://details?id=com.zenrilia.shufaapp.pro"));
        } finally {
            // Restored even when an assertion fails, so later steps see the default channel again.
            metaData.putString("UMENG_CHANNEL", "guanwang");
        }
    }

    @Test
    public void aPurchaseEndsUnpaidWithAnUnpaidOrder() {
        StubServer server = Server.fresh();
        Users.loggedIn(server, "13900009999", "secret1");
        AppHost host = openVipDetail("开通VIP会员");

        // WeChat Pay: WeChat is not installed here, so no order is made.
        host.tap("buy_button", 1);
        // Picks WeChat Pay in the purchase dialog; purchase then stops with the not-installed
        // toast before any order is made.
        host.tap("微信支付 ￥12.00", 1);
        host.tap("purchase_button", 1);
        assertTrue(printed().contains("[toast] 您的手机上没有安装微信哦~"));

        // Alipay: its data consent first; declining stops there.
        host.tap("buy_button", 1);
        // No platform is tapped this time, and the consent dialog that follows shows that Alipay
        // is the one used.
        host.tap("purchase_button", 1);
        assertNotNull(host.find("亲爱的书友", 1));
        host.tap("不同意", 1);
        // Second try: agreeing lets the Alipay payment run.
        host.tap("buy_button", 1);
        host.tap("purchase_button", 1);
        host.tap("同意", 1);

        // The served PayTask runs and reports no payment.
        Server.await(() -> { host.settle(); return printed().contains("[toast] 支付失败") || printed().contains("[toast] 用户取消支付"); });
        assertTrue(host.top() instanceof VipDetailActivity);
        host.tap("购买记录", 1);
        assertTrue(host.top() instanceof VipOrderListActivity);
        Server.await(() -> { host.settle(); return host.find("order_sn_text_view", 1) != null; });
        assertEquals("订单状态：未支付", text(host, "pay_state_text_view", 1));
        assertEquals("支付方式：支付宝", text(host, "pay_type_text_view", 1));
        // Only one order exists: the WeChat attempt and the declined consent made none.
        assertNull(host.find("order_sn_text_view", 2));
        assertFalse(AppLoginUserManager.shareInstance().getVip());
    }

    @Test
    public void aPaymentAlipayConfirmsMakesTheUserVipAndSkipsTheAds() {
        StubServer server = Server.fresh();
        Accounts.User user = Users.loggedIn(server, "13900010000", "secret1");
        AppHost host = openVipDetail("开通VIP会员");
        // The ad SDK must report a finished init and the app must not be in audit mode, so that
        // before buying a splash ad is really requested; this is the baseline for the check after
        // the purchase.
        GroMoreAdManager.shareInstance().initAdSDK(null);
        Server.await(() -> { host.settle(); return GroMoreAdManager.shareInstance().getAdInitSucceeded() && !AppConfigureManager.defaultManager().isAudit(); });
        GroMoreSplashManager.defaultManager().showSplashAd(host.top(), true);
        assertEquals(GroMoreSplashAdActivity.class.getName(), nextStarted());
        // Lets the host start the splash screen that was requested.
        host.settle();

        // From here the stub provider confirms payments; the finally block turns this off again
        // even when the wait fails.
        Billing.confirmPayments(true);
        try {
            // The second buy button, which the order list later shows to be the 12-month plan.
            host.tap("buy_button", 2);
            host.tap("purchase_button", 1);
            host.tap("同意", 1);
            Server.await(() -> { host.settle(); return host.top() instanceof VipPaySuccessActivity; });
        } finally {
            Billing.confirmPayments(false);
        }
        // The server's account turns VIP first; after going back, the app's login manager and the
        // VIP info line catch up on their own refresh.
        Server.await(() -> { host.settle(); return user.vip; });
        host.back();
        Server.await(() -> { host.settle(); return AppLoginUserManager.shareInstance().getVip(); });
        Server.await(() -> { host.settle(); return text(host, "vip_info_text_view", 1).startsWith("有效期至"); });

        GroMoreSplashManager.defaultManager().showSplashAd(host.top(), true);
        // A VIP user gets no splash screen: nothing is requested to start.
        assertNull(nextStarted());

        host.tap("购买记录", 1);
        // The order list is reloaded until the order reads as paid.
        Server.await(() -> { host.settle(); return "订单状态：已支付".equals(text(host, "pay_state_text_view", 1)); });
        assertEquals("12个月VIP会员", text(host, "product_name_text_view", 1));
        host.tap("order_detail_button", 1);
        assertTrue(host.top() instanceof VipOrderDetailActivity);
        // The pay time only shows for an order that was paid.
        Server.await(() -> { host.settle(); return host.find("支付时间：", 1) != null; });
    }

    @Test
    public void theServerMarksNoOrderPaidThatThePayProviderDidNotConfirm() {
        StubServer server = Server.fresh();
        Accounts.User user = Users.loggedIn(server, "13900010001", "secret1");
        AppHost host = openVipDetail("开通VIP会员");
        // One-element array so the anonymous handler can hand the order number back to the test.
        final String[] orderSn = {null};
        // Creates an Alipay order for product 3 straight through the request, skipping the UI and
        // any payment.
        VipCreateOrderRequest.sendRequest(host.top(), 3, VipPurchasePlatform.Alipay, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                orderSn[0] = response.optJSONObject("data").optString("order_sn");
            }
        });
        Server.await(() -> orderSn[0] != null);

        // The pay success screen reports an order nobody paid.
        AppPageManager.goToPaySuccess(host.top(), orderSn[0]);
        // Gives the pay-success screen time to show before its order-detail link is tapped.
        host.waitFor(500);
        host.tap("查看订单详情", 1);
        Server.await(() -> { host.settle(); return host.find("未支付", 1) != null; });
        // Neither the account nor the order detail shows a payment.
        assertFalse(user.vip);
        assertNull(host.find("支付时间：", 1));
    }

    @Test
    public void ordersArePagedAndBelongToTheirUser() {
        StubServer server = Server.fresh();
        Users.loggedIn(server, "13900011111", "secret1");
        AppHost host = openVipDetail("开通VIP会员");
        // Counts the orders whose creation succeeded; the wait below needs all 11.
        final int[] made = {0};
        for (int i = 0; i < 11; i++) {
            // Orders go through the request directly, as the WeChat Pay path in the UI makes no
            // order without WeChat installed.
            VipCreateOrderRequest.sendRequest(host.top(), 1, VipPurchasePlatform.Wxpay, new AESDecodedHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    made[0]++;
                }
            });
        }
        Server.await(() -> made[0] == 11);

        host.tap("购买记录", 1);
        Server.await(() -> { host.settle(); return host.find("order_sn_text_view", 1) != null; });
        RecyclerView list = (RecyclerView) host.find("recycler_view", 1);
        // A spacer, then each order with a spacer: ten orders on the first page.
        assertEquals(21, list.getAdapter().getItemCount());
        host.pull("recycler_view", true);
        // Pulling loads the second page, which holds the eleventh order and brings the count to
        // 24.
        Server.await(() -> { host.settle(); return list.getAdapter().getItemCount() == 24; });
        assertEquals("支付方式：微信支付", text(host, "pay_type_text_view", 1));
        // Strips the label so only the order number is left for the detail request.
        String orderSn = text(host, "order_sn_text_view", 1).replace("订单编号：", "");

        // A second account logs in; asking for the first account's order must fail with 订单不存在, so
        // orders are scoped to their user.
        Users.loggedIn(server, "13900011112", "secret1");
        AppPageManager.goToOrderDetail(host.top(), orderSn);
        host.settle();
        assertTrue(host.top() instanceof VipOrderDetailActivity);
        Server.await(() -> { host.settle(); return printed().contains("[toast] 订单不存在"); });
    }
}
