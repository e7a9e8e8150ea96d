// Stand-in for Minecraft 1.6.4's InventoryPlayer (the host's class): the 36 main slots.
package net.minecraft.entity.player;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

public class InventoryPlayer implements IInventory {

    public ItemStack[] field_70462_a = new ItemStack[36];
    public InventoryPlayer(EntityPlayer player) {
    }
}
