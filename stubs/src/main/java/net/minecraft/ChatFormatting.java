// Stand-in for Minecraft's ChatFormatting: the formattings the mod uses, with their § codes.
package net.minecraft;

public enum ChatFormatting {
    DARK_AQUA('3'), DARK_PURPLE('5'), GOLD('6'), AQUA('b'), LIGHT_PURPLE('d'), YELLOW('e'), BOLD('l');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
