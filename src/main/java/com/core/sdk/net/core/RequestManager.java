/*
 * Sends each Request on a pooled background thread and reports back on the main thread. send()
 * posts the params as a UTF-8 body, accepts only HTTP 200, and reads the whole answer as UTF-8
 * text. Any exception, including a non-200 status, a timeout or a bad URL, becomes onFailure.
 */
package com.core.sdk.net.core;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs requests on a background thread with HttpURLConnection and hands the answer to the
 * request's callback on the main thread.
 */
public class RequestManager {

    /**
     * Made lazily in the synchronized getInstance, so concurrent first calls still share one
     * manager.
     */
    private static RequestManager instance;

    // daemon threads, so pending requests never keep the process alive
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // The cached pool creates such threads on demand and reuses idle ones, so concurrent
            // requests run in parallel rather than queuing.
            Thread t = new Thread(r, "yzx-request");
            t.setDaemon(true);
            return t;
        }
    });

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public void executeRequest(final Request request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = send(request);
                    // A new Handler on the main looper moves the callback to the UI thread, so
                    // callers may touch views in onSuccess.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            request.getCallback().onSuccess(body);
                        }
                    });
                } catch (final Exception e) {
                    // Catching Exception also routes runtime errors from send to onFailure instead
                    // of ending the worker.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            request.getCallback().onFailure(e);
                        }
                    });
                }
            }
        });
    }

    private String send(Request request) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            // 10 s to connect and 15 s to read; going past either limit raises
            // SocketTimeoutException, which is reported as a failure.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(request.getRequestType().name());
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            // A null params sends an empty body rather than skipping the write.
            byte[] out = request.getParams() == null ? new byte[0] : request.getParams().getBytes(StandardCharsets.UTF_8);
            OutputStream os = conn.getOutputStream();
            os.write(out);
            os.close();
            int status = conn.getResponseCode();
            // Any status other than 200, for example 204 or 500, fails with an IOException that
            // names the code and url.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " from " + request.getUrl());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            // Reads in 4 KB chunks until -1 and decodes once at the end, so multi-byte characters
            // split across chunks stay intact.
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
            in.close();
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }
}
