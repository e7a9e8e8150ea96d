/*
 * Holds one auction listing: its id, owner, offered item and amount, an optional payment stack,
 * the price, the rub and sell flags, and a money-type index. It converts to and from an
 * NBTTagCompound. toNBT writes one key per field and fromNBT reads the same keys, so the two must
 * change together. count is the only field with a setter; all others are fixed by the constructor.
 */
package com.mivetia.auction.common;

import java.util.UUID;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

public class AuctionLot {
    private UUID id;
    private String owner;
    private ItemStack item;
    private int count;
    private ItemStack money;
    private int price;
    private boolean rub;
    private boolean sell;
    private int moneyTypeIdx;

    /**
     * Form without a money type. The index defaults to 0, the same value fromNBT uses when the key
     * is absent.
     */
    public AuctionLot(UUID id, String owner, ItemStack item, int count, ItemStack money,
                       int price, boolean rub, boolean sell) {
        this(id, owner, item, count, money, price, rub, sell, 0);
    }

    public AuctionLot(UUID id, String owner, ItemStack item, int count, ItemStack money,
                       int price, boolean rub, boolean sell, int moneyTypeIdx) {
        this.id = id;
        this.owner = owner;
        this.item = item;
        this.count = count;
        this.money = money;
        this.price = price;
        this.rub = rub;
        this.sell = sell;
        this.moneyTypeIdx = moneyTypeIdx;
    }

    /**
     * id and item must be non-null, because id.toString() and the call on item run
     * unconditionally. The payment stack is optional, and the "money" key is written only when it
     * is present.
     */
    public NBTTagCompound toNBT() {
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74778_a("id", id.toString());
        tag.func_74778_a("owner", owner);
        NBTTagCompound itemTag = new NBTTagCompound();
        item.func_77955_b(itemTag);
        tag.func_74766_a("item", itemTag);
        tag.func_74768_a("count", count);
        if (money != null) {
            NBTTagCompound moneyTag = new NBTTagCompound();
            money.func_77955_b(moneyTag);
            tag.func_74766_a("money", moneyTag);
        }
        tag.func_74768_a("price", price);
        tag.func_74757_a("rub", rub);
        tag.func_74757_a("sell", sell);
        tag.func_74768_a("moneyTypeIdx", moneyTypeIdx);
        return tag;
    }

    public static AuctionLot fromNBT(NBTTagCompound tag) {
        // UUID.fromString throws IllegalArgumentException if the stored "id" is not a valid UUID
        // string, so a bad tag fails here instead of producing a lot.
        UUID id = UUID.fromString(tag.func_74779_i("id"));
        String owner = tag.func_74779_i("owner");
        ItemStack item = ItemStack.func_77949_a(tag.func_74775_l("item"));
        int count = tag.func_74762_e("count");
        ItemStack money = null;
        // The key check means a lot saved without a payment stack comes back with money null,
        // matching what toNBT omits.
        if (tag.func_74764_b("money")) {
            money = ItemStack.func_77949_a(tag.func_74775_l("money"));
        }
        int price = tag.func_74762_e("price");
        boolean rub = tag.func_74767_n("rub");
        boolean sell = tag.func_74767_n("sell");
        // A tag lacking "moneyTypeIdx" reads as index 0.
        int moneyTypeIdx = tag.func_74764_b("moneyTypeIdx") ? tag.func_74762_e("moneyTypeIdx") : 0;
        return new AuctionLot(id, owner, item, count, money, price, rub, sell, moneyTypeIdx);
    }

    public UUID getId() { return id; }
    public String getOwner() { return owner; }
    public ItemStack getItem() { return item; }
    public int getCount() { return count; }
    public void setCount(int c) { this.count = c; }
    public ItemStack getMoney() { return money; }
    public int getPrice() { return price; }
    public int getMoneyTypeIdx() { return moneyTypeIdx; }
    public boolean isRub() { return rub; }
    public boolean isSell() { return sell; }
}
