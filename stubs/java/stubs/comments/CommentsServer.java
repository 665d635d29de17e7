package stubs.comments;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.LoopbackServer;

/**
 * Stand-in of the landscape comments server: a small HTTP server on the loopback address (a free
 * port) that keeps the comments of each landscape in memory and answers the requests of the app's
 * comments client (commentmodel.CommentsApi), in its JSON shapes. The account is the one named by
 * the X-Account-Id / X-Account-Name headers (the sign-in stand-in's); requests that change
 * something need it. Requests:
 * GET comments?landscape=ID (top-level comments with all their replies, deeper replies only the
 * first 2 of each, with replyCount; comments of accounts the caller blocked are left out),
 * GET replies?comment=ID (all replies of a comment, theirs again the first 2),
 * POST comments {landscape, parentId?, text}, POST delete {id} (own comments only, with their
 * replies), POST report {id, reason}, POST block {authorId, name}, POST unblock {authorId},
 * GET blocked (the caller's blocked accounts). Errors answer {"error": ...} with a 4xx status.
 */
public final class CommentsServer extends LoopbackServer {
    private static final int FIRST_REPLIES = 2;

    /** One stored comment. */
    private static final class Comment {
        String id;
        String landscape;
        String parentId;
        String authorId;
        String author;
        String text;
        long time;
        final List<Comment> replies = new ArrayList<>();
        int reports;
    }

    private int nextId = 1;
    private final Map<String, Comment> byId = new LinkedHashMap<>();
    /** Blocked accounts by blocking account: id to name. */
    private final Map<String, Map<String, String>> blocked = new LinkedHashMap<>();

    @Override
    protected void addContexts(HttpServer server) {
        server.createContext("/", this::handle);
    }

    /** Number of reports a comment got, whether an account blocked another, whether a comment is stored (for tests). */
    public synchronized int reportsOf(String id) {
        Comment c = byId.get(id);
        return c == null ? 0 : c.reports;
    }

    public synchronized boolean isBlocked(String account, String author) {
        return blocked.containsKey(account) && blocked.get(account).containsKey(author);
    }

    public synchronized boolean hasComment(String id) {
        return byId.containsKey(id);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            String account = exchange.getRequestHeaders().getFirst("X-Account-Id");
            String name = exchange.getRequestHeaders().getFirst("X-Account-Name");
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            JSONObject body = "POST".equals(exchange.getRequestMethod())
                    ? new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)) : new JSONObject();
            answer = answer(exchange.getRequestMethod() + " " + path, account, name, query, body).toString();
        } catch (Failure f) {
            status = f.status;
            answer = "{\"error\":" + JSONObject.quote(f.getMessage()) + "}";
        } catch (JSONException e) {
            status = 400;
            answer = "{\"error\":\"bad JSON\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject answer(String request, String account, String name, Map<String, String> query, JSONObject body) throws JSONException {
        switch (request) {
            case "GET comments": {
                String landscape = required(query.get("landscape"), "landscape");
                JSONArray list = new JSONArray();
                for (Comment c : byId.values()) {
                    if (c.parentId == null && c.landscape.equals(landscape) && visible(c, account)) list.put(toJson(c, account, Integer.MAX_VALUE));
                }
                return new JSONObject().put("comments", list);
            }
            case "GET replies": {
                Comment parent = find(query.get("comment"));
                JSONArray list = new JSONArray();
                for (Comment c : parent.replies) {
                    if (visible(c, account)) list.put(toJson(c, account, FIRST_REPLIES));
                }
                return new JSONObject().put("comments", list);
            }
            case "POST comments": {
                signedIn(account);
                Comment c = new Comment();
                c.id = String.valueOf(nextId++);
                c.parentId = body.optString("parentId", null);
                Comment parent = c.parentId == null ? null : find(c.parentId);
                c.landscape = parent == null ? required(body.optString("landscape", null), "landscape") : parent.landscape;
                c.text = required(body.optString("text", null), "text");
                c.authorId = account;
                c.author = name == null ? account : name;
                c.time = System.currentTimeMillis();
                byId.put(c.id, c);
                if (parent != null) parent.replies.add(c);
                return new JSONObject().put("comment", toJson(c, account, 0));
            }
            case "POST delete": {
                signedIn(account);
                Comment c = find(body.optString("id", null));
                if (!c.authorId.equals(account)) throw new Failure(403, "not your comment");
                remove(c);
                if (c.parentId != null) byId.get(c.parentId).replies.remove(c);
                return new JSONObject().put("ok", true);
            }
            case "POST report": {
                Comment c = find(body.optString("id", null));
                c.reports++;
                return new JSONObject().put("ok", true).put("reports", c.reports);
            }
            case "POST block": {
                signedIn(account);
                String author = required(body.optString("authorId", null), "authorId");
                blocked.computeIfAbsent(account, k -> new LinkedHashMap<>()).put(author, body.optString("name", author));
                return new JSONObject().put("ok", true);
            }
            case "POST unblock": {
                signedIn(account);
                String author = required(body.optString("authorId", null), "authorId");
                Map<String, String> mine = blocked.get(account);
                if (mine == null || mine.remove(author) == null) throw new Failure(404, "not blocked");
                return new JSONObject().put("ok", true);
            }
            case "GET blocked": {
                signedIn(account);
                JSONArray list = new JSONArray();
                for (Map.Entry<String, String> e : blocked.getOrDefault(account, new LinkedHashMap<>()).entrySet()) {
                    list.put(new JSONObject().put("id", e.getKey()).put("name", e.getValue()));
                }
                return new JSONObject().put("accounts", list);
            }
            default:
                throw new Failure(404, "no such request: " + request);
        }
    }

    private boolean visible(Comment c, String account) {
        Map<String, String> mine = account == null ? null : blocked.get(account);
        return mine == null || !mine.containsKey(c.authorId);
    }

    private void remove(Comment c) {
        byId.remove(c.id);
        for (Comment r : c.replies) remove(r);
    }

    /** A comment with at most limit of its replies, each with its first replies. */
    private JSONObject toJson(Comment c, String account, int limit) throws JSONException {
        JSONObject o = new JSONObject().put("id", c.id).put("landscape", c.landscape).put("authorId", c.authorId)
                .put("author", c.author).put("text", c.text).put("time", c.time).put("replyCount", c.replies.size());
        if (c.parentId != null) o.put("parentId", c.parentId);
        JSONArray replies = new JSONArray();
        for (Comment r : c.replies) {
            if (replies.length() >= limit) break;
            if (visible(r, account)) replies.put(toJson(r, account, FIRST_REPLIES));
        }
        return o.put("replies", replies);
    }

    private Comment find(String id) {
        Comment c = id == null ? null : byId.get(id);
        if (c == null) throw new Failure(404, "no comment " + id);
        return c;
    }

    private static String required(String value, String name) {
        if (value == null || value.isEmpty()) throw new Failure(400, "missing " + name);
        return value;
    }

    private static void signedIn(String account) {
        if (account == null || account.isEmpty()) throw new Failure(401, "sign in first");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** A request the server refuses, with its HTTP status. */
    private static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
