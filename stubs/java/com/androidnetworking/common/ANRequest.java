/*
 * Unlike the library, whose ANError carries the status code and error body of a failed answer,
 * this stub turns any status of 400 or more into an ANError whose message alone holds the code,
 * and maps every lower status's body through Gson.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for com.androidnetworking's request (the library is not served here): a form POST
 * whose JSON answer Gson maps, or a download into a file. Each runs on a worker thread and calls
 * its listeners on the main thread.
 */
public class ANRequest {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final String form;
    private final String cacheControl;
    private final File file;
    private AnalyticsListener analyticsListener;
    private DownloadProgressListener progressListener;

    private ANRequest(String url, String form, String cacheControl, File file) {
        this.url = url;
        this.form = form;
        this.cacheControl = cacheControl;
        this.file = file;
    }

    public static class PostRequestBuilder {
        private final String url;
        private final StringBuilder form = new StringBuilder();

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        /** Nothing is cached here, so every answer comes from the network. */
        public PostRequestBuilder getResponseOnlyFromNetwork() {
            return this;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(key, StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(value, StandardCharsets.UTF_8));
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url, form.toString(), null, null);
        }
    }

    public static class DownloadBuilder {
        private final String url;
        private final File file;
        private String cacheControl;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.file = new File(dirPath, fileName);
        }

        /**
         * The tag is ignored here, while the library keeps it so that requests can later be
         * cancelled by tag.
         */
        public DownloadBuilder setTag(Object tag) {
            return this;
        }

        /**
         * Priority is ignored here, while the library uses it to order the requests waiting in its
         * queue.
         */
        public DownloadBuilder setPriority(Priority priority) {
            return this;
        }

        public DownloadBuilder setMaxAgeCacheControl(int maxAge, TimeUnit timeUnit) {
            cacheControl = "max-age=" + timeUnit.toSeconds(maxAge);
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url, null, cacheControl, file);
        }
    }

    public <T> void getAsObject(Class<T> type, ParsedRequestListener<T> listener) {
        WORKERS.execute(() -> {
            try {
                HttpURLConnection connection = open();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
                String body;
                try (InputStream in = answer(connection)) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                T response = new Gson().fromJson(body, type);
                MAIN.post(() -> listener.onResponse(response));
            } catch (Exception e) {
                MAIN.post(() -> listener.onError(e instanceof ANError ? (ANError) e : new ANError(e)));
            }
        });
    }

    public ANRequest setAnalyticsListener(AnalyticsListener listener) {
        analyticsListener = listener;
        return this;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        progressListener = listener;
        return this;
    }

    public void startDownload(DownloadListener listener) {
        WORKERS.execute(() -> {
            long start = System.currentTimeMillis();
            try {
                HttpURLConnection connection = open();
                if (cacheControl != null) {
                    connection.setRequestProperty("Cache-Control", cacheControl);
                }
                long total = connection.getContentLengthLong();
                long received = 0;
                file.getParentFile().mkdirs();
                try (InputStream in = answer(connection); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        received += n;
                        long done = received;
                        if (progressListener != null) {
                            MAIN.post(() -> progressListener.onProgress(done, total));
                        }
                    }
                }
                long bytes = received;
                long time = System.currentTimeMillis() - start;
                MAIN.post(() -> {
                    if (analyticsListener != null) {
                        // This stub always reports 0 bytes sent and never a cache hit, while the
                        // library's isFromCache tells whether the answer came from its cache.
                        analyticsListener.onReceived(time, 0, bytes, false);
                    }
                    listener.onDownloadComplete();
                });
            } catch (Exception e) {
                MAIN.post(() -> listener.onError(e instanceof ANError ? (ANError) e : new ANError(e)));
            }
        });
    }

    private HttpURLConnection open() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(30_000);
        return connection;
    }

    private static InputStream answer(HttpURLConnection connection) throws IOException, ANError {
        int code = connection.getResponseCode();
        if (code >= 400) {
            throw new ANError("HTTP " + code);
        }
        return connection.getInputStream();
    }
}
