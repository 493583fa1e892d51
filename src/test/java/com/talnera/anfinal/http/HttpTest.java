/*
 * Robolectric tests for Http.post against a real local HttpServer. setUp registers fixed answers
 * for /list, /none and /broken, plus a /slow path held back by a latch. The post helper sends a
 * qt=1 form and then pumps the main looper until the callback records a result. The tests cover
 * parsing into the callback's generic type, failure on a non-200 code or a server error,
 * cancellation by activity, and destroying an activity recreated from saved state.
 */
package com.talnera.anfinal.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.talnera.anfinal.base.AnFinalActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    private HttpServer server;
    private String host;
    private final Map<String, String> forms = new HashMap<>();
    private final CountDownLatch release = new CountDownLatch(1);
    private final CountDownLatch answered = new CountDownLatch(1);
    private Activity activity;

    /** 记录一次回调 */
    private class Callback<T> extends DefaultHttpCallback<T> {
        String result;
        T data;

        @Override
        protected void onSuccess(T data) {
            this.data = data;
            result = "success " + msg;
        }

        @Override
        protected void onFailure() {
            result = "failure " + code + " " + msg;
        }
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Port 0 lets the system pick a free port, so host is built from the bound address only
        // after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answer("/list", 200, "{\"code\":200,\"msg\":\"ok\",\"data\":[\"a\",\"b\"]}");
        answer("/none", 200, "{\"code\":888,\"msg\":\"暂无数据\"}");
        answer("/broken", 500, "oops");
        // /slow waits until release opens or 5 seconds pass, then replies and opens answered. This
        // lets a test know the server has finished before it checks for callbacks.
        server.createContext("/slow", exchange -> {
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("{\"code\":200,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
            exchange.close();
            answered.countDown();
        });
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void answer(String path, int status, String body) {
        server.createContext(path, exchange -> {
            // Keeps the raw request body for each path so a test can check the form encoding.
            forms.put(path, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    private <T> Callback<T> post(String path, Callback<T> callback) throws InterruptedException {
        Map<String, String> params = new HashMap<>();
        params.put("qt", "1");
        Http.post(activity, params, host + path, callback);
        // Callbacks arrive through the main looper, which Robolectric runs only when idled. This
        // loop therefore repeats up to 500 times with 10 ms sleeps, about 5 seconds in all, until
        // a result appears.
        for (int i = 0; i < 500 && callback.result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return callback;
    }

    @Test
    public void successParsesDataIntoTheCallbacksType() throws Exception {
        // The empty braces make an anonymous subclass, which keeps List<String> in its generic
        // superclass where reflection can read it.
        Callback<List<String>> callback = post("/list", new Callback<List<String>>() {
        });
        assertEquals("success ok", callback.result);
        assertEquals(List.of("a", "b"), callback.data);
        assertEquals("qt=1", forms.get("/list"));
    }

    @Test
    public void otherCodesAndServerErrorsFail() throws Exception {
        assertEquals("failure 888 暂无数据", post("/none", new Callback<List<String>>()).result);
        // An HTTP 500 gives the callback's own ERROR_CODE and ERROR_MSG rather than anything from
        // the response body.
        assertEquals("failure " + DefaultHttpCallback.ERROR_CODE + " " + DefaultHttpCallback.ERROR_MSG,
                post("/broken", new Callback<List<String>>()).result);
    }

    @Test
    public void cancelledRequestsCallNothing() throws Exception {
        Callback<Object> callback = new Callback<>();
        Http.post(activity, new HashMap<>(), host + "/slow", callback);
        // Cancelling by activity right after posting must suppress the callback, even though the
        // server answers later.
        Http.cancel(activity);
        release.countDown();
        answered.await(5, TimeUnit.SECONDS);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(callback.result);
    }

    public static class Screen extends AnFinalActivity {
        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        protected void initView(View rootView) {
        }
    }

    @Test
    public void anActivityRecreatedFromSavedStateIsDestroyedCleanly() {
        // 从保存的状态重建时 onCreate 提前返回；销毁时照常取消它的请求
        Robolectric.buildActivity(Screen.class).create(new Bundle()).destroy();
    }
}
