// Stand-in for Minecraft 1.6.4's ItemBlock (the host's class): only its kind matters here.
package net.minecraft.item;

public class ItemBlock extends Item {

    public ItemBlock(int id) {
        super(id);
    }
}
