/*
 * Keeps five persistent event counters in UserDefault: copybook downloads, copybook closes, video
 * closes, copybooks added to the library and interstitial ad shows. Each counter has an Increase
 * method that reads the current value, adds one, writes it back and calls synchronize. It also has
 * a current... getter that reads the same key. Each key starts with the class name, which keeps it
 * apart from other keys ending in the same text.
 */
package com.zenrilia.shufaapp.global;

public class AppEventCountManager {
    /**
     * Each key joins the class name to the counter name with no separator, e.g.
     * "AppEventCountManagerdownloadCopybookCountKey". Changing the string orphans counts already
     * stored.
     */
    private static final String downloadCopybookCountKey = "AppEventCountManager" + "downloadCopybookCountKey";
    private static final String closeCopybookCountKey = "AppEventCountManager" + "closeCopybookCountKey";
    private static final String closeVideoCountKey = "AppEventCountManager" + "closeVideoCountKey";

    private static final String addCopybookToLibCountKey = "AppEventCountManager" + "addCopybookToLibCountKey";

    // 插屏广告展示次数
    private static final String interstitialAdShowCountKey = "AppEventCountManager" + "interstitialAdShowCountKey";

    // 下载字帖次数
    public static void downloadCopybookCountIncrease() {
        int previous = UserDefault.standard().intValue(downloadCopybookCountKey);
        // The new count is whatever intValue returns for the key plus one. Past Integer.MAX_VALUE
        // the int wraps to a negative number.
        int newCount = previous + 1;
        UserDefault.standard().setInt(newCount, downloadCopybookCountKey);
        UserDefault.standard().synchronize();
    }
    public static int currentDownloadCopybookCount() {
        return UserDefault.standard().intValue(downloadCopybookCountKey);
    }

    // 关闭字帖次数
    public static void closeCopybookCountIncrease() {
        int previous = UserDefault.standard().intValue(closeCopybookCountKey);
        int newCount = previous + 1;
        UserDefault.standard().setInt(newCount, closeCopybookCountKey);
        UserDefault.standard().synchronize();
    }
    public static int currentCloseCopybookCount() {
        return UserDefault.standard().intValue(closeCopybookCountKey);
    }

    // 关闭视频次数
    public static void closeVideoCountIncrease() {
        int previous = UserDefault.standard().intValue(closeVideoCountKey);
        int newCount = previous + 1;
        UserDefault.standard().setInt(newCount, closeVideoCountKey);
        UserDefault.standard().synchronize();
    }
    public static int currentCloseVideoCount() {
        return UserDefault.standard().intValue(closeVideoCountKey);
    }

    // 添加字帖到我的图书馆次数
    public static void addCopybookToLibCountIncrease() {
        int previous = UserDefault.standard().intValue(addCopybookToLibCountKey);
        int newCount = previous + 1;
        UserDefault.standard().setInt(newCount, addCopybookToLibCountKey);
        UserDefault.standard().synchronize();
    }
    public static int currentAddCopybookToLibCountCount() {
        return UserDefault.standard().intValue(addCopybookToLibCountKey);
    }


    // 插屏广告展示次数
    public static void interstitialAdShowCountIncrease() {
        int previous = UserDefault.standard().intValue(interstitialAdShowCountKey);
        int newCount = previous + 1;
        UserDefault.standard().setInt(newCount, interstitialAdShowCountKey);
        UserDefault.standard().synchronize();
    }
    public static int currentInterstitialAdShowCount() {
        return UserDefault.standard().intValue(interstitialAdShowCountKey);
    }


}
