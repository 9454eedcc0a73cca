// Stand-in for Minecraft's ServerPlayer: an offline-mode player whose messages print as "[name] text".
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class ServerPlayer extends Entity {
    private final String name;

    public ServerPlayer(String name) {
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.name = name;
    }

    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    /**
     * Prints to standard output here, whereas Minecraft sends the message to the player's client.
     */
    public void m_213846_(Component message) {
        System.out.println("[" + name + "] " + message);
    }
}
