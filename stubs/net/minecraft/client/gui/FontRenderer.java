// Stand-in for Minecraft 1.6.4's FontRenderer (the host's class). Nothing is rendered: every
// character is 6 pixels wide, "§x" codes take none, and each string drawn is kept, without its
// codes, in drawn for the host to read.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class FontRenderer {

    public final List<String> drawn = new ArrayList<String>();

    public static String strip(String text) {
        return text.replaceAll("\u00A7.", "");
    }

    public int func_78256_a(String text) {
        return text == null ? 0 : strip(text).length() * 6;
    }

    public int func_85187_a(String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        drawn.add(strip(text));
        return x + func_78256_a(text);
    }

    public int func_78276_b(String text, int x, int y, int color) {
        return func_85187_a(text, x, y, color, false);
    }

    public int func_78261_a(String text, int x, int y, int color) {
        return func_85187_a(text, x, y, color, true);
    }
}
