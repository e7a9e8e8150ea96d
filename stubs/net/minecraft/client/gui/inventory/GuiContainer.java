// Stand-in for Minecraft 1.6.4's GuiContainer (the host's class) with Forge's drawHoveringText.
package net.minecraft.client.gui.inventory;

import java.util.List;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.inventory.Container;

/**
 * Unlike Forge, drawHoveringText draws no tooltip box and never moves lines to stay on screen.
 */
public abstract class GuiContainer extends GuiScreen {

    protected int field_74194_b = 176;
    protected int field_74195_c = 166;
    public Container field_74193_d;

    public GuiContainer(Container container) {
        this.field_74193_d = container;
    }

    protected abstract void func_74185_a(float partial, int mouseX, int mouseY);

    protected void drawHoveringText(List<String> lines, int x, int y, FontRenderer font) {
        for (int i = 0; i < lines.size(); i++) font.func_78261_a(lines.get(i), x + 12, y - 12 + i * 10, -1);
    }
}
