// Stand-in for Minecraft 1.6.4's ItemBow (the host's class): only its kind matters here.
package net.minecraft.item;

public class ItemBow extends Item {

    public ItemBow(int id) {
        super(id);
        func_77625_d(1);
    }
}
