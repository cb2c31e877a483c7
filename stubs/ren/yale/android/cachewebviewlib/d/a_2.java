// Stand-in for the CacheWebView library's (minified) cache store: saves a stream as the cached copy of a URL
// in <cacheDir>/cachewebview/<md5(url)>.
package ren.yale.android.cachewebviewlib.d;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class a_2 {

    private static a_2 instance;

    private final Context appContext;
    private final File dir;

    private a_2(Context appContext) {
        this.appContext = appContext;
        this.dir = new File(appContext.getCacheDir(), "cachewebview");
    }

    /** One instance per application; a new application (e.g. a fresh test) gets a fresh instance. */
    public static synchronized a_2 a(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != app) {
            instance = new a_2(app);
        }
        return instance;
    }

    public void a(InputStream in, String url) {
        try (InputStream input = in) {
            if (input == null || url == null || url.isEmpty()) {
                return;
            }
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(new File(dir, md5(url)))) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = input.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
