// Stand-in for Minecraft 1.6.4's Minecraft (the host's client): the singleton the screens use.
package net.minecraft.client;

import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;

public class Minecraft {

    private static Minecraft theMinecraft;

    public EntityClientPlayerMP field_71439_g;
    public GuiScreen field_71462_r;
    public GameSettings field_71474_y = new GameSettings();
    public int field_71443_c;
    public int field_71440_d;
    public FontRenderer field_71466_p = new FontRenderer();
    public TextureManager field_71446_o = new TextureManager();

    /** The host makes the client with its display size; the newest one is the singleton. */
    public Minecraft(int displayWidth, int displayHeight) {
        this.field_71443_c = displayWidth;
        this.field_71440_d = displayHeight;
        theMinecraft = this;
    }

    public static Minecraft func_71410_x() {
        return theMinecraft;
    }

    public TextureManager func_110434_K() {
        return field_71446_o;
    }

    /** Closes the current screen, then gives the new one its size and initialises it. */
    public void func_71373_a(GuiScreen screen) {
        if (field_71462_r != null) field_71462_r.func_73874_b();
        field_71462_r = screen;
        if (screen == null) return;
        ScaledResolution sr = new ScaledResolution(field_71474_y, field_71443_c, field_71440_d);
        screen.field_73882_e = this;
        screen.field_73880_f = sr.func_78326_a();
        screen.field_73881_g = sr.func_78328_b();
        screen.func_73866_w_();
    }
}
