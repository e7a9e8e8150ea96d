// Stand-in for Minecraft 1.6.4's Slot (the host's class): one inventory index at a place.
package net.minecraft.inventory;

public class Slot {

    public Slot(IInventory inventory, int index, int x, int y) {
    }
}
