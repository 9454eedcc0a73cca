/*
 * Checks fetchRulesAsync end to end against a local HTTP server from DiscordStandIn. The message
 * text must come back unchanged, and a wrong token, an unknown message or a stopped server must
 * each complete with null.
 */
package com.elsafen.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.discord.DiscordStandIn;
import com.electronwill.nightconfig.core.CommentedConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DiscordFetcherTest {
    /**
     * Loads fresh config values and sets discord.api.base before each call, because
     * fetchRulesAsync reads both when it builds its request.
     */
    private static String fetch(String token, String messageId, int port) {
        CommentedConfig config = CommentedConfig.inMemory();
        config.set("discord.bot_token", token);
        config.set("discord.channel_id", "777");
        config.set("discord.message_id", messageId);
        ServerRulesConfig.SPEC.load(config);
        System.setProperty("discord.api.base", "http://127.0.0.1:" + port + "/api/v10");
        return DiscordFetcher.fetchRulesAsync().join();
    }

    @Test
    void completesWithTheContentOrWithNull(@TempDir Path folder) throws IOException {
        // Quotes, newlines, a bullet and an escaped surrogate pair check that JSON escaping and
        // UTF-8 survive the round trip.
        String rules = "**[Fire] Server Rules**\n- Be \"kind\" \uD83D\uDD25\n• No griefing\nHave fun!";
        Files.writeString(Files.createDirectories(folder.resolve("777")).resolve("111.md"), rules);
        HttpServer discord = DiscordStandIn.start(0, "secret", folder);
        int port = discord.getAddress().getPort();
        assertEquals(rules, fetch("secret", "111", port));
        assertNull(fetch("wrong", "111", port));
        assertNull(fetch("secret", "222", port));
        discord.stop(0);
        // With the server stopped the connection fails, so the future completes through
        // exceptionally and still yields null.
        assertNull(fetch("secret", "111", port));
    }
}
