/*
 * Fetches the rules message named by ServerRulesConfig from Discord's bot API. The API base comes
 * from the system property discord.api.base at each call. Any failure is logged and completes the
 * future with null, which RulesCommand turns into the cached or fallback rules.
 */
package com.elsafen.rules;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiscordFetcher {
    private static final Logger LOGGER = LoggerFactory.getLogger(DiscordFetcher.class);
    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    public static CompletableFuture<String> fetchRulesAsync() {
        String base = System.getProperty("discord.api.base", "https://discord.com/api/v10");
        HttpRequest request = HttpRequest.newBuilder(URI.create(base + "/channels/" + ServerRulesConfig.CHANNEL_ID.get()
                        + "/messages/" + ServerRulesConfig.MESSAGE_ID.get()))
                .header("Authorization", "Bot " + ServerRulesConfig.BOT_TOKEN.get())
                .GET()
                .build();

        return CLIENT.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .thenApply(response -> {
                    if (response.statusCode() != 200) {
                        LOGGER.warn("Discord answered {}: {}", response.statusCode(), response.body());
                        return null;
                    }
                    JsonElement content = JsonParser.parseString(response.body()).getAsJsonObject().get("content");
                    if (content == null || content.isJsonNull()) {
                        LOGGER.warn("Discord's message has no content.");
                        return null;
                    }
                    return content.getAsString();
                })
                .exceptionally(error -> {
                    LOGGER.warn("Could not fetch the rules from Discord: {}", error.toString());
                    return null;
                });
    }
}
