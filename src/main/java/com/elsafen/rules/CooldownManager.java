/*
 * Rate-limits each player's rules requests using one static map from player UUID to the instant of
 * their last allowed request. checkAndUpdateCooldown tests and records the cooldown in a single
 * call, and removePlayer drops a player's entry.
 */
package com.elsafen.rules;

import java.time.Duration;
import java.time.Instant;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CooldownManager {
    // Thread-safe collection: UUID -> Time of last use
    private static final ConcurrentHashMap<UUID, Instant> COOLDOWNS = new ConcurrentHashMap<>();

    /**
     * Checks if a player is on cooldown. If not, applies the cooldown and returns true.
     * If they are on cooldown, sends them a message and returns false.
     * 
     * @param player The player attempting the command.
     * @return True if the command should proceed, False if on cooldown.
     */
    public static boolean checkAndUpdateCooldown(ServerPlayer player) {
        UUID playerId = player.m_20148_();
        Instant now = Instant.now();
        int cooldownSeconds = ServerRulesConfig.COOLDOWN_SECONDS.get();

        Instant lastUsed = COOLDOWNS.get(playerId);
        
        if (lastUsed != null) {
            // getSeconds truncates, so with a 60-second cooldown and a last use 45.7 seconds ago
            // this gives 45, and the message reports 15 seconds left.
            long secondsSinceLastUse = Duration.between(lastUsed, now).getSeconds();
            // A cooldown of 0 never blocks, since elapsed seconds are not negative on a
            // forward-moving clock. Blocked calls return before the timestamp is stored, so
            // retrying does not restart the wait.
            if (secondsSinceLastUse < cooldownSeconds) {
                long remaining = cooldownSeconds - secondsSinceLastUse;
                player.m_213846_(Component.m_237113_("§cPlease wait " + remaining + " seconds before checking the rules again."));
                return false;
            }
        }

        // If they are off cooldown, update their timestamp
        COOLDOWNS.put(playerId, now);
        return true;
    }

    // Cleans up memory when players log off
    public static void removePlayer(UUID playerId) {
        COOLDOWNS.remove(playerId);
    }
}
