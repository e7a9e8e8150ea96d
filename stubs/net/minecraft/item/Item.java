// Stand-in for Minecraft 1.6.4's Item (the host's class): an item kind in a table by id.
// Unlike the game, the id given is the id used (no offset of 256).
package net.minecraft.item;

public class Item {

    public static final Item[] field_77698_e = new Item[32000];

    public final int field_77779_bT;
    protected int field_77777_bU = 64;
    private String name = "item";

    public Item(int id) {
        this.field_77779_bT = id;
        field_77698_e[id] = this;
    }

    public Item func_77655_b(String name) {
        this.name = name;
        return this;
    }

    public Item func_77625_d(int max) {
        this.field_77777_bU = max;
        return this;
    }

    public int func_77639_j() {
        return field_77777_bU;
    }

    public String func_77628_j(ItemStack stack) {
        return name;
    }
}
