// Stand-in for Minecraft 1.6.4's ItemArmor (the host's class): only its kind matters here.
package net.minecraft.item;

public class ItemArmor extends Item {

    public ItemArmor(int id) {
        super(id);
        func_77625_d(1);
    }
}
