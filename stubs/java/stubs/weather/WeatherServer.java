package stubs.weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import stubs.LoopbackServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in of the weather server: a small HTTP server on the loopback address (a free port) that
 * answers POST v2/weather. A request "report" is a user's weather report (see report); otherwise the form fields are request ("current" or "forecast"), location (id),
 * lat, lon and time (GMT milliseconds), optionally provider and client. The weather is computed
 * from them: temperature falls with latitude and follows the local hour (longitude / 15 hours
 * from GMT), humidity follows the hour, the rest follows from those. A forecast has 6-hour
 * intervals for 5 days. Missing or bad fields get an {"error": ...} answer. The format is the
 * one the app's WeatherParser reads.
 */
public final class WeatherServer extends LoopbackServer {
    private static final long HOUR = 60L * 60 * 1000;

    @Override
    protected void addContexts(HttpServer server) {
        server.createContext("/v2/weather", this::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        int status = 200;
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            answer = "{\"error\":\"POST only\"}";
        } else {
            answer = answer(readForm(exchange.getRequestBody()));
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            form.put(key, value);
        }
        return form;
    }

    /** The answer to one request's form fields. */
    static String answer(Map<String, String> form) {
        String request = form.get("request");
        String location = form.get("location");
        if ("report".equals(request)) {
            return report(form);
        }
        double lat;
        double lon;
        long time;
        try {
            lat = Double.parseDouble(form.get("lat"));
            lon = Double.parseDouble(form.get("lon"));
            time = Long.parseLong(form.get("time"));
        } catch (NullPointerException | NumberFormatException e) {
            return error("lat, lon and time are required");
        }
        if (location == null || Double.isNaN(lat) || Double.isNaN(lon)) {
            return error("unknown location");
        }
        long updateTime = time - time % HOUR;
        StringBuilder out = new StringBuilder("{");
        field(out, "request", request).append(',');
        field(out, "locationId", location).append(',');
        field(out, "providerId", form.getOrDefault("provider", "stub")).append(',');
        out.append("\"updateTime\":").append(updateTime).append(',');
        out.append("\"expireTime\":").append(updateTime + HOUR).append(',');
        if ("current".equals(request)) {
            out.append("\"current\":");
            moment(out, lat, lon, time);
        } else if ("forecast".equals(request)) {
            long start = time - time % (6 * HOUR);
            out.append("\"intervals\":[");
            for (int i = 0; i < 20; i++) {
                long from = start + i * 6 * HOUR;
                if (i > 0) out.append(',');
                out.append("{\"start\":").append(from).append(",\"end\":").append(from + 6 * HOUR).append(",\"weather\":");
                moment(out, lat, lon, from + 3 * HOUR);
                out.append('}');
            }
            out.append(']');
        } else {
            return error("unknown request: " + request);
        }
        return out.append('}').toString();
    }

    /**
     * The answer to a weather report (request "report"): it needs the location and the time, and
     * tells back what was reported (provider, temperature, clouds, precipitation where sent).
     */
    private static String report(Map<String, String> form) {
        String location = form.get("location");
        long time;
        try {
            time = Long.parseLong(form.get("time"));
        } catch (NumberFormatException e) {
            return error("time is required");
        }
        if (location == null || location.isEmpty()) {
            return error("unknown location");
        }
        StringBuilder out = new StringBuilder("{");
        field(out, "request", "report").append(',');
        field(out, "locationId", location).append(',');
        out.append("\"time\":").append(time);
        for (String key : new String[] {"provider", "temperature", "clouds", "precipitation"}) {
            if (form.get(key) != null) {
                field(out.append(','), key, form.get(key));
            }
        }
        return out.append('}').toString();
    }

    private static void moment(StringBuilder out, double lat, double lon, long time) {
        double localHour = (((time / (double) HOUR) + lon / 15.0) % 24 + 24) % 24;
        double daily = Math.sin(2 * Math.PI * (localHour - 9) / 24);
        double temperature = 30 - 0.5 * Math.abs(lat) + 6 * daily;
        double humidity = Math.max(0.2, Math.min(1.0, 0.7 - 0.25 * daily));
        double windSpeed = 1 + (Math.abs(lat) + Math.abs(lon)) % 9;
        double direction = ((lat + lon) * 10 % 360 + 360) % 360;
        double chance = Math.max(0, Math.min(1, (humidity - 0.55) * 2.5));
        String mode = chance < 0.3 ? "no" : temperature < 0 ? "snow" : "rain";
        String clouds = humidity < 0.5 ? "clear" : humidity < 0.65 ? "partlyCloudy" : humidity < 0.8 ? "mostlyCloudy" : "overcast";
        out.append('{');
        number(out, "temperature", temperature).append(',');
        number(out, "feelsLike", temperature - 0.7 * windSpeed).append(',');
        number(out, "humidity", humidity).append(',');
        number(out, "dewPoint", temperature - (100 - 100 * humidity) / 5).append(',');
        out.append("\"wind\":{");
        number(out, "speed", windSpeed).append(',');
        number(out, "gusts", windSpeed * 1.5).append(',');
        number(out, "direction", direction).append("},");
        out.append("\"pressure\":{");
        number(out, "value", 1013 + 8 * Math.sin(Math.toRadians(lat) + localHour)).append(',');
        number(out, "trend", -daily).append("},");
        if (humidity < 0.6) {
            field(out, "visibility", "unlimited").append(',');
        } else {
            number(out, "visibility", 20000 * (1.05 - humidity)).append(',');
        }
        out.append("\"sky\":{");
        field(out, "clouds", clouds).append(",\"precipitation\":{");
        field(out, "mode", mode).append(',');
        field(out, "intensity", chance > 0.7 ? "heavy" : chance > 0.4 ? "regular" : "light").append(',');
        number(out, "chance", chance).append("}}}");
    }

    private static String error(String message) {
        return field(new StringBuilder("{"), "error", message).append('}').toString();
    }

    private static StringBuilder field(StringBuilder out, String key, String value) {
        return out.append('"').append(key).append("\":\"").append(value.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
    }

    private static StringBuilder number(StringBuilder out, String key, double value) {
        return out.append('"').append(key).append("\":").append(String.format(Locale.US, "%.3f", value));
    }
}
