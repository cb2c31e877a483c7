/*
 * Wraps PackageManager and intents to install, uninstall, launch and check apps, and reads a
 * channel tag from the META-INF entries of the running app's own APK. The intent helpers start
 * activities directly from the given context. install and openApk add FLAG_ACTIVITY_NEW_TASK, so a
 * non-Activity context can be used with them. isAvailable(File) parses the archive's package name
 * through getPackageName and then checks it against the installed-package list.
 */
package com.zenvono.pay.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zenvono.pay.ZenvoNoPaySDK;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApkUtils {
    public static void install(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void uninstall(Context context, String packageName) {
        Uri uri = Uri.parse("package:" + packageName);

        Intent intent = new Intent(Intent.ACTION_DELETE, uri);
        context.startActivity(intent);
    }

    public static boolean isAvailable(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        // Flag 0 requests bare package info, which is enough to read packageName.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
        //从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                pName.add(pinfo.get(i).packageName);
            }
        }
        // The match is exact and case-sensitive against every installed package name.
        return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    public static boolean isAvailable(Context context, File file) {
        // An archive that cannot be parsed yields a null name, which matches no installed package.
        return isAvailable(context, getPackageName(context, file.getAbsolutePath()));
    }

    /**
     * @param context
     * @param archiveFilePath 绝对路径
     */
    public static String getPackageName(Context context, String archiveFilePath) {
        PackageManager pm = context.getPackageManager();
        // Returns null when the file cannot be parsed as an APK.
        PackageInfo info = pm.getPackageArchiveInfo(archiveFilePath,
                PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            return appInfo.packageName; // 得到安装包名称
        }
        return null;
    }


    /**
     * 从apk中获取渠道号
     *
     * @return
     */
    public static String getChannelFromApk(Context context, String fileKey) {
        //从apk包中获取
        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        String apkMETA_INF = "META-INF/" + fileKey;
        String retChannelNumber = "";
        try {
            // Opens the installed APK of this app (its sourceDir) as a zip archive.
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Keeps only the first entry whose name starts with META-INF/ followed by fileKey,
                // storing the full entry name for now.
                if (entryName.startsWith(apkMETA_INF)) {
                    retChannelNumber = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // split treats fileKey as a regular expression and drops trailing empty parts. With
        // fileKey "channel_", entry "META-INF/channel_abc" splits into two parts and the result is
        // "abc". A bare "META-INF/channel_" entry, or no match at all, gives one part and the
        // result "".
        if (retChannelNumber.split(fileKey).length >= 2) {

            // Keeps whatever follows the META-INF/ prefix and fileKey.
            retChannelNumber = retChannelNumber.substring(apkMETA_INF.length(), retChannelNumber.length());
        } else {
            retChannelNumber = "";
        }
        return retChannelNumber;
    }


    /**
     * 打开应用
     *
     * @param context
     * @param packName
     */
    public static void openApk(Context context, String packName) {
        // A null context makes this a no-op.
        if (context != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                // getLaunchIntentForPackage returns null for a missing package or one with no
                // launcher activity. The NullPointerException on the next line then lands in the
                // catch, which shows the toast.
                Intent intent = packageManager.getLaunchIntentForPackage(packName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                // The message text is looked up through ZenvoNoPaySDK under the key
                // af_open_failed.
                ToastUtil.toastLong(context, ZenvoNoPaySDK.getString("af_open_failed"));
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取程序是否安装
     *
     * @param context   上下文
     * @param packName
     */
    public static boolean isAnZhuang(Context context, String packName) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // leaving packageInfo null so the method returns false.
            packageInfo = context.getPackageManager().getPackageInfo(packName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }
}
