package payverify;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's pay-verify server (GGPayMgr.purchaseVerifyURL2), on a loopback port.
 * It answers {"errorcode":"0"} when purchaseData is a purchase JSON with a purchaseToken and
 * purchaseSignature is not empty, else a non-zero errorcode.
 */
public class PayVerifyServer {

    /** Starts the server on the loopback port given (0 picks a free one); stop it with stop(0). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = verify(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    static String verify(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : (query == null ? "" : query).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String errorCode = "1";
        try {
            String token = new JSONObject(params.getOrDefault("purchaseData", "")).optString("purchaseToken");
            if (!token.isEmpty() && !params.getOrDefault("purchaseSignature", "").isEmpty()) {
                errorCode = "0";
            }
        } catch (JSONException e) {
            errorCode = "2";
        }
        return "{\"errorcode\":\"" + errorCode + "\"}";
    }
}
