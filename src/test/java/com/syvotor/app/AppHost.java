/*
 * Runs the app end to end without a device. A local PlatformServer answers the SDK, the launcher
 * activity starts and hands off to the next activity, and the game page's load callbacks are
 * called by hand. At each step the run prints which of the splash, loading, error and game views
 * are visible, and the server is stopped however the run ends.
 */
package com.syvotor.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvono.pay.SdkInitHelper;
import com.zenvono.pay.utils.CommonConfig;
import com.zenvono.platform.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's host: starts the platform server stand-in, launches the manifest's launcher activity
 * under Robolectric, plays the web engine's page callbacks and prints what the screen shows.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        // false means the server offers no update, so no update dialog interrupts the run.
        PlatformServer server = PlatformServer.start(CommonConfig.base_url, false);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // the user allowed the two runtime permissions the SDK asks for
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE);
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            System.out.println("[start] launcher: " + splash.getClass().getName());
            // Robolectric records the splash activity's startActivity call instead of carrying it
            // out, so the next activity is built from that recorded intent.
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity game = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            System.out.println("[start] opened: " + game.getClass().getName());
            print("created", game);

            // Waits up to 10 seconds for the SDK's init reply, running main-looper tasks every 20
            // ms; the QQ URL stays null until a successful reply arrives.
            long end = System.currentTimeMillis() + 10000;
            while (SdkInitHelper.getQqLoginUrl() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("[start] QQ login page from the server: " + SdkInitHelper.getQqLoginUrl());

            WebView webView = game.findViewById(R.id.webview);
            String url = shadowOf(webView).getLastLoadedUrl();
            System.out.println("[start] game WebView loaded: " + url);
            WebViewClient client = shadowOf(webView).getWebViewClient();
            // The shadow WebView loads nothing, so the client's start and finish callbacks are
            // called directly, and each is followed by running the tasks it posted.
            client.onPageStarted(webView, url, null);
            shadowOf(Looper.getMainLooper()).idle();
            print("page started", game);
            client.onPageFinished(webView, url);
            shadowOf(Looper.getMainLooper()).idle();
            print("page finished", game);
        } finally {
            server.stop();
        }
    }

    private static void print(String step, Activity game) {
        System.out.println("[start] " + step + ": splash=" + shown(game, R.id.iv_splash)
                + " loading=" + shown(game, R.id.ll_loading)
                + " error=" + shown(game, R.id.rl_error)
                + " game=" + shown(game, R.id.webview));
    }

    private static String shown(Activity activity, int id) {
        // Throws NullPointerException if the layout has no view with that id.
        return activity.findViewById(id).getVisibility() == View.VISIBLE ? "visible" : "hidden";
    }
}
