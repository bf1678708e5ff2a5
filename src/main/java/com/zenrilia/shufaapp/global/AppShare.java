/*
 * Holds app-wide state and helpers behind one lazily created singleton reached through
 * shareInstance(). It covers push-message routing, WeChat results, the new-message flag, a single
 * tracked loading dialog, toasts and alerts, cache cleaning, update checks, user-info refresh,
 * interstitial-ad and VIP prompts, and launch counters. Server checks send a request and parse the
 * decrypted JSON. They then update fields or persisted values and post an EventBus event so
 * screens can redraw. Persisted values go through UserDefault.standard(), and every setter here
 * calls synchronize() after writing. startLoading and stopLoading share the loadingDialog and
 * loadingContext fields, so they are meant to be called as a pair.
 */
package com.zenrilia.shufaapp.global;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonSyntaxException;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.zenrilia.shufaapp.MainApplication;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.RunningActivity;
import com.zenrilia.shufaapp.global.event.AppUserInfoRefreshEvent;
import com.zenrilia.shufaapp.global.event.UserNewMessageStateChangedEvent;
import com.zenrilia.shufaapp.global.requests.app.AppVersonInfoRequest;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.userSystem.UserHasNewMessageRequest;
import com.zenrilia.shufaapp.global.requests.userSystem.UserInfoRequest;
import com.zenrilia.shufaapp.global.views.AppAlertDialog;
import com.zenrilia.shufaapp.global.views.AppLoadingDialog;
import com.zenrilia.shufaapp.global.views.VipAppGuideDialog;
import com.zenrilia.shufaapp.modules.advertising.interstitialAd.AppInterstitialAdManager;

import cz.msebera.android.httpclient.Header;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/** App基础全局数据共享及一些App全局性功能的类 */
public class AppShare {
    /**
     * Private so the only instance is the one built by the holder class below.
     */
    private AppShare(){
    }

    /**
     * Holder idiom: INSTANCE is created the first time shareInstance() touches this class, and JVM
     * class initialization runs that exactly once, even across threads.
     */
    private static class AppShareHolder{
        private static final AppShare INSTANCE = new AppShare();
    }

    public static final AppShare shareInstance(){
        return AppShareHolder.INSTANCE;
    }

    // 处理推送消息：按消息类型打开对应的页面
    public void handleMiPushMessage(Activity activity, MiPushMessage message) {
        // A message without extras opens nothing.
        Map<String, String> extra = message.getExtra();
        if (extra == null) {
            return;
        }
        String type = AppUtility.safeString(extra.get("type"));
        String id = AppUtility.safeString(extra.get("id"));
        // The first three branches parse id as an int, so a non-numeric id throws
        // NumberFormatException, which is caught below and ends with no page opened. A goods id is
        // passed through as a string. An unmatched type also opens nothing.
        try {
            if (type.equals(AppMessageType.copybook_detail.getRawString())) {
                AppPageManager.goToCopybookDetail(activity, Integer.parseInt(id));
            } else if (type.equals(AppMessageType.video_detail.getRawString())) {
                AppPageManager.goToVideoDetail(activity, Integer.parseInt(id));
            } else if (type.equals(AppMessageType.posts_detail.getRawString())) {
                AppPageManager.goToBBSPostsDetail(activity, Integer.parseInt(id));
            } else if (type.equals(AppMessageType.goods_detail.getRawString())) {
                AppPageManager.goToMallGoodsDetail(activity, id, null);
            }
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Kept only in memory for this process. The setter stores whatever it is given, null included.
     */
    private String getMiPushRegId;
    public String getMiPushRegId(){ return getMiPushRegId; }
    public void setMiPushRegId(String miPushRegId){  getMiPushRegId = miPushRegId; }



    /**
     * Only a response with code 0 and non-null data changes hasNewMessage and posts the event.
     * Parse errors and request failures leave the previous flag and post nothing.
     */
    public void refreshIfHasNewMessage(){
        // Logged out there are no messages; the badges follow the event either way.
        if (!AppLoginUserManager.shareInstance().getIsLogined()) {
            hasNewMessage = false;
            EventBus.getDefault().post(new UserNewMessageStateChangedEvent());
            return;
        }
        UserHasNewMessageRequest.sendRequest(MainApplication.getMainApplication(), new AESDecodedHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    UserHasNewMessageRequest.Response resp = UserHasNewMessageRequest.Response.parse(response, UserHasNewMessageRequest.Response.class);
                    if (resp.code == 0 && resp.getData() != null) {
                        // Comparing against Boolean.TRUE makes a missing has_new_msg count as
                        // false instead of throwing on unboxing.
                        hasNewMessage = Boolean.TRUE.equals(resp.getData().getHas_new_msg());
                        EventBus.getDefault().post(new UserNewMessageStateChangedEvent());
                    }
                }
                catch (JsonSyntaxException e) {

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

            }
        });
    }
    /**
     * Starts false in every process and is changed only by refreshIfHasNewMessage.
     */
    private Boolean hasNewMessage = false;
    public Boolean getHasNewMessage() {
        return hasNewMessage;
    }

    /**
     * Hold the last WeChat auth and pay responses handed in through the setters. Nothing in this
     * class clears them.
     */
    private SendAuth.Resp wxAuthResp = null;
    private BaseResp wxpayResp = null;
    public BaseResp getWxpayResp() {
        return wxpayResp;
    }
    public void setWxpayResp(BaseResp wxpayResp) {
        this.wxpayResp = wxpayResp;
    }

    public SendAuth.Resp getWxAuthResp() {
        return wxAuthResp;
    }

    public void setWxAuthResp(SendAuth.Resp string) {
        this.wxAuthResp = string;
    }

    /**
     * Public flags that start false on each launch. They are read and written outside this class.
     */
    public Boolean newUserRecBookSkipAction = false;
    public Boolean newUserRecBookAdToLibAction = false;



    //显示加载菊花等交互UI
    public void startLoading(Context context, String title){
        // A dialog is shown only when the context is a RunningActivity that is not destroyed and
        // whose getRunning() is true. For example, passing an Application context or a plain
        // Activity returns without showing anything.
        Boolean isRunning = false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isDestroyed()) {
                if (activity instanceof RunningActivity) {
                    isRunning = ((RunningActivity) activity).getRunning();
                }
            }
        }
        if (!isRunning) {
            return;
        }
        // Each call replaces the tracked dialog and context, so a later stopLoading dismisses only
        // the most recent dialog.
        loadingContext = context;
        loadingDialog = new AppLoadingDialog(context);
        loadingDialog.show();
        loadingDialog.startLoading(title);
    }

    private AppLoadingDialog loadingDialog;
    private Context loadingContext = null;
    /**
     * Every path ends with loadingContext null. If the tracked activity is already destroyed, both
     * references are dropped without calling dismiss on its window.
     */
    public void stopLoading(){
        if (loadingContext != null) {
            if (loadingContext instanceof Activity) {
                Activity activity = (Activity) loadingContext;
                if (activity.isDestroyed()) {
                    loadingDialog = null;
                    loadingContext = null;
                    return;
                }
            }
        }
        if (loadingDialog == null) {
            loadingContext = null;
            return;
        }
        if (!loadingDialog.isShowing()){
            loadingContext = null;
            return;
        }
        // Reached only when a dialog exists and is showing.
        loadingDialog.dismiss();
        loadingDialog = null;
        loadingContext = null;
    }
    public void showToast(Context context, String text){
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(Context context, String text){
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
    /**
     * A null listener on the single button just closes the dialog.
     */
    public void showMessageDialog(Activity activity, String message, String buttonTitle){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(activity.getResources().getString(R.string.common_alert_title));
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(buttonTitle, null);
        alertDialog.create().show();
    }
    //清除缓存文件
    public Observable<Boolean> cleanCaches(){
        // Observable.create defers the work until subscription, and it runs on whatever scheduler
        // the subscriber chooses. It emits true once and then completes. An exception thrown
        // inside subscribe is delivered to the subscriber as onError.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                //清除Fresco缓存，字帖缩略图缓存
                Fresco.getImagePipeline().clearDiskCaches();
                File copybookThumbDir = AppFileUtility.copybookThumbImageSaveRootDir(MainApplication.getContext());
                AppFileUtility.deleteFileOrDir(copybookThumbDir.getAbsolutePath());
                //清除字词信息缓存的所有图片
                File dictCacheDir = AppFileUtility.callDictImageSaveDir(MainApplication.getContext());
                AppFileUtility.deleteFileOrDir(dictCacheDir.getAbsolutePath());
                emitter.onNext(true);
                emitter.onComplete();
            }
        });
    }
    //检查App更新
    private static final String appVersionLastRequestVersionKey = "app_version_last_request_key";
    /**
     * initiative true means the user asked: a loading dialog is shown and every outcome gets a
     * toast. With false the check is silent, and only an upgrade dialog can appear.
     */
    public void requestNewestAppVersion(final Activity currentActivity, final Boolean initiative){
        if (initiative) { shareInstance().startLoading(currentActivity,"检查中..."); }
        AppVersonInfoRequest.sendRequest(currentActivity, new AESDecodedHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    final AppVersonInfoRequest.Response appVersonInfoResp = AppVersonInfoRequest.Response.parse(response, AppVersonInfoRequest.Response.class);
                    if (appVersonInfoResp.code == 0) {//请求成功
                        if (appVersonInfoResp.getData() != null) {//返回的数据结构完整
                            if (appVersonInfoResp.getData().getNeed_upgrade()) {// 需要升级
                                // A forced upgrade shows a non-cancelable dialog whose only button
                                // leads to the store page, so back or outside taps cannot dismiss
                                // it.
                                if (appVersonInfoResp.getData().getForce_upgrade()) {//强制升级
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(currentActivity);
                                    alertDialog.setTitle(AppUtility.safeString(appVersonInfoResp.getData().getForce_upgrade_alert_title()));
                                    alertDialog.setMessage(AppUtility.safeString(appVersonInfoResp.getData().getForce_upgrade_alert_message()));
                                    alertDialog.setPositiveButton("前往更新", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            AppUtility.goToScore(currentActivity);
                                        }
                                    });
                                    AlertDialog dialog = alertDialog.create();
                                    dialog.setCancelable(false);
                                    dialog.show();
                                }
                                else {//非强制更新
                                    //非主动检查时，已经提醒过该版本则不再提醒
                                    String tipsedVersion = AppUtility.safeString(UserDefault.standard().stringValue(appVersionLastRequestVersionKey));
                                    if (!tipsedVersion.equals("")) {
                                        if (tipsedVersion.equals(AppUtility.safeString(appVersonInfoResp.getData().getApp_current_version())) && !initiative) {
                                            return;
                                        }
                                    }
                                    String title = "发现新版本，V" + AppUtility.safeString(appVersonInfoResp.getData().getApp_current_version());
                                    String message = "更新内容:\n" + AppUtility.safeString(appVersonInfoResp.getData().getApp_current_version_intro());
                                    AppAlertDialog.ActionItem sureItem = new AppAlertDialog.ActionItem("前往更新", AppAlertDialog.ActionItemStyle.positive, new AppAlertDialog.ActionItemOnClickListener() {
                                        @Override
                                        public void onClick() {
                                            AppUtility.goToScore(currentActivity);
                                        }
                                    });
                                    AppAlertDialog.ActionItem cancelOrNoAlertItem;
                                    // A user-started check gets a plain cancel button. A silent
                                    // check gets "不再提醒", which records the offered version.
                                    if (initiative) {
                                        cancelOrNoAlertItem = new AppAlertDialog.ActionItem("取消",  AppAlertDialog.ActionItemStyle.normal, null);
                                    } else {
                                        cancelOrNoAlertItem = new AppAlertDialog.ActionItem("不再提醒", AppAlertDialog.ActionItemStyle.normal, new AppAlertDialog.ActionItemOnClickListener() {
                                            @Override
                                            public void onClick() {
                                                //不提醒时候，需要记录当前的version
                                                //当其他请求时候，发现新的版本则有提醒条件
                                                UserDefault.standard().setString(AppUtility.safeString(appVersonInfoResp.getData().getApp_current_version()), appVersionLastRequestVersionKey);
                                                UserDefault.standard().synchronize();
                                            }
                                        });
                                    }
                                    new AppAlertDialog(currentActivity, title, message, sureItem, cancelOrNoAlertItem).show();
                                }
                            }
                            else {
                                if (initiative) {
                                    AppShare.shareInstance().showToast(currentActivity, "您的App已经是最新的了~");
                                }
                            }
                        }
                        else {
                            if (initiative) {
                                AppShare.shareInstance().showToast(currentActivity, "服务器数据格式错误");
                            }
                        }
                    }
                    else {
                        if (initiative) {
                            AppShare.shareInstance().showToast(currentActivity, appVersonInfoResp.msg);
                        }
                    }
                } catch (Exception e){
                    if (initiative) {
                        AppShare.shareInstance().showToast(currentActivity, "服务器数据格式错误");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (initiative){
                    AppShare.shareInstance().showToast(currentActivity, "请求失败，请重试");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This runs after both success and failure. Silent checks started no loading
                // dialog, so only a user-started check dismisses the shared loading dialog.
                if (initiative) {
                    AppShare.shareInstance().stopLoading();
                }
            }
        });
    }
    //刷新用户信息
    public void refreshUserInfo() {
        if (!AppLoginUserManager.shareInstance().getIsLogined()) {
            return;
        }
        UserInfoRequest.sendRequest(MainApplication.getMainApplication().getMainActivity(), new AESDecodedHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    UserInfoRequest.Response resp = UserInfoRequest.Response.parse(response, UserInfoRequest.Response.class);
                    if (resp.code == 0 && resp.data != null) {
                        // The manager is updated before the event is posted, so listeners of
                        // AppUserInfoRefreshEvent read the new data.
                        AppLoginUserManager.shareInstance().updateUserInfo(resp.data);
                        EventBus.getDefault().post(new AppUserInfoRefreshEvent());
                    }
                }
                catch (JsonSyntaxException e) {

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

            }
        });
    }

    //视频播放关闭后统计次数
    public void videoPlayDidClose() {
        // The counter is increased first, so the check below includes this close.
        AppEventCountManager.closeVideoCountIncrease();
        Activity currentActivity = AppActivityManager.getInstance().getCurrentActivity();
        //非审核状态下，按配置的关闭视频次数显示插屏广告
        if (!AppConfigureManager.defaultManager().isAudit()
                && AppConfigureManager.defaultManager().getInterstitialAdOfCloseVideo()
                && AppEventCountManager.currentCloseVideoCount() != 0
                && AppConfigureManager.defaultManager().getInterstitialAdOfCloseVideoCount() != 0
                && (AppEventCountManager.currentCloseVideoCount() % AppConfigureManager.defaultManager().getInterstitialAdOfCloseVideoCount() == 0)
                && currentActivity != null) {
            // Shown when the count is a non-zero multiple of the configured interval. For example,
            // count 6 with interval 3 gives 6 % 3 == 0 and shows the ad, while count 7 does not.
            // The zero checks above keep the modulo from dividing by zero.
            AppInterstitialAdManager.defaultManager().showInterstitialAd(currentActivity);
        }
    }
    //关闭插屏广告弹出移除广告层
    private String removeAdAlertHasShowdKey() { return "AppShare_RemoveAdAlertHasShowd"; }
    /**
     * True only when the stored value equals the running app version, so installing a new version
     * makes the prompt eligible again.
     */
    private Boolean removeAdAlertHasShowd() { return AppUtility.safeString(UserDefault.standard().stringValue(removeAdAlertHasShowdKey())).equals(AppUtility.getAppVersion()); }
    private void hasShowdRemoveAdAlert() { UserDefault.standard().setString(AppUtility.getAppVersion(), removeAdAlertHasShowdKey()); UserDefault.standard().synchronize(); }
    /**
     * Returns false for the VIP app, for a VIP user, or when the user already dismissed the prompt
     * for this version. Otherwise the interstitial show count decides.
     */
    private Boolean canShowRemoveAdAlert() {
        //VIP版App不提示
        if (AppUtility.isVipApp()) { return false; }

        //判断用户是否VIP
        if (AppLoginUserManager.shareInstance().getVip()) { return false; }

        //判断是否提示过
        if (removeAdAlertHasShowd()) { return false; }

        //次数每显示3次提示一次
        int showCount = AppEventCountManager.currentInterstitialAdShowCount();
        // Every third interstitial qualifies. Counts 3, 6 and 9 give true, while 0, 4 and 5 give
        // false.
        if (showCount > 0 && (showCount % 3 == 0)) {
            return true;
        }
        return false;
    }
    /**
     * Meant to be called after an interstitial closes. Only the "不再提醒" button persists anything.
     * Both non-positive buttons log the same cancel event id.
     */
    public void interstitialAdDidClosed() {
        //可以显示的条件
        if (!canShowRemoveAdAlert()) { return; }

        // The dialog is attached to whatever activity is current now, not to the one that showed
        // the ad.
        final Activity currentActivity = AppActivityManager.getInstance().getCurrentActivity();
        AppStatisticUtility.onEvent(currentActivity, AppStatisticUtility.vip_guide_alert_show, null);
        new AppAlertDialog(currentActivity,
                currentActivity.getResources().getString(R.string.common_alert_title),
                "VIP会员可以移除APP内的所有广告哦！",
                new AppAlertDialog.ActionItem("了解详情", AppAlertDialog.ActionItemStyle.positive, new AppAlertDialog.ActionItemOnClickListener() {
                    @Override
                    public void onClick() {
                        AppPageManager.goToVipDetail(currentActivity);
                        AppStatisticUtility.onEvent(currentActivity, AppStatisticUtility.vip_guide_alert_ok_click, null);
                    }
                }),
                new AppAlertDialog.ActionItem("我知道了", AppAlertDialog.ActionItemStyle.normal, new AppAlertDialog.ActionItemOnClickListener() {
                    @Override
                    public void onClick() {
                        AppStatisticUtility.onEvent(currentActivity, AppStatisticUtility.vip_guide_alert_cancel_click, null);
                    }
                }),
                new AppAlertDialog.ActionItem("不再提醒", AppAlertDialog.ActionItemStyle.normal, new AppAlertDialog.ActionItemOnClickListener() {
                    @Override
                    public void onClick() {
                        //记录不再提醒的app版本号
                        hasShowdRemoveAdAlert();
                        AppStatisticUtility.onEvent(currentActivity, AppStatisticUtility.vip_guide_alert_cancel_click, null);
                    }
                })).show();
    }

    //字词信息缓存图片获取文件路径
    public File callDictDiskImageFile(Context context, String url){
        // The file name is the MD5 of the URL, so the same URL always maps to the same cached
        // file. Characters in the URL never reach the file name.
        File rootPath = AppFileUtility.callDictImageSaveDir(context);
        String fileName = HashLib.md5(url);
        return new File(rootPath, fileName);
    }

    //VIP版App引导弹窗
    private VipAppGuideDialog vipAppGuideDialog;
    /**
     * Any earlier guide is dismissed first, so at most one is tracked and hideVipAppGuide can
     * always reach it.
     */
    public void showVipAppGuide(Activity activity) {
        if (vipAppGuideDialog != null) {
            vipAppGuideDialog.dismiss();
            vipAppGuideDialog = null;
        }
        vipAppGuideDialog = new VipAppGuideDialog(activity);
        vipAppGuideDialog.show();
    }
    public void hideVipAppGuide() {
        if (vipAppGuideDialog != null) {
            vipAppGuideDialog.dismiss();
            vipAppGuideDialog = null;
        }
    }

    //启动App次数：不区分版本号
    public void appLaunchCountIncrease() {
        // Counts launches across all versions with a read, add one and write sequence under a
        // single key.
        int currentCount = appLaunchCount();
        currentCount += 1;
        UserDefault.standard().setInt(currentCount, "app_launch_count_key");
        UserDefault.standard().synchronize();
    }
    public int appLaunchCount() {
        return UserDefault.standard().intValue("app_launch_count_key");
    }
    //当前版本号启动App次数
    public void appLaunchCountInThisVersionIncrease() {
        String currentVersion = AppUtility.getAppVersion();
        if (currentVersion == null) {
            return;
        }
        int currentCount = appLaunchCountInThisVersion();
        currentCount += 1;
        // Stored as version and count joined by "$$". For example, the fifth launch of 3.2.0
        // stores "3.2.0$$5".
        String value = currentVersion + "$$" + currentCount;
        UserDefault.standard().setString(value, "app_launch_count_in_this_version_key");
        UserDefault.standard().synchronize();
    }
    public int appLaunchCountInThisVersion() {
        String value = UserDefault.standard().stringValue("app_launch_count_in_this_version_key");
        if (value == null || value.isEmpty()) {
            return 0;
        }
        // "$" is a regex metacharacter, so it is escaped for split. "3.2.0$$5" splits into "3.2.0"
        // and "5". A stored version that differs from the running one returns 0, so the first
        // launch after an upgrade writes a count of 1.
        String[] arr = value.split("\\$\\$");
        if (arr.length != 2) {
            return 0;
        }
        String version = arr[0];
        String currentVersion = AppUtility.getAppVersion();
        if (currentVersion == null) {
            return 0;
        }
        try {
            int count = Integer.parseInt(arr[1]);
            if (version.equals(currentVersion)) {
                return count;
            }
            return 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    //单个字帖是否显示网格
    private Boolean singleCopybookShowGrid = UserDefault.standard().boolValue("app_single_copybook_show_grid_key", true);
    public Boolean getSingleCopybookShowGrid() {
        return singleCopybookShowGrid;
    }
    public void setSingleCopybookShowGrid(Boolean showGrid){
        singleCopybookShowGrid = showGrid;
        UserDefault.standard().setBoolean(singleCopybookShowGrid, "app_single_copybook_show_grid_key");
        UserDefault.standard().synchronize();
    }

    //单个字帖是否显示纯净效果
    private Boolean singleCopybookShowPureEffect = UserDefault.standard().boolValue("app_single_copybook_show_pure_effect_key", false);
    public Boolean getSingleCopybookShowPureEffect() {
        return singleCopybookShowPureEffect;
    }
    public void setSingleCopybookShowPureEffect(Boolean showPureEffect) {
        singleCopybookShowPureEffect = showPureEffect;
        UserDefault.standard().setBoolean(singleCopybookShowPureEffect, "app_single_copybook_show_pure_effect_key");
        UserDefault.standard().synchronize();
    }
    //用户是否同意《用户条款和隐私政策》
    public Boolean getAppTermsDialogIsAgreed() {
        // Read from storage on each call, and false until appTermsDialogHasAgreed runs.
        return UserDefault.standard().boolValue("app_terms_dialog_has_agreed_key", false);
    }
    public void appTermsDialogHasAgreed() {
        UserDefault.standard().setBoolean(true, "app_terms_dialog_has_agreed_key");
        UserDefault.standard().synchronize();
    }
    public void appTermsDialogHasDisagreed() {
        UserDefault.standard().setBoolean(false, "app_terms_dialog_has_agreed_key");
        UserDefault.standard().synchronize();
    }
    //用户选择启动基础模式
    public Boolean getUserSelectedBasicMode() {
        return UserDefault.standard().boolValue("user_selected_basic_mode", false);
    }
    public void userSelectBasicMode() {
        UserDefault.standard().setBoolean(true, "user_selected_basic_mode");
        UserDefault.standard().synchronize();
    }
    //是否进行基础模式，即用户未同意隐私协议且选择了启动基础模式
    public Boolean isBasicModel() {
        // Agreeing to the terms ends basic mode whatever was selected earlier. Agreed false with
        // basic mode selected gives true; agreed true gives false.
        return !shareInstance().getAppTermsDialogIsAgreed() && shareInstance().getUserSelectedBasicMode();
    }

    //新用户推荐字帖是否已经显示过
    public Boolean getNewUserRecBooksHasShowed() {
        return UserDefault.standard().boolValue("new_user_rec_books_has_showed_key", false);
    }
    public void newUserRecBooksHasShowed() {
        UserDefault.standard().setBoolean(true, "new_user_rec_books_has_showed_key");
        UserDefault.standard().synchronize();
    }
}
