/*
 * Tests the my tab of MainActivity: how it survives recreation, the user summary fetched from the
 * stub server, leaving basic mode through the consent dialog, and the new-message badge with the
 * message centre. openMyTab is shared with the other member-centre tests. It marks the terms
 * agreed and the new-user book prompt shown, starts MainActivity in an AppHost writing to the
 * given stream, settles the host and taps the my-tab item. The tests then poll with Server.await,
 * settling each round, because server replies reach the views asynchronously.
 */
package com.zenrilia.shufaapp.memberCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenrilia.shufaapp.MainActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.modules.memberCenter.modules.messageDetail.MessageDetailActivity;
import com.zenrilia.shufaapp.modules.memberCenter.modules.messageList.MessageCenterActivity;
import com.zenrilia.shufaapp.modules.userSystem.modules.login.LoginActivity;
import com.zenrilia.shufaapp.modules.vip.vipDetail.VipDetailActivity;
import com.zenrilia.shufaapp.session.AppHost;
import com.zenrilia.shufaapp.stubserver.Accounts;
import com.zenrilia.shufaapp.stubserver.StubServer;
import com.zenrilia.shufaapp.support.AppTestRunner;
import com.zenrilia.shufaapp.support.Server;
import com.zenrilia.shufaapp.support.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The "my" tab: summary, leaving basic mode and the messages behind its new-message badge. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class MemberCenterTest {

    /** MainActivity past the first run (the terms agreed), on the "my" tab. */
    static AppHost openMyTab() {
        return openMyTab(System.out);
    }

    /**
     * Public and taking a stream so that DeleteAccountTest and SettingTest can capture what the
     * host prints.
     */
    public static AppHost openMyTab(java.io.PrintStream out) {
        AppShare.shareInstance().appTermsDialogHasAgreed();
        AppShare.shareInstance().newUserRecBooksHasShowed();
        AppHost host = new AppHost(out);
        host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.settle();
        host.tap("navigation_my", 1);
        return host;
    }

    private static String text(AppHost host, String id, int nth) {
        View view = host.find(id, nth);
        // Gives null when the view is missing or is not a TextView, so polls that compare text
        // keep waiting instead of throwing.
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    @Test
    public void aRecreatedMainScreenStaysOnTheMyTabAndCountsNoNewLaunch() {
        Server.fresh();
        AppShare.shareInstance().appTermsDialogHasAgreed();
        AppShare.shareInstance().newUserRecBooksHasShowed();
        // Built with Robolectric directly instead of an AppHost so that the activity can be
        // recreated through its controller.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_my);
        // The launch count is read after the first start, so only the recreation is measured.
        int launches = AppShare.shareInstance().appLaunchCount();

        controller.recreate();
        MainActivity main = controller.get();
        // Index 3 and fragment tag tab3 are the my tab; tab0 must stay hidden after the state is
        // restored.
        assertEquals(3, main.currentTabIndex());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab3").isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("tab0").isVisible());
        assertEquals(launches, AppShare.shareInstance().appLaunchCount());
        controller.pause().stop().destroy();
    }

    @Test
    public void summaryShowsTheServersUserInfoWhenTheTabShows() {
        StubServer server = Server.fresh();
        Accounts.User user = Users.loggedIn(server, "13900002222", "secret1");
        // The nickname is changed on the server record after login, so seeing it on screen proves
        // the tab fetched the user info again.
        user.nickName = "临池书友";

        AppHost host = openMyTab();

        Server.await(() -> { host.settle(); return "临池书友".equals(text(host, "label_view", 1)); });
        assertEquals("临池书友", AppLoginUserManager.shareInstance().getNickName());
        assertEquals("开通VIP会员", text(host, "title_view", 1));
        assertEquals("0个帖子", text(host, "subtitle_view", 2));

        assertTrue(host.tap("官方公众号", 1));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The official-account row copies a fixed account name to the clipboard and shows a
        // dialog, which back closes.
        assertEquals("demo_wx_account", clipboard.getText().toString());
        assertNotNull(host.dialog());
        host.back();

        assertTrue(host.tap("开通VIP会员", 1));
        assertTrue(host.top() instanceof VipDetailActivity);
    }

    @Test
    public void withdrawingConsentRelaunchesInBasicModeWhichTheTabLeavesWithConsent() {
        Server.fresh();
        AppLoginUserManager.shareInstance().logout();
        AppHost host = openMyTab();
        // The process exit that withdrawal causes is intercepted; the returned Runnable runs in
        // finally so the interception ends even if a tap fails.
        Runnable exitBack = host.catchProcessExit();
        try {
            host.tap("设置", 1);
            host.tap("撤回", 1);
            host.tap("确定撤回", 1);
        } finally {
            exitBack.run();
        }
        // After the relaunch the main screen shows with no consent dialog open.
        assertTrue(host.top() instanceof MainActivity);
        assertNull(host.dialog());
        host.tap("navigation_my", 1);

        // In basic mode the tab offers a button that opens the consent dialog.
        assertTrue(host.tap("立即开启", 1));
        assertNotNull(host.dialog());
        // Declining keeps basic mode and the button. Agreeing below leaves basic mode and removes
        // both.
        host.tap("不同意", 1);
        assertTrue(AppShare.shareInstance().isBasicModel());
        assertNotNull(host.find("立即开启", 1));

        host.tap("立即开启", 1);
        host.tap("同意", 1);
        assertFalse(AppShare.shareInstance().isBasicModel());
        assertNull(host.dialog());
        assertNull(host.find("立即开启", 1));
    }

    @Test
    public void newMessagesShowOnTheTabAndAreReadInTheMessageCentre() {
        StubServer server = Server.fresh();
        // The data file has two replies for this phone.
        Users.loggedIn(server, "13900001111", "secret1");
        AppHost host = openMyTab();
        // The flag is set once the tab finds unread messages; a further settle lets the badge view
        // update.
        Server.await(() -> { host.settle(); return AppShare.shareInstance().getHasNewMessage(); });
        host.settle();
        assertEquals(View.VISIBLE, host.find("badge_view", 1).getVisibility());

        assertTrue(host.tap("left_img_btn", 1));
        assertTrue(host.top() instanceof MessageCenterActivity);
        Server.await(() -> { host.settle(); return host.find("谢谢分享，请问用的是什么纸？", 1) != null; });
        assertEquals("原贴：《多宝塔碑》临习打卡", text(host, "origin_text_view", 1));

        // Opening one of the two replies marks only that one as read.
        host.tap("这一笔的起笔可以再藏锋一些，整体很有颜体的味道。", 1);
        assertTrue(host.top() instanceof MessageDetailActivity);
        Server.await(() -> { host.settle(); return host.find("临了三天《多宝塔碑》，请大家指点。", 1) != null; });
        // One message is still unread.
        assertTrue(AppShare.shareInstance().getHasNewMessage());

        // Two backs return from the detail and the centre to the tab before the centre is opened
        // again.
        host.back();
        host.back();
        host.tap("left_img_btn", 1);
        // The tap is retried in the poll until the list has loaded the remaining unread reply.
        Server.await(() -> { host.settle(); return host.tap("谢谢分享，请问用的是什么纸？", 1); });
        Server.await(() -> { host.settle(); return !AppShare.shareInstance().getHasNewMessage(); });
        host.back();
        host.back();
        // With no unread messages left, the badge view is not found at all.
        assertNull(host.find("badge_view", 1));
    }

    @Test
    public void theMessageCentreNeedsALogin() {
        Server.fresh();
        AppLoginUserManager.shareInstance().logout();
        AppHost host = openMyTab();

        host.tap("left_img_btn", 1);

        // Without a login the message button leads to the login screen instead.
        assertTrue(host.top() instanceof LoginActivity);
    }
}
