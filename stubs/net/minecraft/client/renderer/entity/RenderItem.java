// Stand-in for Minecraft 1.6.4's RenderItem (the host's class). No icon is rendered: each stack
// drawn is kept in drawn for the host to read, and a count over one is drawn as text, as the game
// does.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.item.ItemStack;

public class RenderItem {

    public static final List<ItemStack> drawn = new ArrayList<ItemStack>();

    public float field_77023_b;

    public void func_82406_b(FontRenderer font, TextureManager textures, ItemStack stack, int x, int y) {
        if (stack != null) drawn.add(stack);
    }

    public void func_77021_b(FontRenderer font, TextureManager textures, ItemStack stack, int x, int y) {
        if (stack != null && stack.field_77994_a > 1) font.func_78261_a(String.valueOf(stack.field_77994_a), x + 17, y + 9, 0xFFFFFF);
    }
}
