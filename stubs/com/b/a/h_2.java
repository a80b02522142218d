// Small replacement for an obfuscated outside utility library (HTTP / database / image loading):
// the HTTP client. Hands on to java.net.HttpURLConnection (so the JVM's http.proxyHost/http.proxyPort
// apply), runs each request on its own background thread and calls back on the Android main thread.
package com.b.a;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class h_2 {

    /** Sends a form request: params' headers, its fields url-encoded as the body (POST). */
    public void a(com.b.a.e.b.d method, String url, com.b.a.e.f params, com.b.a.e.a.d<String> cb) {
        new Thread(() -> {
            try {
                StringBuilder form = new StringBuilder();
                for (String[] field : params.fields) {
                    if (form.length() > 0) form.append('&');
                    form.append(URLEncoder.encode(field[0], "UTF-8")).append('=')
                            .append(URLEncoder.encode(field[1] == null ? "" : field[1], "UTF-8"));
                }
                boolean post = method == com.b.a.e.b.d.POST;
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod(method.name());
                for (String[] header : params.headers) conn.setRequestProperty(header[0], header[1]);
                if (post) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(form.toString().getBytes("UTF-8"));
                    }
                }
                int code = conn.getResponseCode();
                InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null) {
                    try (InputStream is = in) {
                        copy(is, body, null, 0, null);
                    }
                }
                String text = body.toString("UTF-8");
                conn.disconnect();
                if (code / 100 == 2) {
                    main(() -> cb.a(new com.b.a.e.h<>(text)));
                } else {
                    main(() -> cb.a(new com.b.a.d.c("HTTP " + code, null), text));
                }
            } catch (IOException e) {
                main(() -> cb.a(new com.b.a.d.c(e.toString(), e), e.getMessage()));
            }
        }).start();
    }

    /**
     * Downloads url into targetPath, reporting progress; with autoRename the file takes the name the
     * server gives in Content-Disposition; autoResume is not used (each download
     * starts the file over). The returned handle's a() cancels, then cb.a() is called.
     */
    public com.b.a.e.c<File> a(com.b.a.e.b.d method, String url, String targetPath, boolean autoResume,
                               boolean autoRename, com.b.a.e.a.d<File> cb) {
        Download task = new Download();
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                task.conn = conn;
                conn.setRequestMethod(method.name());
                int code = conn.getResponseCode();
                if (code / 100 != 2) {
                    conn.disconnect();
                    throw new IOException("HTTP " + code);
                }
                long total = conn.getContentLengthLong();
                String disposition = conn.getHeaderField("Content-Disposition");
                File file = new File(targetPath);
                if (file.getParentFile() != null) file.getParentFile().mkdirs();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    copy(in, out, task, total, cb);
                }
                conn.disconnect();
                Matcher name = Pattern.compile("filename=\"?([^\";]+)").matcher(disposition == null ? "" : disposition);
                if (autoRename && name.find()) {
                    File renamed = new File(file.getParentFile(), new File(name.group(1)).getName());
                    if (file.renameTo(renamed)) file = renamed;
                }
                File result = file;
                main(() -> {
                    if (task.cancelled) cb.a();
                    else cb.a(new com.b.a.e.h<>(result));
                });
            } catch (IOException e) {
                main(() -> {
                    if (task.cancelled) cb.a();
                    else cb.a(new com.b.a.d.c(e.toString(), e), e.getMessage());
                });
            }
        }).start();
        return task;
    }

    private static void copy(InputStream in, OutputStream out, Download task, long total,
                             com.b.a.e.a.d<File> cb) throws IOException {
        byte[] buffer = new byte[8192];
        long current = 0;
        for (int n; (n = in.read(buffer)) != -1; ) {
            if (task != null && task.cancelled) throw new IOException("cancelled");
            out.write(buffer, 0, n);
            current += n;
            if (cb != null) {
                long done = current;
                main(() -> {
                    if (!task.cancelled) cb.a(total, done, false);
                });
            }
        }
    }

    private static void main(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static final class Download implements com.b.a.e.c<File> {
        volatile boolean cancelled;
        volatile HttpURLConnection conn;

        @Override
        public void a() {
            cancelled = true;
            HttpURLConnection c = conn;
            if (c != null) c.disconnect();
        }
    }
}
