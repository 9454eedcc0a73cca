/*
 * Checks isMessageIdValid after loading each candidate id into ServerRulesConfig.SPEC.
 */
package com.elsafen.rules;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.electronwill.nightconfig.core.CommentedConfig;

import org.junit.jupiter.api.Test;

class ServerRulesConfigTest {
    private static boolean valid(String messageId) {
        CommentedConfig config = CommentedConfig.inMemory();
        config.set("discord.message_id", messageId);
        ServerRulesConfig.SPEC.load(config);
        return ServerRulesConfig.isMessageIdValid();
    }

    @Test
    void messageIdMustBeASnowflake() {
        // Ids of 17 and 20 digits pass. Ids of 16 or 21 digits fail, and so does a letter among 17
        // characters.
        assertTrue(valid("12345678901234567"));
        assertTrue(valid("12345678901234567890"));
        assertFalse(valid("1234567890123456"));
        assertFalse(valid("123456789012345678901"));
        assertFalse(valid("1234567890123456a"));
    }
}
