// Stand-in for the SDK's backend (sdk-config.example:81 and sdk-server.example:81, paths
// /api/sdk/<name>), which can't be had here. It listens on port 81 of this machine (the hosts file
// points both names here), reads requests and writes answers in the project's own protocol
// (NetDataUtils), answers from backend-data.json beside it, and keeps and prints every request.
package backend;

import app.util.NetDataUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class SdkBackend {
    /** The data file; a test may change it before the SDK asks. */
    public static final JSONObject DATA = JSON.parseObject(read(SdkBackend.class.getResourceAsStream("backend-data.json")));
    /** Endpoint name -> the decoded requests since the last start, in arrival order. */
    public static final Map<String, List<JSONObject>> received = new ConcurrentHashMap<>();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server == null) {
            received.clear();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 81), 0);
            server.createContext("/api/sdk/", SdkBackend::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static List<JSONObject> received(String name) {
        return received.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/sdk/".length());
        JSONObject envelope = JSON.parseObject(read(exchange.getRequestBody()));
        JSONObject request = JSON.parseObject(NetDataUtils.netDecrypt(envelope.getString("traceid"), envelope.getString("data")));
        System.out.println("SdkBackend <- " + name + " " + request);
        received(name).add(request);
        JSONObject answer = answer(name, request == null ? new JSONObject() : request);
        JSONObject reply = JSON.parseObject(NetDataUtils.encryptNetRequest(answer.toJSONString()));
        reply.put("code", answer.get("code"));
        byte[] bytes = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject answer(String name, JSONObject request) {
        JSONObject answer = new JSONObject();
        JSONObject data = new JSONObject();
        String openid = request.getString("openid");
        switch (name) {
            case "config":
                JSONObject config = DATA.getJSONObject("config").getJSONObject(request.getString("config_game"));
                if (config == null) {
                    answer.put("code", 1);
                    answer.put("msg", "unknown game");
                    return answer;
                }
                data.putAll(config);
                data.put("timestemp", System.currentTimeMillis());
                break;
            case "sdkNtesCheck":
                JSONObject statuses = DATA.getJSONObject("user_status").getJSONObject(String.valueOf(openid));
                String status = statuses == null ? null : statuses.getString(request.getString("activityid"));
                // the client reads the answer as a map of strings
                data.put("user_status", status == null ? "0" : status);
                break;
            case "channel":
                String channel = DATA.getJSONObject("channel").getString(String.valueOf(openid));
                data.put("channel", channel == null ? "" : channel);
                break;
            default:
                data.put("received", received(name).size());
        }
        answer.put("code", 0);
        answer.put("data", data);
        return answer;
    }

    private static String read(InputStream in) {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
