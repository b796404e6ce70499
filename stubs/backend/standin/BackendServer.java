/*
 * Stand-in for the app's backend, which can't be had here. A small HTTP server on the JDK's
 * com.sun.net.httpserver that answers each endpoint the app posts to (<base URL>api/<name>, form
 * parameters) with {"response": {...}}, computed from one JSON data file and the posted values.
 * It keeps the registered devices and the bets placed while it runs, and records every request.
 *
 * Alone, with the sample data on the port of the app's base URL:
 *   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.BackendServer
 *   (-Dexec.args="DATA_FILE PORT" for others)
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {

    public static final String SAMPLE_DATA = "stubs/backend/data.json";
    /**
     * Rows in one page of a paged list; the app asks for the next page when the row ten from the
     * end of its list shows, so a page holds more.
     */
    static final int PAGE_SIZE = 12;

    private final JSONObject data;
    private final HttpServer server;
    private final Map<String, String> apiKeys = new HashMap<>();
    /**
     * The bets placed, each as the posted bet_id, device_uuid, status and bet_amount.
     */
    public final List<JSONObject> bets = new ArrayList<>();
    /**
     * Every request as the endpoint's name and the posted form values.
     */
    public final List<Map.Entry<String, Map<String, String>>> requests = new ArrayList<>();
    /**
     * Whole bodies that answer an endpoint in place of the data, as a backend in trouble would.
     */
    public final Map<String, String> replies = new ConcurrentHashMap<>();

    public BackendServer(JSONObject data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public static JSONObject load(String path) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws Exception {
        String path = args.length > 0 ? args[0] : SAMPLE_DATA;
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        BackendServer server = new BackendServer(load(path), port);
        System.out.println("Stand-in backend on http://localhost:" + server.port() + "/api/ with " + path);
        Thread.currentThread().join();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        int status = 200;
        String body;
        try {
            JSONObject answer;
            synchronized (this) {
                requests.add(Map.entry(name, params));
                answer = answer(name, params);
            }
            if (answer == null) {
                status = 404;
                answer = new JSONObject().put("error", "no endpoint " + name);
            }
            body = replies.containsKey(name) ? replies.get(name) : new JSONObject().put("response", answer).toString();
        } catch (JSONException | RuntimeException e) {
            status = 500;
            body = "{\"error\": \"" + e.getClass().getSimpleName() + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private JSONObject answer(String name, Map<String, String> p) throws JSONException {
        switch (name) {
            case "userRegistration":
                return register(p.get("device_uuid"));
            case "getLiveMatches":
                return success("success", list("live_matches"));
            case "getLiveMatchesDetails":
                return liveMatchDetails(p.get("match_id"));
            case "getAMatchDetails": {
                JSONObject scorecard = data.optJSONObject("scorecards").optJSONObject(String.valueOf(p.get("cricinfo_match_id")));
                return scorecard == null ? failure("no scorecard") : success("success", scorecard);
            }
            case "getUpcomingMatches":
                return page(list("upcoming_matches"), p.get("offset"));
            case "getCompleteMatchList":
                return page(list("recent_matches"), p.get("offset"));
            case "getNewsList":
                return page(list("news"), p.get("offset"));
            case "getSeriesListByStatus":
                return success("success", filter(list("series"), "status", p.get("status")));
            case "getMatcheListOfASeries":
                return new JSONObject().put("status", "success").put("match_list", filter(list("fixtures"), "series_id", p.get("series_id")));
            case "getSeriesPointTable": {
                JSONArray groups = data.optJSONObject("point_tables").optJSONArray(String.valueOf(p.get("series_id")));
                return groups == null ? failure("no point table") : success("success", groups);
            }
            case "getTeamListOfASeries":
                return success("success", filter(list("teams"), "series_id", p.get("series_id")));
            case "getTeamSquadBySeriesId": {
                JSONArray players = filter(list("players"), "series_id", p.get("series_id"));
                if (p.containsKey("cricinfo_team_id")) {
                    players = filter(players, "cricinfo_team_id", p.get("cricinfo_team_id"));
                }
                return success("success", players);
            }
            case "getRankList": {
                JSONObject ranking = data.optJSONObject("rankings").optJSONObject(String.valueOf(p.get("match_type")));
                return ranking == null ? failure("unknown match type") : success("Ranking found", ranking);
            }
            case "getBetList":
                return success("success", list("bets"));
            case "userBet":
                return bet(p);
            default:
                return null;
        }
    }

    private JSONArray list(String key) {
        return data.optJSONArray(key);
    }

    private static JSONObject success(String success, Object payload) throws JSONException {
        return new JSONObject().put("success", success).put("data", payload);
    }

    private static JSONObject failure(String error) throws JSONException {
        return new JSONObject().put("error", error);
    }

    private static JSONArray filter(JSONArray rows, String key, String value) {
        JSONArray matching = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            if (rows.optJSONObject(i).optString(key).equals(value)) {
                matching.put(rows.optJSONObject(i));
            }
        }
        return matching;
    }

    /**
     * The rows of page number offset; past the last row, an answer without success.
     */
    private static JSONObject page(JSONArray rows, String offset) throws JSONException {
        int first;
        try {
            first = Integer.parseInt(offset) * PAGE_SIZE;
        } catch (NumberFormatException e) {
            return failure("offset must be a page number");
        }
        if (first < 0 || first >= rows.length()) {
            return failure("no more rows");
        }
        JSONArray page = new JSONArray();
        for (int i = first; i < Math.min(first + PAGE_SIZE, rows.length()); i++) {
            page.put(rows.get(i));
        }
        return success("success", page);
    }

    /**
     * Keeps each device with its own api_key, the same one on every registration, and hands on
     * the series that the data marks special.
     */
    private JSONObject register(String device) throws JSONException {
        if (device == null || device.isEmpty()) {
            return failure("device_uuid is required");
        }
        String apiKey = apiKeys.computeIfAbsent(device, d -> UUID.randomUUID().toString().replace("-", ""));
        JSONObject answer = new JSONObject().put("success", "Registration success").put("api_key", apiKey).put("data", new JSONArray());
        JSONArray series = list("series");
        for (int i = 0; i < series.length(); i++) {
            if (series.optJSONObject(i).optBoolean("special")) {
                answer.put("special_series", series.optJSONObject(i));
            }
        }
        return answer;
    }

    private JSONObject liveMatchDetails(String matchId) throws JSONException {
        JSONArray matches = filter(list("live_matches"), "match_id", matchId);
        JSONObject details = matches.length() == 0 ? null : matches.optJSONObject(0).optJSONObject("details");
        if (details == null) {
            return new JSONObject().put("status", "not available");
        }
        JSONObject summary = new JSONObject(matches.optJSONObject(0).toString());
        summary.remove("details");
        return new JSONObject().put("status", "success")
                .put("data", new JSONObject().put("summary_live_matches", summary).put("detail_live_matches", details));
    }

    /**
     * Records a bet on an existing bet id, for yes or no, with a positive amount; refuses any
     * other without success.
     */
    private JSONObject bet(Map<String, String> p) throws JSONException {
        String side = String.valueOf(p.get("status"));
        int amount;
        try {
            amount = Integer.parseInt(String.valueOf(p.get("bet_amount")));
        } catch (NumberFormatException e) {
            return failure("bet_amount must be a number");
        }
        if (filter(list("bets"), "id", p.get("bet_id")).length() == 0 || amount <= 0
                || !(side.equals("yes") || side.equals("no")) || p.get("device_uuid") == null) {
            return failure("bet refused");
        }
        JSONObject bet = new JSONObject().put("bet_id", p.get("bet_id")).put("device_uuid", p.get("device_uuid"))
                .put("status", side).put("bet_amount", amount);
        bets.add(bet);
        return success("Bet placed", new JSONArray().put(bet));
    }
}
