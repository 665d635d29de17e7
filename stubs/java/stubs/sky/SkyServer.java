package stubs.sky;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import stubs.LoopbackServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Stand-in of the sky-detection server: a small HTTP server on the loopback address (a free port).
 * POST sky/detect takes a photo (PNG or JPEG body) and finds its sky: in each column, from the
 * top down, the pixels that look like sky (bright and blue-dominant, or bright and grey like a
 * cloud) until the first strong edge (a jump in brightness from one row to the next) or the
 * first pixel that does not. When at least MIN_SKY of the photo is sky it answers
 * {"mask": "sky/mask/N"}, else {"error": "sky_not_found"}; a body that is no image gets
 * {"error": "unknown_error"}. GET sky/mask/N gives the mask as a PNG of the photo's size: sky
 * pixels transparent, the rest opaque white. failMaskDownloads makes the mask answers fail (404).
 */
public final class SkyServer extends LoopbackServer {
    /** The smallest share of the photo that counts as a sky. */
    static final double MIN_SKY = 0.02;
    /** A brightness jump between two rows at least this big is an edge. */
    static final int EDGE = 48;

    private final Map<Integer, byte[]> masks = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    public volatile boolean failMaskDownloads;
    public final AtomicInteger detectRequests = new AtomicInteger();

    @Override
    protected void addContexts(HttpServer server) {
        server.createContext("/sky/detect", this::detect);
        server.createContext("/sky/mask/", this::mask);
    }

    private void detect(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "application/json", "{\"error\":\"POST only\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        detectRequests.incrementAndGet();
        BufferedImage photo;
        try (InputStream in = exchange.getRequestBody()) {
            photo = ImageIO.read(new ByteArrayInputStream(in.readAllBytes()));
        }
        String answer;
        if (photo == null) {
            answer = "{\"error\":\"unknown_error\"}";
        } else {
            BufferedImage mask = new BufferedImage(photo.getWidth(), photo.getHeight(), BufferedImage.TYPE_INT_ARGB);
            int sky = findSky(photo, mask);
            if (sky < MIN_SKY * photo.getWidth() * photo.getHeight()) {
                answer = "{\"error\":\"sky_not_found\"}";
            } else {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(mask, "png", png);
                int id = nextId.getAndIncrement();
                masks.put(id, png.toByteArray());
                answer = "{\"mask\":\"sky/mask/" + id + "\"}";
            }
        }
        send(exchange, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
    }

    private void mask(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] png = null;
        try {
            png = masks.get(Integer.parseInt(path.substring(path.lastIndexOf('/') + 1)));
        } catch (NumberFormatException ignored) {
        }
        if (png == null || failMaskDownloads) {
            send(exchange, 404, "text/plain", "no such mask".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "image/png", png);
    }

    /** Fills mask (sky transparent, the rest opaque white) and returns the number of sky pixels. */
    static int findSky(BufferedImage photo, BufferedImage mask) {
        int w = photo.getWidth();
        int h = photo.getHeight();
        int count = 0;
        for (int x = 0; x < w; x++) {
            boolean sky = true;
            int previous = -1;
            for (int y = 0; y < h; y++) {
                int rgb = photo.getRGB(x, y);
                int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
                int luma = (r * 299 + g * 587 + b * 114) / 1000;
                if (sky && previous >= 0 && Math.abs(luma - previous) >= EDGE) sky = false;
                if (sky && !looksLikeSky(r, g, b, luma)) sky = false;
                previous = luma;
                if (sky) {
                    count++;
                    mask.setRGB(x, y, 0x00000000);
                } else {
                    mask.setRGB(x, y, 0xffffffff);
                }
            }
        }
        return count;
    }

    private static boolean looksLikeSky(int r, int g, int b, int luma) {
        boolean blue = b >= r + 20 && b >= g && luma >= 90;
        boolean cloud = luma >= 170 && Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)) <= 30;
        return blue || cloud;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
