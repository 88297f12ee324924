/*
 * Stand-in for WeChat's OAuth server (a sign-in service: not rebuilt), on the test class path only.
 * It serves sns/oauth2/access_token and sns/userinfo on 127.0.0.1 for the codes and users that a
 * test gives it, and answers an unknown code or token with an errcode, as WeChat's API does.
 */
package org.cocos2dx.javascript.wx;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WxApiServer implements AutoCloseable {
    public static final int INVALID_CODE = 40029;
    public static final int INVALID_TOKEN = 40014;
    private final HttpServer server;
    private final Map<String, JSONObject> usersByCode = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> usersByToken = new ConcurrentHashMap<>();

    public WxApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/sns/oauth2/access_token", exchange -> {
            Map<String, String> query = query(exchange);
            // A code is good for one token, as WeChat's are.
            JSONObject user = usersByCode.remove(String.valueOf(query.get("code")));
            // Only the code and grant_type are checked here; appid and secret are ignored, unlike
            // WeChat, which rejects a wrong appid or secret.
            if (user == null || !"authorization_code".equals(query.get("grant_type"))) {
                answer(exchange, error(INVALID_CODE, "invalid code"));
                return;
            }
            String token = "token-" + usersByToken.size();
            usersByToken.put(token, user);
            // Unlike WeChat's answer, this one has no refresh_token, and the token never expires
            // here even though expires_in says 7200 seconds.
            answer(exchange, json("access_token", token, "expires_in", 7200, "openid", user.opt("openid"),
                    "scope", "snsapi_userinfo"));
        });
        server.createContext("/sns/userinfo", exchange -> {
            Map<String, String> query = query(exchange);
            JSONObject user = usersByToken.get(String.valueOf(query.get("access_token")));
            boolean known = user != null && user.opt("openid").equals(query.get("openid"));
            answer(exchange, known ? user : error(INVALID_TOKEN, "invalid access_token"));
        });
        server.start();
    }

    /** The address for WxSDKManager.apiBase. */
    public String apiBase() {
        // The stub serves plain HTTP on loopback, unlike WeChat's API, which is HTTPS.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/sns/";
    }

    /** The user that WeChat signs in when the app trades this code. */
    public void addUser(String code, String openid, String nickname, String headimgurl) {
        usersByCode.put(code, json("openid", openid, "nickname", nickname, "headimgurl", headimgurl));
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private static JSONObject error(int errcode, String errmsg) {
        return json("errcode", errcode, "errmsg", errmsg);
    }

    private static JSONObject json(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                object.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static void answer(HttpExchange exchange, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
