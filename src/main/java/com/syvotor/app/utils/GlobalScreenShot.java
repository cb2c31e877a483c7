/*
 * Captures a view into a PNG in the public Pictures/Screenshots folder, asks the media scanner to
 * index it, then overlays the captured image on the window for a moment before running the
 * caller's finisher. Every step is posted to the main-thread handler, so takeScreenshot can be
 * called from any thread while drawing, file writing and window changes all happen on the main
 * thread. The finisher runs right after a failed write, or after the overlay is removed.
 */
package com.syvotor.app.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.syvotor.app.R;
import com.zenvono.http.log.Log2;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 截屏：把视图画成图片存到相册目录，短暂显示截图后执行 finisher
 */
public class GlobalScreenShot {
    private static final String TAG = "GlobalScreenShot";
    /**
     * How long the overlay stays up, in milliseconds, before it is removed and the finisher runs.
     */
    private static final long SHOW_MILLIS = 1000;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public GlobalScreenShot(Context context) {
        this.context = context;
    }

    public void takeScreenshot(final View view, final Runnable finisher,
                               boolean statusBarVisible, boolean navBarVisible) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Width and height are clamped to at least 1 because createBitmap rejects a zero
                // size, as a view that has not been laid out would give.
                Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1),
                        Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                File dir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), "Screenshots");
                dir.mkdirs();
                // The current time in milliseconds keeps file names distinct for captures taken
                // more than a millisecond apart.
                File file = new File(dir, "Screenshot_" + System.currentTimeMillis() + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (Exception e) {
                    Log2.logError(TAG, e);
                    // On a write failure the finisher still runs, so the caller is not left
                    // waiting, and no overlay is shown.
                    finisher.run();
                    return;
                }
                Log2.error(TAG, "截图已保存:" + file);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                show(bitmap, finisher);
            }
        });
    }

    private void show(Bitmap bitmap, final Runnable finisher) {
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final View window = View.inflate(context, R.layout.window_global_screenshot, null);
        ((ImageView) window.findViewById(R.id.global_screenshot)).setImageBitmap(bitmap);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCHABLE let input pass through the full-screen overlay
        // to the window below it.
        wm.addView(window, params);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                wm.removeView(window);
                finisher.run();
            }
        }, SHOW_MILLIS);
    }
}
