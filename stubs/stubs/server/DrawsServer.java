// Stand-in for the draws server that the app names as https://draws.example and
// https://lottery.example, which this machine cannot reach: a small working server on 127.0.0.1
// that answers from its data files (draws.json, other_lotteries.json beside this source, or the
// folder the system property draws.server.data names) and from what it was sent.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The draws server: newer draws, token registration, published columns, other lotteries' draws,
 * the rating page and the app's web page (the root). Parameters come in the query string or a
 * form body.
 */
public class DrawsServer {

    private final HttpServer server;
    private final File dataDir;
    /** Registered tokens. */
    private final List<String> tokens = new ArrayList<>();
    /** Published columns per regID, each {drawID, numbers, jokers}. */
    private final Map<String, List<String[]>> published = new HashMap<>();

    private DrawsServer(int port) throws IOException {
        dataDir = new File(System.getProperty("draws.server.data", "stubs/stubs/server"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on the port, or on a free one for 0. */
    public static DrawsServer start(int port) throws IOException {
        return new DrawsServer(port);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Starts the server on the port given (default 8123) and prints its URL. */
    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8123).getUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json";
        String body;
        try {
            Map<String, String> params = readParams(exchange);
            String regId = params.getOrDefault("regID", "");
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/rate.php")) {
                type = "text/html";
                body = "<html><body><h1>Rate the app</h1><p>Version " + params.get("version") + ", language "
                        + params.get("locale") + ": thank you for rating.</p></body></html>";
            } else if (path.equals("/")) {
                type = "text/html";
                JSONArray draws = newerDraws(null, null);
                JSONObject last = draws.getJSONObject(draws.length() - 1);
                body = "<html><body><h1>Draws server</h1><p>" + draws.length() + " draws up to draw "
                        + last.getString("drawID") + " of " + last.getString("drawDate") + ".</p></body></html>";
            } else if (!path.matches("/(draws|register|publish|rdata)\\.php")) {
                status = 404;
                body = "{\"error\":\"no such page\"}";
            } else if (regId.isEmpty()) {
                status = 400;
                body = "{\"error\":\"regID missing\"}";
            } else if (path.equals("/draws.php")) {
                body = new JSONObject().put("JsonRespDrawData",
                        newerDraws(params.get("lastDrawID"), params.get("lastDrawDate"))).toString();
            } else if (path.equals("/register.php")) {
                synchronized (tokens) {
                    if (!tokens.contains(regId)) {
                        tokens.add(regId);
                    }
                }
                body = "{\"ok\":true}";
            } else if (path.equals("/publish.php")) {
                synchronized (published) {
                    published.computeIfAbsent(regId, k -> new ArrayList<>()).add(
                            new String[]{String.valueOf(Integer.parseInt(params.get("drawID"))),
                                    params.get("numbers").trim(), params.get("jokers").trim()});
                }
                body = "{\"ok\":true}";
            } else {
                body = sharedData(regId, "1".equals(params.get("otherLotteries"))).toString();
            }
        } catch (JSONException | RuntimeException e) {
            status = 400;
            body = "{\"error\":" + JSONObject.quote(e.toString()) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The query string's and the form body's parameters. */
    private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The draws after lastDrawID, oldest first; without an id, those after lastDrawDate; without
     * either, all.
     */
    private JSONArray newerDraws(String lastDrawId, String lastDrawDate) throws IOException, JSONException {
        JSONArray draws = new JSONArray(read("draws.json"));
        JSONArray newer = new JSONArray();
        for (int i = 0; i < draws.length(); i++) {
            JSONObject draw = draws.getJSONObject(i);
            if (lastDrawId != null && !lastDrawId.isEmpty()
                    ? draw.getInt("drawID") > Integer.parseInt(lastDrawId)
                    : lastDrawDate == null || draw.getString("drawDate").compareTo(lastDrawDate) > 0) {
                newer.put(draw);
            }
        }
        return newer;
    }

    /**
     * The shared-numbers data: country code -> game key -> [draw]. The columns published for
     * regID come under the published template's country, one game each; other lotteries are
     * added when asked for.
     */
    private JSONObject sharedData(String regId, boolean otherLotteries) throws IOException, JSONException {
        JSONObject data = new JSONObject(read("other_lotteries.json"));
        JSONObject result = otherLotteries ? data.getJSONObject("lotteries") : new JSONObject();
        JSONObject template = data.getJSONObject("published");
        List<String[]> columns;
        synchronized (published) {
            columns = new ArrayList<>(published.getOrDefault(regId, new ArrayList<>()));
        }
        if (columns.isEmpty()) {
            return result;
        }
        JSONObject country = result.optJSONObject(template.getString("country"));
        if (country == null) {
            country = new JSONObject();
            result.put(template.getString("country"), country);
        }
        for (int i = 0; i < columns.size(); i++) {
            JSONObject game = new JSONObject(template.getJSONObject("game").toString());
            game.put("official_draw_id", columns.get(i)[0]);
            game.put("draw_date_iso", drawDate(Integer.parseInt(columns.get(i)[0])));
            game.put("drawBalls", new JSONArray(columns.get(i)[1].split(",")));
            game.put("drawExtra", new JSONArray(columns.get(i)[2].split(",")));
            country.put("column_" + (i + 1), new JSONArray().put(game));
        }
        return result;
    }

    /** The date of a draw, counting a week per draw from the last draw in draws.json. */
    private String drawDate(int drawId) throws IOException, JSONException {
        JSONArray draws = new JSONArray(read("draws.json"));
        JSONObject last = draws.getJSONObject(draws.length() - 1);
        return LocalDate.parse(last.getString("drawDate"))
                .plusWeeks(drawId - last.getInt("drawID")).toString();
    }
}
