// Stand-in for Minecraft 1.6.4's ItemTool (the host's class): only its kind matters here.
package net.minecraft.item;

public class ItemTool extends Item {

    public ItemTool(int id) {
        super(id);
        func_77625_d(1);
    }
}
