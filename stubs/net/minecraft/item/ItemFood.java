// Stand-in for Minecraft 1.6.4's ItemFood (the host's class): only its kind matters here.
package net.minecraft.item;

public class ItemFood extends Item {

    public ItemFood(int id) {
        super(id);
    }
}
