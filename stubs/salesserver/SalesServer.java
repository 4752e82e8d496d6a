// Stand-in for the head office sales server (which can't be had here): a small HTTP server on
// loopback that answers the app's POSTs from the data in sales-data.json beside it. The app's URLs
// stay as written; the JVM's http.proxyHost/http.proxyPort point them here.
package salesserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SalesServer {

    public static final File DATA_FILE = new File("stubs/salesserver/sales-data.json");

    private final JSONObject data;
    private final HttpServer server;
    private final List<Map<String, String>> activations = new ArrayList<>();
    private final List<JSONObject> uploads = new ArrayList<>();

    private SalesServer(JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    // Starts on a free loopback port and points the JVM's HTTP proxy setting at it
    public static SalesServer start() throws IOException, JSONException {
        SalesServer s = new SalesServer(new JSONObject(new String(Files.readAllBytes(DATA_FILE.toPath()), StandardCharsets.UTF_8)));
        s.server.start();
        System.setProperty("http.proxyHost", s.server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(s.server.getAddress().getPort()));
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<Map<String, String>> getActivations() {
        return new ArrayList<>(activations);
    }

    public synchronized List<JSONObject> getUploads() {
        return new ArrayList<>(uploads);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String answer;
        try {
            answer = answer(endpoint, form);
        } catch (JSONException e) {
            answer = "ERROR: " + e.getMessage();
        }
        byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private synchronized String answer(String endpoint, Map<String, String> form) throws JSONException {
        switch (endpoint) {
            case "roid_getStores":
                return new JSONObject().put("stores", data.getJSONArray("stores")).toString();
            case "roid_getRoot":
                return new JSONObject().put("roots", data.getJSONArray("roots")).toString();
            case "roid_getRefresh":
                return new JSONObject().put("store_det", data.getJSONArray("stores"))
                        .put("root_det", data.getJSONArray("roots")).toString();
            case "loadx":
                return new JSONObject()
                        .put("contacts", arrearsOf(form.get("store"), false))
                        .put("custom_contacts", arrearsOf(form.get("store"), true))
                        .put("user_det", data.getJSONArray("users"))
                        .put("store_det", data.getJSONArray("stores"))
                        .put("root_det", data.getJSONArray("roots")).toString();
            case "roid_ActivateMobile":
                activations.add(form);
                return "Activation request sent for " + form.get("name") + " (" + form.get("macAddress") + ")";
            case "isAndroidActivate":
                for (Map<String, String> device : activations) {
                    if (device.get("macAddress").equals(form.get("macAddress"))) {
                        return "ACTIVE";
                    }
                }
                return "NOT ACTIVE";
            case "InsertJson":
                uploads.add(new JSONObject()
                        .put("receipts", new JSONArray(form.get("UPLOAD_DATA")))
                        .put("sales", new JSONArray(form.get("ITEM_SALES")))
                        .put("cash", form.get("CASH_IN_HAND"))
                        .put("mac", form.get("MAC_ADDRESS"))
                        .put("branch", form.get("BRANCH")));
                return "UPLOAD";
            default:
                return null;
        }
    }

    // The normal or custom arrears rows of one store
    private JSONArray arrearsOf(String store, boolean custom) throws JSONException {
        JSONArray all = data.getJSONArray("arrears");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject row = all.getJSONObject(i);
            if (row.getString("store_id").equals(store) && row.getBoolean("custom") == custom) {
                rows.put(row);
            }
        }
        return rows;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
