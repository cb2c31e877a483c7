/*
 * Formats byte counts and download progress as short strings with one decimal place, using 1024 as
 * the unit step.
 */
package com.zenvono.pay.utils;

import java.text.DecimalFormat;

public class BtyeUtil {
    /**
     * 字节 转换 B/KB/MB
     */
    public static String bytetoKb(long value){
        DecimalFormat sizeFormat = new DecimalFormat("##0.0");
        String sizeValue;

        // For example, 1536 gives "1.5KB" and exactly 1048576 gives "1.0MB".
        if (value < 1024){
            sizeValue = value + "B";
        }else if(value >= 1024 && value < 1024 * 1024){
            sizeValue = sizeFormat.format(value / 1024.0) + "KB";
        }else{
            sizeValue = sizeFormat.format(value / (1024 * 1024.0)) + "MB";
        }

        return sizeValue;
    }


    public static String bytesize(long size, long current){
        DecimalFormat sizeFormat = new DecimalFormat("##0.0");

        String sizeValue;
        // Works out current/size as a percentage; a tiny positive share that rounds to "0.0%",
        // such as 1 of 10000 bytes, is shown as "0.1%".
        double value = current * 1000.0 / size / 10.0;

        if (value > 0) {
            sizeValue = sizeFormat.format(value) + "%";
            if("0.0%".equals(sizeValue)){
                sizeValue  = "0.1%";
            }
        } else {
            sizeValue = "0.0%";
        }

        return sizeValue;
    }
}
