// Stand-in for Minecraft 1.6.4's EntityPlayerMP (the host's class): a player on the server.
package net.minecraft.entity.player;

import cpw.mods.fml.common.network.Player;

public class EntityPlayerMP extends EntityPlayer implements Player {

    public EntityPlayerMP(String name) {
        super(name);
    }

    /** No player is an operator here, so only the commands open to all pass. */
    public boolean func_70003_b(int level, String command) {
        return "tell".equals(command) || "help".equals(command) || "me".equals(command);
    }
}
