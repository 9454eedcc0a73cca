/*
 * Declares the mod's config schema and exposes its five values as static handles, all built once
 * in the static initializer. Values live in two TOML sections, discord and performance.
 * isMessageIdValid checks the shape of the message ID for RulesCommand's diagnostic log.
 */
package com.elsafen.rules;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.StringUtils;

public class ServerRulesConfig {
    public static final ForgeConfigSpec SPEC;
    
    public static final ForgeConfigSpec.ConfigValue<String> BOT_TOKEN;
    public static final ForgeConfigSpec.ConfigValue<String> CHANNEL_ID;
    public static final ForgeConfigSpec.ConfigValue<String> MESSAGE_ID;
    public static final ForgeConfigSpec.IntValue COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.IntValue CACHE_MINUTES;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Each push must be matched by a pop before the next section, or later keys would nest
        // inside the previous section.
        builder.comment("Firefrost Rules Mod Configuration",
                        "IMPORTANT: Do not remove [section] headers when editing.",
                        "Values must stay under their section or the mod cannot read them.")
               .push("discord");
        BOT_TOKEN = builder.comment("Discord Bot Token")
                           .define("bot_token", "YOUR_TOKEN_HERE");
        CHANNEL_ID = builder.comment("Discord Channel ID")
                            .define("channel_id", "1234567890123456789");
        MESSAGE_ID = builder.comment("Discord Message ID")
                            .define("message_id", "1234567890123456789");
        builder.pop();

        builder.push("performance");
        // The cooldown range allows 0, which turns the cooldown off, while the cache minimum of 1
        // means caching can't be set to zero.
        COOLDOWN_SECONDS = builder.comment("Per-player cooldown in seconds")
                                  .defineInRange("cooldown_seconds", 60, 0, 3600);
        CACHE_MINUTES = builder.comment("Cache duration in minutes")
                               .defineInRange("cache_minutes", 30, 1, 1440);
        builder.pop();

        SPEC = builder.build();
    }

    /**
     * Returns true if MESSAGE_ID is a valid Discord snowflake (17–20 digits).
     */
    public static boolean isMessageIdValid() {
        String id = MESSAGE_ID.get();
        // isNotBlank rejects null and blank values before matching. The 19-digit default passes,
        // while "abc" or a 16-digit ID fails.
        return StringUtils.isNotBlank(id) && id.matches("^\\d{17,20}$");
    }
}
