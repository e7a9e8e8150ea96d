// Stand-in for Minecraft 1.6.4's ItemPotion (the host's class): only its kind matters here.
package net.minecraft.item;

public class ItemPotion extends Item {

    public ItemPotion(int id) {
        super(id);
        func_77625_d(1);
    }
}
