package stubs.location;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import stubs.LoopbackServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in of the location server: a small HTTP server on the loopback address (a free port) that
 * answers from the place list it holds (name, country, geoname id, lat/lon, time zone). GET
 * search?q=..&limit=.. gives a JSON array of the places whose name or "name, country" starts with
 * q (case-insensitive; a numeric q matches the geoname id), at most limit of them; each entry has
 * geoname_id, name, country and value ("name, country"). GET info?id=.. gives the place with that
 * geoname id (bare or in the app's "gn:" form) in the server form the app's ServerLocationInfo reads (id, name, path, latitude,
 * longitude, e_time_zone), or 404; GET info?lat=..&lon=.. gives the place nearest to that position the same way.
 * A request without q or id (or lat and lon) gets a 400.
 */
public final class LocationServer extends LoopbackServer {
    /** name, country, geoname id, latitude, longitude, time zone */
    private static final String[][] PLACES = {
        {"London", "United Kingdom", "2643743", "51.5085", "-0.1257", "00:00"},
        {"Londonderry", "United Kingdom", "2643736", "54.9981", "-7.3093", "00:00"},
        {"London", "Canada", "6058560", "42.9834", "-81.2330", "-05:00"},
        {"Paris", "France", "2988507", "48.8534", "2.3488", "01:00"},
        {"Berlin", "Germany", "2950159", "52.5244", "13.4105", "01:00"},
        {"Moscow", "Russia", "524901", "55.7522", "37.6156", "03:00"},
        {"New York", "United States", "5128581", "40.7143", "-74.0060", "-05:00"},
        {"Tokyo", "Japan", "1850147", "35.6895", "139.6917", "09:00"},
        {"Sydney", "Australia", "2147714", "-33.8679", "151.2073", "10:00"},
        {"Longyearbyen", "Svalbard and Jan Mayen", "2729907", "78.2233", "15.6469", "01:00"},
    };

    @Override
    protected void addContexts(HttpServer server) {
        server.createContext("/search", exchange -> answer(exchange, search(query(exchange))));
        server.createContext("/info", exchange -> answer(exchange, info(query(exchange))));
    }

    private static String[] search(Map<String, String> params) {
        String q = params.get("q");
        if (q == null || q.isEmpty()) {
            return new String[]{"400", "{\"error\":\"no q\"}"};
        }
        int limit = params.containsKey("limit") ? Integer.parseInt(params.get("limit")) : 10;
        String key = q.toLowerCase(Locale.ROOT);
        StringBuilder out = new StringBuilder("[");
        int n = 0;
        for (String[] p : PLACES) {
            String label = p[0] + ", " + p[1];
            boolean match = p[2].equals(q) || p[0].toLowerCase(Locale.ROOT).startsWith(key)
                    || label.toLowerCase(Locale.ROOT).startsWith(key);
            if (!match || n >= limit) continue;
            if (n++ > 0) out.append(',');
            out.append("{\"geoname_id\":\"").append(p[2]).append("\",\"name\":\"").append(p[0])
                    .append("\",\"country\":\"").append(p[1]).append("\",\"value\":\"").append(label).append("\"}");
        }
        return new String[]{"200", out.append(']').toString()};
    }

    private static String[] info(Map<String, String> params) {
        String id = params.get("id");
        if (id == null && params.containsKey("lat") && params.containsKey("lon")) {
            id = nearest(params.get("lat"), params.get("lon"));
        }
        if (id == null) {
            return new String[]{"400", "{\"error\":\"no id\"}"};
        }
        if (id.startsWith("gn:")) {
            id = id.substring(3);
        }
        for (String[] p : PLACES) {
            if (p[2].equals(id)) {
                return new String[]{"200", "{\"id\":\"" + p[2] + "\",\"name\":\"" + p[0] + "\",\"path\":\"" + p[1]
                        + "\",\"latitude\":\"" + p[3] + "\",\"longitude\":\"" + p[4] + "\",\"e_time_zone\":\"" + p[5] + "\"}"};
            }
        }
        return new String[]{"404", "{\"error\":\"unknown id\"}"};
    }

    /** The geoname id of the place nearest to lat/lon (by degrees, longitude scaled by the latitude), or null for bad numbers. */
    private static String nearest(String lat, String lon) {
        double la;
        double lo;
        try {
            la = Double.parseDouble(lat);
            lo = Double.parseDouble(lon);
        } catch (NumberFormatException e) {
            return null;
        }
        String best = null;
        double bestDistance = Double.MAX_VALUE;
        for (String[] p : PLACES) {
            double dLat = Double.parseDouble(p[3]) - la;
            double dLon = (Double.parseDouble(p[4]) - lo) * Math.cos(Math.toRadians(la));
            double distance = dLat * dLat + dLon * dLon;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = p[2];
            }
        }
        return best;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void answer(HttpExchange exchange, String[] answer) throws IOException {
        byte[] bytes = answer[1].getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(Integer.parseInt(answer[0]), bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
