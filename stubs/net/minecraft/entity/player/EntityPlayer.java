// Stand-in for Minecraft 1.6.4's EntityPlayer (the host's class): a name and an inventory.
package net.minecraft.entity.player;

import net.minecraft.command.ICommandSender;
import net.minecraft.inventory.Container;

public abstract class EntityPlayer implements ICommandSender {

    public String field_71092_bJ;
    public InventoryPlayer field_71071_by = new InventoryPlayer(this);
    public Container field_71070_bA;

    protected EntityPlayer(String name) {
        this.field_71092_bJ = name;
    }

    public String func_70005_c_() {
        return field_71092_bJ;
    }

    public void func_71053_j() {
        field_71070_bA = null;
    }
}
