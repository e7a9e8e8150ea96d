// Stand-in for Minecraft 1.6.4's ItemStack (the host's class): id, count, damage and tag.
package net.minecraft.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;

public final class ItemStack {

    public int field_77994_a;
    public int field_77993_c;
    public NBTTagCompound field_77990_d;
    private int field_77991_e;

    public ItemStack(int id, int size, int damage) {
        this.field_77993_c = id;
        this.field_77994_a = size;
        this.field_77991_e = damage;
    }

    public Item func_77973_b() {
        return Item.field_77698_e[field_77993_c];
    }

    public int func_77960_j() {
        return field_77991_e;
    }

    public int func_77976_d() {
        return func_77973_b().func_77639_j();
    }

    public NBTTagCompound func_77955_b(NBTTagCompound tag) {
        tag.func_74777_a("id", (short) field_77993_c);
        tag.func_74774_a("Count", (byte) field_77994_a);
        tag.func_74777_a("Damage", (short) field_77991_e);
        if (field_77990_d != null) tag.func_74766_a("tag", (NBTTagCompound) field_77990_d.func_74737_b());
        return tag;
    }

    /** Null when the id names no item, as in the game. */
    public static ItemStack func_77949_a(NBTTagCompound tag) {
        ItemStack stack = new ItemStack(tag.func_74765_d("id"), tag.func_74771_c("Count"), tag.func_74765_d("Damage"));
        if (tag.func_74764_b("tag")) stack.field_77990_d = tag.func_74775_l("tag");
        return stack.func_77973_b() != null ? stack : null;
    }

    public ItemStack func_77946_l() {
        ItemStack copy = new ItemStack(field_77993_c, field_77994_a, field_77991_e);
        if (field_77990_d != null) copy.field_77990_d = (NBTTagCompound) field_77990_d.func_74737_b();
        return copy;
    }

    public boolean func_77942_o() {
        return field_77990_d != null;
    }

    public NBTTagCompound func_77978_p() {
        return field_77990_d;
    }

    public void func_77982_d(NBTTagCompound tag) {
        field_77990_d = tag;
    }

    public boolean func_77969_a(ItemStack other) {
        return other != null && field_77993_c == other.field_77993_c && field_77991_e == other.field_77991_e;
    }

    /**
     * Unlike the game, toString shows this display name where the game shows the item's
     * unlocalised name.
     */
    public String func_82833_r() {
        if (field_77990_d != null && field_77990_d.func_74775_l("display").func_74764_b("Name"))
            return field_77990_d.func_74775_l("display").func_74779_i("Name");
        return func_77973_b().func_77628_j(this);
    }

    /** The name, then "#id/damage" with advanced tooltips on. */
    public List<String> func_82840_a(EntityPlayer player, boolean advanced) {
        List<String> lines = new ArrayList<String>();
        lines.add(func_82833_r() + (advanced ? " (#" + field_77993_c + "/" + field_77991_e + ")" : ""));
        return lines;
    }

    @Override
    public String toString() {
        return field_77994_a + "x" + func_82833_r() + "@" + field_77991_e;
    }
}
