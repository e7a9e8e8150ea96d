// Stand-in for Minecraft 1.6.4's Gui (the host's class).
package net.minecraft.client.gui;

public class Gui {

    protected float field_73735_i;
}
