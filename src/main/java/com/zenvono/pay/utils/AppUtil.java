/*
 * Static helpers with no state of their own: date and timestamp formatting, regex validators that
 * all funnel through check(), device, network and location queries, intent launchers, text spans,
 * masking of personal data and a counter that decides whether a notice is shown. The only shared
 * state is the "notice_id" entry in the "notice" preferences, which showActivity reads and
 * putActivity writes. Timestamps passed in as numbers or strings are seconds and are multiplied by
 * 1000 before reaching Date. User-facing messages come from ZenvoNoPaySDK.getString by resource
 * key.
 */
package com.zenvono.pay.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.zenvono.http.log.Log2;
import com.zenvono.pay.ZenvoNoPaySDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class AppUtil {
    
    private static final String TAG = "AppUtil";


    /**
     * Returns the external storage root only while its state is MEDIA_MOUNTED, and otherwise the
     * empty string.
     */
    public static String getSDCardPath() {
        // 判断是否插入SD卡
        boolean exist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        String sdpath = "";

        if (exist) {
            sdpath = Environment.getExternalStorageDirectory().toString();
        }

        // 输出SD卡的路径
        return sdpath;
    }

    public static boolean checkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
            return true;
        }
        return false;
    }

    /**
     * 获取当前时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentTime() {

        // The pattern keeps three spaces between the date and the time, and the output uses the
        // device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * Takes t in seconds, not milliseconds, and returns only the day as yyyy-MM-dd in the default
     * time zone.
     */
    public static String getCurrentTime(long t){
        Date date = new Date(t * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * 格式化 10位 时间戳
     */
    @SuppressLint("SimpleDateFormat")
    public static String timeFormat(String time) {

        // A null, empty or non-numeric string throws NumberFormatException, which nothing here
        // catches.
        long timestamp = Long.parseLong(time);

        Date date = new Date(timestamp * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        return sdf.format(date);
    }

    /**
     * Splits one seconds-based timestamp into two lines, month-day on the first and hour:minute on
     * the second.
     */
    @SuppressLint("SimpleDateFormat")
    public static String timeFormat2(long time) {
        String tim = "";

        Date date = new Date(time * 1000);

        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        tim = sdf.format(date) + "\n";

        sdf = new SimpleDateFormat("HH:mm");
        tim += sdf.format(date);

        return tim;
    }

    /**
     * Prefixes s with the local time to the second, so two ids made within the same second with
     * the same s are equal.
     */
    @SuppressLint("SimpleDateFormat")
    public static String createOrderId(String s) {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(d) + s;
    }

    /**
     * Captures the window's decor view through its drawing cache and writes it as a PNG to one
     * fixed file under getSDCardPath(), replacing any earlier capture; every failure is printed,
     * not thrown.
     */
    public static void GetandSaveCurrentImage(Activity context) {
        //构建Bitmap
        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        //获取屏幕
        View decorview = context.getWindow().getDecorView();
        // Enabling the cache makes getDrawingCache() build a bitmap of what the view currently
        // draws.
        decorview.setDrawingCacheEnabled(true);

        bmp = decorview.getDrawingCache();

        String savePath = getSDCardPath() + "/Demo/ScreenImages";

        //保存Bitmap
        try {
            File path = new File(savePath);
            //文件
            String filepath = savePath + "/Screen_1.png";
            File file = new File(filepath);
            // Missing directories are created before the file; FileOutputStream then truncates any
            // earlier content of an existing file.
            if (!path.exists()) {
                path.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(file);
            if (null != fos) {
                try {
                    // PNG is lossless, so the quality value 90 has no effect on the output.
                    bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                } finally {
                    // close runs even if compress or flush throws, and the toast is shown only
                    // after a normal close.
                    fos.close();
                }

                Toast.makeText(context, "\ufffd\ufffd\ufffd\ufffd\ufffd\u013c\ufffd\ufffd\u0471\ufffd\ufffd\ufffd\ufffd\ufffdSDCard/ScreenImages/\u013f\u00bc\ufffd\ufffd", Toast.LENGTH_LONG).show();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 邮箱验证
     */
    public static boolean checkEmail(String email) {
        // The local part must end in a letter or digit after at least one earlier character, so a
        // one-character local part never matches; '-', '|' or '.' stand alone between letters or
        // digits, each step taking one letter or digit so a long name without '@' fails at once.
        // The domain needs at least one dot and a final label of two or more letters.
        String regex = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        return check(email, regex);
    }

    /**
     * 校验字段是否为全数字
     */
    public static boolean checkAllNum(String digit) {
        // The * would let an empty string match, but check() rejects empty content before
        // matching, so "" gives false.
        String regex = "^[0-9]*$";
        return check(digit, regex);
    }

    /**
     * 手机号码验证
     */
    public static boolean checkPhoneNumber(String cellphone) {
        // matches() requires the whole string: 11 digits, the first a 1 and the second one of 3,
        // 4, 5, 7 or 8, so a country prefix or any spaces make it fail.
        String regex = "[1][35847]\\d{9}";
        return check(cellphone, regex);
    }

    /**
     * 验证码验证
     */
    public static boolean checkAuthCode(String authCode) {
        // Exactly six characters, each 0–9; in Java \d matches only ASCII digits by default.
        String regex = "^\\d{6}$";
        return check(authCode, regex);
    }

    /**
     * 手机号码或者邮箱验证
     */
    public static boolean checkPhoneNumberOrEmail(String content) {
        // The phone pattern is tried first, and either match gives true.
        return checkPhoneNumber(content) || checkEmail(content);
    }

    /**
     * 用正则整体匹配内容，内容为空或正则无效时返回false
     */
    public static boolean check(String content, String check) {
        boolean isCorrect = false;
        if (!TextUtils.isEmpty(content)) {
            try {
                // The pattern is compiled again on every call, and matches() demands a match of
                // the whole content, not a substring.
                isCorrect = Pattern.compile(check).matcher(content).matches();
            } catch (Exception e) {
            }
        }

        return isCorrect;
    }

    /**
     * 身份证验证
     *
     * @return 如果是身份证则返回true,否则返回false
     */
    public static boolean checkIdCode(String value) {
        // Only 18-character values reach the regex: six digits with a non-zero first digit, a
        // four-digit year starting 1–9, month 01–12, a two-digit day up to 31, three digits and a
        // final digit or uppercase X, so a lowercase x fails. A null value throws at length().
        if (value.length() == 18) {
            String regex = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$";
            return check(value, regex);
        } else {
            return false;
        }
    }

    /**
     * 用户是否为成年的简单判定 -- 身份证件正则判定
     */
    public static boolean checkIdNonage(String number) {
        // Stays false when the birthday string cannot be parsed.
        boolean isAdult = false;
        try {
            // The birth year comes from characters 6–9 and the month-day from 10–13; year Y and
            // month-day MMDD give the yyyyMMdd string (Y+18)MMDD. Only ParseException is caught,
            // so a value shorter than 14 characters or with a non-numeric year throws to the
            // caller.
            int birthYear = Integer.parseInt(number.substring(6, 10));
            Log2.error(TAG, "出身年" + birthYear);
            //出生年份 + 18
            String adultDay = String.valueOf(birthYear + 18) + number.substring(10, 14);
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over
            // into a later date instead of failing.
            Date adultDate = format.parse(adultDay);
            Log2.error(TAG, "该用户成年的日期：" + adultDate.toString());
            // The user counts as adult only strictly after the 18th-birthday instant, midnight
            // local time.
            isAdult = new Date().after(adultDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isAdult;
    }

    /**
     * 判断是否有已连接的网络
     */
    public static final boolean isNetworkAvailable(Context context) {

        boolean flag = false;
        // Scans every NetworkInfo the manager reports and stops at the first one in CONNECTED
        // state; a missing manager or array leaves the result false.
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn != null) {
            NetworkInfo[] netInfo = conn.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        flag = true;
                        Log2.info(TAG, "有可用网络");
                        break;
                    }
                }
            }
        }

        return flag;
    }

    /**
     * 删除文件夹下全部的文件
     */
    public static boolean deleteFile(File f) {
        // Recurses depth-first so each directory is emptied before its own delete(), because
        // File.delete() fails on a non-empty directory.
        if (f != null && f.exists()) { // 判断是否存在
            if (f.isFile()) { // 判断是否是文件
                f.delete(); // 删除文件
            } else if (f.isDirectory()) { // 如果他是一个目录
                File files[] = f.listFiles(); // 声明目录下所有的文件 files[];
                for (File file : files) {
                    // 遍历目录下所有的文件
                    deleteFile(file); // 把每个文件 用这个方法进行迭代
                }
                f.delete();
            }
        }

        return true;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copy(String content, Context context) {
        // 得到剪贴板管理器
        int currentVersion = android.os.Build.VERSION.SDK_INT;
        // Failures on the newer clipboard path are swallowed, while the older path has no try
        // block.
        if (currentVersion >= Build.VERSION_CODES.HONEYCOMB) {
            // On API 11 and later the text goes in as plain-text ClipData with the label "label".
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            try {
                ClipData clipData = ClipData.newPlainText("label", content); //把数据集设置（复制）到剪贴板
                cmb.setPrimaryClip(clipData);
            } catch (Exception ex) {

            }
        } else {
            // Older versions fall back to the text-based ClipboardManager.
            android.text.ClipboardManager clip = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(content);
        }

    }


    /**
     * 字体颜色修改 (start到end位置字体设置)
     */
    public static SpannableStringBuilder textChangerColor(String text, int textcolor, int start, int end) {
        // Colors characters from start inclusive to end exclusive, and SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps text later inserted at either edge uncolored. start and end must lie within text,
        // or setSpan throws.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(textcolor);
        builder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        return builder;
    }

    /**
     * 字体大小修改 （start-end)
     */
    public static SpannableStringBuilder textChangerSize(String text, int textsize, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        // The one-argument AbsoluteSizeSpan reads textsize as pixels, not dp or sp.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textsize);
        builder.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        return builder;
    }

    /**
     * Returns true once the install activity is started. A missing file gives false with a toast,
     * and an exception from startActivity gives false without one.
     */
    public static boolean installApk(Context context, File file) {
        try {
            if (file.exists() && file.isFile()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK lets a context that is not an Activity start the installer.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
                context.startActivity(intent);
                return true;
            } else {
                Toast.makeText(
                        context,
                        ZenvoNoPaySDK.getString("af_app_not_find"),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 使用手机安装的浏览器打开网页
     */
    public static final void openBrowser(Context context, String uriString) {
        // Any failure, such as no app handling the Uri, is caught and reported by a toast instead
        // of being thrown.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse(uriString));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context,
                    ZenvoNoPaySDK.getString("af_app_not_find_browser"),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up this app's own package; the empty string comes back only when that lookup fails.
     */
    public static String getVersionName(Context context) {
        String val = "";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            val = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * 读取apk文件末尾的注释内容
     */
    public static String readComment(Activity context) {
        String comment = "";
        try {
            // Opens the installed APK, a ZIP file whose end-of-central-directory record ends with
            // a two-byte comment length followed by the comment.
            String appdir = context.getPackageCodePath();
            RandomAccessFile file = new RandomAccessFile(appdir, "r");

            int fileLength = (int) file.length(); //获得文件长度
            // Files under 1024 bytes give the empty string; otherwise only the last 1024 bytes are
            // read.
            if (fileLength < 1024) {
                return "";
            }
            long readLength = 1024;

            file.seek(fileLength - readLength);//seek到文件末尾1024字节处
            byte[] chunk = new byte[1024];
            file.read(chunk, 0, 1024);

            file.close();

            // Walks backwards from the end: at step i, indexes 1023-i (low byte) and 1024-i (high
            // byte) form a little-endian length cl, and i == cl+1 means exactly cl bytes follow
            // that field up to the end of the file. For example cl = 5 is found at i = 6, with the
            // length at 1017–1018 and the comment at 1019–1023. If the last two bytes are both
            // zero, i = 1 matches first and "" is returned.
            for (int i = 1; i < 1024 - 1; i++) {
                int cl = (chunk[1024 - i] & 0xff) * 256 + (chunk[1024 - i - 1] & 0xff);

                if (i == cl + 1) {
                    // Decodes with the platform default charset; the first match from the end
                    // wins, and since i stops at 1022, a comment longer than 1021 bytes is never
                    // found.
                    return new String(chunk, 1024 - i + 1, cl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // Reached when no position in the chunk fits the length rule.
        return comment;
    }

    /**
     * 检查是否存在SDCard
     */
    public static boolean isSDcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * drawable转换为bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Uses the drawable's intrinsic size, so a drawable without one, which reports -1, makes
        // createBitmap throw.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Non-opaque drawables get ARGB_8888 to keep their alpha, while opaque ones use the
        // smaller RGB_565.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 处理电话保密
     */
    public static String hideTelPhone(String phone) {
        // Keeps indexes 0–2 and everything from index 7 on, so an 11-digit number shows its first
        // 3 and last 4 digits around "****". Input shorter than 7 characters throws
        // StringIndexOutOfBoundsException.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 返回 需要提示拨打的客服电话
     */
    public static String setServicePhone(String phone) {
        // Joins the two resource strings around the number without adding separators.
        return ZenvoNoPaySDK.getString("af_msg_pay") + phone + ZenvoNoPaySDK.getString("af_msg_work_time");
    }

    /**
     * Reports only whether the SIM is in SIM_STATE_READY, not whether mobile data is up; a null
     * context gives false.
     */
    public static boolean isMobileConnected(Context context) {
        int simState;
        boolean flag = false;
        if (context != null) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            simState = manager.getSimState();
            Log2.error("apputil", "state:" + manager.getSimState());
            if (simState == TelephonyManager.SIM_STATE_READY) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 判断Activity是否在顶端
     */
    public static boolean isActivityOnForeground(Context mContext, String activityName) {
        Log2.error(TAG, "in isAppOnForeground() activityName is " + activityName);

        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

        // Compares the full class name of the top activity in the most recent task, so
        // activityName must be fully qualified. From API 21 getRunningTasks returns only the
        // caller's own tasks.
        List<ActivityManager.RunningTaskInfo> info = am.getRunningTasks(1);
        if (info.size() > 0) {
            String topActivity = info.get(0).topActivity.getClassName();
            Log2.error(TAG, "topActivity is " + topActivity);
            if (activityName.equals(topActivity)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 固定dialog宽度为287dp
     */
    public static void dialogWindow(Context mContext, Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Converts 287 dp to pixels with SizeUtil.dip2px and sets only the width, leaving the
        // height and other attributes as they were.
        params.width = SizeUtil.dip2px(mContext, 287);
        window.setAttributes(params);
    }

    /**
     * 根据存储的 notice_id 判断活动是否需要展示，并更新剩余展示次数
     *
     * @param activity 格式为 "名称,编号,次数"
     * @return true 展示，false 不展示
     */
    public static boolean showActivity(Context context, String activity) {
        //读取存储的值
        String value = context.getSharedPreferences("notice", Context.MODE_PRIVATE).getString("notice_id", "");
        // Walkthrough for "A,7,3": with nothing stored, the first call stores "A,7,2" and returns
        // true. Later calls with the same name and number lower the stored count to 1 and then 0,
        // returning true each time, and the call after that sees "0" and returns false, so a count
        // of n gives n showings. A different name or number replaces the entry with the new
        // activity and its count minus one.
        Log2.error(TAG, "get:notice_id:" + value);

        //解析传入的活动
        String[] list = activity.split(",");
        String name = "";
        String number = "";
        String count = "0";

        // Input without exactly three comma-separated parts leaves name and number empty and count
        // "0"; a count that is not an integer makes Integer.valueOf throw NumberFormatException.
        if (list.length == 3) {
            name = list[0];
            number = list[1];
            count = list[2];
        }

        //存 和 取
        if (TextUtils.isEmpty(value)) {
            //--1 存
            String id = name + "," + number + "," + (Integer.valueOf(count) - 1);
            // The stored count is one less than the input because this call already counts as one
            // showing.
            Log2.error(TAG, "put:notice_id:" + id);
            putActivity(context, id);
            //----------> 展示
            return true;
        } else {
            //获取存储的数据 并解析
            String[] temp = value.split(",");
            // A stored value that does not split into three parts is treated as an empty name and
            // number, so it never equals the incoming activity unless that activity is malformed
            // too.
            String storedName = "";
            String storedNumber = "";
            String storedCount = "0";

            if (temp.length == 3) {
                storedName = temp[0];
                storedNumber = temp[1];
                storedCount = temp[2];
            }

            //比较 存储值和传入值
            if (storedName.equals(name) && storedNumber.equals(number)) {//不做处理
            } else {
                String id = name + "," + number + "," + (Integer.valueOf(count) - 1);
                Log2.error(TAG, "put1:notice_id:" + id);
                putActivity(context, id);
                //---------------->展示
                return true;
            }

            //判断ct值
            if (storedName.equals(name) && storedNumber.equals(number) && !"0".equals(storedCount)) {
                String id = name + "," + number + "," + (Integer.valueOf(storedCount) - 1);
                Log2.error(TAG, "put2:notice_id:" + id);
                putActivity(context, id);

                return true;
            }
        }

        return false;
    }

    public static void putActivity(Context context, String id) {
        // commit() writes synchronously on the calling thread and replaces any earlier entry; its
        // success flag is discarded.
        context.getSharedPreferences("notice", Context.MODE_PRIVATE).edit().putString("notice_id", id).commit();
    }

    /**
     * 获取经纬度
     */
    public static String getLocation(Context context) {
        // Uses GPS when that provider is enabled and the network provider only when GPS is off. It
        // returns the last cached fix as "latitude,longitude", not a fresh one, or the empty
        // string when there is no fix, the permission is missing or anything throws.
        try {
            double[] result = new double[2];
            String location = "";
            //获取用户的位置
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location lastKnownLocation = null;
            try {
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    //通过GPS去定位
                    lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    //通过wifi或者基站去定位
                    lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            if (null != lastKnownLocation) {
                result[0] = lastKnownLocation.getLatitude();
                result[1] = lastKnownLocation.getLongitude();
                Log2.error(TAG, "经度：" + result[0]);
                Log2.error(TAG, "纬度:" + result[1]);

                location = result[0] + "," + result[1];
            }
            return location;
        } catch (Exception e) {
            e.printStackTrace();
            Log2.error(TAG, "无法获取经纬度");
        }
        return "";
    }

    /**
     * 获取验证码提示
     */
    public static String getAuthCode() {
        return ZenvoNoPaySDK.getString("af_msg_input_code");
    }

    /**
     * 判断 是否为空或是 "{}" "[]"
     */
    public static boolean isDataEmpty(String data) {
        // Only the exact strings "{}" and "[]" count as empty, so a version with whitespace such
        // as "{ }" does not.
        return TextUtils.isEmpty(data) || data.equals("{}") || data.equals("[]");
    }

    /**
     * 获取当前日期（短格式）
     */
    public static String timeNowFormat() {
        Date date = new Date();
        // The SHORT date style follows the default locale, so the text differs between devices.
        DateFormat shortFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        String result = shortFormat.format(date);
        Log2.error(TAG, "当前的日期：" + result);
        return result;
    }

    /**
     * 判断 activity 是否可用
     *
     * @return true 可用 false 不可用
     */
    public static boolean activityIsAvailable(Context activity) {
        // The cast assumes an Activity; any other non-null Context throws ClassCastException.
        if (activity != null && !((Activity) activity).isFinishing()) {
            return true;
        }
        return false;
    }

    /**
     * 获取String资源的字符串
     */
    public static String getString(Context context, String name) {
        // Resolves the resource id by name through AFResourceUtil.getStringId, then reads the
        // string from this context.
        return context.getString(AFResourceUtil.getStringId(context, name));
    }

    /**
     * 隐藏真实姓名用*代替
     */
    public static String hideRealName(String realName) {
        String name = "";
        if (!TextUtils.isEmpty(realName)) {
            // Keeps the first character and turns each later character the pattern matches into
            // '*'; CJK characters and word characters both match, so a three-character Chinese
            // name becomes its first character plus "**".
            name = realName.charAt(0) + realName.substring(1).replaceAll("[^x00-xff]|\\w", "*");
        }
        return name;
    }

    /**
     * 隐藏身份证的中间位置 用*代替
     */
    public static String hideIdCard(String idCard) {
        String result = null;
        if (!TextUtils.isEmpty(idCard)) {
            // Masks every word character that has at least three word characters before it and
            // four after, so an 18-character ID keeps its first 3 and last 4 with 11 '*' between.
            // Null or empty input returns null.
            result = replaceAction(idCard, "(?<=\\w{3})\\w(?=\\w{4})");
        }
        return result;
    }

    /**
     * 用*替换
     */
    private static String replaceAction(String data, String regular) {
        return data.replaceAll(regular, "*");
    }

    /**
     * 集合是否非空
     */
    public static <T> boolean isListNotEmpty(List<T> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * 集合是否非空
     */
    public static boolean isJsonArrayNotEmpty(JSONArray list) {
        return list != null && list.length() > 0;
    }

    /**
     * 验证是否是中文
     */
    public static boolean checkHanzi(String hanzi) {
        // The whole string must be characters in U+4E00–U+9FA5.
        return check(hanzi, "[\\u4e00-\\u9fa5]+");
    }
}
