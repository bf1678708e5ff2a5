/*
 * Hosts the four tab pages in one container and switches between them from the bottom navigation.
 * Each tab keeps one page, held both in the fragments array and in the fragment manager under the
 * tags tab0 to tab3. A fresh launch runs the launch work, may migrate old data behind a loading
 * dialog, then shows tab 0 and either the recommended copybooks screen or a launch ad. A recreated
 * activity only restores the saved tab. The EventBus subscription, made in onCreate and dropped in
 * onDestroy, keeps the member centre badge in step with the unread-message flag and syncs the
 * library after login.
 */
package com.zenrilia.shufaapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.zenrilia.shufaapp.global.AppConfigureManager;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.AppStatisticUtility;
import com.zenrilia.shufaapp.global.AppVersionMigrateManager;
import com.zenrilia.shufaapp.global.BottomNavigationViewHelper;
import com.zenrilia.shufaapp.global.copybookLibraryManagement.AppCopybookLibraryManager;
import com.zenrilia.shufaapp.global.event.AppLoginEvent;
import com.zenrilia.shufaapp.global.event.UserNewMessageStateChangedEvent;
import com.zenrilia.shufaapp.modules.advertising.interstitialAd.AppInterstitialAdManager;
import com.zenrilia.shufaapp.modules.copybook.modules.index.CopybookIndexFragment;
import com.zenrilia.shufaapp.modules.mall.modules.index.MallIndexFragment;
import com.zenrilia.shufaapp.modules.memberCenter.modules.index.MemberCenterFragment;
import com.zenrilia.shufaapp.modules.newUserRecBooks.NewUserRecBooksActivity;
import com.zenrilia.shufaapp.modules.widgets.index.WidgetsIndexFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The tab host: copybook library (0), mall (1), tools (2) and member centre (3). Only the current
 * tab's page is resumed, so each page loads when first shown and refreshes when shown again.
 */
public class MainActivity extends BaseActivity implements MemberCenterFragment.Listener {

    /**
     * Must match the fragment slots, the menu items handled by tabIndexOf and the cases of
     * createTab, since selectTab loops over all of them.
     */
    private static final int TAB_COUNT = 4;

    private BottomNavigationView navigation;
    private View badgeView;
    /**
     * Slots fill lazily, by createTab on first selection or by tag lookup after recreation, so a
     * slot may be null until its tab is first shown.
     */
    private final Fragment[] fragments = new Fragment[TAB_COUNT];
    private int currentTabIndex = 0;

    public int currentTabIndex() {
        return currentTabIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onDestroy clears this only while it still points here, so an older instance destroyed
        // after a newer one was created leaves the newer reference in place.
        MainApplication.getMainApplication().mainActivity = this;
        setContentView(R.layout.main_activity);

        navigation = findViewById(R.id.navigation);
        BottomNavigationViewHelper.disableShiftMode(navigation);
        navigation.setOnNavigationItemSelectedListener(item -> {
            int index = tabIndexOf(item.getItemId());
            // Only the mall tab logs a click event before the switch.
            if (index == 1) {
                AppStatisticUtility.onEvent(this, AppStatisticUtility.mall_tab_click, null);
            }
            selectTab(index);
            return true;
        });

        // The new-message badge sits on the member centre tab.
        ViewGroup menuView = (ViewGroup) navigation.getChildAt(0);
        // Child 3 of the menu view is the fourth item, which must stay the member centre tab for
        // the badge to land there.
        ViewGroup myTabView = (ViewGroup) menuView.getChildAt(3);
        badgeView = getLayoutInflater().inflate(R.layout.main_activity_badge, myTabView, false);
        myTabView.addView(badgeView);
        refreshNewMessageBadge();
        // Registered after badgeView exists, since onNewMessageStateChanged uses it, and before
        // the recreation return, so both paths are subscribed.
        EventBus.getDefault().register(this);

        // Recreated: keep the tab that was showing and skip the one-time launch work.
        if (savedInstanceState != null) {
            // selectTab finds the restored pages by their tags, so no second copy of a page is
            // added.
            selectTab(savedInstanceState.getInt("currentTabIndex", 0));
            return;
        }

        // Reached only on a fresh launch, so recreation such as rotation is not counted as a
        // launch.
        AppShare.shareInstance().appLaunchCountIncrease();
        AppShare.shareInstance().appLaunchCountInThisVersionIncrease();
        AppConfigureManager.defaultManager().refreshAppRemoteConfigure(this);
        AppShare.shareInstance().requestNewestAppVersion(this, false);
        AppShare.shareInstance().refreshIfHasNewMessage();

        // A push message that opened the app through the splash.
        MiPushMessage pushMessage = (MiPushMessage) getIntent().getSerializableExtra("key_message");
        if (pushMessage != null) {
            AppShare.shareInstance().handleMiPushMessage(this, pushMessage);
        }

        // Data of the old app moves into the native stores before the library is first shown.
        if (AppVersionMigrateManager.shareInstance().needReactNativeMigrate(this)) {
            // No tab is shown until the migration callback runs showFirstTab.
            AppShare.shareInstance().startLoading(this, "数据迁移中...");
            AppVersionMigrateManager.shareInstance().startReactNativeMigrateData(this, () -> {
                AppShare.shareInstance().stopLoading();
                showFirstTab();
            });
        } else {
            showFirstTab();
        }
    }

    private void showFirstTab() {
        selectTab(0);
        // Only one of the two runs: the recommended copybooks screen while the flag is unset,
        // otherwise the launch ad if the remote configuration asks for it.
        if (!AppShare.shareInstance().getNewUserRecBooksHasShowed()) {
            startActivity(new Intent(this, NewUserRecBooksActivity.class));
        } else if (AppConfigureManager.defaultManager().getInterstitialAdOfLaunch()) {
            AppInterstitialAdManager.defaultManager().showInterstitialAd(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the recommended copybooks: point at the online catalogue button.
        if (AppShare.shareInstance().newUserRecBookSkipAction || AppShare.shareInstance().newUserRecBookAdToLibAction) {
            // Both flags are cleared first so the guide shows once per return; if tab 0 has no
            // page yet, the guide is skipped but the flags are still cleared.
            AppShare.shareInstance().newUserRecBookSkipAction = false;
            AppShare.shareInstance().newUserRecBookAdToLibAction = false;
            if (fragments[0] instanceof CopybookIndexFragment) {
                ((CopybookIndexFragment) fragments[0]).showOnlineButtonGuide();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate, where a missing key falls back to tab
        // 0.
        outState.putInt("currentTabIndex", currentTabIndex);
    }

    @Override
    protected void onDestroy() {
        if (MainApplication.getMainApplication().mainActivity == this) {
            MainApplication.getMainApplication().mainActivity = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Any id other than the three checked maps to tab 0.
     */
    private int tabIndexOf(int itemId) {
        if (itemId == R.id.navigation_mall) {
            return 1;
        } else if (itemId == R.id.navigation_widgets) {
            return 2;
        } else if (itemId == R.id.navigation_my) {
            return 3;
        }
        return 0;
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 1:
                return MallIndexFragment.newInstance();
            case 2:
                return WidgetsIndexFragment.newInstance();
            case 3:
                MemberCenterFragment memberCenterFragment = MemberCenterFragment.newInstance();
                memberCenterFragment.setListener(this);
                return memberCenterFragment;
            default:
                return CopybookIndexFragment.newInstance();
        }
    }

    /**
     * Hides every other existing page and caps it at STARTED so it pauses, then adds or shows the
     * chosen page and lets it resume. For example, moving from 0 to 2 pauses tab0 and creates tab2
     * if neither the slot nor the tag has it. Because BaseFragment loads on resume, this makes
     * each tab load when first shown.
     */
    private void selectTab(int index) {
        currentTabIndex = index;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < TAB_COUNT; i++) {
            if (fragments[i] == null) {
                // After recreation the array is empty, but the fragment manager still holds the
                // pages under these tags.
                fragments[i] = fragmentManager.findFragmentByTag("tab" + i);
            }
            if (fragments[i] != null && i != index) {
                transaction.hide(fragments[i]);
                transaction.setMaxLifecycle(fragments[i], Lifecycle.State.STARTED);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = createTab(index);
            transaction.add(R.id.container, fragments[index], "tab" + index);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.setMaxLifecycle(fragments[index], Lifecycle.State.RESUMED);
        // commitNow applies the change before returning, so the chosen page is attached by the
        // time the next call reads the slots.
        transaction.commitNow();
    }

    // 登录后与服务器上的字帖库合并，找回该用户的字帖
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogout(AppLoginEvent event) {
        // Both login and logout post this event; only a logged-in state triggers the sync, so
        // logout does nothing here.
        if (AppLoginUserManager.shareInstance().getIsLogined()) {
            AppCopybookLibraryManager.shareInstance().syncLibrary(this, true, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewMessageStateChanged(UserNewMessageStateChangedEvent event) {
        refreshNewMessageBadge();
    }

    private void refreshNewMessageBadge() {
        badgeView.setVisibility(AppShare.shareInstance().getHasNewMessage() ? View.VISIBLE : View.GONE);
    }

    // 分享App
    @Override
    public void shareAppClick() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_share_title));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_share_text) + " " + getString(R.string.app_share_url));
        startActivity(Intent.createChooser(intent, getString(R.string.app_share_title)));
    }

    @Override
    public String getPageName() {
        return "首页";
    }
}
