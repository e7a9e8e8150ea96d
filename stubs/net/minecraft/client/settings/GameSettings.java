// Stand-in for Minecraft 1.6.4's GameSettings (the host's class): the settings the mod reads.
package net.minecraft.client.settings;

public class GameSettings {

    /** 0 auto, 1 small, 2 normal, 3 large. */
    public int field_74335_Z = 2;
    public boolean field_82882_x;
}
