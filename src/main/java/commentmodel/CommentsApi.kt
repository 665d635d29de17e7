/*
 * Each public call names an endpoint path, an optional JSON body and a parser for the reply
 * object, and request() does the rest: it sends the call, then hands the parsed value or the error
 * text to the callback. Comments are parsed recursively, so nested "replies" arrays become each
 * Comment's replies list. Callbacks run on the main looper, so callers may update UI state
 * directly.
 */
package commentmodel

import android.os.Handler
import android.os.Looper
import app.model3.Resource
import org.json.JSONArray
import org.json.JSONObject
import yo.lib.mp.model.server.YoServer
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The landscape comments server's client: each request runs on a worker thread and its answer
 * (a Resource: the parsed data, or the error message) comes back on the main thread. The server is
 * YoServer.commentsUrl; requests carry the signed-in account (Account) in the X-Account-Id and
 * X-Account-Name headers. With no server set, every request fails.
 */
object CommentsApi {
    /**
     * request() posts every result through this handler, so callbacks never run on the worker
     * thread.
     */
    private val main = Handler(Looper.getMainLooper())

    /**
     * The landscape id is URL-encoded so that spaces or '&' in it cannot break the query string.
     */
    @JvmStatic
    fun list(landscapeId: String, callback: (Resource<List<Comment>>) -> Unit) =
        request("GET", "comments?landscape=" + URLEncoder.encode(landscapeId, "UTF-8"), null, callback) { parseComments(it.getJSONArray("comments")) }

    @JvmStatic
    fun replies(commentId: String, callback: (Resource<List<Comment>>) -> Unit) =
        request("GET", "replies?comment=" + URLEncoder.encode(commentId, "UTF-8"), null, callback) { parseComments(it.getJSONArray("comments")) }

    @JvmStatic
    fun post(landscapeId: String, parentId: String?, text: String, callback: (Resource<Comment>) -> Unit) {
        // For a top-level comment parentId is left out of the body rather than sent as null.
        val body = JSONObject().put("landscape", landscapeId).put("text", text)
        if (parentId != null) body.put("parentId", parentId)
        request("POST", "comments", body, callback) { parseComment(it.getJSONObject("comment")) }
    }

    /**
     * The parser ignores the reply, but the reply body must still parse as a JSON object, or the
     * call reports an error.
     */
    @JvmStatic
    fun delete(commentId: String, callback: (Resource<Unit>) -> Unit) =
        request("POST", "delete", JSONObject().put("id", commentId), callback) { }

    @JvmStatic
    fun report(commentId: String, reason: String, callback: (Resource<Unit>) -> Unit) =
        request("POST", "report", JSONObject().put("id", commentId).put("reason", reason), callback) { }

    @JvmStatic
    fun block(authorId: String, name: String, callback: (Resource<Unit>) -> Unit) =
        request("POST", "block", JSONObject().put("authorId", authorId).put("name", name), callback) { }

    @JvmStatic
    fun unblock(authorId: String, callback: (Resource<Unit>) -> Unit) =
        request("POST", "unblock", JSONObject().put("authorId", authorId), callback) { }

    /** The accounts the signed-in account blocked: id to name, in blocking order. */
    @JvmStatic
    fun blocked(callback: (Resource<List<Pair<String, String>>>) -> Unit) =
        request("GET", "blocked", null, callback) { o ->
            val a = o.getJSONArray("accounts")
            (0 until a.length()).map { a.getJSONObject(it).let { j -> j.getString("id") to j.getString("name") } }
        }

    /**
     * Walks by index because org.json's JSONArray is not a Kotlin list.
     */
    private fun parseComments(a: JSONArray): List<Comment> = (0 until a.length()).map { parseComment(a.getJSONObject(it)) }

    private fun parseComment(o: JSONObject): Comment {
        // has() guards parentId because getString throws on a missing key; a missing required
        // field throws JSONException, which request() turns into an error result.
        val c = Comment(
            o.getString("id"), if (o.has("parentId")) o.getString("parentId") else null, o.getString("authorId"),
            o.getString("author"), o.getString("text"), o.getLong("time"), o.getInt("replyCount"),
        )
        val replies = o.optJSONArray("replies")
        if (replies != null) c.replies.addAll(parseComments(replies))
        return c
    }

    private fun <T> request(method: String, path: String, body: JSONObject?, callback: (Resource<T>) -> Unit, parse: (JSONObject) -> T) {
        // Read on the calling thread before the worker starts.
        val base = YoServer.commentsUrl
        Thread {
            val result: Resource<T> = try {
                // Thrown inside the try so that a missing server reaches the caller like any other
                // failure.
                if (base == null) throw IllegalStateException("No comments server")
                val c = URL(base + path).openConnection() as HttpURLConnection
                c.requestMethod = method
                c.connectTimeout = 10000
                c.readTimeout = 10000
                c.setRequestProperty("X-Account-Id", Account.id)
                c.setRequestProperty("X-Account-Name", Account.name)
                if (body != null) {
                    c.doOutput = true
                    c.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                    c.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
                }
                // A status outside 2xx reads the error stream; for example, a 403 with
                // {"error":"Blocked"} gives Resource.error("Blocked"), and a body without "error"
                // gives "Error".
                val ok = c.responseCode in 200..299
                val text = (if (ok) c.inputStream else c.errorStream).use { it.readBytes().toString(Charsets.UTF_8) }
                val json = JSONObject(text)
                if (ok) Resource.success(parse(json)) else Resource.error(json.optString("error", "Error"))
            } catch (e: Exception) {
                // Timeouts (10 s to connect or read), non-JSON bodies and parse failures all end
                // here as an error carrying the exception message.
                Resource.error(e.message ?: "Error")
            }
            main.post { callback(result) }
        }.start()
    }
}
