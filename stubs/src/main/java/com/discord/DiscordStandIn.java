// Stand-in for Discord's bot API: serves GET /api/v10/channels/<c>/messages/<m> from <folder>/<c>/<m>.md on 127.0.0.1.
package com.discord;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class DiscordStandIn {
    /** Starts serving on the port (0 picks a free one) and accepts only "Bot <token>". */
    public static HttpServer start(int port, String token, Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v10/channels/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String[] parts = path.split("/");
            Path file = parts.length == 7 && parts[5].equals("messages") ? folder.resolve(parts[4]).resolve(parts[6] + ".md") : null;
            JsonObject body = new JsonObject();
            int status;
            if (!("Bot " + token).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                status = 401;
                body.addProperty("message", "401: Unauthorized");
            } else if (file == null || !Files.isRegularFile(file)) {
                status = 404;
                body.addProperty("message", "Unknown Message");
            } else {
                status = 200;
                // The 200 body holds only id, channel_id and content, whereas Discord's message
                // object also carries author, timestamp and more. The 401 and 404 bodies here lack
                // the numeric code that Discord's errors include.
                body.addProperty("id", parts[6]);
                body.addProperty("channel_id", parts[4]);
                body.addProperty("content", Files.readString(file));
            }
            System.out.println("Discord stand-in: " + exchange.getRequestMethod() + " " + path + " -> " + status);
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1], Path.of(args[2]));
        System.out.println("Discord stand-in listening on 127.0.0.1:" + args[0]);
    }
}
