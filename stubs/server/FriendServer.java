package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;

// Replacement for the app's backend, in memory; any call registers its user. Answers {code, message, data}:
// code 0 success, 1 a refusal with its message. Billing: made-up orders, nobody paid.
public class FriendServer {
    private final Map<String, Set<String>> friends = new HashMap<>();
    private final Map<String, Set<String>> requests = new HashMap<>();
    private final HttpServer server;
    private int orders;

    public FriendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> params = new HashMap<>();
            for (String pair : exchange.getRequestURI().getQuery().split("&")) {
                params.put(pair.split("=")[0], pair.substring(pair.indexOf('=') + 1));
            }
            Map<String, Object> reply = new HashMap<>();
            try {
                reply.put("data", answer(exchange.getRequestURI().getPath().substring(1), params));
                reply.put("code", 0);
            } catch (IllegalStateException refusal) {
                reply.put("code", 1);
                reply.put("message", refusal.getMessage());
            }
            byte[] body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized Object answer(String path, Map<String, String> params) {
        String me = params.get("userName");
        String friend = params.get("friendName");
        Set<String> mine = of(friends, me);
        switch (path) {
            case "friend/check":
                return Map.of("check", !friends.containsKey(friend) ? 0 : mine.contains(friend) ? 1 : 2);
            case "friend/add":
                of(requests, friend).add(me);
                return null;
            case "friend/list":
                return mine;
            case "friend/deal":
                of(requests, me).remove(friend);
                if ("0".equals(params.get("state"))) {
                    mine.add(friend);
                    of(friends, friend).add(me);
                }
                return null;
            case "pay/order":
                return Map.of("prepayId", "order" + ++orders, "packageValue", "Sign=WXPay");
            case "location/request":
            case "location/deal":
                if (mine.contains(friend)) {
                    return null;
                }
                throw new IllegalStateException("对方不是您的好友");
        }
        throw new IllegalStateException("未知请求");
    }

    private static Set<String> of(Map<String, Set<String>> map, String user) {
        return map.computeIfAbsent(user, k -> new TreeSet<>());
    }
}
