/*
 * Checks the image loaders against a picture served by the test server, QR code drawing and
 * saving, the copy of a bundled script into the web view cache, and ScreenStateMonitor. Loader
 * results are awaited with waitFor and checked through the bitmap's width. The served picture is
 * 40 wide, unlike the 48 x 48 default image. The cache test rebuilds the cache file name as the
 * MD5 hex of the script's URL.
 */
package com.zenvono.pay.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.sdk.util.base.model.ComponentKey;
import com.syvotor.app.AppTestSupport;
import com.zenvono.pay.ReflectUtil;
import com.zenvono.pay.net.ImageLoader;
import com.zenvono.screen.ScreenStateMonitor;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Image loading, QR codes, the bundled script cache and the screen monitor. */
public class ImagesTest extends AppTestSupport {

    @Test
    public void theLoadersFetchAPictureFromTheWeb() throws Exception {
        String url = serveImage(40, 30);
        final Bitmap[] loaded = new Bitmap[1];
        final String[] failed = new String[1];
        ImageLoader.ImageCallback callback = new ImageLoader.ImageCallback() {
            public void onLoaded(Bitmap bitmap) { loaded[0] = bitmap; }
            public void onFailed(String bad) { failed[0] = bad; }
        };
        // The picture is loaded scaled to the requested 20 x 15, so the callback's bitmap is 20
        // wide.
        ImageLoader.getInstance(app).load(url, 20, 15, callback);
        waitFor(() -> loaded[0] != null);
        assertEquals(20, loaded[0].getWidth());
        ImageLoader.getInstance(app).load(url, 20, 15, null);
        // A string that is not a URL fails before returning, since no wait comes before the check,
        // and the callback gets that string back.
        ImageLoader.getInstance(app).load("not a url", 0, 0, callback);
        assertEquals("not a url", failed[0]);

        ImageView cached = new ImageView(app);
        ImageDownloader.get(app).loadBitmap(url, cached);
        waitFor(() -> shows40Wide(cached));
        // The disk copy is expected under the hash code of "share.png" in FileManager.appCache,
        // not under a name taken from the URL.
        assertTrue(new File(FileManager.appCache, String.valueOf("share.png".hashCode())).exists());

        ImageView plain = new ImageView(app);
        ImageDownloaderNoCache.get(app).loadBitmap(url, plain);
        waitFor(() -> shows40Wide(plain));

        ImageView managed = new ImageView(app);
        ImageLoadManager.getSingleton(app).setImageView(ImageLoadManager.IMAGE_LOAD_TYPE.FILE_URL, url, managed);
        waitFor(() -> shows40Wide(managed));
        // ImageLoadManager keeps the loaded bitmap in its memory cache under the URL.
        assertNotNull(ImageLoadManager.getSingleton(app).getBitmapFromMemoryCache(url));

        // a list row's view given another picture before the first arrives keeps the new one,
        // and finished loads are let go
        ImageLoadManager manager = ImageLoadManager.getSingleton(app);
        ImageView row = new ImageView(app);
        manager.setImageView(ImageLoadManager.IMAGE_LOAD_TYPE.FILE_URL, url + "?row=1", row);
        manager.setImageView(ImageLoadManager.IMAGE_LOAD_TYPE.FILE_PATH, "/sdcard/none.png", row);
        // taskCollection empties once every load has ended, whether or not its result reached a
        // view.
        waitFor(() -> ((Set<?>) ReflectUtil.getFieldByName(manager, "taskCollection")).isEmpty());
        assertNotNull(manager.getBitmapFromMemoryCache(url + "?row=1"));
        // The URL's bitmap is cached but not put in the row's view, which had been given the file
        // path by then.
        assertFalse(shows40Wide(row));
    }

    /** The served 40 x 30 picture, not the 48 x 48 default image, is in the view. */
    private static boolean shows40Wide(ImageView view) {
        // A width of 40 tells the served picture apart from the 48-wide default image.
        return view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 40;
    }

    @Test
    public void qrCodesAreDrawnAndSavedAloneWhenThereIsNoImage() {
        Bitmap code = QRCodeUtil.createQRCodeBitmap("https://game.example/invite?u=7", 250);
        assertEquals(250, code.getWidth());
        boolean dark = false;
        boolean light = false;
        // Every fifth pixel along the middle row is sampled; a code needs both black and white
        // modules there.
        for (int x = 0; x < 250; x += 5) {
            dark |= code.getPixel(x, 125) == Color.BLACK;
            light |= code.getPixel(x, 125) == Color.WHITE;
        }
        assertTrue(dark && light);
        // With no image passed, only the code is saved, so the file decodes to the 250 width.
        File saved = QRCodeUtil.getFileStream(app, null, "https://game.example/invite?u=7");
        assertEquals(250, BitmapFactory.decodeFile(saved.getPath()).getWidth());
    }

    @Test
    public void bundledScriptsAreKeptAsTheWebCachesCopy() throws Exception {
        CacheJsHelper.cacheJsFromAssets(app);
        String url = "https://res.alpha-games.example/zenvono_bridge.js";
        // %032x with a positive BigInteger left-pads the 16-byte digest to 32 hex digits, matching
        // an MD5 hex name.
        String name = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))));
        byte[] cached = Files.readAllBytes(new File(new File(app.getCacheDir(), "cachewebview"), name).toPath());
        try (InputStream asset = app.getAssets().open("dist/zenvono_bridge.js")) {
            // The cached bytes must equal the asset's bytes exactly.
            assertArrayEquals(asset.readAllBytes(), cached);
        }
    }

    @Test
    public void screenStateMonitorReportsScreenChangesOncePerKey() {
        ComponentKey key = new ComponentKey();
        ScreenStateMonitor monitor = ScreenStateMonitor.getInstance(key);
        // One monitor per key: asking again with the same key returns the same instance.
        assertSame(monitor, ScreenStateMonitor.getInstance(key));
        final List<String> seen = new ArrayList<>();
        monitor.register(app, new ScreenStateMonitor.ScreenListener() {
            public void onScreenOn() { seen.add("on"); }
            public void onScreenOff() { seen.add("off"); }
            public void onUserPresent() { seen.add("present"); }
        });
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Runs the main looper so the three broadcasts are delivered, in the order sent.
        idle();
        assertEquals(List.of("off", "on", "present"), seen);

        monitor.unregister(app);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // After unregister, a further broadcast adds nothing.
        assertEquals(3, seen.size());
    }
}
