/*
 * Static helpers for the image picker. One returns the screen size in pixels; the other turns an
 * image timestamp into a coarse label relative to the current time.
 */
package com.zenrilia.shufaapp.global.views.imagePicker.core.utils;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Utils {

    //获取屏幕尺寸
    public static int[] getScreenSize(Context context) {
        // Returns {width, height} in pixels, read from the default display's metrics.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int[] array = {dm.widthPixels, dm.heightPixels};
        return array;
    }

    /**
     * Checks go from finest to coarsest: same day gives 今天, same week 本周, same month 本月, otherwise
     * a yyyy/MM string. Because the week check comes first, an image from three days ago that
     * falls in the previous month but the same week is labelled 本周, not the month format.
     */
    public static String getImageTime(long timestamp) {
        String imageTime;
        Calendar current = Calendar.getInstance();
        current.setTime(new Date());
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(timestamp);
        if (current.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR) && current.get(Calendar.YEAR) == date.get(Calendar.YEAR)) {
            imageTime = "今天";
        } else {
            // WEEK_OF_YEAR follows the default locale's first day of week. Because the year must
            // also match, a week that spans New Year is split.
            // The 7-day bound keeps a December week numbered 1 from matching early January.
            if (current.get(Calendar.WEEK_OF_YEAR) == date.get(Calendar.WEEK_OF_YEAR) && current.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                    && Math.abs(current.getTimeInMillis() - timestamp) < DateUtils.WEEK_IN_MILLIS){
                imageTime = "本周";
            }else{
                // Year must match too, so the same month of an earlier year falls through to the
                // yyyy/MM label.
                if (current.get(Calendar.MONTH) == date.get(Calendar.MONTH) && current.get(Calendar.YEAR) == date.get(Calendar.YEAR)){
                    imageTime = "本月";
                }else{
                    Date date1 = new Date(timestamp);
                    // Formats with the default locale and time zone; a new formatter is made on
                    // each call.
                    SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy/MM");
                    imageTime = dateFormat.format(date1);
                }
            }
        }
        return imageTime;
    }
}
