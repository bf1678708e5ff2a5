/*
 * Builds the settings screen as a RecyclerView list of cell models whose rows depend on login
 * state, admin rights, VIP status and basic mode, and sends each row tap to a page, a system
 * screen or one of the flows below. Logout sends LogoutRequest; on a zero response code it clears
 * the local login and copybook state, posts a LOGOUT event, rebuilds the rows and closes the
 * screen. Withdrawing privacy consent asks for confirmation, logs a signed-in user out on the
 * server, deletes all copybook library items, switches the app to basic mode and relaunches it in
 * a new process. Cache cleaning and library deletion run on the io scheduler and report back on
 * the main thread. The activity stays registered with the default EventBus from onCreate until
 * onDestroy, so an account-deletion event closes it.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.MainApplication;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.adManager.GroMoreAdManager;
import com.zenrilia.shufaapp.global.copybookLibraryManagement.AppCopybookLibraryManager;
import com.zenrilia.shufaapp.global.event.AppCopybookLibraryChangedEvent;
import com.zenrilia.shufaapp.global.event.AppDeleteAccountEvent;
import com.zenrilia.shufaapp.global.event.AppLoginEvent;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.userSystem.LogoutRequest;
import com.zenrilia.shufaapp.global.views.AppActionSheet;
import com.zenrilia.shufaapp.global.views.AppAlertDialog;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.cells.AppSettingSwitchCellModel;
import com.zenrilia.shufaapp.global.views.cells.ButtonCellModel;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CommonSpaceCellModel;
import com.zenrilia.shufaapp.global.views.cells.DefaultCellModel;
import com.zenrilia.shufaapp.modules.memberCenter.modules.setting.views.AppBeiAnHaoCellModel;
import com.zenrilia.shufaapp.modules.memberCenter.modules.setting.views.SettingLogoutCellModel;

import cz.msebera.android.httpclient.Header;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {

    private NavigationBar navigationBar;
    private RecyclerView recyclerView;
    /**
     * Row models in display order. The adapter is created once with this list in onCreate, and
     * refreshCells only clears and refills it in place before calling notifyDataSetChanged.
     */
    private ArrayList<CellModelProtocol> cellModels;
    private SettingRecyclerViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.member_center_setting_activity);

        // This is paired with unregister in onDestroy and is what lets onDeleteAccountSuccess
        // receive AppDeleteAccountEvent.
        EventBus.getDefault().register(this);

        // Init navigation bar.
        navigationBar = findViewById(R.id.navigationBar);
        // Only the back button does anything; the left and right button callbacks are empty.
        navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onBackButtonClick(NavigationBar navigationBar) {
                goBack();
            }

            @Override
            public void onLeftButtonClick(NavigationBar navigationBar) {
            }

            @Override
            public void onRightButtonClick(NavigationBar navigationBar) {
            }
        });

        // Init recycler view.
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        cellModels = new ArrayList<>();
        adapter = new SettingRecyclerViewAdapter(this, cellModels);
        recyclerView.setAdapter(adapter);

        // This must come after setAdapter, because refreshCells ends with
        // adapter.notifyDataSetChanged().
        refreshCells();
    }

    /**
     * Rebuilds every row from the current singleton state, so it can run again after the login
     * state changes, as logoutSuccess does. Grey spacer rows of height 30 separate the groups.
     * Login-only rows and the admin-only channel row are added only when their conditions hold.
     */
    private void refreshCells() {
        cellModels.clear();
        AppSettingSwitchCellModel personalizedAdCellModel;

        // space
        CommonSpaceCellModel commonSpaceCellModel = new CommonSpaceCellModel(R.color.grouped_table_sep_bg, 30);
        cellModels.add(commonSpaceCellModel);

        // 账号安全
        if (AppLoginUserManager.shareInstance().getIsLogined()) {
            DefaultCellModel accountSecurityCellModel = new DefaultCellModel("账号安全", "", true, 45, true, true);
            accountSecurityCellModel.setListener(new DefaultCellModel.Listener() {
                @Override
                public void onClick() {
                    AppPageManager.goToAccountSetting(SettingActivity.this);
                }
            });
            cellModels.add(accountSecurityCellModel);

            // space
            commonSpaceCellModel = new CommonSpaceCellModel(R.color.grouped_table_sep_bg, 30);
            cellModels.add(commonSpaceCellModel);
        }

        // Privacy Policy.
        DefaultCellModel privacyPolicyCellModel = new DefaultCellModel("隐私政策", "", true, 45, true, false);
        privacyPolicyCellModel.setListener(new DefaultCellModel.Listener() {
            @Override
            public void onClick() {
                AppPageManager.goToPrivacyPolicy(SettingActivity.this);
            }
        });
        cellModels.add(privacyPolicyCellModel);

        DefaultCellModel infoCollectionListCellModel = new DefaultCellModel("个人信息收集清单", "", true, 45, true, true);
        infoCollectionListCellModel.setListener(new DefaultCellModel.Listener() {
            @Override
            public void onClick() {
                AppPageManager.goToDataCollectionList(SettingActivity.this);
            }
        });
        cellModels.add(infoCollectionListCellModel);

        DefaultCellModel thirdSDKListCellModel = new DefaultCellModel("第三方共享个人信息清单", "", true, 45, true, true);
        thirdSDKListCellModel.setListener(new DefaultCellModel.Listener() {
            @Override
            public void onClick() {
                AppPageManager.goToThirdSDKList(SettingActivity.this);
            }
        });
        cellModels.add(thirdSDKListCellModel);

        // Unlike the rows above, this opens the system app-details screen through
        // goToPermissionsSetting rather than an in-app page.
        DefaultCellModel permissionsSettingCellModel = new DefaultCellModel("访问权限管理", "", true, 45, false, true);
        permissionsSettingCellModel.setListener(new DefaultCellModel.Listener() {
            @Override
            public void onClick() {
                goToPermissionsSetting();
            }
        });
        cellModels.add(permissionsSettingCellModel);

        // The consent-withdrawal row is hidden while basic mode is on, which is the state that
        // confirmCancelPrivacyAuthorization ends in.
        if (!AppShare.shareInstance().isBasicModel()) {
            ButtonCellModel cancelAuthorizationButtonCellModel = new ButtonCellModel("撤回“隐私政策”同意授权", "撤回",
                    45, true, true);
            cancelAuthorizationButtonCellModel.setListener(new ButtonCellModel.Listener() {
                @Override
                public void onClick() {
                    cancelPrivacyAuthorization();
                }
            });
            cellModels.add(cancelAuthorizationButtonCellModel);
        }

        // space
        commonSpaceCellModel = new CommonSpaceCellModel(R.color.grouped_table_sep_bg, 30);
        cellModels.add(commonSpaceCellModel);

        // 广告个性化
        if (!AppShare.shareInstance().isBasicModel()
                && !AppUtility.isVipApp()
                && (!AppLoginUserManager.shareInstance().getIsLogined()
                || (AppLoginUserManager.shareInstance().getIsLogined()
                    && !AppLoginUserManager.shareInstance().getVip()))) {
            personalizedAdCellModel = getPersonalizedAdCellModel();
            cellModels.add(personalizedAdCellModel);

            commonSpaceCellModel = new CommonSpaceCellModel(R.color.grouped_table_sep_bg, 30);
            cellModels.add(commonSpaceCellModel);
        }

        // 清理缓存
        DefaultCellModel cleanCachesCellModel = new DefaultCellModel("清理缓存", "", true, 45, true, true);
        cleanCachesCellModel.setListener(new DefaultCellModel.Listener() {
            @Override
            public void onClick() {
                cleanCaches();
            }
        });
        cellModels.add(cleanCachesCellModel);

        DefaultCellModel agreementCellModel = new DefaultCellModel("用户协议", "", true, 45, false, true);
        agreementCellModel.setListener(new DefaultCellModel.Listener() {
            @Override
            public void onClick() {
                AppPageManager.goToTermsOfService(SettingActivity.this);
            }
        });
        cellModels.add(agreementCellModel);

        DefaultCellModel voteCellModel = new DefaultCellModel("给我评分", "", true, 45, false, true);
        voteCellModel.setListener(new DefaultCellModel.Listener() {
            @Override
            public void onClick() {
                voteApp();
            }
        });
        cellModels.add(voteCellModel);

        DefaultCellModel versionCellModel = new DefaultCellModel(String.format("当前版本：%s",
                AppUtility.getAppVersion()), "检查更新", true, 45,
                false, true);
        versionCellModel.setListener(new DefaultCellModel.Listener() {
            @Override
            public void onClick() {
                appUpdate();
            }
        });
        cellModels.add(versionCellModel);

        // A read-only row for logged-in admins that shows the current channel; no listener is
        // attached to it.
        if (AppLoginUserManager.shareInstance().getIsLogined() && AppLoginUserManager.shareInstance().isAdmin()) {
            DefaultCellModel channelCellModel = new DefaultCellModel(String.format("当前渠道：%s", AppUtility.getCurrentChannel().toString()), "", false, 45,
                    false, true);
            cellModels.add(channelCellModel);
        }

        // 退出账号
        if (AppLoginUserManager.shareInstance().getIsLogined()) {
            SettingLogoutCellModel logoutCellModel = new SettingLogoutCellModel();
            logoutCellModel.setOnClickListener(new SettingLogoutCellModel.OnClickListener() {
                @Override
                public void onClick() {
                    logoutShowDialog();
                }
            });
            cellModels.add(logoutCellModel);
        }

        // 备案号
        commonSpaceCellModel = new CommonSpaceCellModel(R.color.clearColor, 10);
        cellModels.add(commonSpaceCellModel);
        AppBeiAnHaoCellModel beiAnHaoCellModel = new AppBeiAnHaoCellModel();
        beiAnHaoCellModel.setOnClickListener(new AppBeiAnHaoCellModel.OnClickListener() {
            @Override
            public void onClick() {
                AppPageManager.goToWeb(SettingActivity.this,
                        SettingActivity.this.getString(R.string.bei_an_query_web_url));
            }
        });
        cellModels.add(beiAnHaoCellModel);

        // A single full-data notification follows the rebuild, because the conditional rows make
        // item positions differ between refreshes.
        adapter.notifyDataSetChanged();
    }

    /**
     * The switch starts checked when GroMoreAdManager is not limiting personal ads, so it shows
     * "personalized ads on" while the manager stores the opposite flag.
     */
    private AppSettingSwitchCellModel getPersonalizedAdCellModel() {
        AppSettingSwitchCellModel personalizedAdCellModel;
        personalizedAdCellModel = new AppSettingSwitchCellModel("个性化广告", "关闭后将展示通用广告",
                !GroMoreAdManager.shareInstance().getLimitPersonalAds());
        personalizedAdCellModel.setListener(isChecked -> {
            // The switch value is inverted into the limit flag. Turning the switch on gives
            // isChecked true and stores limit false; turning it off stores limit true.
            // updateAdConfig then applies the new flag using the application context.
            isChecked = !isChecked;
            GroMoreAdManager.shareInstance().setLimitPersonalAds(isChecked);
            GroMoreAdManager.shareInstance().updateAdConfig(MainApplication.getContext());
        });
        return personalizedAdCellModel;
    }

    private void cleanCaches() {
        // The activity is captured so the toasts inside the anonymous observer can name it.
        final Activity currentActivity = this;
        AppShare.shareInstance().startLoading(this, "清理中...");
        // The work runs on the io scheduler and the callbacks run on the main thread, so the
        // loading view and toasts are touched only there. onNext ignores the Boolean, so success
        // means completing without an error, and both end callbacks stop the loading view.
        AppShare.shareInstance().cleanCaches().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean value) {

            }

            @Override
            public void onError(Throwable e) {
                AppShare.shareInstance().stopLoading();
                AppShare.shareInstance().showToast(currentActivity, "清理失败");
            }

            @Override
            public void onComplete() {
                AppShare.shareInstance().stopLoading();
                AppShare.shareInstance().showToast(currentActivity, "清理成功");
            }
        });
    }

    private void voteApp() {
        AppUtility.goToScore(this);
    }

    private void appUpdate() {
        AppShare.shareInstance().requestNewestAppVersion(this, true);
    }

    /**
     * Logout takes two steps: this action sheet, shown under the LOGOUT_ACTION_SHEET tag, and then
     * only its red 退出登录 item calls logout().
     */
    private void logoutShowDialog() {
        AppActionSheet actionSheet = new AppActionSheet();
        actionSheet.setTitle("您确定要退出登录？");
        actionSheet.addActionItem(
                new AppActionSheet.ActionItem(
                        "退出登录",
                        new AppActionSheet.ActionItemOnClickListener() {
                            @Override
                            public void onClick() {
                                SettingActivity.this.logout();
                            }
                        })
                        .setRedStyle(true));
        actionSheet.show(getSupportFragmentManager(), "LOGOUT_ACTION_SHEET");
    }

    /**
     * Shows a loading view and sends LogoutRequest. The server reply goes to logoutSuccess, which
     * decides whether the logout really happened.
     */
    private void logout() {
        final Activity currentActivity = this;

        AppShare.shareInstance().startLoading(this, "退出账号...");
        LogoutRequest.sendRequest(this, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject respDict) {
                SettingActivity.this.logoutSuccess(respDict);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject object) {
                // After a network failure the local session is left as it was; only the loading
                // view is stopped and a toast is shown.
                AppShare.shareInstance().stopLoading();
                AppShare.shareInstance().showToast(currentActivity, "由于网络原因退出登录失败");
            }
        });
    }

    private void logoutSuccess(JSONObject jsonObject) {
        // The loading view is stopped before parsing, so it is hidden on every outcome, including
        // a JsonSyntaxException.
        AppShare.shareInstance().stopLoading();
        try {
            LogoutRequest.Response response = LogoutRequest.Response.parse(jsonObject, LogoutRequest.Response.class);
            // Only code 0 counts as logged out. Any other code leaves the user logged in and shows
            // the server's msg.
            if (response.code == 0) {
                AppLoginUserManager.shareInstance().logout();
                AppCopybookLibraryManager.shareInstance().logout();
                EventBus.getDefault().post(new AppLoginEvent(AppLoginEvent.Event.LOGOUT));

                // The rows are rebuilt before finish() so the list no longer holds login-only
                // rows. The toast after that uses the application context because this activity is
                // finishing.
                refreshCells();

                finish();
                AppShare.shareInstance().refreshIfHasNewMessage();
                AppShare.shareInstance().showToast(MainApplication.getContext(), "退出登录成功");
            } else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JsonSyntaxException e) {
            AppShare.shareInstance().showToast(this, "服务器返回的退出登录数据异常，请联系管理员");
        }
    }

    /**
     * Picks the warning text by login state, since only a logged-in user will also be logged out.
     * The 算了吧 action has an empty handler, and only 确定撤回 continues to
     * confirmCancelPrivacyAuthorization.
     */
    public void cancelPrivacyAuthorization() {
        String message = AppLoginUserManager.shareInstance().getIsLogined() ?
                "撤回授权后，APP将退出登录并进入基本功能模式，仅能使用部分功能，您确定要撤回“隐私政策”同意授权吗":
                "撤回授权后，APP将进入基本功能模式，仅能使用部分功能，您确定要撤回“隐私政策”同意授权吗";
        new AppAlertDialog(this, "温馨提醒", message,
                new AppAlertDialog.ActionItem("算了吧", AppAlertDialog.ActionItemStyle.positive, new AppAlertDialog.ActionItemOnClickListener() {
                    @Override
                    public void onClick() {

                    }
                }), new AppAlertDialog.ActionItem("确定撤回", AppAlertDialog.ActionItemStyle.warning, new AppAlertDialog.ActionItemOnClickListener() {
            @Override
            public void onClick() {
                confirmCancelPrivacyAuthorization();
            }
        })).show();
    }

    private void confirmCancelPrivacyAuthorization() {
        // A logged-in user is logged out on the server first. Basic mode and the restart then
        // happen only after that succeeds and the library deletion finishes. A logged-out user goes
        // straight to basic mode.
        if (AppLoginUserManager.shareInstance().getIsLogined()) {
            cancelPrivacyAuthorizationLogout();
        } else {
            openBasicMode();
            restartApp();
        }
    }

    /**
     * Sends the same request as logout(), but success leads to basic mode and a restart instead of
     * just closing the screen. A failure leaves the user logged in and outside basic mode, and the
     * toast asks them to try again.
     */
    private void cancelPrivacyAuthorizationLogout() {
        final Activity currentActivity = this;

        AppShare.shareInstance().startLoading(this, "退出账号...");
        LogoutRequest.sendRequest(this, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject respDict) {
                SettingActivity.this.cancelPrivacyAuthorizationLogoutSuccess(respDict);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject object) {
                AppShare.shareInstance().stopLoading();
                AppShare.shareInstance().showToast(currentActivity, "由于网络原因退出登录失败，请重新操作");
            }
        });
    }

    private void cancelPrivacyAuthorizationLogoutSuccess(JSONObject jsonObject) {
        AppShare.shareInstance().stopLoading();
        try {
            LogoutRequest.Response response = LogoutRequest.Response.parse(jsonObject, LogoutRequest.Response.class);
            if (response.code == 0) {
                AppLoginUserManager.shareInstance().logout();
                // Withdrawing consent wipes the copybook library rather than calling the library
                // manager's logout. The restart happens once the deletion finishes, even if it fails.
                deleteCopybookLibrary();
            } else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JsonSyntaxException e) {
            AppShare.shareInstance().showToast(this, "服务器返回的退出登录数据异常，请联系管理员");
        }
    }

    /**
     * Deletes all library items on the io scheduler and ends both paths on the main thread with a
     * LOGOUT event, basic mode and a restart.
     */
    private void deleteCopybookLibrary() {
        final AppCopybookLibraryManager libraryManager = AppCopybookLibraryManager.shareInstance();
        libraryManager.deleteAllItems().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {

            }

            @Override
            public void onError(Throwable e) {
                // On failure, the library-changed event and the sync-id reset are skipped, but the
                // LOGOUT event, basic mode and restart still happen, so the withdrawal does not
                // stop on a failed delete.
                EventBus.getDefault().post(new AppLoginEvent(AppLoginEvent.Event.LOGOUT));
                openBasicMode();
                restartApp();
            }

            @Override
            public void onComplete() {
                // Only a completed deletion announces the library change and resets the last sync
                // id to 0 before the LOGOUT event.
                EventBus.getDefault().post(new AppCopybookLibraryChangedEvent());
                libraryManager.setLastSyncId(0);
                EventBus.getDefault().post(new AppLoginEvent(AppLoginEvent.Event.LOGOUT));

                openBasicMode();
                restartApp();
            }
        });
    }

    /**
     * Records the terms as disagreed and selects basic mode. Callers run it before restartApp,
     * because restartApp ends the process and nothing after it would run.
     */
    private void openBasicMode() {
        AppShare.shareInstance().appTermsDialogHasDisagreed();
        AppShare.shareInstance().userSelectBasicMode();
    }

    private void restartApp() {
        // 重启APP
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            // makeRestartActivityTask builds an intent for that component with
            // FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TASK. Exiting the runtime straight
            // after ends this process, so the relaunched activity starts in a fresh one. With no
            // launch intent, neither the restart nor the exit happens, and basic mode is already
            // stored.
            intent = Intent.makeRestartActivityTask(intent.getComponent());
            startActivity(intent);
            Runtime.getRuntime().exit(0);
        }
    }

    /**
     * Runs on the main thread. An account deleted elsewhere closes this screen, so no logged-in
     * rows stay visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteAccountSuccess(AppDeleteAccountEvent event) {
        finish();
    }

    private void goToPermissionsSetting() {
        // Opens Android's application details settings for this package through a package: URI,
        // where the user manages the app's permissions.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy means no event is delivered to an activity that is
        // being destroyed.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "设置";
    }
}
