package com.zenrilia.shufaapp.stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * GET /files/<path>.png: placeholder images, one solid shape each, coloured from the path so that
 * different files look different. Size from the query (w, h), 300x400 by default.
 */
class FileApi {

    static void register(StubServer server) {
        // No stored file is read: any path under /files/ gets status 200 and a generated oval
        // whose colour comes only from the path's hash.
        server.raw("/files/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = StubServer.parseQuery(exchange.getRequestURI().getRawQuery());
            int width = parse(query.get("w"), 300);
            int height = parse(query.get("h"), 400);
            StubServer.send(exchange, 200, "image/png", png(path, width, height));
        });
    }

    private static int parse(String value, int fallback) {
        try {
            return value == null ? fallback : Math.max(1, Math.min(2000, Integer.parseInt(value)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static byte[] png(String seed, int width, int height) throws IOException {
        int hash = seed.hashCode();
        Color color = new Color(60 + (hash & 0x7f), 60 + ((hash >> 8) & 0x7f), 60 + ((hash >> 16) & 0x7f));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(color);
        g.fillOval(width / 8, height / 8, width * 3 / 4, height * 3 / 4);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
