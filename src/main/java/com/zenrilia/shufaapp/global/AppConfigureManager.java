/*
 * Keeps the app's remote configuration in one lazily created instance: version strings, per-format
 * ad platform orders, ad unit ids, copybook image style suffixes, and interstitial switches with
 * their counts. The constructor loads the last saved values from UserDefault, so the getters can
 * answer before any network call. refreshAppRemoteConfigure fetches a new configuration. On an
 * accepted response it overwrites the fields through configureVariables and then saves the same
 * data with saveConfigureToDisk, which the next launch reads back. Ad orders are stored as
 * space-separated text and parsed into lists by adPlatformsFromString on both the load and refresh
 * paths.
 */
package com.zenrilia.shufaapp.global;

import android.app.Activity;

import com.zenrilia.shufaapp.global.adManager.AppAdPlatform;
import com.zenrilia.shufaapp.global.requests.app.AppConfigureRequest;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AppConfigureManager {
    /**
     * UserDefault keys: each field below is saved under one key and read back from it in
     * readConfigureFromDisk, so renaming a key leaves the old stored value unreachable until a
     * refresh saves it again.
     */
    private static final String APP_CURRENT_VERSION_KEY = "APP_CONFIGURE_APP_CURRENT_VERSION_KEY";
    private static final String APP_AUDIT_VERSION_KEY = "APP_CONFIGURE_APP_AUDIT_VERSION_KEY";

    private static final String SPLASH_AD_ORDER_KEY = "APP_CONFIGURE_SPLASH_AD_ORDER_KEY";
    private static final String INTERSTITIAL_AD_ORDER_KEY = "APP_CONFIGURE_INTERSTITIAL_AD_ORDER_KEY";
    private static final String REWARD_AD_ORDER_KEY = "APP_CONFIGURE_REWARD_AD_ORDER_KEY";
    private static final String BANNER_AD_ORDER_KEY = "APP_CONFIGURE_BANNER_AD_ORDER_KEY";

    private static final String GOOGLE_AD_APP_ID_KEY = "APP_CONFIGURE_GOOGLE_AD_APP_ID_KEY";
    private static final String GOOGLE_INTERSTITIAL_AD_ID_KEY = "APP_CONFIGURE_GOOGLE_INTERSTITIAL_AD_ID_KEY";
    private static final String GOOGLE_REWARD_AD_ID_KEY = "APP_CONFIGURE_GOOGLE_REWARD_AD_ID_KEY";
    private static final String GOOGLE_BANNER_AD_ID_KEY = "APP_CONFIGURE_GOOGLE_BANNER_AD_ID_KEY";

    private static final String UNITY_AD_APP_ID_KEY = "APP_CONFIGURE_UNITY_AD_APP_ID";

    private static final String APP_COPYBOOK_THUMB_IMAGE_STYLE_KEY = "APP_CONFIGURE_APP_COPYBOOK_THUMB_IMAGE_STYLE";
    private static final String APP_COPYBOOK_ORIGIN_IMAGE_STYLE_KEY = "APP_CONFIGURE_APP_COPYBOOK_ORIGIN_IMAGE_STYLE";

    // 全屏广告选项配置
    private static final String INTERSTITIAL_AD_OF_LAUNCH_KEY = "APP_CONFIGURE_INTERSTITIAL_AD_OF_LAUNCH_KEY";
    private static final String INTERSTITIAL_AD_OF_ADD_TO_LIB_KEY = "APP_CONFIGURE_INTERSTITIAL_AD_OF_ADD_TO_LIB_KEY";
    private static final String INTERSTITIAL_AD_OF_ADD_TO_LIB_COUNT_KEY = "APP_CONFIGURE_INTERSTITIAL_AD_OF_ADD_TO_LIB_COUNT_KEY";
    private static final String INTERSTITIAL_AD_OF_DOWNLOAD_SUCCESS_KEY = "APP_CONFIGURE_INTERSTITIAL_AD_OF_DOWNLOAD_SUCCESS_KEY";
    private static final String INTERSTITIAL_AD_OF_DOWNLOAD_SUCCESS_COUNT_KEY = "APP_CONFIGURE_INTERSTITIAL_AD_OF_DOWNLOAD_SUCCESS_COUNT_KEY";
    private static final String INTERSTITIAL_AD_OF_CLOSE_COPYBOOK_KEY = "APP_CONFIGURE_INTERSTITIAL_AD_OF_CLOSE_COPYBOOK_KEY";
    private static final String INTERSTITIAL_AD_OF_CLOSE_COPYBOOK_COUNT_KEY = "APP_CONFIGURE_INTERSTITIAL_AD_OF_CLOSE_COPYBOOK_COUNT_KEY";
    private static final String INTERSTITIAL_AD_OF_CLOSE_VIDEO_KEY = "APP_CONFIGURE_INTERSTITIAL_AD_OF_CLOSE_VIDEO_KEY";
    private static final String INTERSTITIAL_AD_OF_CLOSE_VIDEO_COUNT_KEY = "APP_CONFIGURE_INTERSTITIAL_AD_OF_CLOSE_VIDEO_COUNT_KEY";

    private String appCurrentVersion;
    private String appAuditVersion;

    /**
     * Platforms in configured order, parsed from a space-separated string. After construction each
     * list is a fresh one from adPlatformsFromString, empty when nothing is configured and never
     * null.
     */
    private ArrayList<AppAdPlatform> splashAdOrder;
    private ArrayList<AppAdPlatform> interstitialAdOrder;
    private ArrayList<AppAdPlatform> rewardAdOrder;
    private ArrayList<AppAdPlatform> bannerAdOrder;

    private String googleAdAppId;
    private String googleInterstitialAdId;
    private String googleRewardAdId;
    private String googleBannerAdId;

    private String unityAdAppId;

    /**
     * An empty string means unset, and the getters then substitute a built-in style.
     */
    private String appCopybookThumbImageStyle;
    private String appCopybookOriginImageStyle;

    /**
     * Each switch pairs with the count field below it.
     */
    private Boolean interstitialAdOfLaunch;
    private Boolean interstitialAdOfAddToLib;
    /**
     * The count initializers of 100 never reach callers, because the constructor's disk read
     * assigns all four counts from UserDefault.intValue.
     */
    private int interstitialAdOfAddToLibCount = 100;
    private Boolean interstitialAdOfDownloadSuccess;
    private int interstitialAdOfDownloadSuccessCount = 100;
    private Boolean interstitialAdOfCloseCopybook;
    private int interstitialAdOfCloseCopybookCount = 100;
    private Boolean interstitialAdOfCloseVideo;
    private int interstitialAdOfCloseVideoCount = 100;

    /**
     * Audit mode is true when the audit version is empty. Otherwise it is true only when the audit
     * version equals the running app version: audit 2.0.1 with app 2.0.1 gives true, and the same
     * audit version with app 2.0.2 gives false.
     */
    public Boolean isAudit() {
        if (AppUtility.safeString(appAuditVersion).length() <= 0) {
            return true;
        }

        return AppUtility.safeString(appAuditVersion).equals(AppUtility.getAppVersion());
    }

    public String getAppCurrentVersion() {
        return appCurrentVersion;
    }

    public String getAppAuditVersion() {
        return appAuditVersion;
    }

    /**
     * Each order getter returns the stored list itself rather than a copy, so a caller that edits
     * it changes the shared configuration until the next refresh replaces the list.
     */
    public List<AppAdPlatform> getSplashAdOrder() {
        return this.splashAdOrder;
    }

    public ArrayList<AppAdPlatform> getInterstitialAdOrder() {
        return this.interstitialAdOrder;
    }

    public ArrayList<AppAdPlatform> getRewardAdOrder() {
        return this.rewardAdOrder;
    }

    public ArrayList<AppAdPlatform> getBannerAdOrder() {
        return this.bannerAdOrder;
    }

    public String getGoogleAdAppId() {
        return googleAdAppId;
    }

    public String getGoogleInterstitialAdId() {
        return this.googleInterstitialAdId;
    }

    public String getGoogleRewardAdId() {
        return this.googleRewardAdId;
    }

    public String getGoogleBannerAdId() {
        return this.googleBannerAdId;
    }

    public String getUnityAdAppId() {
        return this.unityAdAppId;
    }

    public String getAppCopybookOriginImageStyle() {
        // Both loading paths set this field through AppUtility.safeString, and an unset value
        // arriving here as the empty string falls back to the built-in origin style.
        if (appCopybookOriginImageStyle.equals("")) {
            return "@!copybook_content";
        }

        return appCopybookOriginImageStyle;
    }

    public String getAppCopybookThumbImageStyle() {
        // Same fallback as the origin style, with the built-in thumbnail style.
        if (appCopybookThumbImageStyle.equals("")) {
            return "@!copybook_content_thumbnail";
        }

        return appCopybookThumbImageStyle;
    }

    public Boolean getInterstitialAdOfLaunch() {
        return interstitialAdOfLaunch;
    }

    public Boolean getInterstitialAdOfAddToLib() {
        return interstitialAdOfAddToLib;
    }

    public int getInterstitialAdOfAddToLibCount() {
        return interstitialAdOfAddToLibCount;
    }

    public Boolean getInterstitialAdOfDownloadSuccess() {
        return interstitialAdOfDownloadSuccess;
    }

    public int getInterstitialAdOfDownloadSuccessCount() {
        return interstitialAdOfDownloadSuccessCount;
    }

    public Boolean getInterstitialAdOfCloseCopybook() {
        return interstitialAdOfCloseCopybook;
    }

    public int getInterstitialAdOfCloseCopybookCount() {
        return interstitialAdOfCloseCopybookCount;
    }

    public Boolean getInterstitialAdOfCloseVideo() {
        return interstitialAdOfCloseVideo;
    }

    public int getInterstitialAdOfCloseVideoCount() {
        return interstitialAdOfCloseVideoCount;
    }

    /**
     * Initialization-on-demand holder: the instance, and with it the constructor's disk read, is
     * created on the first defaultManager call. JVM class initialization makes that creation
     * happen once even with concurrent callers.
     */
    private static class AppConfigureManagerHolder {
        private final static AppConfigureManager INSTANCE = new AppConfigureManager();
    }

    /**
     * Private, so defaultManager is the only way to get the shared instance. Loading from disk
     * here makes cached configuration available before any refresh completes.
     */
    private AppConfigureManager() {
        this.readConfigureFromDisk();
    }

    public static final AppConfigureManager defaultManager() {
        return AppConfigureManagerHolder.INSTANCE;
    }

    /**
     * 从线上刷新远程参数
     */
    public void refreshAppRemoteConfigure(Activity context) {
        // Of these callbacks only onSuccess changes state; onFailure and onFinish just defer to
        // the base handler.
        AppConfigureRequest.sendRequest(context, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    AppConfigureRequest.Response requestResponse = AppConfigureRequest.Response.parse(
                            response, AppConfigureRequest.Response.class);
                    // Only code 0 with a data object is applied. Any other code, a null data
                    // object, or an exception from parse leaves the current fields and the saved
                    // values untouched, because the catch block swallows it.
                    if (requestResponse.code == 0) {
                        if (requestResponse.getData() != null) {
                            // Memory is updated before disk, so the getters already hold the new
                            // values even if saving throws partway through.
                            AppConfigureManager.this.configureVariables(requestResponse.getData());
                            AppConfigureManager.this.saveConfigureToDisk(requestResponse.getData());
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 从硬盘加载配置参数
     */
    private void readConfigureFromDisk() {
        // Every string is passed through AppUtility.safeString before use. Ad orders go through
        // the same adPlatformsFromString as in configureVariables, so saved text and fresh
        // response text yield the same lists.
        this.appCurrentVersion = AppUtility.safeString(UserDefault.standard().stringValue(APP_CURRENT_VERSION_KEY));
        this.appAuditVersion = AppUtility.safeString(UserDefault.standard().stringValue(APP_AUDIT_VERSION_KEY));

        this.splashAdOrder = this.adPlatformsFromString(AppUtility.safeString(UserDefault.standard().stringValue(
                SPLASH_AD_ORDER_KEY)));
        this.interstitialAdOrder = this.adPlatformsFromString(AppUtility.safeString(UserDefault.standard().stringValue(
                INTERSTITIAL_AD_ORDER_KEY)));
        this.rewardAdOrder = this.adPlatformsFromString(AppUtility.safeString(UserDefault.standard().stringValue(
                REWARD_AD_ORDER_KEY)));
        this.bannerAdOrder = this.adPlatformsFromString(AppUtility.safeString(UserDefault.standard().stringValue(
                BANNER_AD_ORDER_KEY)));

        this.googleAdAppId = AppUtility.safeString(UserDefault.standard().stringValue(GOOGLE_AD_APP_ID_KEY));
        this.googleInterstitialAdId = AppUtility.safeString(UserDefault.standard().stringValue(GOOGLE_INTERSTITIAL_AD_ID_KEY));
        this.googleRewardAdId = AppUtility.safeString(UserDefault.standard().stringValue(GOOGLE_REWARD_AD_ID_KEY));
        this.googleBannerAdId = AppUtility.safeString(UserDefault.standard().stringValue(GOOGLE_BANNER_AD_ID_KEY));

        this.unityAdAppId = AppUtility.safeString(UserDefault.standard().stringValue(UNITY_AD_APP_ID_KEY));

        this.appCopybookOriginImageStyle = AppUtility.safeString(UserDefault.standard().stringValue(APP_COPYBOOK_ORIGIN_IMAGE_STYLE_KEY));
        this.appCopybookThumbImageStyle = AppUtility.safeString(UserDefault.standard().stringValue(APP_COPYBOOK_THUMB_IMAGE_STYLE_KEY));

        // For keys never saved, switches and counts take whatever UserDefault returns for a
        // missing key, not the field initializers.
        this.interstitialAdOfLaunch = UserDefault.standard().boolValue(INTERSTITIAL_AD_OF_LAUNCH_KEY);

        this.interstitialAdOfAddToLib = UserDefault.standard().boolValue(INTERSTITIAL_AD_OF_ADD_TO_LIB_KEY);
        this.interstitialAdOfAddToLibCount = UserDefault.standard().intValue(INTERSTITIAL_AD_OF_ADD_TO_LIB_COUNT_KEY);
        this.interstitialAdOfDownloadSuccess = UserDefault.standard().boolValue(INTERSTITIAL_AD_OF_DOWNLOAD_SUCCESS_KEY);
        this.interstitialAdOfDownloadSuccessCount = UserDefault.standard().intValue(INTERSTITIAL_AD_OF_DOWNLOAD_SUCCESS_COUNT_KEY);
        this.interstitialAdOfCloseCopybook = UserDefault.standard().boolValue(INTERSTITIAL_AD_OF_CLOSE_COPYBOOK_KEY);
        this.interstitialAdOfCloseCopybookCount = UserDefault.standard().intValue(INTERSTITIAL_AD_OF_CLOSE_COPYBOOK_COUNT_KEY);
        this.interstitialAdOfCloseVideo = UserDefault.standard().boolValue(INTERSTITIAL_AD_OF_CLOSE_VIDEO_KEY);
        this.interstitialAdOfCloseVideoCount = UserDefault.standard().intValue(INTERSTITIAL_AD_OF_CLOSE_VIDEO_COUNT_KEY);
    }

    /**
     * 更新配置参数到内存
     *
     * @param configureData 配置参数
     */
    private void configureVariables(AppConfigureRequest.Response.Data configureData) {
        // The field order here matches saveConfigureToDisk. A new setting needs a key constant, a
        // field, and a line in each of readConfigureFromDisk, configureVariables and
        // saveConfigureToDisk, or it will not survive a restart.
        this.appCurrentVersion = AppUtility.safeString(configureData.getApp_current_version());
        this.appAuditVersion = AppUtility.safeString(configureData.getApp_audit_version());

        // Order strings are passed on unwrapped because adPlatformsFromString applies safeString
        // itself.
        this.splashAdOrder = this.adPlatformsFromString(configureData.getSplash_ad_order());
        this.interstitialAdOrder = this.adPlatformsFromString(configureData.getInterstitial_ad_order());
        this.rewardAdOrder = this.adPlatformsFromString(configureData.getReward_ad_order());
        this.bannerAdOrder = this.adPlatformsFromString(configureData.getBanner_ad_order());

        this.googleAdAppId = AppUtility.safeString(configureData.getGoogle_ad_app_id());
        this.googleInterstitialAdId = AppUtility.safeString(configureData.getGoogle_interstitial_ad_id());
        this.googleRewardAdId = AppUtility.safeString(configureData.getGoogle_reward_ad_id());
        this.googleBannerAdId = AppUtility.safeString(configureData.getGoogle_banner_ad_id());

        this.unityAdAppId = AppUtility.safeString(configureData.getUnity_ad_app_id());

        this.appCopybookThumbImageStyle = AppUtility.safeString(configureData.getApp_copybook_thumb_image_style());
        this.appCopybookOriginImageStyle = AppUtility.safeString(configureData.getApp_copybook_origin_image_style());

        // Switches and counts are copied exactly as the response getters return them, with no
        // fallback applied.
        this.interstitialAdOfLaunch = configureData.getInterstitial_ad_of_launch();

        this.interstitialAdOfAddToLib = configureData.getInterstitial_ad_of_add_to_lib();
        this.interstitialAdOfAddToLibCount = configureData.getInterstitial_ad_of_add_to_lib_count();
        this.interstitialAdOfDownloadSuccess = configureData.getInterstitial_ad_of_download_success();
        this.interstitialAdOfDownloadSuccessCount = configureData.getInterstitial_ad_of_download_success_count();
        this.interstitialAdOfCloseCopybook = configureData.getInterstitial_ad_of_close_copybook();
        this.interstitialAdOfCloseCopybookCount = configureData.getInterstitial_ad_of_close_copybook_count();
        this.interstitialAdOfCloseVideo = configureData.getInterstitial_ad_of_close_video();
        this.interstitialAdOfCloseVideoCount = configureData.getInterstitial_ad_of_close_video_count();
    }

    /**
     * 把配置数据保存到硬盘上
     *
     * @param configureData 配置数据
     */
    private void saveConfigureToDisk(AppConfigureRequest.Response.Data configureData) {
        // The UserDefault setters take the value first and the key second. Ad orders are saved as
        // the raw response strings, not the parsed lists, and are parsed again on the next read.
        UserDefault.standard().setString(AppUtility.safeString(configureData.getApp_current_version()), APP_CURRENT_VERSION_KEY);
        UserDefault.standard().setString(AppUtility.safeString(configureData.getApp_audit_version()), APP_AUDIT_VERSION_KEY);

        UserDefault.standard().setString(AppUtility.safeString(configureData.getSplash_ad_order()), SPLASH_AD_ORDER_KEY);
        UserDefault.standard().setString(AppUtility.safeString(configureData.getInterstitial_ad_order()), INTERSTITIAL_AD_ORDER_KEY);
        UserDefault.standard().setString(AppUtility.safeString(configureData.getReward_ad_order()), REWARD_AD_ORDER_KEY);
        UserDefault.standard().setString(AppUtility.safeString(configureData.getBanner_ad_order()), BANNER_AD_ORDER_KEY);

        UserDefault.standard().setString(AppUtility.safeString(configureData.getGoogle_ad_app_id()), GOOGLE_AD_APP_ID_KEY);
        UserDefault.standard().setString(AppUtility.safeString(configureData.getGoogle_interstitial_ad_id()), GOOGLE_INTERSTITIAL_AD_ID_KEY);
        UserDefault.standard().setString(AppUtility.safeString(configureData.getGoogle_reward_ad_id()), GOOGLE_REWARD_AD_ID_KEY);
        UserDefault.standard().setString(AppUtility.safeString(configureData.getGoogle_banner_ad_id()), GOOGLE_BANNER_AD_ID_KEY);

        UserDefault.standard().setString(AppUtility.safeString(configureData.getUnity_ad_app_id()), UNITY_AD_APP_ID_KEY);

        UserDefault.standard().setString(AppUtility.safeString(configureData.getApp_copybook_thumb_image_style()), APP_COPYBOOK_THUMB_IMAGE_STYLE_KEY);
        UserDefault.standard().setString(AppUtility.safeString(configureData.getApp_copybook_origin_image_style()), APP_COPYBOOK_ORIGIN_IMAGE_STYLE_KEY);

        UserDefault.standard().setBoolean(configureData.getInterstitial_ad_of_launch(), INTERSTITIAL_AD_OF_LAUNCH_KEY);

        UserDefault.standard().setBoolean(configureData.getInterstitial_ad_of_add_to_lib(), INTERSTITIAL_AD_OF_ADD_TO_LIB_KEY);
        UserDefault.standard().setInt(configureData.getInterstitial_ad_of_add_to_lib_count(), INTERSTITIAL_AD_OF_ADD_TO_LIB_COUNT_KEY);
        UserDefault.standard().setBoolean(configureData.getInterstitial_ad_of_download_success(), INTERSTITIAL_AD_OF_DOWNLOAD_SUCCESS_KEY);
        UserDefault.standard().setInt(configureData.getInterstitial_ad_of_download_success_count(), INTERSTITIAL_AD_OF_DOWNLOAD_SUCCESS_COUNT_KEY);
        UserDefault.standard().setBoolean(configureData.getInterstitial_ad_of_close_copybook(), INTERSTITIAL_AD_OF_CLOSE_COPYBOOK_KEY);
        UserDefault.standard().setInt(configureData.getInterstitial_ad_of_close_copybook_count(), INTERSTITIAL_AD_OF_CLOSE_COPYBOOK_COUNT_KEY);
        UserDefault.standard().setBoolean(configureData.getInterstitial_ad_of_close_video(), INTERSTITIAL_AD_OF_CLOSE_VIDEO_KEY);
        UserDefault.standard().setInt(configureData.getInterstitial_ad_of_close_video_count(), INTERSTITIAL_AD_OF_CLOSE_VIDEO_COUNT_KEY);

        // Called once after all keys are written rather than after each write.
        UserDefault.standard().synchronize();
    }

    /**
     * Turns a space-separated list of platform names into platforms, keeping their order and any
     * duplicates. Null, empty or all-space input gives an empty list, never null.
     */
    private ArrayList<AppAdPlatform> adPlatformsFromString(String adOrderString) {
        ArrayList<AppAdPlatform> result = new ArrayList<>();

        String safeOrderString = AppUtility.safeString(adOrderString);
        // Trimming first keeps leading and trailing spaces from producing empty elements at either
        // end.
        safeOrderString = safeOrderString.trim();

        if (safeOrderString.length() <= 0) {
            return result;
        }

        // Splits on a single space, so " X Y " becomes "X Y" and then ["X", "Y"]. A double space
        // inside, as in "X  Y", yields an empty middle element, which is kept only if fromString
        // returns non-null for it.
        String[] elements = safeOrderString.split(" ");
        for (int i = 0; i < elements.length; i++) {
            String element = elements[i];
            try {
                // An unrecognised name is skipped whether fromString returns null or throws, so
                // one bad entry never discards the rest of the list.
                AppAdPlatform adPlatform = AppAdPlatform.fromString(element);
                if (adPlatform != null) {
                    result.add(adPlatform);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
