/*
 * Registers /rules and decides where each invocation gets its text. Non-player sources always
 * fetch from Discord, with no cooldown or cache check. Players pass CooldownManager first, are
 * then served from RulesCache while it is valid, and otherwise get an asynchronous fetch. A
 * non-null fetch result refreshes the cache, a null result falls back to RulesCache.getRules, and
 * the reply is handed to the server's executor.
 */
package com.elsafen.rules;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RulesCommand {
    private static final Logger LOGGER = LoggerFactory.getLogger(RulesCommand.class);

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("rules")
                .executes(context -> {
                    CommandSourceStack source = context.getSource();

                    LOGGER.info("[DIAG] /rules invoked. isPlayer={}, token length={}, channel={}, messageId={}, isValid={}",
                        source.m_81373_() instanceof ServerPlayer,
                        ServerRulesConfig.BOT_TOKEN.get().length(),
                        ServerRulesConfig.CHANNEL_ID.get(),
                        ServerRulesConfig.MESSAGE_ID.get(),
                        ServerRulesConfig.isMessageIdValid());

                    // 1. Handle unexpected console execution gracefully
                    if (source.m_81373_() == null || !(source.m_81373_() instanceof ServerPlayer)) {
                        // A null entity and a non-player entity both take this path. The command
                        // returns 1 at once, and the reply arrives later from the callback.
                        LOGGER.info("[DIAG] Console path — fetching from Discord");
                        DiscordFetcher.fetchRulesAsync().thenAccept(fetchedRules -> {
                            String rulesText = (fetchedRules != null) ? fetchedRules : RulesCache.getRules();
                            if (fetchedRules != null) {
                                RulesCache.updateCache(fetchedRules);
                            } else {
                                LOGGER.warn("Discord fetch failed. Using fallback rules.");
                            }
                            source.m_81377_().execute(() -> {
                                // Here formatting runs inside the executor task, while the player
                                // path formats on the callback's thread before handing off.
                                source.m_243053_(DiscordFormatter.formatRules(rulesText));
                            });
                        });
                        return 1;
                    }

                    ServerPlayer player = (ServerPlayer) source.m_81373_();

                    // 2. Hard stop if player is on cooldown
                    if (!CooldownManager.checkAndUpdateCooldown(player)) {
                        return 0;
                    }

                    // 3. Serve from cache if valid
                    if (RulesCache.isCacheValid()) {
                        player.m_213846_(DiscordFormatter.formatRules(RulesCache.getRules()));
                        return 1;
                    }

                    // 4. Cache expired, fetch from Discord asynchronously
                    player.m_213846_(Component.m_237113_("§7Fetching latest rules..."));

                    // The player has already seen the fetching notice. If the fetch yields null
                    // and nothing was ever cached, the player receives RulesCache's built-in
                    // fallback text.
                    DiscordFetcher.fetchRulesAsync().thenAccept(fetchedRules -> {
                        String rulesText;
                        if (fetchedRules != null) {
                            RulesCache.updateCache(fetchedRules);
                            rulesText = fetchedRules;
                        } else {
                            LOGGER.warn("Discord fetch failed. Falling back to cached rules for {}", player.m_7755_().getString());
                            rulesText = RulesCache.getRules(); // Cached rules, or the baked-in fallback
                        }

                        // Format in the background, dispatch to main Minecraft thread for delivery
                        MutableComponent formattedRules = DiscordFormatter.formatRules(rulesText);
                        // Delivery goes through the server's executor and is not done directly on
                        // the callback's thread.
                        source.m_81377_().execute(() -> {
                            player.m_213846_(formattedRules);
                        });
                    });

                    return 1; // Success execution initiated
                }));
    }
}
