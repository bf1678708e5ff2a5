/*
 * Drives whole launches through AppHost against a stub server and checks which activities start,
 * in what order, and which dialog shows. Each test first sets the consent and new-user flags it
 * relies on. The splash tests also run coldStartSplashOrder before launching, so the launch
 * follows a freshly fetched ad order.
 */
package com.zenrilia.shufaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.umeng.commonsdk.UMConfigure;
import com.zenrilia.shufaapp.global.AppConfigureManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.UserDefault;
import com.zenrilia.shufaapp.global.views.privacyDialogs.AppBasicModeDialog;
import com.zenrilia.shufaapp.global.views.privacyDialogs.AppLaunchPrivacyDialog;
import com.zenrilia.shufaapp.modules.advertising.splashAd.AppMainSplashActivity;
import com.zenrilia.shufaapp.modules.advertising.splashAd.AppSplashManager;
import com.zenrilia.shufaapp.modules.advertising.splashAd.GroMoreSplashAdActivity;
import com.zenrilia.shufaapp.modules.copybook.modules.index.CopybookIndexFragment;
import com.zenrilia.shufaapp.modules.mall.modules.index.MallIndexFragment;
import com.zenrilia.shufaapp.modules.memberCenter.modules.index.MemberCenterFragment;
import com.zenrilia.shufaapp.modules.widgets.index.WidgetsIndexFragment;
import com.zenrilia.shufaapp.session.AppHost;
import com.zenrilia.shufaapp.stubserver.StubServer;
import com.zenrilia.shufaapp.support.AppTestRunner;
import com.zenrilia.shufaapp.support.Server;
import com.zenrilia.shufaapp.support.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

/** The program's start: terms, splash chain, the tab host. */
@RunWith(AppTestRunner.class)
public class StartTest {

    /** Neither agreed nor in basic mode (the stored settings outlive a test in this process). */
    private static void neverAnswered() {
        // Starts from a fresh stub server, then clears both stored choices.
        Server.fresh();
        // Both keys must be false together: the other tests show that either an agreement or basic
        // mode alone makes a restart open with no dialog.
        UserDefault.standard().setBoolean(false, "app_terms_dialog_has_agreed_key");
        UserDefault.standard().setBoolean(false, "user_selected_basic_mode");
        UserDefault.standard().synchronize();
    }

    @Test
    public void firstLaunchAsksForConsentOnceAndAgreeingLeadsToTheTabs() {
        neverAnswered();
        AppHost host = new AppHost(System.out);
        host.launch();
        assertTrue(host.dialog() instanceof AppLaunchPrivacyDialog);

        // Agreeing must store the choice, initialise the Umeng SDK and start MainActivity; the
        // next three asserts check each of these.
        host.tap("同意", 1);

        assertTrue(AppShare.shareInstance().getAppTermsDialogIsAgreed());
        assertTrue(UMConfigure.getInitStatus());
        assertTrue(host.started.contains("MainActivity"));
        // After a restart the stored agreement means no dialog is shown and MainActivity is on
        // top.
        host.restart();
        assertNull(host.dialog());
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void refusingOffersBasicModeWhichStartsTheTabsWithoutSplashOrConsent() {
        neverAnswered();
        // Marks the new-user books step as shown before launch. The started lists asserted below
        // hold only the launcher and MainActivity.
        AppShare.shareInstance().newUserRecBooksHasShowed();
        AppHost host = new AppHost(System.out);
        host.launch();
        host.tap("不同意", 1);
        assertTrue(host.dialog() instanceof AppBasicModeDialog);
        // Its link leads back to the privacy dialog.
        TextView text = (TextView) host.find("text_view", 1);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        // The first ClickableSpan of the basic-mode dialog text is clicked directly to follow its
        // link. settle is called before checking which dialog now shows.
        host.settle();
        assertTrue(host.dialog() instanceof AppLaunchPrivacyDialog);

        host.tap("不同意", 1);
        host.tap("基本功能模式", 1);
        // Choosing basic mode must store it and start MainActivity straight after the launcher,
        // with no splash page between.
        assertTrue(AppShare.shareInstance().isBasicModel());
        assertEquals(Arrays.asList("AppLauncherActivity", "MainActivity"), host.started);
        host.restart();
        assertNull(host.dialog());
        // A restart in basic mode repeats exactly the same two starts, so later launches add
        // neither a dialog nor a splash page.
        assertEquals(Arrays.asList("AppLauncherActivity", "MainActivity", "AppLauncherActivity", "MainActivity"), host.started);
    }

    /** A cold start reads the ad order that the app saved from /app/app_config. */
    private static void coldStartSplashOrder(StubServer server, String auditVersion) throws Exception {
        // Sets app_audit_version in the stub server's default config, then has the app refresh its
        // remote config from that server.
        JsonObject config = server.state().data("app").getAsJsonObject("config").getAsJsonObject("default");
        config.addProperty("app_audit_version", auditVersion);
        // refreshAppRemoteConfigure needs an activity, so a bare Activity built by Robolectric is
        // supplied.
        AppConfigureManager.defaultManager().refreshAppRemoteConfigure(Robolectric.buildActivity(Activity.class).setup().get());
        // The refresh finishes later, so the helper waits until the manager reports the new audit
        // version.
        Server.await(() -> auditVersion.equals(AppConfigureManager.defaultManager().getAppAuditVersion()));
        // Reflection copies the fetched order into AppSplashManager's private splashOrder field.
        // If that field is renamed, getDeclaredField throws NoSuchFieldException.
        Field order = AppSplashManager.class.getDeclaredField("splashOrder");
        order.setAccessible(true);
        order.set(AppSplashManager.defaultManager(), AppConfigureManager.defaultManager().getSplashAdOrder());
        // Both flags are set last, after the config has been refreshed.
        AppShare.shareInstance().appTermsDialogHasAgreed();
        AppShare.shareInstance().newUserRecBooksHasShowed();
    }

    @Test
    public void theSplashChainFollowsTheAdOrderAndFallsThroughToTheTabs() throws Exception {
        StubServer server = Server.fresh();
        // Audit version 0.0.0 lets the splash chain run; the next test uses 1.0.0 to show the
        // opposite.
        coldStartSplashOrder(server, "0.0.0");
        // Order "99 7 3": the app's own ad, then the two ad SDKs (stand-ins that load no ad).
        server.state().data("app").add("splash_ads", new JsonArray());
        // With splash_ads emptied the app's own splash has no ad, so every splash page in the
        // order hands on to the next until MainActivity.
        AppHost host = new AppHost(System.out);
        host.launch();
        // The wait lets the whole chain run before the started list is compared.
        host.waitFor(500);
        assertEquals(Arrays.asList("AppLauncherActivity", "NativeSplashActivity", "TTSplashActivity",
                "GDTSplashActivity", "MainActivity"), host.started);
        // Started from the main splash page, the chain leaves nothing under the tabs.
        StubServer again = Server.fresh();
        // A second fresh server repeats the setup, because this chain starts from
        // AppMainSplashActivity instead of the launcher.
        coldStartSplashOrder(again, "0.0.0");
        again.state().data("app").add("splash_ads", new JsonArray());
        AppHost splashHost = new AppHost(System.out);
        splashHost.start(new Intent(RuntimeEnvironment.getApplication(), AppMainSplashActivity.class));
        splashHost.waitFor(500);
        assertTrue(splashHost.top() instanceof MainActivity);
        // Pressing back from MainActivity must leave no activity, which holds only if every splash
        // page finished itself.
        splashHost.back();
        assertNull(splashHost.top());

        // With an ad of its own on the server, that ad shows; skipping it opens the tabs.
        coldStartSplashOrder(Server.fresh(), "0.0.0");
        AppHost adHost = new AppHost(System.out);
        adHost.launch();
        // The ad appears later, so the test waits until the skip view exists before tapping it.
        Server.await(() -> adHost.find("skip_view", 1) != null);
        adHost.tap("skip_view", 1);
        // Skipping goes straight to MainActivity, so neither SDK splash page is started.
        assertEquals(Arrays.asList("AppLauncherActivity", "NativeSplashActivity", "MainActivity"), adHost.started);
    }

    @Test
    public void adsAreSkippedInAuditModeAndForAVipUser() throws Exception {
        StubServer server = Server.fresh();
        // With audit version 1.0.0 the launcher goes straight to MainActivity.
        coldStartSplashOrder(server, "1.0.0");
        AppHost host = new AppHost(System.out);
        host.launch();
        assertEquals(Arrays.asList("AppLauncherActivity", "MainActivity"), host.started);

        // The same server is reused with the audit version reset to 0.0.0. The only difference
        // from the splash test is the login below.
        coldStartSplashOrder(server, "0.0.0");
        // The trailing true sets this login apart from the plain logins used elsewhere; with it,
        // no splash page is started.
        Users.loggedIn(server, "13800000009", "secret9", true);
        AppHost vipHost = new AppHost(System.out);
        vipHost.launch();
        assertEquals(Arrays.asList("AppLauncherActivity", "MainActivity"), vipHost.started);
    }

    @Test
    public void theGroMoreSplashFallsThroughToTheTabsOnTheAdStandIn() {
        Server.fresh();
        AppShare.shareInstance().newUserRecBooksHasShowed();
        AppHost host = new AppHost(System.out);
        // GroMoreSplashAdActivity is started directly. With no ad loaded it must still end on
        // MainActivity.
        host.start(new Intent(RuntimeEnvironment.getApplication(), GroMoreSplashAdActivity.class));
        host.waitFor(300);
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void theFourTabsOpenTheirPagesInOrder() {
        Server.fresh();
        AppShare.shareInstance().appTermsDialogHasAgreed();
        AppShare.shareInstance().newUserRecBooksHasShowed();
        AppHost host = new AppHost(System.out);
        // MainActivity is started directly, skipping the launcher and splash pages.
        host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        MainActivity main = (MainActivity) host.top();
        String[] labels = {"字帖库", "商城", "工具", "我的"};
        Class<?>[] pages = {CopybookIndexFragment.class, MallIndexFragment.class, WidgetsIndexFragment.class, MemberCenterFragment.class};
        // Tapping from the last tab back to the first means each tap changes the current tab.
        for (int i = labels.length - 1; i >= 0; i--) {
            host.tap(labels[i], 1);
            assertEquals(i, main.currentTabIndex());
            // Each page is found by the tag tab plus its index; for example, tab2 belongs to the
            // third label.
            androidx.fragment.app.Fragment page = main.getSupportFragmentManager().findFragmentByTag("tab" + i);
            assertTrue(pages[i].isInstance(page));
            assertTrue(page.isResumed() && page.getView().isShown());
        }
        // When the loop ends tab 0 is current, so tab3, the first page opened, must no longer be
        // resumed.
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("tab3").isResumed());
        // The first tab's page must show its empty-library text.
        assertTrue(host.find("您的字帖库还是空的", 1) != null);
    }
}
