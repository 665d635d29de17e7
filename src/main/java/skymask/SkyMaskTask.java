package skymask;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.model2.Platform;
import kotlin.Unit;
import mask.MaskRequest;
import rs.lib.mp.task.Task;
import rs.lib.mp.thread.ThreadController;

/**
 * Finds the sky of a photo on the sky-detection server (SkyMaskServer.url). The photo goes up as a
 * PNG (POST sky/detect); the server answers {"mask": path} or {"error": code}; the mask (a PNG of
 * the photo's size whose sky pixels are transparent) is then fetched from the path. A task made
 * from a MaskRequest only fetches that mask. The work runs on the background thread and the task
 * finishes on its own thread: result() is the mask (ARGB, the photo's size), or null with
 * getError() telling why; after a failed fetch downloadInfo() holds the request to retry.
 */
public class SkyMaskTask extends Task {
    private final Bitmap photo;
    private final MaskRequest request;
    private Bitmap result;
    private DownloadInfo downloadInfo;
    private SkyMaskError failure;

    /** The mask's request, kept when its download failed. */
    public static final class DownloadInfo {
        private final MaskRequest request;

        DownloadInfo(MaskRequest request) {
            this.request = request;
        }

        public MaskRequest request() {
            return request;
        }
    }

    public SkyMaskTask(Bitmap photo) {
        this.photo = photo;
        this.request = null;
        name = "skyMaskTask";
    }

    public SkyMaskTask(MaskRequest request, Bitmap photo) {
        this.photo = photo;
        this.request = request;
        name = "maskDownloadTask";
    }

    public Bitmap result() {
        return result;
    }

    public DownloadInfo downloadInfo() {
        return downloadInfo;
    }

    @Override
    public SkyMaskError getError() {
        return (SkyMaskError) super.getError();
    }

    @Override
    protected void doStart() {
        final ThreadController home = getThreadController();
        final byte[] upload = request == null ? png(photo) : null;
        Platform.getBackgroundThreadController().post(() -> {
            Bitmap mask = work(upload);
            home.post(() -> {
                if (!isFinished()) {
                    result = mask;
                    if (mask == null) errorFinish(failure);
                    else done();
                }
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    private static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private Bitmap work(byte[] upload) {
        String base = SkyMaskServer.url;
        if (base == null) {
            failure = new SkyMaskError("connectionError", null, "No sky server");
            return null;
        }
        MaskRequest maskRequest = request;
        if (maskRequest == null) {
            try {
                JSONObject answer = new JSONObject(new String(post(base + "sky/detect", upload), "UTF-8"));
                if (answer.has("error")) {
                    SkyMaskLog.log("server error: " + answer.getString("error"));
                    failure = new SkyMaskError("serverError", answer.getString("error"), answer.getString("error"));
                    return null;
                }
                maskRequest = new MaskRequest(base + answer.getString("mask"));
            } catch (Exception e) {
                failure = new SkyMaskError("connectionError", null, String.valueOf(e.getMessage()));
                return null;
            }
        }
        try {
            byte[] bytes = get(maskRequest.getUrl());
            Bitmap mask = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (mask == null) throw new IOException("not an image");
            if (photo != null && (mask.getWidth() != photo.getWidth() || mask.getHeight() != photo.getHeight())) {
                mask = Bitmap.createScaledBitmap(mask, photo.getWidth(), photo.getHeight(), false);
            }
            return mask.copy(Bitmap.Config.ARGB_8888, true);
        } catch (Exception e) {
            downloadInfo = new DownloadInfo(maskRequest);
            failure = new SkyMaskError("maskDownloadError", null, String.valueOf(e.getMessage()));
            return null;
        }
    }

    private static byte[] post(String url, byte[] body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "image/png");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        return read(c);
    }

    private static byte[] get(String url) throws IOException {
        return read((HttpURLConnection) new URL(url).openConnection());
    }

    private static byte[] read(HttpURLConnection c) throws IOException {
        try {
            if (c.getResponseCode() != 200) throw new IOException("HTTP " + c.getResponseCode());
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                return out.toByteArray();
            }
        } finally {
            c.disconnect();
        }
    }
}
