/*
 * Runs form-encoded POST requests on a cached thread pool and hands the parsed result to the
 * callback on the main thread. Each post records a Request tagged with its context. cancel flags
 * every request tagged with that same context object and drops it from the list. The main-thread
 * step removes its own entry and skips delivery if the request was flagged. Parsing happens on the
 * worker, so only deliver runs on the main thread.
 */
package com.talnera.anfinal.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talnera.anfinal.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步 POST 表单请求，结果在主线程交给回调<br/>
 * 请求按发起的 context 记录，cancel(context) 后它的回调不再执行
 */
public class Http {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    // 只在主线程中读写
    private static final List<Request> REQUESTS = new ArrayList<>();

    private static class Request {
        Object tag;
        boolean cancelled;
    }

    public static <T> void post(Context context, final Map<String, String> params, final String url, final DefaultHttpCallback<T> callback) {
        final Request request = new Request();
        request.tag = context;
        REQUESTS.add(request);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    // Any exception, including a timeout, leaves body null, which parse turns into
                    // a failure with the default message.
                    body = request(url, params);
                } catch (Exception e) {
                    LogUtils.e("Http", url + " " + e);
                }
                final T result = callback.parse(body);
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        REQUESTS.remove(request);
                        // A cancelled request still ran and was parsed; only the callbacks are
                        // skipped.
                        if (!request.cancelled) callback.deliver(result);
                    }
                });
            }
        });
    }

    public static void cancel(Context context) {
        Iterator<Request> iterator = REQUESTS.iterator();
        while (iterator.hasNext()) {
            Request request = iterator.next();
            // Identity comparison: only the exact context object passed to post matches.
            if (request.tag == context) {
                request.cancelled = true;
                iterator.remove();
            }
        }
    }

    private static String request(String url, Map<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Timeouts are in milliseconds: 10 s to connect and 15 s per read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200 counts as having no body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtils.e("Http", url + " HTTP " + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which stops the loop.
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
