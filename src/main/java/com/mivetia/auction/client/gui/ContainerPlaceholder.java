/*
 * Provides a container with no transfer logic. The InventoryPlayer constructor adds slots 0 to 35
 * at position 0,0, the other constructor adds none, and func_75145_c accepts every player.
 */
package com.mivetia.auction.client.gui;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;

public class ContainerPlaceholder extends Container {

    public ContainerPlaceholder(InventoryPlayer playerInv) {
        for (int i = 0; i < 36; i++) {
            this.func_75146_a(new Slot(playerInv, i, 0, 0));
        }
    }

    public ContainerPlaceholder() {}

    public void addSlot(Slot slot) {
        this.func_75146_a(slot);
    }

    @Override
    public boolean func_75145_c(EntityPlayer player) {
        return true;
    }
}
