// Stand-in for Minecraft 1.6.4's ChatAllowedCharacters (the host's class).
package net.minecraft.util;

public class ChatAllowedCharacters {

    /** Printable characters but the format sign. */
    public static boolean func_71566_a(char c) {
        return c != '\u00A7' && c >= ' ' && c != 127;
    }
}
