// Stand-in for Minecraft 1.6.4's IInventory (the host's interface).
package net.minecraft.inventory;

public interface IInventory {
}
