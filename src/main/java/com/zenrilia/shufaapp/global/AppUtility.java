/*
 * Static helpers used across the app: package and manifest meta-data lookups through the
 * application context from MainApplication, keyboard and screen helpers for an Activity,
 * type-tolerant readers for loosely typed JSON values, time, URL and duration formatting, list
 * chunking, aspect-fit sizing and coupon pricing. No state is kept apart from a constant hex
 * table. Several meta-data lookups reuse getPackageName, and getCurrentGDTChannelId builds on
 * getCurrentChannel.
 */
package com.zenrilia.shufaapp.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.MainApplication;
import com.zenrilia.shufaapp.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUtility {

    /**
     * Lowercase digit table indexed by a 4-bit value from 0 to 15.
     */
    final protected static char[] hexArray = "0123456789abcdef".toCharArray();

    /**
     * Each byte becomes two lowercase hex characters, high nibble first, so the output is always
     * twice the input length; masking with 0xFF turns a negative byte such as -1 into 255, giving
     * "ff" instead of a negative index.
     */
    public static String bytes2hex01(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for ( int j = 0; j < bytes.length; j++ ) {
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static String getPackageName() {
        Context context = MainApplication.getContext();
        String packageName = context.getPackageName();
        return packageName;
    }

    /**
     * Returns the versionName declared for this package, or null when the package manager cannot
     * find the package.
     */
    public static String getAppVersion() {
        Context context = MainApplication.getContext();
        PackageManager packageManager = context.getPackageManager();
        String packageName = getPackageName();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo( packageName, 0 );
            String version = packInfo.versionName;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Reads the UMENG_APPKEY entry from the application's manifest meta-data; if the package
     * lookup fails, the fixed fallback string is returned instead.
     */
    public static String getUmengAppKey() {
        Context context = MainApplication.getContext();
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = getPackageName();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return applicationInfo.metaData.getString("UMENG_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            return "UMENG_APP_KEY_PLACEHOLDER";
        }
    }

    /**
     * Same lookup as getUmengAppKey but for the UMENG_CHANNEL entry; on lookup failure it returns
     * the same fallback string.
     */
    public static String getUmengAppChannel() {
        Context context = MainApplication.getContext();
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = getPackageName();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return applicationInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return "UMENG_APP_KEY_PLACEHOLDER";
        }
    }

    /**
     * Resolves the UMENG_CHANNEL meta-data to an AppChannel: null when the key is absent,
     * AppChannel.guanwang when the package lookup fails, otherwise whatever AppChannel.fromString
     * yields.
     */
    public static AppChannel getCurrentChannel() {
        Context context = MainApplication.getContext();
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = getPackageName();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Object obj = applicationInfo.metaData.getString("UMENG_CHANNEL");
            if (obj == null) {
                return null;
            }
            return AppChannel.fromString(obj.toString());
        } catch (PackageManager.NameNotFoundException e) {
            return AppChannel.guanwang;
        }
    }

    /**
     * Maps the current channel to a numeric id; a missing channel and any channel not listed in
     * the switch both give 999.
     */
    public static int getCurrentGDTChannelId() {
        AppChannel currentChannel = getCurrentChannel();
        if (currentChannel == null) {
            return 999;
        }

        switch (currentChannel) {
            case baidu:
                return 12;
            case oppo:
                return 6;
            case vivo:
                return 7;
            case huawei:
                return 8;
            case yingyongbao:
                return 9;
            case xiaomi:
                return 10;
            default:
                return 999;
        }
    }

    /**
     * True only when the running package name equals AppConst.VipAppBundleId.
     */
    public static Boolean isVipApp() {
        return getPackageName().equals(AppConst.VipAppBundleId);
    }

    /**
     * The focusable flags are set before requestFocus because a view that cannot take focus in
     * touch mode ignores the request; the window mode keeps the keyboard visible, and flag 1 is
     * InputMethodManager.SHOW_IMPLICIT.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText){
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 1);
    }

    /**
     * Clears focus, then hides the keyboard tied to the edit text's window token.
     */
    public static void hideSoftInputFromWindow(Activity activity, EditText editText) {
        editText.clearFocus();
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Returns 0 for a null activity, otherwise the default display's width in pixels; screenHeight
     * follows the same rule.
     */
    public static int screenWidth(Activity context) {
        if (context == null) {
            return 0;
        }
        return context.getWindowManager().getDefaultDisplay().getWidth();
    }

    public static int screenHeight(Activity context) {
        if (context == null) {
            return 0;
        }
        return context.getWindowManager().getDefaultDisplay().getHeight();
    }

    /**
     * The safe readers return a fixed default when the value is null or of another type: an empty
     * string here, 0 for the numeric readers, false for booleans, and a new empty container for
     * JSON objects and arrays.
     */
    public static String safeString(Object originStr) {
        if (!(originStr instanceof String)) {
            return "";
        }
        return (String)originStr;
    }

    public static float safeFloat(Object floatObj) {
        if (!(floatObj instanceof Number)) {
            return 0;
        }
        return ((Number)floatObj).floatValue();
    }

    /**
     * Any Number is accepted and truncated, so a Double of 3.9 yields 3.
     */
    public static int safeInt(Object intObj) {
        if (!(intObj instanceof Number)) {
            return 0;
        }
        return ((Number)intObj).intValue();
    }

    public static boolean safeBool(Object  boolObj) {
        if (!(boolObj instanceof Boolean)) {
            return false;
        }
        return (Boolean)boolObj;
    }

    public static JSONObject safeJSONObject(Object jsonObject) {
        if (!(jsonObject instanceof JSONObject)) {
            return new JSONObject();
        }
        return (JSONObject)jsonObject;
    }
    public static JSONArray safeJSONArray(Object jsonArray) {
        if (!(jsonArray instanceof JSONArray)) {
            return new JSONArray();
        }
        return (JSONArray)jsonArray;
    }

    /**
     * Current time in seconds with the milliseconds as a fraction, so 1500 ms past a whole second
     * gives x.5.
     */
    public static double currentTimestamp() {
        long time = (long)System.currentTimeMillis();
        return (double)(time / 1000.0);
    }

    /**
     * Builds a relative label from seconds. A future time shows the full year-month-day form,
     * anything under 60 seconds the just-now text, and anything under an hour whole minutes (a
     * diff of 125 gives 2 minutes ago). Older times in the current year show month, day and time;
     * earlier years show the full date. The timestamp is cast to long before scaling, so
     * fractional seconds are dropped.
     */
    public static String bbsFormatTimeString(double timestamp) {
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        c.setTimeInMillis((long)timestamp * 1000L);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        double now = currentTimestamp();
        Calendar currentDate = Calendar.getInstance(TimeZone.getDefault());
        currentDate.setTimeInMillis((long)now * 1000L);
        int currentYear = currentDate.get(Calendar.YEAR);

        double diff = now - timestamp;
        if (diff < 0) {
            return String.format("%d年%d月%d日 %02d:%02d", year, month, day, hour, minute);
        }
        if (diff < 60) {
            return "刚刚";
        }
        if (diff < 60 * 60) {
            return String.format("%d分钟前", (int)(diff / 60.0));
        }
        if (year == currentYear) {
            return String.format("%d月%d日 %02d:%02d", month, day, hour, minute);
        }
        return String.format("%d年%d月%d日 %02d:%02d", year, month, day, hour, minute);
    }

    /**
     * The visible extent plus the scroll offset reaching the total range means the end of the
     * content is on screen; a null view counts as not at the bottom.
     */
    public static boolean recyclerViewIsSlideToBottom(RecyclerView recycler){
        if(recycler == null) return false;
        if (recycler.computeVerticalScrollExtent() + recycler.computeVerticalScrollOffset()
                >= recycler.computeVerticalScrollRange())
            return true;
        return false;
    }

    /**
     * Splits on & and then on =, keeping only pairs with exactly one =; for "a=1&b&c=2=3" only a
     * maps to 1. An empty value such as "d=" is dropped too, because split discards trailing empty
     * strings. Values are stored undecoded, and a repeated key keeps its last value.
     */
    public static HashMap<String, String> urlQueryDic(String queryString) {
        HashMap<String, String> dic = new HashMap<>();
        String [] p = queryString.split("&");
        if (p.length <= 0) {
            return dic;
        }
        for (int i = 0; i < p.length; i ++) {
            String [] kv = p[i].split("=");
            if (kv.length != 2) {
                continue;
            }
            String k = kv[0];
            String v = kv[1];

            dic.put(k, v);
        }

        return dic;
    }

    /**
     * Strips the dots and parses the digits, so "1.2.3" gives 123; null or anything that does not
     * parse gives 0.
     */
    public static int versionConvert(String versionString) {
        if (versionString == null) {
            return 0;
        }

        String intString = versionString.replace(".", "");
        try {
            return Integer.valueOf(intString);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String urlEncode(final String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Decoding repeats until the result stops changing, so multiply encoded input unwinds fully:
     * "%2520" becomes "%20", then a space, then stays. Starting lastResult empty forces at least
     * one pass for any non-empty input.
     */
    public static String urlDecode(final String url) {
        try {
            String result = url;
            String lastResult = "";
            // Decode repeatedly until the string no longer changes
            while (!lastResult.equals(result)) {
                lastResult = result;
                result = URLDecoder.decode(result, "UTF-8");
            }
            return result;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds, and prefixes the hour only when it is
     * non-zero, so 3725 gives 01:02:05 and 125 gives 02:05.
     */
    public static String videoDurationFormatString(int videoDuration) {
        int second = videoDuration % 60;
        int minute = videoDuration / 60 % 60;
        int hour = videoDuration / 60 / 60 % 60;
        String result = String.format("%02d:%02d", minute, second);
        if (hour > 0) {
            result = String.format("%02d:", hour) + result;
        }
        return result;
    }

    public static void goToScore(Activity context) {
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception localException) {
            AppShare.shareInstance().showToast(context, "您的手机没有安装Android应用市场");
        }
    }

    /**
     * Same as goToScore but targets the package id stored in the vip_bundle_id string resource.
     */
    public static void goToVipApp(Activity context) {
        try {
            Uri uri = Uri.parse("market://details?id=" + context.getResources().getString(R.string.vip_bundle_id));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception localException) {
            AppShare.shareInstance().showToast(context, "您的手机没有安装Android应用市场");
        }
    }

    /**
     * Turns on the view's drawing cache and returns that cached bitmap; the cache stays enabled
     * afterwards.
     */
    public static Bitmap convertViewToBitmap(View view){
        Bitmap bitmap;
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        bitmap = view.getDrawingCache();

        return bitmap;
    }

    /**
     * Splits a list into rows of countPerRow items, with a shorter last row: 7 items at 3 per row
     * give ceil(7/3)=3 rows of 3, 3 and 1. A count below 1 returns a single row holding the
     * original list itself, and an empty list yields no rows.
     */
    public static <T> ArrayList<ArrayList<T>> assignArray(ArrayList<T> originArray, int countPerRow) {
        if (countPerRow < 1) {
            ArrayList<ArrayList<T>> ttt = new ArrayList();
            ttt.add(originArray);
            return ttt;
        }

        int numberOfRows = (int)Math.ceil((double)originArray.size() / (double)countPerRow);
        ArrayList<ArrayList<T>> assignedArrays = new ArrayList();
        for (int row = 0; row < numberOfRows; row++) {
            ArrayList<T> currentRow = new ArrayList<>();
            int i = 0;
            while (i < countPerRow) {
                int index = row * countPerRow + i;
                if (index >= originArray.size()) {
                    break;
                }

                T item = originArray.get(index);
                currentRow.add(item);

                i += 1;
            }
            assignedArrays.add(currentRow);
        }
        return assignedArrays;
    }

    /**
     * Scales size to fit inside targetSize while keeping its aspect ratio. A relatively taller
     * source takes the target height; otherwise it takes the target width. For 200x100 into
     * 100x100, ratio 0.5 is below 1.0, so the width is 100 and the height is 100*100/200=50, with
     * integer division truncating. Any zero or negative dimension returns size unchanged.
     */
    public static AppSize fitToSize(AppSize size, AppSize targetSize) {

        if (size.getWidth() > 0 && size.getHeight() > 0 && targetSize.getWidth() > 0 && targetSize.getHeight() > 0) {
            float originRatio = (float) size.getHeight() / (float) size.getWidth();
            float targetRatio = (float) targetSize.getHeight() / (float) targetSize.getWidth();

            int width = 0;
            int height = 0;
            if (originRatio > targetRatio) {
                height = targetSize.getHeight();
                width = height * size.getWidth() / size.getHeight();
            } else {
                width = targetSize.getWidth();
                height = width * size.getHeight() / size.getWidth();
            }

            return new AppSize(width, height);
        }

        return size;
    }

    public static String smartHttpUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        if (url.startsWith("//")) {
            return "http:" + url;
        }
        return "http://" + url;
    }

    /**
     * Same rules as smartHttpUrl but with https.
     */
    public static String smartHttpsUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        if (url.startsWith("//")) {
            return "https:" + url;
        }
        return "https://" + url;
    }

    /**
     * The coupon applies only when the price meets its start fee and stays strictly above the
     * coupon amount: 50 with a 10 coupon from 30 gives 40, while 10 with a 10 coupon stays 10.
     */
    public static float finalPrice(float price, float couponAmount, float couponStartFee) {
        if (price >= couponStartFee && price > couponAmount) {
            return price - couponAmount;
        }
        return price;
    }
}
