/*
 * Describes one currency: the payment item, a display name, a value, the rub flag, a price ceiling
 * and a hidden flag. The no-argument constructor gives a currency with no item, value 1, rub set
 * and maxPrice 20000. The shorter constructors chain to the six-argument one, defaulting maxPrice
 * to 20000 and hidden to false. Every field has a getter and a setter.
 */
package com.mivetia.auction.common;

import net.minecraft.item.ItemStack;

public class MoneyConfig {
    private ItemStack item;
    private String name;
    private int value;
    private boolean rub;
    private int maxPrice;
    private boolean hidden;

    public MoneyConfig() {
        // item stays null in this default, so any reader of getItem() must allow for null.
        this.item = null;
        this.name = "Рубли";
        this.value = 1;
        this.rub = true;
        this.maxPrice = 20000;
        this.hidden = false;
    }

    public MoneyConfig(ItemStack item, String name, int value, boolean rub) {
        this(item, name, value, rub, 20000);
    }

    public MoneyConfig(ItemStack item, String name, int value, boolean rub, int maxPrice) {
        this(item, name, value, rub, maxPrice, false);
    }

    public MoneyConfig(ItemStack item, String name, int value, boolean rub, int maxPrice, boolean hidden) {
        this.item = item;
        this.name = name;
        this.value = value;
        this.rub = rub;
        this.maxPrice = maxPrice;
        this.hidden = hidden;
    }

    public ItemStack getItem() { return item; }
    public String getName() { return name; }
    public int getValue() { return value; }
    public boolean isRub() { return rub; }
    public int getMaxPrice() { return maxPrice; }
    public boolean isHidden() { return hidden; }

    public void setItem(ItemStack item) { this.item = item; }
    public void setName(String name) { this.name = name; }
    public void setValue(int value) { this.value = value; }
    public void setRub(boolean rub) { this.rub = rub; }
    public void setMaxPrice(int maxPrice) { this.maxPrice = maxPrice; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }
}
