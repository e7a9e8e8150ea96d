// Stand-in for Minecraft 1.6.4's GuiScreen (the host's class): a screen the host opens, feeds
// input to and draws.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class GuiScreen extends Gui {

    public Minecraft field_73882_e;
    public int field_73880_f;
    public int field_73881_g;

    public void func_73866_w_() {}

    public void func_73863_a(int mouseX, int mouseY, float partial) {}

    protected void func_73864_a(int mouseX, int mouseY, int button) {}

    /** Escape closes the screen. */
    protected void func_73869_a(char c, int keyCode) {
        if (keyCode == 1) field_73882_e.func_71373_a(null);
    }

    public void func_73874_b() {}

    public void func_73873_v_() {}

    /** A button press is passed to mouseClicked at the event's place, in scaled pixels. */
    public void func_73867_d() {
        int x = Mouse.getEventX() * field_73880_f / field_73882_e.field_71443_c;
        int y = field_73881_g - Mouse.getEventY() * field_73881_g / field_73882_e.field_71440_d - 1;
        if (Mouse.getEventButtonState()) func_73864_a(x, y, Mouse.getEventButton());
    }

    public void handleKeyboardInput() {
        if (Keyboard.getEventKeyState()) func_73869_a(Keyboard.getEventCharacter(), Keyboard.getEventKey());
    }
}
