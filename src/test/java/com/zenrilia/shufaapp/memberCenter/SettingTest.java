/*
 * Checks the settings screen opened from the my tab: which rows open which pages, cache cleaning,
 * the admin-only channel row, update checks, the personalised-ads switch, logging out and
 * withdrawing consent. openSettings reuses MemberCenterTest.openMyTab with a PrintStream into
 * output, and printed() decodes that buffer so tests can look for the toasts and intents the host
 * reports. A test sets the state it needs on the stub server's records, on app data through
 * setAppData, or on the app's singletons before the screen opens. The tab fetches user info again
 * when it shows, which is how server-side changes reach the app.
 */
package com.zenrilia.shufaapp.memberCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Checkable;

import com.zenrilia.shufaapp.MainActivity;
import com.zenrilia.shufaapp.MainApplication;
import com.zenrilia.shufaapp.global.AppFileUtility;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.UserDefault;
import com.zenrilia.shufaapp.global.adManager.GroMoreAdManager;
import com.zenrilia.shufaapp.global.copybookLibraryManagement.AppCopybookLibraryManager;
import com.zenrilia.shufaapp.global.event.AppLoginEvent;
import com.zenrilia.shufaapp.modules.memberCenter.modules.setting.SettingActivity;
import com.zenrilia.shufaapp.session.AppHost;
import com.zenrilia.shufaapp.stubserver.Accounts;
import com.zenrilia.shufaapp.stubserver.StubServer;
import com.zenrilia.shufaapp.support.AppTestRunner;
import com.zenrilia.shufaapp.support.Server;
import com.zenrilia.shufaapp.support.Users;

import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Settings: legal pages, cache, channel row, update check, ads switch, log out, withdrawing consent. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class SettingTest {

    /**
     * Filled by the host's PrintStream and decoded as UTF-8, so the Chinese toast texts can be
     * matched.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    /** What the host printed: pages handed to the system, toasts. */
    private String printed() {
        return new String(output.toByteArray(), StandardCharsets.UTF_8);
    }

    private AppHost openSettings() {
        AppHost host = MemberCenterTest.openMyTab(new PrintStream(output, true));
        host.tap("设置", 1);
        assertTrue(host.top() instanceof SettingActivity);
        return host;
    }

    /** Records the login events posted while a test runs. */
    public static class LoginEvents {
        /**
         * Events are appended in delivery order; the logout test expects exactly one.
         */
        final List<AppLoginEvent> seen = new ArrayList<>();

        @Subscribe
        public void onLoginEvent(AppLoginEvent event) {
            seen.add(event);
        }
    }

    @Test
    public void rowsOpenTheLegalPagesPermissionsRatingAndFiling() {
        Server.fresh();
        AppLoginUserManager.shareInstance().logout();
        AppHost host = openSettings();

        // Each row is tapped from the same settings screen; the row name is the assertion message,
        // so a missing row is named.
        for (String row : new String[]{"隐私政策", "个人信息收集清单", "第三方共享个人信息清单", "用户协议", "访问权限管理", "给我评分", "ICP备案号查询"}) {
            assertTrue(row, host.tap(row, 1));
        }

        String printed = printed();
        // Legal pages are matched by their name query value and the others by the intent action
        // and data the host prints.
        for (String page : new String[]{"name=privacy_policy", "name=data_collection_list", "name=third_sdk_list", "name=terms_of_service",
                "android.settings.APPLICATION_DETAILS_SETTINGS package:com.zenrilia.shufaapp",
                "market://details?id=com.zenrilia.shufaapp", "https://beian.miit.gov.cn/"}) {
            assertTrue(page, printed.contains(page));
        }
        // All these pages open outside the app, so settings stays on top.
        assertTrue(host.top() instanceof SettingActivity);
    }

    @Test
    public void cleaningTheCacheEmptiesTheThumbnailAndDictionaryFolders() throws Exception {
        Server.fresh();
        Context context = MainApplication.getContext();
        File thumb = new File(AppFileUtility.copybookThumbImageSaveRootDir(context), "1/1.jpg");
        File dict = new File(AppFileUtility.callDictImageSaveDir(context), "abc");
        // mkdirs and createNewFile return false when the target already exists, so all three steps
        // succeed only when the thumbnail folder and both files are new. The dictionary folder
        // must already exist.
        assertTrue(thumb.getParentFile().mkdirs() && thumb.createNewFile() && dict.createNewFile());
        AppHost host = openSettings();

        host.tap("清理缓存", 1);

        // Cleaning runs asynchronously, and its success toast marks the end.
        Server.await(() -> { host.settle(); return printed().contains("[toast] 清理成功"); });
        assertFalse(thumb.exists());
        assertFalse(dict.exists());
    }

    @Test
    public void theChannelRowIsShownToAdminsOnly() {
        StubServer server = Server.fresh();
        Accounts.User user = Users.loggedIn(server, "13900003333", "secret1");
        AppHost host = openSettings();
        // A regular user does not see the channel row.
        assertNull(host.find("当前渠道：guanwang", 1));

        user.role = "Admin";
        // Back on the tab the user info is refreshed from the server.
        host.back();
        Server.await(() -> { host.settle(); return AppLoginUserManager.shareInstance().isAdmin(); });
        host.tap("设置", 1);
        assertNotNull(host.find("当前渠道：guanwang", 1));
    }

    /**
     * Changes a value of the server's app data for this test. The server's Gson classes are not
     * the sandbox's, so the call goes by reflection.
     */
    private static void setAppData(StubServer server, String key, String value) {
        try {
            // Calls the state's data method with the name app to get the app data object.
            Object app = server.state().getClass().getMethod("data", String.class).invoke(server.state(), "app");
            // addProperty with two strings sets or replaces the key on that object.
            app.getClass().getMethod("addProperty", String.class, String.class).invoke(app, key, value);
        } catch (ReflectiveOperationException e) {
            // Any reflective failure fails the test at once.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void checkingForUpdatesHandlesSameNewerAndForcedVersions() {
        StubServer server = Server.fresh();
        AppLoginUserManager.shareInstance().logout();
        AppHost host = openSettings();

        // With app data unchanged, the check reports that the app is up to date.
        host.tap("检查更新", 1);
        Server.await(() -> { host.settle(); return printed().contains("[toast] 您的App已经是最新的了~"); });

        // Raising latest_version turns the check into an optional update dialog naming the new
        // version.
        setAppData(server, "latest_version", "1.2.0");
        host.tap("检查更新", 1);
        Server.await(() -> { host.settle(); return host.find("发现新版本，V1.2.0", 1) != null; });
        // The update button hands the store page to the system.
        host.tap("前往更新", 1);
        assertTrue(printed().contains("market://details?id=com.zenrilia.shufaapp"));

        // A minimum above the installed version makes the update forced.
        setAppData(server, "min_supported_version", "1.1.0");
        host.tap("检查更新", 1);
        Server.await(() -> { host.settle(); return host.find("版本过低", 1) != null; });
        host.back();
        // A forced update can't be put off.
        assertNotNull(host.find("版本过低", 1));
    }

    @Test
    public void thePersonalisedAdsSwitchIsStoredAndHiddenForVip() {
        StubServer server = Server.fresh();
        // With limiting off, the switch starts checked: checked means personalised ads are
        // allowed.
        GroMoreAdManager.shareInstance().setLimitPersonalAds(false);
        AppLoginUserManager.shareInstance().logout();
        AppHost host = openSettings();
        assertTrue(((Checkable) host.find("switch_control", 1)).isChecked());

        // Unchecking turns limiting on and stores it under the UserDefault key checked below.
        host.tap("switch_control", 1);

        assertTrue(GroMoreAdManager.shareInstance().getLimitPersonalAds());
        assertTrue(UserDefault.standard().boolValue("GroMoreAdManagerIsLimitPersonalAdsKey", false));
        host.back();
        host.tap("设置", 1);
        // Reopening settings reads the stored value, so the switch stays off.
        assertFalse(((Checkable) host.find("switch_control", 1)).isChecked());
        host.back();

        // A logged-in user without VIP still sees the row.
        Accounts.User vip = Users.loggedIn(server, "13900004444", "secret1");
        host.tap("设置", 1);
        assertNotNull(host.find("个性化广告", 1));
        vip.vip = true;
        host.back();
        // VIP was granted only on the server; the app sees it after the tab refreshes, and the row
        // is then hidden.
        Server.await(() -> { host.settle(); return AppLoginUserManager.shareInstance().getVip(); });
        host.tap("设置", 1);
        assertNull(host.find("个性化广告", 1));
    }

    @Test
    public void loggingOutEndsTheTokenAndClearsTheLibrary() {
        StubServer server = Server.fresh();
        Users.loggedIn(server, "13900005555", "secret1");
        String token = AppLoginUserManager.shareInstance().getToken();
        // A category and a sync id are set so that the test can see logout clear the library; the
        // Rx calls run on io and block until they finish.
        AppCopybookLibraryManager.shareInstance().newCate("楷书").subscribeOn(Schedulers.io()).blockingFirst();
        AppCopybookLibraryManager.shareInstance().setLastSyncId(7);
        LoginEvents events = new LoginEvents();
        // Registered before the screen opens so the logout event is caught, and unregistered in
        // finally so the default bus does not keep it.
        EventBus.getDefault().register(events);
        try {
            AppHost host = openSettings();

            host.tap("退出登录", 1);
            // The second tap on the same text confirms the logout.
            host.tap("退出登录", 1);

            Server.await(() -> { host.settle(); return !AppLoginUserManager.shareInstance().getIsLogined(); });
            // Polled separately from the login flag, as the two changes need not land in the same
            // round.
            Server.await(() -> { host.settle(); return AppCopybookLibraryManager.shareInstance().getLastSyncId() == 0; });
            assertNull(server.state().accounts.byToken(token));
            assertTrue(AppCopybookLibraryManager.shareInstance().libraryItems().subscribeOn(Schedulers.io()).blockingFirst().isEmpty());
            // The logout posts exactly one login event.
            assertEquals(1, events.seen.size());
            assertFalse(host.top() instanceof SettingActivity);
            assertTrue(printed().contains("[toast] 退出登录成功"));
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void withdrawingConsentLogsOutEntersBasicModeAndRestarts() {
        StubServer server = Server.fresh();
        Users.loggedIn(server, "13900006666", "secret1");
        String token = AppLoginUserManager.shareInstance().getToken();
        AppCopybookLibraryManager.shareInstance().newCate("行书").subscribeOn(Schedulers.io()).blockingFirst();
        AppHost host = openSettings();
        // Catches the process exit that withdrawal causes; exitBack runs in finally.
        Runnable exitBack = host.catchProcessExit();
        try {
            host.tap("撤回", 1);
            // Cancelling the dialog leaves the login intact.
            host.tap("算了吧", 1);
            assertTrue(AppLoginUserManager.shareInstance().getIsLogined());

            host.tap("撤回", 1);
            host.tap("确定撤回", 1);

            // The relaunch goes through AppLauncherActivity and ends on the main screen.
            Server.await(() -> { host.settle(); return host.started.contains("AppLauncherActivity") && host.top() instanceof MainActivity; });
        } finally {
            exitBack.run();
        }
        assertTrue(printed().contains("[host] the app ended its process"));
        assertFalse(AppLoginUserManager.shareInstance().getIsLogined());
        assertNull(server.state().accounts.byToken(token));
        assertTrue(AppCopybookLibraryManager.shareInstance().libraryItems().subscribeOn(Schedulers.io()).blockingFirst().isEmpty());
        // Withdrawal also logs out, ends the server token, empties the library and leaves the app
        // in basic mode.
        assertTrue(AppShare.shareInstance().isBasicModel());
    }
}
