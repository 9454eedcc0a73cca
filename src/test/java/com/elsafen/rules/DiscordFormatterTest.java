/*
 * Checks that formatRules picks a color theme from the text and turns each line into a header, an
 * indented bullet or a plain line, compared through the § codes it prints.
 */
package com.elsafen.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DiscordFormatterTest {
    /** The formatted text, each part preceded by its formattings' § codes. */
    private static String format(String text) {
        return DiscordFormatter.formatRules(text).toString();
    }

    @Test
    void themeFollowsTheText() {
        assertEquals("§6§lFirefrost Rules\n§e  - Be kind\n", format("**Firefrost Rules**\n- Be kind"));
        assertEquals("§e[Fire] Hot\n", format("\uD83D\uDD25 Hot"));
        assertEquals("§b§lFrost Rules\n§3[Frost] Cold\n", format("**Frost Rules**\n\u2744\uFE0F Cold"));
        assertEquals("§5§lRules\n§d[Arcane] Be kind\n", format("**Rules**\n\uD83D\uDC9C Be kind"));
    }

    @Test
    void linesAreHeadersBulletsOrPlain() {
        // Leading spaces before "-" are dropped and bullets are re-indented by two spaces. The
        // trailing escaped pair is removed, leaving the space before it.
        assertEquals("§5§lRules\n§d  - One\n§d  • Two\n§dParty \n",
                format("**Rules**\n   - One\n• Two\nParty \uD83C\uDF89"));
        assertEquals("§d\n", format(null));
    }
}
