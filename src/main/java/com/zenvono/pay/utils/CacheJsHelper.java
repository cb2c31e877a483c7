/*
 * Lists the assets under "dist", and for each name ending in ".js" opens a stream and passes it,
 * with a URL, to a_2.a(context).a. The URL is afHtml or ttHtml plus the file name, chosen by
 * CommonConfig.channel_prefix, so CommonConfig.getSdkConfig must run first; any other prefix gives
 * an empty URL. The first exception ends the loop and is only printed.
 */
package com.zenvono.pay.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;

import ren.yale.android.cachewebviewlib.d.a_2;

public class CacheJsHelper {

    private static final String jsParent="dist";
    private static final String afHtml ="https://res.alpha-games.example/";
    private static final String ttHtml ="https://res.beta-games.example/";

    public static void cacheJsFromAssets(Context context) {
        try {
            AssetManager assetManager = context.getAssets();
            String[] fileNames = assetManager.list(jsParent);

            for ( String  fileName  : fileNames) {
                if (fileName.endsWith(".js")) {
                    InputStream inputStream = assetManager.open(jsParent+"/"+fileName);

                    String url="";
                    switch (CommonConfig.channel_prefix){
                        case "AF":
                            url=afHtml+fileName;
                            break;
                        case "TT":
                            url=ttHtml+fileName;
                            break;
                    }

                    a_2.a(context).a(inputStream, url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
