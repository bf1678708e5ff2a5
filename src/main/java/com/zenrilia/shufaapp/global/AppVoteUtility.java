/*
 * Decides, each time a copybook viewer closes, whether to show a rating prompt, a VIP prompt about
 * watermarks or an interstitial ad, and records through UserDefault the app version in which a
 * prompt was handled. Both dismissal handlers first raise the close counter. They then act only
 * when the current activity is a RunningActivity reporting running, and pick at most one action in
 * a fixed order. All actions are skipped while AppConfigureManager reports audit mode.
 */
package com.zenrilia.shufaapp.global;

import android.app.Activity;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.RunningActivity;
import com.zenrilia.shufaapp.global.views.AppAlertDialog;
import com.zenrilia.shufaapp.modules.advertising.interstitialAd.AppInterstitialAdManager;

public class AppVoteUtility {

    /**
     * UserDefault key holding the app version in which the rating prompt was last answered.
     */
    private static final String voteVersionKey = "VOTE_VERSTION_KEY";

    /**
     * Allowed once this version has launched more than 5 times and the prompt has not been
     * answered in the current version; an empty stored value counts as never answered.
     */
    public static Boolean canShowVoteAlert() {
        String lastVersion = AppUtility.safeString(UserDefault.standard().
                stringValue(voteVersionKey));
        Boolean canShow = AppShare.shareInstance().appLaunchCountInThisVersion() > 5 &&
                (lastVersion.isEmpty() || !lastVersion.equals(AppUtility.getAppVersion()));
        return canShow;
    }

    public static void showedVoteAlert() {
        // setString takes the value first and the key second.
        UserDefault.standard().setString(AppUtility.getAppVersion(), voteVersionKey);
        UserDefault.standard().synchronize();
    }

    /**
     * True when the never-remind choice was stored for the current app version, so the VIP prompt
     * can return after a version change.
     */
    private static Boolean removeWatermarkAlertHasShowed() {
        String lastVersion = AppUtility.safeString(UserDefault.standard().
                stringValue(removeWatermarkAlertHasShowedKey()));
        Boolean hasShowd = lastVersion.equals(AppUtility.getAppVersion());
        return hasShowd;
    }

    private static void hasShowdRemoveWatermarkAlert() {
        UserDefault.standard().setString(AppUtility.getAppVersion(), removeWatermarkAlertHasShowedKey());
        UserDefault.standard().synchronize();
    }

    /**
     * Never shown in the VIP app or to a VIP user, nor after never-remind in this version;
     * otherwise only on every tenth close, such as counts 10, 20 or 30.
     */
    private static Boolean canShowRemoveWatermarkAlert() {
        if (AppUtility.isVipApp() || AppLoginUserManager.shareInstance().getVip()) {
            return false;
        }
        if (removeWatermarkAlertHasShowed()) {
            return false;
        }
        int count = AppEventCountManager.currentCloseCopybookCount();
        if (count > 0 && (count % 10) == 0) {
            return true;
        }
        return false;
    }

    public static void copybookBrowserDidDismissed() {
        // The counter is raised before any check, so the count tested below already includes this
        // close.
        AppEventCountManager.closeCopybookCountIncrease();

        Activity activity = AppActivityManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        Boolean isRunning = false;
        if (activity instanceof RunningActivity) {
            isRunning = ((RunningActivity)activity).getRunning();
        }
        if (!isRunning) {
            return;
        }

        // Checks run in priority order: rating prompt, then VIP prompt, then ad. At count 20 with
        // an ad interval of 5, if the rating prompt is not due but the VIP prompt is, the VIP
        // prompt shows and the ad is skipped.
        if (!AppConfigureManager.defaultManager().isAudit() && AppVoteUtility.canShowVoteAlert()) {

            new AppAlertDialog(activity, activity.getResources().getString(R.string.common_alert_title), "如果您觉得“书法碑帖大全”对您有帮助，那么请给我们一个五分好评鼓励一下吧!",
                    new AppAlertDialog.ActionItem("挺好的，我要评分", AppAlertDialog.ActionItemStyle.positive, new AppAlertDialog.ActionItemOnClickListener() {
                        @Override
                        public void onClick() {
                            // Both answers record the current version, so either choice stops the
                            // rating prompt until the version changes.
                            AppUtility.goToScore(activity);
                            AppVoteUtility.showedVoteAlert();
                        }
                    }),
                    new AppAlertDialog.ActionItem("算了吧", AppAlertDialog.ActionItemStyle.normal, new AppAlertDialog.ActionItemOnClickListener() {
                        @Override
                        public void onClick() {
                            AppVoteUtility.showedVoteAlert();
                        }
                    })).show();
        } else if (!AppConfigureManager.defaultManager().isAudit() && AppVoteUtility.canShowRemoveWatermarkAlert()) {

            AppStatisticUtility.onEvent(activity, "vip_guide_alert_show", null);
            new AppAlertDialog(activity, "字帖图片有水印？", "开通VIP会员享受全站图片去水印服务哦",
                    new AppAlertDialog.ActionItem("了解详情", AppAlertDialog.ActionItemStyle.positive, new AppAlertDialog.ActionItemOnClickListener() {
                        @Override
                        public void onClick() {
                            AppPageManager.goToVipDetail(activity);
                            AppStatisticUtility.onEvent(activity, "vip_guide_alert_ok_click", null);
                        }
                    }),
                    new AppAlertDialog.ActionItem("我知道了", AppAlertDialog.ActionItemStyle.normal, new AppAlertDialog.ActionItemOnClickListener() {
                        @Override
                        public void onClick() {
                            // This choice stores nothing, so the prompt returns at the next
                            // multiple of 10.
                            AppStatisticUtility.onEvent(activity, "vip_guide_alert_cancel_click", null);
                        }
                    }),
                    new AppAlertDialog.ActionItem("不再提醒", AppAlertDialog.ActionItemStyle.normal, new AppAlertDialog.ActionItemOnClickListener() {
                        @Override
                        public void onClick() {
                            // Only this choice suppresses the VIP prompt for the rest of this
                            // version.
                            AppVoteUtility.hasShowdRemoveWatermarkAlert();
                            AppStatisticUtility.onEvent(activity, "vip_guide_alert_cancel_click", null);
                        }
                    })).show();
        } else if (!AppConfigureManager.defaultManager().isAudit() &&
                AppConfigureManager.defaultManager().getInterstitialAdOfCloseCopybook() &&
                AppEventCountManager.currentCloseCopybookCount() != 0 &&
                AppConfigureManager.defaultManager().getInterstitialAdOfCloseCopybookCount() != 0 &&
                (AppEventCountManager.currentCloseCopybookCount() %
                        AppConfigureManager.defaultManager().getInterstitialAdOfCloseCopybookCount() ==  0)) {
            // The ad shows when enabled and the close count is a non-zero multiple of the
            // configured interval; the zero check on the interval keeps the modulo from dividing
            // by zero. With an interval of 3, counts 3, 6 and 9 show an ad.
            AppInterstitialAdManager.defaultManager().showInterstitialAd(activity);
        }
    }

    /**
     * Same flow as copybookBrowserDidDismissed but without the VIP watermark prompt, so only the
     * rating prompt or the interstitial ad can appear.
     */
    public static void singleCopybookBrowserDidDismissed() {
        AppEventCountManager.closeCopybookCountIncrease();

        Activity activity = AppActivityManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        Boolean isRunning = false;
        if (activity instanceof RunningActivity) {
            isRunning = ((RunningActivity)activity).getRunning();
        }
        if (!isRunning) {
            return;
        }

        if (!AppConfigureManager.defaultManager().isAudit() && AppVoteUtility.canShowVoteAlert()) {

            new AppAlertDialog(activity, activity.getResources().getString(R.string.common_alert_title), "如果您觉得“书法碑帖大全”对您有帮助，那么请给我们一个五分好评鼓励一下吧!",
                    new AppAlertDialog.ActionItem("挺好的，我要评分", AppAlertDialog.ActionItemStyle.positive, new AppAlertDialog.ActionItemOnClickListener() {
                        @Override
                        public void onClick() {
                            AppUtility.goToScore(activity);
                            AppVoteUtility.showedVoteAlert();
                        }
                    }),
                    new AppAlertDialog.ActionItem("算了吧", AppAlertDialog.ActionItemStyle.normal, new AppAlertDialog.ActionItemOnClickListener() {
                        @Override
                        public void onClick() {
                            AppVoteUtility.showedVoteAlert();
                        }
                    })).show();
        } else if (!AppConfigureManager.defaultManager().isAudit() &&
                AppConfigureManager.defaultManager().getInterstitialAdOfCloseCopybook() &&
                AppEventCountManager.currentCloseCopybookCount() != 0 &&
                AppConfigureManager.defaultManager().getInterstitialAdOfCloseCopybookCount() != 0 &&
                (AppEventCountManager.currentCloseCopybookCount() %
                        AppConfigureManager.defaultManager().getInterstitialAdOfCloseCopybookCount() ==  0)) {
            AppInterstitialAdManager.defaultManager().showInterstitialAd(activity);
        }
    }

    /**
     * Fixed UserDefault key for the version in which never-remind was chosen.
     */
    private static String removeWatermarkAlertHasShowedKey() {
        return "AppVoteUtilityremoveWatermarkAlertHasShowedKey";
    }
}
