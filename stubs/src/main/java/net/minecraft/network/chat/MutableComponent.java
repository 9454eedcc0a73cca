// Stand-in for Minecraft's MutableComponent: text, its formattings and its appended parts.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MutableComponent implements Component {
    private final String text;
    private final List<ChatFormatting> formattings = new ArrayList<>();
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130940_(ChatFormatting formatting) {
        formattings.add(formatting);
        return this;
    }

    public MutableComponent m_130944_(ChatFormatting... formattings) {
        Collections.addAll(this.formattings, formattings);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder result = new StringBuilder(text);
        siblings.forEach(sibling -> result.append(sibling.getString()));
        return result.toString();
    }

    /** The text with each styled part preceded by its formattings' § codes. */
    @Override
    public String toString() {
        // Minecraft's toString prints a debug form rather than § codes, and its Style keeps only
        // one color. Here every formatting added is printed in order.
        StringBuilder result = new StringBuilder();
        formattings.forEach(result::append);
        result.append(text);
        siblings.forEach(result::append);
        return result.toString();
    }
}
