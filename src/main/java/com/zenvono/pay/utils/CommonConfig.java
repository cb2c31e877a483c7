/*
 * Loads sdk_config.json from the app assets into public static fields that other classes read, as
 * CacheJsHelper does with channel_prefix. getSdkConfig must run before those fields are used;
 * until then, or if loading fails, they keep their empty defaults.
 */
package com.zenvono.pay.utils;

import android.content.Context;

import com.zenvono.http.log.Log2;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class CommonConfig {
    public static String sdk_dir="";
    public static String channel_prefix="";
    public static String database_name="";
    public static String TAG="CommonConfig";
    public static String base_url="";
    private static final String CONFIG_FILE_NAME="sdk_config.json";

    public static void getSdkConfig(Context context){
        try {
            // When getJson fails it returns "", the JSONObject constructor throws, and every field
            // stays as it was. Keys are read in order, so a missing key throws after the earlier
            // fields have already been set.
            JSONObject config=new JSONObject(getJson(context,CONFIG_FILE_NAME));
            sdk_dir=config.getString("sdk_dir");
            channel_prefix=config.getString("channel_prefix");
            database_name=config.getString("database_name");
            base_url=config.getString("base_url");

            Log2.error(TAG,"sdk_dir："+sdk_dir);
            Log2.error(TAG,"channel_prefix："+channel_prefix);
            Log2.error(TAG,"database_name："+database_name);
            Log2.error(TAG,"base_url："+base_url);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static String getJson(Context context, String jsonName) {
        StringBuilder stringBuilder = new StringBuilder();
        // Decodes with the platform default charset, UTF-8 on Android. The reader closes the
        // asset stream whether or not the read succeeds.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                context.getAssets().open(jsonName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                // Lines are joined without newlines; this only removes whitespace between JSON
                // tokens, since a JSON string may not contain a raw line break.
                stringBuilder.append(line);
            }
            Log2.error(TAG,"sdk配置数据成功："+stringBuilder.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log2.error(TAG,"sdk配置数据失败");
        }
        return stringBuilder.toString();
    }
}
