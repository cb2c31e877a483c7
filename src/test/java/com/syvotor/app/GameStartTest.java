/*
 * Drives the app's start-up under Robolectric. The launcher intent must open the splash screen,
 * which starts the game activity and finishes itself. The game activity must load the configured
 * URL. Its WebView client then switches among the splash, loading, error and WebView views as page
 * callbacks are fired by hand on the shadowed WebView. The test fires those callbacks itself, so
 * it controls their order, and it calls idle() so that posted view changes run before each
 * visibility check.
 */
package com.syvotor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;

/** The start, and no network at start. */
public class GameStartTest extends AppTestSupport {

    @Test
    public void splashOpensGameWhichLoadsTheConfiguredGameAndSwitchesViewsWithThePage() throws Exception {
        startServer(false);
        // The launch intent comes from the package manager rather than being built by hand, so the
        // manifest's launcher entry is what decides that SplashActivity opens first.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // getNextStartedActivity consumes the intent the splash started, and that same intent
        // builds the game activity, so any extras the splash set reach it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        assertEquals(GAME_URL, shadowOf(game.mWebView).getLastLoadedUrl());

        // While the page loads, both the loading indicator and the splash image must be visible,
        // and the WebView and error view must be gone.
        shadowOf(game.mWebView).getWebViewClient().onPageStarted(game.mWebView, GAME_URL, null);
        assertShown(game, R.id.ll_loading, R.id.iv_splash);
        shadowOf(game.mWebView).getWebViewClient().onPageFinished(game.mWebView, GAME_URL);
        // idle() runs pending main-looper work, so a view switch posted from onPageFinished has
        // happened before assertShown reads the visibilities.
        idle();
        assertShown(game, R.id.webview);

        // a failed picture of the page leaves the game shown; a failed page shows the error view,
        // and a tap on its text reloads
        WebResourceError offline = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "offline"; }
        };
        // request(false) is a subresource request for an image, so a host-lookup error on it must
        // not replace a page that has already loaded with the error view.
        shadowOf(game.mWebView).getWebViewClient().onReceivedError(game.mWebView, request(false), offline);
        idle();
        assertShown(game, R.id.webview);
        shadowOf(game.mWebView).getWebViewClient().onReceivedError(game.mWebView, request(true), offline);
        idle();
        assertShown(game, R.id.rl_error);
        // The reload count is read just before the tap, so reloads made earlier during setup do
        // not affect the comparison.
        int reloads = shadowOf(game.mWebView).getReloadInvocations();
        game.findViewById(R.id.tv_error).performClick();
        assertEquals(reloads + 1, shadowOf(game.mWebView).getReloadInvocations());
    }

    @Test
    public void backGoesBackInThePageHistory() throws Exception {
        GameActivity game = startGame();
        // Two history entries make a back step possible, so back must call goBack once and must
        // not finish the activity.
        shadowOf(game.mWebView).pushEntryToHistory(GAME_URL);
        shadowOf(game.mWebView).pushEntryToHistory(GAME_URL + "/room");
        int backs = shadowOf(game.mWebView).getGoBackInvocations();
        game.onBackPressed();
        assertEquals(backs + 1, shadowOf(game.mWebView).getGoBackInvocations());
        assertTrue(!game.isFinishing());
    }

    @Test
    public void noNetworkAtStartShowsAWarningThatOnlyExits() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, starting the game activity shows an alert whose negative button
        // carries the expected text and whose positive button is GONE, so the user can only
        // dismiss it.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(GameActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
    }

    /**
     * mainFrame sets both isForMainFrame and the URL: true gives GAME_URL, and false gives
     * GAME_URL + "/logo.png".
     */
    private static WebResourceRequest request(final boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(mainFrame ? GAME_URL : GAME_URL + "/logo.png"); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * Every one of the four switchable views is checked on each call. A view is expected VISIBLE
     * if its id is in shown and GONE otherwise. For example, shown = {ll_loading, iv_splash}
     * requires rl_error and webview to be GONE. The resource entry name is the assertion message,
     * so a failure names the view.
     */
    private static void assertShown(GameActivity game, int... shown) {
        int[] all = {R.id.iv_splash, R.id.ll_loading, R.id.rl_error, R.id.webview};
        for (int id : all) {
            boolean expected = false;
            for (int s : shown) {
                // A view counts as expected once any entry of shown matches it, so duplicate ids
                // in shown change nothing.
                expected |= s == id;
            }
            assertEquals(game.getResources().getResourceEntryName(id),
                    expected ? View.VISIBLE : View.GONE, game.findViewById(id).getVisibility());
        }
    }
}
