/*
 * Manages the personalized-ads opt-out flag and the setup of the TTAdSdk ad SDK with mediation.
 * The flag is loaded once when the singleton is created, migrating an older integer setting, and
 * is persisted through UserDefault on each change. initAdSDK builds a config from the current flag
 * plus a privacy controller, then inits and starts the SDK and reports completion on the main
 * thread. updateAdConfig rebuilds that config so a changed flag reaches the SDK, and the
 * controller supplies the Android ID and OAID from caches in this singleton.
 */
package com.zenrilia.shufaapp.global.adManager;

import android.content.Context;

import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.zenrilia.shufaapp.MainApplication;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppConst;
import com.zenrilia.shufaapp.global.AppMainHandler;
import com.zenrilia.shufaapp.global.AppPrivacyInfoUtility;
import com.zenrilia.shufaapp.global.UserDefault;

import java.util.HashMap;
import java.util.Map;

/*
    GroMore的广告平台管理，仅应在获取用户GDPR状态或是更改用户GDPR状态后调用GroMoreAdManager.shareInstance().updateAdConfig(Context context)
 */
public class GroMoreAdManager {
    private static final String isLimitPersonalAdsKey = "GroMoreAdManagerIsLimitPersonalAdsKey"; // 设置用户是否需要接受个性化广告
    /**
     * The earlier integer setting, where 1 meant personalized ads were refused. Only the
     * constructor's migration reads it.
     */
    private static final String oldPersonalAdStateKey = "AppAdManagerGdtPersonalAdStateKey"; //个性化广告状态 1:拒绝 为兼容之前的版本

    private Boolean isLimitPersonalAds;
    /**
     * Only the SDK's success callback sets this to true, so a failure leaves it false.
     */
    private Boolean adInitSucceeded = false; // 广告SDK是否初始化成功
    /**
     * androidId and oaid are filled lazily by the custom controller and reused on later calls.
     */
    private String androidId = null;
    private String oaid = null;

    private static class Holder {
        private static final GroMoreAdManager INSTANCE = new GroMoreAdManager();
    }

    public Boolean getLimitPersonalAds() {
        return this.isLimitPersonalAds;
    }

    /**
     * Persists and commits at once but does not reach the SDK; call updateAdConfig afterwards for
     * that.
     */
    public void setLimitPersonalAds(Boolean limitPersonalAds) {
        this.isLimitPersonalAds = limitPersonalAds;
        UserDefault.standard().setBoolean(isLimitPersonalAds, isLimitPersonalAdsKey);
        UserDefault.standard().synchronize();
    }

    public static GroMoreAdManager shareInstance() {
        return GroMoreAdManager.Holder.INSTANCE;
    }

    private GroMoreAdManager() {
        this.isLimitPersonalAds = false;
        this.androidId = null;
        this.oaid = null;
        Boolean localIsLimitPersonalAds = false;

        // 兼容历史版本广告状态取值
        int oldPersonalAdState = UserDefault.standard().intValue(oldPersonalAdStateKey);
        // Old value 1 moves to the new key as true. The old key's removal is only staged in
        // UserDefault's shared editor, and the next synchronize() from any caller writes it.
        if (oldPersonalAdState == 1) { // 拒绝个性化广告
            // 迁移老版本广告设置
            this.setLimitPersonalAds(true);
            UserDefault.standard().remove(oldPersonalAdStateKey);
        } else {
            // Any other old value, including 0 for an absent key, leaves the old key and reads the
            // new one, defaulting to false.
            localIsLimitPersonalAds = UserDefault.standard().boolValue(isLimitPersonalAdsKey, false);
            this.isLimitPersonalAds = localIsLimitPersonalAds;
        }
    }

    public Boolean getAdInitSucceeded() {
        return adInitSucceeded;
    }

    /**
     * The listener gets initFinished on the main thread for both success and failure, so callers
     * check getAdInitSucceeded to tell which happened.
     */
    public void initAdSDK(GroMoreAdManager.InitListener listener) {
        Context context = MainApplication.getContext();
        TTAdSdk.init(context, buildTTAdConfig(context, this.isLimitPersonalAds));
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                GroMoreAdManager.this.adInitSucceeded = true;
                if (listener != null) {
                    AppMainHandler.shareInstance().post(() -> {
                        listener.initFinished();
                    });
                }
            }

            @Override
            public void fail(int code, String msg) {
                if (listener != null) {
                    AppMainHandler.shareInstance().post(() -> {
                        listener.initFinished();
                    });
                }
            }
        });
    }

    // 重新设置个性化广告权限后将本类中的个性化广告配置同步给SDK
    public void updateAdConfig(Context context) {
        // Rebuilds the whole config from the current flag, because each controller keeps the flag
        // value it was built with.
        TTAdSdk.updateAdConfig(buildTTAdConfig(context, this.isLimitPersonalAds));
    }

    private static TTAdConfig buildTTAdConfig(Context context, Boolean isLimitPersonalAds) {
        return new TTAdConfig.Builder()
                .appId(AppConst.gromore_ad_app_id)
                .appName(context.getString(R.string.app_name))
                .debug(false)
                .useMediation(true) //设置是否使用mediation功能
                .customController(getTTCustomController(context, isLimitPersonalAds))
                .build();
    }

    // 向广告SDK提供隐私相关的配置
    private static TTCustomController getTTCustomController(Context context, Boolean isLimitPersonalAds) {
        // Every permission check here returns false, and the MAC, IMEI and location getters return
        // null. Of device identifiers, only the Android ID and OAID are offered, through the
        // getters below.
        return new TTCustomController() {
            @Override
            public boolean isCanUseWifiState() { return false; }

            @Override
            public String getMacAddress() { return null; }

            @Override
            public boolean isCanUseWriteExternal() { return false; }

            @Override
            public String getDevImei() { return null; }

            @Override
            public boolean isCanUseAndroidId() { return false; }

            @Override
            public boolean isCanUsePhoneState() { return false; }

            @Override
            public boolean alist() { return false; }

            @Override
            public String getAndroidId() {
                // Uses the singleton's cache, so all controllers share one value. A null result is
                // not cached and is queried again on the next call.
                String androidId = GroMoreAdManager.shareInstance().androidId;
                if (androidId != null) {
                    return androidId;
                }
                // 获取本机的androidID并缓存，传递给SDK
                androidId = AppPrivacyInfoUtility.getAndroidID(context);
                GroMoreAdManager.shareInstance().androidId = androidId;
                return androidId;
            }

            @Override
            public boolean isCanUseLocation() { return false; }

            @Override
            public LocationProvider getTTLocation() { return null; }

            @Override
            public boolean isCanUsePermissionRecordAudio() { return false; }

            @Override
            public String getDevOaid() {
                // On a cache miss this returns the persisted OAID, which may be null, and starts a
                // fetch. The fetch's listener caches and saves only a non-null value that differs.
                // While the cache stays null, each call starts another fetch.
                String oaid = GroMoreAdManager.shareInstance().oaid;
                if (oaid != null) {
                    return oaid;
                }
                // 先取持久化存储中的oaid，再异步获取最新的oaid
                GroMoreAdManager.shareInstance().oaid = AppPrivacyInfoUtility.persistentOaid();

                AppPrivacyInfoUtility.getOaid(context, new OnGetOaidListener() {
                    @Override
                    public void onGetOaid(String oaid) {
                        // 获取到新的oaid时更新缓存并持久化
                        if (oaid != null && !oaid.equals(GroMoreAdManager.shareInstance().oaid)) {
                            GroMoreAdManager.shareInstance().oaid = oaid;
                            AppPrivacyInfoUtility.saveOaid(GroMoreAdManager.shareInstance().oaid);
                        }
                    }
                });
                // 如果持久化存储中有保存oaid则直接使用，否则返回null，等待Callback中的新值
                oaid = GroMoreAdManager.shareInstance().oaid;
                return oaid;
            }

            /* 安装/卸载 监听的配置 */
            @Override
            public Map<String, Object> userPrivacyConfig() {
                Map<String, Object> userJsonObj = new HashMap<>();
                userJsonObj.put("installUninstallListen", "0"); // 不允许安装/卸载监听
                return userJsonObj;
            }

            @Override
            public MediationPrivacyConfig getMediationPrivacyConfig() {
                // 提供聚合广告的隐私配置
                return new MediationPrivacyConfig() {
                    @Override
                    public boolean isLimitPersonalAds() {
                        // Returns the flag captured when this config was built, not the manager's
                        // current value.
                        return isLimitPersonalAds;
                    }

                    @Override
                    public boolean isProgrammaticRecommend() {
                        // 允许程序化推荐
                        return true;
                    }

                    @Override
                    public boolean isCanUseOaid() {
                        // 是否使用 允许sdk读取oaid
                        return false;
                    }
                };
            }
        };
    }

    // 广告SDK初始化结果回调
    public interface InitListener {
        // 在主线程回调
        void initFinished();
    }
}
