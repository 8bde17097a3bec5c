// Stand-in for the game's user-info service (POST /user_info), which can't be had.
// Run: java stubs/service/example/UserInfoServer.java PORT, then point the app at it with
// the JVM's proxy properties http.proxyHost=127.0.0.1 and http.proxyPort=PORT.
package service.example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class UserInfoServer implements HttpHandler {
    /** user_mobile_id to the user_id given to it */
    private final Map<String, String> userIds = new HashMap<String, String>();
    /** form fields of the last registration */
    public Map<String, String> lastForm;

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("user-info service on 127.0.0.1:" + args[0]);
    }

    public static UserInfoServer start(int port) throws IOException {
        UserInfoServer userInfoServer = new UserInfoServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/user_info", userInfoServer);
        server.start();
        return userInfoServer;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        Map<String, String> form = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2) {
                form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), URLDecoder.decode(field[1], StandardCharsets.UTF_8));
            }
        }
        lastForm = form;
        String mobileId = form.get("user_mobile_id");
        String message = "welcome back";
        if (!userIds.containsKey(mobileId)) {
            userIds.put(mobileId, String.valueOf(userIds.size() + 1));
            message = "registered";
        }
        byte[] json = ("{\"user_id\": \"" + userIds.get(mobileId) + "\", \"message\": \"" + message + "\"}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, json.length);
        OutputStream out = exchange.getResponseBody();
        out.write(json);
        out.close();
    }
}
