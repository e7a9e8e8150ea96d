// Stand-in for Minecraft 1.6.4's EntityClientPlayerMP (the host's class): the player at the client.
package net.minecraft.client.entity;

import cpw.mods.fml.common.network.Player;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;

public class EntityClientPlayerMP extends EntityPlayer implements Player {

    public EntityClientPlayerMP(String name) {
        super(name);
    }

    public boolean func_70003_b(int level, String command) {
        return false;
    }

    /** Closing the container also closes the screen. */
    public void func_71053_j() {
        super.func_71053_j();
        Minecraft.func_71410_x().func_71373_a(null);
    }
}
