// Stand-in for Minecraft 1.6.4's ItemSword (the host's class): only its kind matters here.
package net.minecraft.item;

public class ItemSword extends Item {

    public ItemSword(int id) {
        super(id);
        func_77625_d(1);
    }
}
