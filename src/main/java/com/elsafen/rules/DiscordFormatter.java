/*
 * Turns raw rules text into one chat component, with one styled child per input line.
 * convertEmojis first swaps three emojis for bracket tags and strips others. The whole text then
 * picks a colour pair (fire, frost, or the purple default), and each line is styled as a header, a
 * bullet or plain text.
 */
package com.elsafen.rules;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class DiscordFormatter {

    /**
     * Parses Discord Markdown into Minecraft Chat Components and applies 
     * server-specific color themes.
     */
    public static MutableComponent formatRules(String rawDiscordText) {
        // 1. Convert standard emojis to Minecraft-safe text placeholders
        String processedText = convertEmojis(rawDiscordText);

        // 2. Determine Server Theme Colors based on the text itself
        // (e.g., if the rules contain "[Fire]", we make the headers Fire-themed)
        ChatFormatting headerColor = ChatFormatting.DARK_PURPLE;
        ChatFormatting bodyColor = ChatFormatting.LIGHT_PURPLE;

        // This logic lets the same rules text look correct on Fire or Frost servers
        String lowerText = processedText.toLowerCase();
        // Matching uses lowercase substrings, and fire is tested first, so text containing both
        // words, such as "Firefrost", gets gold and yellow. The [Fire] tag added by convertEmojis
        // also matches here.
        if (lowerText.contains("fire") || lowerText.contains("[fire]")) {
            headerColor = ChatFormatting.GOLD;
            bodyColor = ChatFormatting.YELLOW;
        } else if (lowerText.contains("frost") || lowerText.contains("[frost]")) {
            headerColor = ChatFormatting.AQUA;
            bodyColor = ChatFormatting.DARK_AQUA;
        }

        // 3. Build the Minecraft text component
        MutableComponent rootComponent = Component.m_237119_();
        
        String[] lines = processedText.split("\n");
        // A newline is appended after every line, including the last. A null input becomes an
        // empty string, which splits into one empty line.
        for (String line : lines) {
            MutableComponent lineComponent;

            // Check for Markdown Headers (**Bold**)
            if (line.startsWith("**") && line.endsWith("**")) {
                // Every "**" in the line is removed, not only the outer pair, so "**A**B**"
                // becomes "AB".
                String cleanLine = line.replace("**", "");
                lineComponent = Component.m_237113_(cleanLine)
                        .m_130944_(headerColor, ChatFormatting.BOLD);
            } 
            // Check for Markdown Bullet Points
            else if (line.trim().startsWith("-") || line.trim().startsWith("•")) {
                // Bullets are trimmed and then indented by two spaces, so "   - item" renders as
                // "  - item".
                lineComponent = Component.m_237113_("  " + line.trim())
                        .m_130940_(bodyColor);
            } 
            // Standard text
            else {
                lineComponent = Component.m_237113_(line)
                        .m_130940_(bodyColor);
            }

            // Append to the main chat message and add a newline
            rootComponent.m_7220_(lineComponent)
                         .m_7220_(Component.m_237113_("\n"));
        }

        return rootComponent;
    }

    /**
     * Converts Discord standard emojis into Minecraft-safe text tags
     */
    private static String convertEmojis(String text) {
        if (text == null) return "";
        
        // Tags are substituted before the range strip, so the three mapped emojis survive as text.
        // A snowflake without the trailing variation selector is neither tagged nor inside the
        // stripped range.
        return text.replace("\uD83D\uDD25", "[Fire]")  // Fire emoji
                   .replace("\u2744\uFE0F", "[Frost]") // Snowflake emoji
                   .replace("\uD83D\uDC9C", "[Arcane]")// Purple heart emoji
                   .replaceAll("[\\x{1F300}-\\x{1F9FF}]", ""); // Strips out other complex emojis safely
    }
}
