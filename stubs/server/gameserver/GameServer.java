// Stand-in for the game's server, for tests and the start only: it answers
// GET /interface/interface.php?param=<JSON> on 127.0.0.1 port 80 and keeps each request in order.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {
    public static final String URL_PATH = "http://127.0.0.1/interface/interface.php?param=";
    private static final List<String> CODES = Arrays.asList(
            "1002", "1004", "1007", "1008", "1010", "1013", "1014", "1015", "1016");

    /** Every request that arrived, in order. */
    public static final List<JSONObject> requests = new CopyOnWriteArrayList<>();
    /** What a login (1010) gets back; a run may change them. */
    public static String flower = "1", sing = "1", version = "2.9", update = "", url = "", updateEn = "";
    /** The result of every known request but a blank comment. */
    public static String result = "1";

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/interface/interface.php", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body;
                int status = 200;
                try {
                    body = answer(exchange.getRequestURI().getQuery()).toString().getBytes(StandardCharsets.UTF_8);
                } catch (JSONException e) {
                    status = 400;
                    body = e.getMessage().getBytes(StandardCharsets.UTF_8);
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    static JSONObject answer(String query) throws JSONException {
        JSONObject request = new JSONObject(query.substring(query.indexOf('=') + 1));
        requests.add(request);
        String code = request.optString("code");
        JSONObject reply = new JSONObject().put("code", code).put("result", result).put("desc", "");
        if (!CODES.contains(code)) {
            reply.put("result", "0").put("desc", "unknown code");
        } else if (code.equals("1004") && request.optString("comment").trim().isEmpty()) {
            reply.put("result", "0").put("desc", "The comment is empty");
        } else if (code.equals("1010")) {
            reply.put("flower", flower).put("sing", sing).put("version", version)
                    .put("update", update).put("url", url).put("updateEn", updateEn);
        }
        return reply;
    }

    /** The requests that arrived with this code. */
    public static List<JSONObject> received(String code) {
        List<JSONObject> found = new CopyOnWriteArrayList<>();
        for (JSONObject request : requests) {
            if (code.equals(request.optString("code"))) {
                found.add(request);
            }
        }
        return found;
    }
}
