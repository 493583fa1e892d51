package com.talnera.jxg.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talnera.anfinal.http.HttpResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 后台服务器的替身：代替 app 在 Api.getAppUrl()（&lt;host&gt;:8080/qxj/）访问的、拿不到的券享家后台。
 * <p>
 * 只提供 app 调用的 /qxj/app/openapi/ 下的接口（JxgApi），数据来自旁边的 jxg-data.json（从 classpath 读取），
 * 分页、排序、筛选、登录都按数据现算。请求是 Http.post 发的 UTF-8 表单（也读 query），每个请求都按 Api 的签名
 * 规则校验 qs；返回 HttpResult 信封 {"code":200,"msg":..,"data":..}，"没有数据"回 888（Api.NULL_DATA_CODE）。
 * 数据里的图片等地址是相对路径，返回前加上本服务器的地址（取自请求的 Host 头）；图片本身不提供。
 * <p>
 * 启动：mvn -q test-compile exec:java -Dexec.mainClass=com.talnera.jxg.server.JxgServer -Dexec.classpathScope=test
 * 测试中：JxgServer.start(8080)，再用 setVersion / setFailure / smsCode / reset 改变或读取状态。
 */
public class JxgServer {
    static final String PATH = "/qxj/app/openapi/";
    /** 与 Api.NULL_DATA_CODE 相同：没有数据 */
    static final int NULL_DATA_CODE = 888;
    static final int ERROR_CODE = 400;
    static final int NOT_LOGIN_CODE = 401;
    static final int SIGN_ERROR_CODE = 403;

    /** 值是相对地址时要加上服务器地址的字段；逗号分隔的每一段分别处理 */
    private static final Set<String> URL_KEYS = new HashSet<>(Arrays.asList("imgUrl", "headImgUrl", "mainImgUrl", "imgUrls",
            "bannerImgUrls", "saleImgUrl", "videoUrl", "couponLink", "pp", "ul", "uu", "img"));
    /** 客户端要的是 JSON 文本的字段：数据里是对象或数组，返回时转成字符串 */
    private static final Set<String> JSON_TEXT_KEYS = new HashSet<>(Arrays.asList("showStyleParams", "handlerTypeParams",
            "handlerParams", "detailImgUrls"));

    private static JxgServer running;

    private final HttpServer httpServer;
    private volatile JxgApi api = new JxgApi();

    private JxgServer(int port) throws Exception {
        // the app's setting jxg.api.host names the address (127.0.0.1 unless set)
        String host = java.net.URI.create(System.getProperty("jxg.api.host", "http://127.0.0.1")).getHost();
        httpServer = HttpServer.create(new InetSocketAddress(host, port), 0);
        httpServer.createContext(PATH, this::handle);
        httpServer.start();
    }

    /**
     * 在 jxg.api.host 的地址（默认 127.0.0.1）的 port 端口启动；同一个 JVM 里再次调用返回已经在运行的那个
     */
    public static synchronized JxgServer start(int port) {
        if (running == null) {
            try {
                running = new JxgServer(port);
            } catch (Exception e) {
                throw new IllegalStateException("JxgServer cannot start on port " + port, e);
            }
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        start(8080);
        System.out.println("JxgServer ready: http:/" + running.httpServer.getAddress() + PATH);
        Thread.currentThread().join();
    }

    // ------------------------- 给测试用 -------------------------

    /** 改 initApp 返回的版本：mv 最低版本号（低于它强制更新），cv 当前版本号（低于它提示更新）；app 自己是 11 */
    public void setVersion(int mv, int cv) {
        api.setVersion(mv, cv);
    }

    /** msg 不为 null 时接口 name（如 itemTabPageData）失败并返回这个 msg（code 400）；null 恢复正常 */
    public void setFailure(String name, String msg) {
        api.setFailure(name, msg);
    }

    /** 最近一次发给这个手机号、还没用掉的验证码（服务器控制台上也打印了），没有时为 null */
    public String smsCode(String phoneNumber) {
        return api.smsCode(phoneNumber);
    }

    /** initApp 返回的广告组（adg），可以增删，比如加上启动页轮播图 */
    public JSONArray advertGroups() {
        return api.advertGroups();
    }

    /** 重新读入数据文件，丢掉所有改动（版本、失败设置、验证码、新用户和登录） */
    public void reset() {
        api = new JxgApi();
    }

    // ------------------------- HTTP -------------------------

    private void handle(HttpExchange exchange) {
        try {
            JxgApi current = api;
            JxgApi.Endpoint endpoint = current.endpoint(exchange.getRequestURI().getPath().substring(PATH.length()));
            if (endpoint == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            Map<String, String> params = readParams(exchange);
            HttpResult result;
            try {
                checkSign(params);
                Object data;
                synchronized (current) {
                    data = endpoint.call(params);
                }
                result = data instanceof HttpResult ? (HttpResult) data : new HttpResult(HttpResult.SUCCESS_CODE, "成功", data);
            } catch (JxgApi.ApiException e) {
                result = new HttpResult(e.code, e.getMessage(), null);
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + httpServer.getAddress().getPort();
            result.setData(render(result.getData(), null, "http://" + host + "/qxj/"));
            byte[] body = JSON.toJSONString(result).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    /** query 和 application/x-www-form-urlencoded 请求体里的参数，UTF-8 */
    private static Map<String, String> readParams(HttpExchange exchange) throws Exception {
        Map<String, String> params = new HashMap<>();
        putForm(params, exchange.getRequestURI().getRawQuery());
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        putForm(params, bytes.toString(StandardCharsets.UTF_8));
        return params;
    }

    private static void putForm(Map<String, String> params, String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /**
     * qs = MD5(String.valueOf(qt + accountId) + token) 的十六进制（Api.signParams：两个 long 先相加）；
     * 没登录时 accountId=9527、token="qxj"，登录后是 qid 和 qtk
     */
    private static void checkSign(Map<String, String> params) {
        try {
            String qid = params.get("qid");
            boolean login = qid != null && !qid.isEmpty();
            long accountId = login ? Long.parseLong(qid) : 9527;
            String token = login ? params.get("qtk") : "qxj";
            String text = (Long.parseLong(params.get("qt")) + accountId) + token;
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            if (String.format("%032X", new BigInteger(1, md5)).equalsIgnoreCase(params.get("qs"))) return;
        } catch (Exception ignored) {
            // qt 或 qid 缺少或不是数字
        }
        throw new JxgApi.ApiException(SIGN_ERROR_CODE, "签名错误");
    }

    /**
     * 复制一份要返回的数据（Map 和 Collection 换成 JSONObject 和 JSONArray）：URL_KEYS 的相对地址加上 base，JSON_TEXT_KEYS 的对象转成 JSON 文本
     */
    static Object render(Object value, String key, String base) {
        Object result = value;
        if (value instanceof Map) {
            JSONObject copy = new JSONObject(true);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                copy.put((String) entry.getKey(), render(entry.getValue(), (String) entry.getKey(), base));
            }
            result = copy;
        } else if (value instanceof Collection) {
            JSONArray copy = new JSONArray();
            for (Object element : (Collection<?>) value) copy.add(render(element, null, base));
            result = copy;
        } else if (value instanceof String && URL_KEYS.contains(key)) {
            String[] parts = ((String) value).split(",");
            for (int i = 0; i < parts.length; i++) {
                // 只处理相对路径；"1,2" 这样的资源编号和完整地址不变
                if (parts[i].contains("/") && !parts[i].startsWith("http")) parts[i] = base + parts[i];
            }
            result = String.join(",", parts);
        }
        if (result instanceof JSON && JSON_TEXT_KEYS.contains(key)) return JSON.toJSONString(result);
        return result;
    }
}
