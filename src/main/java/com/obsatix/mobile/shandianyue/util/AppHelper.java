/*
 * Static helpers for an Android app, grouped into a few jobs: checking network and storage state,
 * showing and hiding the soft keyboard, building image and resource URLs by appending a path to
 * server prefixes, launching the login, main, wish, browser and image viewer screens, and turning
 * counts, distances, durations and wish fields into display strings, mostly from string resources.
 * The methods hold no state of their own; they read TriangelApplication's static screen size and
 * login state. A few build on each other: formatDistance on calculateDistance, openImageBrowser on
 * buildFullScreenImageUrl, and deleteTempPhotos on isExternalStorageMounted and SuffixFilter.
 */
package com.obsatix.mobile.shandianyue.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.obsatix.mobile.shandianyue.MainTabActivity;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.model.SearchFilter;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.jim.BrowserViewPagerActivity;
import com.obsatix.mobile.shandianyue.login.PhoneLoginActivity;
import com.obsatix.mobile.shandianyue.widget.WishLabelSpan;
import com.obsatix.mobile.shandianyue.widget.LinkTouchMovementMethod;
import com.obsatix.mobile.shandianyue.wish.AnnounceWishActivity;

import java.io.Closeable;
import java.io.File;
import java.io.FilenameFilter;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;

public class AppHelper {
    
    /** 是否有可用的网络 */
    public static boolean isNetworkAvailable(Context context) {
        // A null context, or no active network (getActiveNetworkInfo returns null), both give
        // false.
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }
    
    /**
     * 计算星座
     */
    public static String getConstellation(int month, int day) {
        
        // Thirteen entries: the last repeats the first sign so that a late December date can take
        // index month without going out of range.
        String[] starArray = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
                "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        
        
        
        // Entry month-1 is the first day of that month that belongs to the following sign.
        int[] daysArray = {20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
        
        // Example: month 1 day 19 gives starArray[0], day 20 gives starArray[1]; month 12 day 22
        // gives starArray[12]. A month outside 1..12 throws ArrayIndexOutOfBoundsException.
        return day < daysArray[month - 1] ? starArray[month - 1] : starArray[month];
    }
    
    /** 显示键盘 */
    public static void showKeyboard(Activity activity) {
        int mode = activity.getWindow().getAttributes().softInputMode;
        // Nothing is done when the window's soft input mode is already set to the visible state.
        if (mode != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            // showSoftInput needs a focused view; with none, the keyboard is left alone.
            if (activity.getCurrentFocus() != null) {
                InputMethodManager manager = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(activity.getCurrentFocus(), 0);
            }
        }
    }
    
    /** 隐藏键盘 */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) 
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        int mode = activity.getWindow().getAttributes().softInputMode;
        // Skipped when the window already asks for the hidden state; otherwise the focused view
        // supplies the window token.
        if (mode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (activity.getCurrentFocus() != null) {
                // HIDE_NOT_ALWAYS hides the keyboard only if the user did not open it explicitly.
                manager.hideSoftInputFromWindow(activity
                        .getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    
    /** 将文本中的 #话题# 设置为可点击 */
    public static void setTextWithHashTags(Context context, String str, TextView tv) {
        // The lazy quantifier makes "#a# and #b#" match twice, as "#a#" and "#b#", rather than
        // once from the first hash to the last; the hashes are part of each match.
        Pattern pattern = Pattern.compile("#(.*?)#");
        //最终放入text中;
        SpannableStringBuilder sbr = new SpannableStringBuilder(str);
        sbr.clearSpans();
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            int end = matcher.end();
            int start = matcher.start();
            if (start >= 0 && matcher.group().length() > 0) {
                final WishLabelSpan span = new WishLabelSpan(
                        context, matcher.group());
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at a tag's edges outside its span.
                sbr.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tv.setText(sbr);
        tv.setMovementMethod(new LinkTouchMovementMethod(context));
    }
    
    /**
     * 开启登录手机页面
     */
    public static void startPhoneLogin(Context context) {
        // All three flags are false, so the caller is not finished and the login screen gets false
        // extras.
        startPhoneLoginWithFlags(context, false, false, false);
    }
    
    /**
     * 开启登录手机页面，对不同的开启方式进行设置
     * @param needExit 是否退出应用程序
     * @param startMainActivity 是否在登陆成功后开启Activity
     */
    public static void startPhoneLoginWithFlags(Context context, boolean needExit, boolean isSessionFailure, boolean startMainActivity) {
        Intent intent = new Intent(context, PhoneLoginActivity.class);
        // NEW_TASK lets this be called with a non-Activity context such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // These extra keys are the contract with the login screen, so renaming them here breaks
        // what it reads.
        intent.putExtra("needExit", needExit);
        intent.putExtra("sessionFailure", isSessionFailure);
        intent.putExtra("startMainActivity", startMainActivity);
        context.startActivity(intent);
        // The caller is finished only after login has been started, and only when
        // startMainActivity is set and the context is an Activity.
        if (startMainActivity && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
    
    /**
     * 开启MainTabActivity页面
     */
    public static void startMainTabActivity(Context context) {
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The calling Activity is finished so that Back does not return to it.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
    
    /**
     * A null argument does nothing; every Throwable from close is swallowed, Errors included.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable ignored) {
            // do nothing
        }
    }
    
    public static boolean isExternalStorageMounted() {
        // Only the fully mounted state counts; read-only mounted media gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
    
    /**
     * 构建图片URL，指定width,height
     * @param path 后台返回图片path
     */
    public static String buildImageUrlWithSize(String path, int width, int height) {
        // The path is appended without adding a separator. Example: path "a.jpg" with 200 and 300
        // gives IMAGE_SERVER_URL + "a.jpg?200*300".
        return IntentKeys.IMAGE_SERVER_URL + path + "?" + width + "*" + height;
    }
    
    /**
     * 构建图片URL，使用系统配置的image_with,image_height
     * @param path 后台返回图片path
     */
    public static String buildImageUrl(String path) {
        // Uses whatever screen size TriangelApplication holds at the time of the call.
        return IntentKeys.IMAGE_SERVER_URL + path + "?" + TriangelApplication.screenWidth 
                + "*" + TriangelApplication.screenHeight;
    }
    
    /**
     * 构建图片URL，使用最高分辨率
     * @param path 后台返回图片path
     */
    public static String buildFullScreenImageUrl(String path) {
        // A fixed 1080*1920 size is requested whatever the device screen is.
        return IntentKeys.IMAGE_SERVER_URL + path + "?" + "1080*1920";
    }
    
    /**
     * 加上静态资源服务器地址前缀
     * @param path 后台返回图片或者资源path
     */
    public static String prefixUrl(String path) {
        return IntentKeys.STATIC_SERVER_URL + path;
    }
    
    public static String getAppVersionName(Context context) {
        // Stays empty if the app's own package lookup fails.
        String versionName = "";
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
    
    /**
     * FilenameFilter for File.listFiles: a null suffix accepts every name, otherwise the match is
     * a case-sensitive endsWith on the file name only.
     */
    static class SuffixFilter implements FilenameFilter {
        private String suffix = null;
        
        public SuffixFilter(String suffix) {
            this.suffix = suffix;
        }
        
        @Override
        public boolean accept(File dir, String filename) {
            return suffix == null ? true : filename.endsWith(suffix);
        }
        
    }
    
    /**
     * 熟人数千/万+舍入逻辑
     */
    public static String formatCount(long count) {
        StringBuilder sb = new StringBuilder();
        // Both limits are strict: exactly 100000000 goes to the 万 branch and exactly 1000000 is
        // printed as plain digits.
        if (count > 100000000) {
            sb.append(">1亿");
        } else if (count > 1000000) {
            // 1.3万,2.7万
            sb.append(Math.round((float) count * 1.0f / 10000.0f * 10) 
                                / 10.0f + "万");
        } else {
            sb.append(count + "");
        }
        return sb.toString();
    }
    
    /**
     * 距离计算公式(米)
     * @param startLongitude 起始位置Longitude
     * @param startLatitude 起始位置latitude
     * @param endLongitude 结束位置Longitude
     * @param endLatitude 结束位置latitude
     */
    public static float calculateDistance(float startLongitude, float startLatitude,
            float endLongitude, float endLatitude) {
        // LatLng takes latitude first, the reverse of this method's parameter order.
        LatLng start = new LatLng(startLatitude, startLongitude);
        LatLng end = new LatLng(endLatitude, endLongitude);
        // Straight-line distance in meters between the two points.
        return AMapUtils.calculateLineDistance(start, end);
    }
    
    /**
     * 格式化距离显示，例如300m,1.3Km
     * @param startLongitude 起始位置Longitude
     * @param startLatitude 起始位置latitude
     * @param endLongitude 结束位置Longitude
     * @param endLatitude 结束位置latitude
     */
    public static String formatDistance(float startLongitude, float startLatitude,
            float endLongitude, float endLatitude) {
        float distance = calculateDistance(startLongitude, startLatitude, endLongitude, endLatitude);
        StringBuilder sb = new StringBuilder();
        // 超过1km显示km
        if (distance > 1000f) {
            if (distance > 100000f) {
                // 超过100km不要小数位
                sb.append((int)(distance / 1000f) + "");
            } else {
                // 还是带1位小数点吧
                sb.append(new DecimalFormat("##.#").format(distance / 1000f) + "");
            }            
            sb.append("km");
        } else {
            // Truncated: 999.9 m gives "999m".
            sb.append((int)distance + "m");
        }
        return sb.toString();
    }
    
    /**
     * 是否是有效经纬度
     */
    public static boolean isValidLatLng(float longitude, float latitude) {
        // Exactly (0, 0) is treated as an unset location and rejected even though it lies in
        // range; NaN fails every range test and also gives false.
        if (0f == longitude && 0f == latitude) {
            return false;
        } else if (longitude >= -180f && longitude <= 180f 
                && latitude >= -90f && latitude <= 90f) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * 跳转浏览器访问
     */
    public static void openUrlInBrowser(Context context, String urlString) {
        // The prefix check is case-sensitive; a null urlString throws NullPointerException here.
        if (!urlString.startsWith("http://")&& !urlString.startsWith("https://")){
            urlString = "http://" + urlString;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(urlString));
        context.startActivity(intent);
    }

    /**
     * Toast提示网络异常
     */
    public static void showNetworkErrorToast(Context context, Throwable throwable) {
        // ConnectionPoolTimeoutException is a subclass of ConnectTimeoutException in Apache
        // HttpClient, so a pool timeout also takes this first branch.
        if (throwable instanceof ConnectTimeoutException) {
            Toast.makeText(context, R.string.phone_settings_activity_timeout, Toast.LENGTH_SHORT).show();
        } else if (throwable instanceof ConnectionPoolTimeoutException) {
            Toast.makeText(context, R.string.connect_server_error, Toast.LENGTH_SHORT).show();
        } else if (throwable instanceof SocketTimeoutException) {
            Toast.makeText(context, R.string.phone_settings_activity_socket_timeout, Toast.LENGTH_SHORT).show();
        } else {
            // A null throwable fails every instanceof test and throws NullPointerException here on
            // getCause.
            Log.i("devuser", "onFailure arg3.getCause() = " + throwable.getCause());
            Toast.makeText(context, R.string.connect_server_error, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * TextView提示网络异常
     */
    public static void showNetworkErrorText(TextView textView, Throwable throwable) {
        // Same branch order and messages as showNetworkErrorToast, shown in a TextView instead of
        // a Toast.
        if (throwable instanceof ConnectTimeoutException) {
            textView.setText(R.string.phone_settings_activity_timeout);
        } else if (throwable instanceof ConnectionPoolTimeoutException) {
            textView.setText(R.string.connect_server_error);
        } else if (throwable instanceof SocketTimeoutException) {
            textView.setText(R.string.phone_settings_activity_socket_timeout);
        } else {
            Log.i("devuser", "TextView onFailure arg3.getCause() = " + throwable.getCause());
            textView.setText(R.string.connect_server_error);
        }
    }
    
    /**
     * 打开发表心愿界面或者登录
     */
    public static void openAnnounceWishOrLogin(Context context) {
        // The login state is read at call time. The login Intent carries no extras, so the login
        // screen sees none of the flags that startPhoneLoginWithFlags sets.
        if (TriangelApplication.isUserLoggedIn()) {
            Intent intent = new Intent(context, AnnounceWishActivity.class);
            context.startActivity(intent);
        } else {
            Intent loginIntent = new Intent(context, PhoneLoginActivity.class);
            context.startActivity(loginIntent);
        }
    }
    
    /**
     * 判断是否是魅族手机
     */
    public static boolean isMeizuDevice() {
        try {
            // An exact, case-sensitive comparison of the brand string; an exception thrown here is
            // printed and gives false.
            if(Build.BRAND.equals("Meizu")){
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    public static void openImageBrowser(Context context, SearchFilter filter, int position) {
        
        // Tags are treated as image paths and each is turned into a full-screen URL; position is
        // passed through without a bounds check.
        List<String> images = filter.getTags();
        String[] urls = new String[images.size()];
        images.toArray(urls);
        for (int i = 0; i < urls.length; i++) {
            urls[i] = buildFullScreenImageUrl(urls[i]);
        }
        Intent intent = BrowserViewPagerActivity.createIntent(context, urls, position);
        context.startActivity(intent);
    }
    
    /**
     * 活动需求人数，如需5位女生
     */
    public static String getWishMemberText(Context context, SearchFilter filter) {
        // The step field holds the minimum member count and the page field holds the gender code.
        int wishUserMinCount = filter.getStep();
        String gender;
        int wishGender = filter.getPage();
        // In getPage (the required sex), 0 selects the women text, 1 the men text, and any other value the
        // generic text.
        if (0 == wishGender) {
            gender = context.getResources().getString(R.string.common_wish_listitem_required_women) + 
                    context.getResources().getString(R.string.common_sex_women);
        } else if (1 == wishGender) {
            gender = context.getResources().getString(R.string.common_wish_listitem_required_man) +
                    context.getResources().getString(R.string.common_sex_man);
        } else {
            gender = context.getResources().getString(R.string.common_wish_listitem_required_9);
        }
        // The count and the gender text fill the two arguments of the format resource; step 5 with
        // page 0 gives the "5" plus women wording.
        String str = context.getResources().getString(
                R.string.common_wish_listitem_required_member,
                wishUserMinCount, gender);
        return str;
    }
    
    /**
     * @return 剩余时间，如3天12点,18小时,6小时内
     */
    public static String getWishKillTimeText(Context context, SearchFilter filter) {
        // Timeout in minutes; the sentinel 9999999 is tested on minutes, before the hour value is
        // used.
        long wishLifeLongInMinutes= filter.getTimeout();
        int wishLifeLongInHours = (int) (wishLifeLongInMinutes / 60);
        String wishTime;
        if (9999999 == wishLifeLongInMinutes) {
            wishTime = context.getResources().getString(R.string.common_wish_listitem_kill_time_indef);
        } else if (wishLifeLongInHours > 24 && wishLifeLongInHours % 24 != 0) {
            wishTime = context.getResources().getString(
                    R.string.common_wish_listitem_kill_time_day_clock,
                    wishLifeLongInHours / 24,
                    wishLifeLongInHours % 24);
        } else if (wishLifeLongInHours > 24) {
            wishTime = context.getResources().getString(
                    R.string.common_wish_listitem_kill_time_day,
                    wishLifeLongInHours / 24);
        } else if (wishLifeLongInHours > 1){
            wishTime = context.getResources().getString(
                    R.string.common_wish_listitem_kill_time_clock,
                    wishLifeLongInHours);
        } else {
            wishTime = context.getResources().getString(R.string.common_wish_listitem_kill_time_default);
        }
        return wishTime;
    }
    
    public static String formatDateTime(long timeMills) { 
        // A new formatter on each call avoids sharing the non-thread-safe SimpleDateFormat; it
        // uses the device's default time zone and locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
        return format.format(new Date(timeMills));
    }
    
    public static float parseFloatSafe(String value) {
        float result = 0.0f;
        try {
            // Unparsable text gives 0.0f, but a null value makes Float.parseFloat throw
            // NullPointerException, which is not caught here.
            result = Float.parseFloat(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * 删除保存的临时图片文件
     */
    public static void deleteTempPhotos(Context context) {
        File dir;
        // The external folder is named after the package at the storage root; without mounted
        // storage, the internal files directory is searched instead.
        if (AppHelper.isExternalStorageMounted()) {
            dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getPackageName());
        } else {
            dir = context.getApplicationContext().getFilesDir();
        }
        // listFiles returns null if the folder is missing or is not a directory, hence the null
        // check; the results of delete are ignored.
        File[] files = dir.listFiles(new SuffixFilter("_tmpPhoto.jpg"));
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
    
    /**
     * 格式化时间，例如 1天1小时1分14秒
     * @param milliseconds 组件毫秒数
     */
    public static String formatDuration(Context context,long milliseconds){
        // Mixed-radix breakdown: times[i] is the number of unit i in one unit i+1, and word[i] is
        // unit i's label. Each step takes the remainder as that unit's amount and divides the rest
        // up. Amounts are prepended so the largest unit comes first, zero amounts are left out,
        // and the loop stops once nothing is left. Zero or negative input gives "". word must be
        // at least as long as times.
        StringBuffer sb = new StringBuffer();
        /* 时间向量 */
        int[] times = context.getResources().getIntArray(R.array.common_timegap_format1);
        /* 时间量词向量 */
        String[] word = context.getResources().getStringArray(R.array.common_timegap_format2);
        long time = milliseconds;
        long tmp = 0;
        for (int i = 0; i < times.length; i++) {
            if (time > 0) {
                tmp = time % times[i];
                if (tmp > 0) {
                    sb.insert(0, tmp + word[i]);
                }
                time /= times[i];
            } else {
                break;
            }
        }
        return sb.toString();
    }
    
    /**
     * 用...省略到 lineNum 行数
     */
    public static void ellipsizeToLines(final TextView textview, final int lineNum){
        // The line count is known only after layout, so truncation waits for the next global
        // layout pass.
        textview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first, so the relayout caused by setText below does not run this again;
                // truncation happens once only.
                textview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if(textview.getLineCount() > lineNum){
                    // Index just past the last allowed line; lineNum must be at least 1.
                    int lineEndIndex = textview.getLayout().getLineEnd(lineNum - 1);
                    // Three characters are dropped to make room for "..."; the result is a plain
                    // String, so any spans on the text are lost.
                    String text = textview.getText().subSequence(0, lineEndIndex-3) + "...";
                    textview.setText(text);
                }        
            }
        });      
    }
    
    /**
     * 格式化为指定单位形式，1日1时1分10秒
     * @param seconds 秒数
     */
    public static String formatElapsedTime(Context context, long seconds) {
        String strSecond = context.getResources().getString(R.string.common_date_second_str);
        String strMinute = context.getResources().getString(R.string.common_date_minute_str);
        String strHour = context.getResources().getString(R.string.common_date_hour_str);
        String strDay = context.getResources().getString(R.string.common_date_day_str);
        StringBuilder sb = new StringBuilder("");
        int hour;
        int minute;
        int second;
        int day;
        
        // Every unit below the largest is printed even when zero: 60 gives minutes 1, seconds 0.
        // Example: 3725 gives hour 1, minute 62 - 60 = 2, second 5; 90061 gives day 1, hour 25 -
        // 24 = 1, minute 1501 - 1500 = 1, second 1.
        if (seconds < 60) {
            sb.append(seconds).append(strSecond);
        } else if (seconds < 60 * 60) {
            minute = (int) (seconds / 60);
            second = (int) (seconds % 60);
            sb.append(minute + strMinute).append(second +strSecond);
        } else if (seconds < 60 * 60 * 24){
            hour = (int) (seconds / 3600);
            minute = (int) (seconds / 60) - hour * 60;
            second = (int) (seconds % 60);
            sb.append(hour + strHour);
            sb.append(minute + strMinute);
            sb.append(second + strSecond);
        } else {
            day = (int) (seconds / (60 * 60 * 24));
            hour = (int)(seconds / 3600) - day * 24;
            minute = (int) (seconds / 60) - (int)(seconds / 3600) * 60;
            second = (int) (seconds % 60);
            sb.append(day + strDay);
            sb.append(hour + strHour);
            sb.append(minute + strMinute);
            sb.append(second + strSecond);
        }
        return sb.toString();
    }
    
    /**
     * 格式化为指定单位形式，如 1时1分
     */
    public static String formatSpendTime(Context context, long minutes) {
        // Unlike formatElapsedTime, zero hours or minutes are left out above one hour: 1500 gives
        // day 1, hour 25 - 24 = 1, minute 0, shown as days and hours only. Below 60, even 0 is
        // printed with the minute label.
        int hour;
        StringBuilder sb = new StringBuilder("");
        int minute;
        int day;

        String strMinute = context.getResources().getString(R.string.my_announce_wish_spend_time);
        String strHour = context.getResources().getString(R.string.common_date_hour_str);
        String strDay = context.getResources().getString(R.string.common_date_day_str);
        if (minutes < 60) {
            sb.append(minutes).append(strMinute);
        } else if (minutes < 60 * 24) {
            hour = (int) (minutes / 60);
            minute = (int) (minutes % 60);
            sb.append(hour + strHour);
            if (minute > 0) {
                sb.append(minute + strMinute);
            }
        } else {
            day = (int) (minutes / (60 * 24));
            hour = (int) (minutes / 60) - day * 24;
            minute = (int) (minutes % 60);
            sb.append(day + strDay);
            if (hour > 0) {
                sb.append(hour + strHour);
            }
            if (minute > 0) {
                sb.append(minute + strMinute);
            }
        }
        return sb.toString();
    }
}
