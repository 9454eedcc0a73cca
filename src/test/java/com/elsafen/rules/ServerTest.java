/*
 * Runs the mod in a child JVM, where MinecraftServer loads ServerRules, reads console lines from
 * stdin and writes all output to out.log, which await scans. One DiscordStandIn server serves
 * messages 111 and 222 of channel 777 for every test. Each test gets its own empty working folder,
 * so a config file exists only if the test writes one. await searches only past its previous
 * match, so expected text must be awaited in the order it is printed.
 */
package com.elsafen.rules;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;
import static java.nio.file.StandardOpenOption.CREATE;
import static java.nio.file.StandardOpenOption.WRITE;

import com.discord.DiscordStandIn;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerTest {
    private static HttpServer discord;
    private static Path messages;
    @TempDir
    Path folder;
    private Process server;
    private int seen;

    @BeforeAll
    static void startDiscord(@TempDir Path folder) throws IOException {
        messages = Files.createDirectories(folder.resolve("777"));
        Files.writeString(messages.resolve("111.md"), "**Fire Rules**\n- Be kind");
        Files.writeString(messages.resolve("222.md"), "**Arcane Rules**");
        discord = DiscordStandIn.start(0, "secret", folder);
    }

    @AfterAll
    static void stopDiscord() {
        discord.stop(0);
    }

    @AfterEach
    void stopServer() {
        server.destroy();
    }

    private void start() throws IOException {
        // The child reuses this JVM's java and class path and forces UTF-8 so that § and other
        // non-ASCII text survive. Its stderr is merged into out.log.
        server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Dfile.encoding=UTF-8",
                "-Ddiscord.api.base=http://127.0.0.1:" + discord.getAddress().getPort() + "/api/v10",
                "-cp", System.getProperty("java.class.path"), "net.minecraft.server.MinecraftServer", ServerRules.class.getName())
                .directory(folder.toFile()).redirectErrorStream(true).redirectOutput(folder.resolve("out.log").toFile()).start();
    }

    private void send(String line) throws IOException {
        server.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
        server.getOutputStream().flush();
    }

    /**
     * Retries 150 times, 100 ms apart, which is about 15 seconds, before failing. seen moves past
     * each match, so text printed twice needs two awaits.
     */
    private void await(String text) throws Exception {
        for (int tries = 0; tries < 150; tries++) {
            int at = Files.readString(folder.resolve("out.log")).indexOf(text, seen);
            if (at >= 0) {
                seen = at + text.length();
                return;
            }
            Thread.sleep(100);
        }
        fail("Not printed: " + text);
    }

    // Written in place without truncating: the file watcher skips a change that is reported twice.
    private void writeConfig(String messageId) throws IOException {
        // Ids 111 and 222 have the same length, so writing without truncation leaves no old bytes
        // behind.
        Files.writeString(folder.resolve("config/firefrostrules-common.toml"), "[discord]\nbot_token = \"secret\"\nchannel_id = \"777\"\n"
                + "message_id = \"" + messageId + "\"\n[performance]\ncooldown_seconds = 5\ncache_minutes = 30\n", CREATE, WRITE);
    }

    @Test
    void firstStartWritesTheDefaultsAndFallsBack() throws Exception {
        start();
        await("Firefrost Rules Mod Initialized.");
        await("Rules mod is using default config values!");
        String config = Files.readString(folder.resolve("config/firefrostrules-common.toml"));
        assertTrue(config.matches("(?s).*\\[discord].*#Discord Bot Token\\s+bot_token = \"YOUR_TOKEN_HERE\".*"
                + "\\[performance].*cooldown_seconds = 60.*cache_minutes = 30.*"), config);
        send("rules");
        // A token length of 15 is the default YOUR_TOKEN_HERE. The local server rejects it with
        // 401, which leads to the fallback rules.
        await("[DIAG] /rules invoked. isPlayer=false, token length=15, channel=1234567890123456789, messageId=1234567890123456789, isValid=true");
        await("Discord answered 401");
        await("Discord fetch failed. Using fallback rules.");
        await("§e[Fire] Server Rules\n§e1. Be respectful to all players.\n");
    }

    @Test
    void configuredServerFetchesCachesAndReloads() throws Exception {
        Files.createDirectories(folder.resolve("config"));
        writeConfig("111");
        start();
        await("Rules mod config loaded successfully. Channel: 777");
        send("@Steve rules");
        await("[Steve] §7Fetching latest rules...");
        await("[Steve] §6§lFire Rules\n§e  - Be kind\n");
        Files.writeString(messages.resolve("111.md"), "**Frost Rules**");
        send("@Steve rules");
        // Steve's second request falls inside the 5-second cooldown, so it is refused.
        await("[Steve] §cPlease wait ");
        send("logout Steve");
        // After logout Steve can ask again at once, and he gets the cached Fire text even though
        // 111.md now holds Frost rules. The console then gets the new text.
        send("@Steve rules");
        await("[Steve] §6§lFire Rules");
        send("rules");
        await("§b§lFrost Rules");
        writeConfig("222");
        await("Rules configuration reloaded! Invalidating cache.");
        Thread.sleep(1000);
        // Alex is a new player, so no cooldown applies. Arcane text from message 222 shows that
        // the reload took effect.
        send("@Alex rules");
        await("[Alex] §7Fetching latest rules...");
        await("[Alex] §5§lArcane Rules");
    }
}
