// Stand-in for Minecraft 1.6.4's ScaledResolution (the host's class), computed as the game does.
package net.minecraft.client.gui;

import net.minecraft.client.settings.GameSettings;

public class ScaledResolution {

    private final int scaledWidth;
    private final int scaledHeight;
    private final double scaledWidthD;
    private final double scaledHeightD;
    private int scaleFactor = 1;

    /** The factor grows while the scaled size stays at least 320x240, up to guiScale (0 = no cap). */
    public ScaledResolution(GameSettings settings, int width, int height) {
        int cap = settings.field_74335_Z == 0 ? 1000 : settings.field_74335_Z;
        while (scaleFactor < cap && width / (scaleFactor + 1) >= 320 && height / (scaleFactor + 1) >= 240)
            scaleFactor++;
        scaledWidthD = (double) width / scaleFactor;
        scaledHeightD = (double) height / scaleFactor;
        scaledWidth = (int) Math.ceil(scaledWidthD);
        scaledHeight = (int) Math.ceil(scaledHeightD);
    }

    public int func_78326_a() { return scaledWidth; }

    public int func_78328_b() { return scaledHeight; }

    public double func_78327_c() { return scaledWidthD; }

    public double func_78324_d() { return scaledHeightD; }

    public int func_78325_e() { return scaleFactor; }
}
