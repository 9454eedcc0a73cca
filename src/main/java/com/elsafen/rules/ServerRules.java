/*
 * Mod entry point that connects the rules feature to Forge. The constructor registers the config
 * spec and two config listeners on the mod bus. It then registers this instance on the global bus,
 * so its annotated methods receive command registration and logout events. A live config reload
 * empties RulesCache, so the next player request fetches again.
 */
package com.elsafen.rules;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("firefrostrules")
public class ServerRules {
    private static final Logger LOGGER = LoggerFactory.getLogger(ServerRules.class);

    /**
     * Registering this instance on the global bus is what lets onRegisterCommands and
     * onPlayerLogout run; without it, /rules is never registered.
     */
    public ServerRules() {
        // Register the config file directly on our mod load context
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ServerRulesConfig.SPEC);
        
        // Listen for when the config file is physically loaded from the disk
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::onConfigLoaded);

        // Listen for when the config is reloaded while the server is running
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::onConfigReload);

        // Register event listeners with the global Forge Event Bus
        MinecraftForge.EVENT_BUS.register(this);
        LOGGER.info("Firefrost Rules Mod Initialized.");
    }

    /**
     * Listens to the global Forge event bus to register the /rules command
     */
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        RulesCommand.register(event.getDispatcher());
        LOGGER.info("Registered /rules command.");
    }

    /**
     * Cleans up the cooldown memory map if a player leaves the server
     */
    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // The entry is removed on logout, so a player who leaves and rejoins can use /rules again
        // without waiting out the cooldown.
        CooldownManager.removePlayer(event.getEntity().m_20148_());
    }

    /**
     * Fires once when the config is first read during startup
     */
    private void onConfigLoaded(final ModConfigEvent.Loading event) {
        // The spec identity check ignores loading events for other configs. The token is compared
        // with the default defined in ServerRulesConfig to warn that setup is still pending.
        if (event.getConfig().getSpec() == ServerRulesConfig.SPEC) {
            String token = ServerRulesConfig.BOT_TOKEN.get();
            if (token.equals("YOUR_TOKEN_HERE")) {
                LOGGER.warn("Rules mod is using default config values! Edit config/firefrostrules-common.toml");
            } else {
                LOGGER.info("Rules mod config loaded successfully. Channel: {}", ServerRulesConfig.CHANNEL_ID.get());
            }
        }
    }

    /**
     * Fires if an admin manually edits the TOML file while the server is running
     */
    private void onConfigReload(final ModConfigEvent.Reloading event) {
        // Unlike onConfigLoaded, this does not check which spec reloaded, so any reload event
        // delivered here clears the cache.
        LOGGER.info("Rules configuration reloaded! Invalidating cache.");
        // If an admin changed the Channel or Message ID live, invalidate the old cache
        RulesCache.invalidate();
    }
}
