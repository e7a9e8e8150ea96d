/*
 * Inventory arithmetic for auction trades over arrays or lists of ItemStack: counting matching
 * stacks, removing an amount, splitting an amount into capped stacks, and inserting into partial
 * or free slots. Item matching uses itemStackEquals, which compares the item, the func_77960_j
 * value, the display name and the rest of the tag. Money matching uses moneyStackEquals, which
 * checks only the display name out of the tag. Arrays are changed in place, and emptied slots
 * become null.
 */
package com.mivetia.auction.common;

import java.util.List;
import java.util.Objects;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

public final class AuctionUtils {

    // --- Item inventory helpers ---

    public static int countItemStack(ItemStack stack, ItemStack[] inv) {
        // Sums field_77994_a over every matching slot. A null stack or inventory gives 0, and the
        // List overload below behaves the same way.
        if (stack == null || inv == null) return 0;
        int ret = 0;
        for (ItemStack s : inv)
            if (s != null && itemStackEquals(stack, s))
                ret += s.field_77994_a;
        return ret;
    }

    public static int countItemStack(ItemStack stack, List<ItemStack> inv) {
        if (stack == null || inv == null) return 0;
        int ret = 0;
        for (ItemStack s : inv)
            if (s != null && itemStackEquals(stack, s))
                ret += s.field_77994_a;
        return ret;
    }

    public static void consumeItemStack(ItemStack stack, ItemStack[] inv, int count) {
        if (stack == null || inv == null) return;
        // Takes from matching slots in index order until count is used up, nulling slots that
        // reach zero. Example: slots holding 5 and 10 with count 7 end as null and 8. If fewer
        // than count are present, everything matching is removed with no signal, so the amount
        // should be checked with countItemStack beforehand.
        int remaining = count;
        for (int i = 0; i < inv.length && remaining > 0; i++) {
            ItemStack s = inv[i];
            if (s != null && itemStackEquals(stack, s)) {
                int consume = Math.min(remaining, s.field_77994_a);
                s.field_77994_a -= consume;
                remaining -= consume;
                if (s.field_77994_a <= 0) inv[i] = null;
            }
        }
    }

    public static boolean itemStackEquals(ItemStack a, ItemStack b) {
        // Two nulls match, but one null does not. Once item and func_77960_j agree, display names
        // must be equal, with both absent counting as equal. Then the tags without "display" are
        // compared, and two stacks whose remaining tags are empty match immediately.
        if (a == null && b == null) return true;
        if (a == null || b == null) return false;
        if (a.func_77973_b() != b.func_77973_b()) return false;
        if (a.func_77960_j() != b.func_77960_j()) return false;
        String nameA = getDisplayName(a), nameB = getDisplayName(b);
        if (!(nameA == null && nameB == null) && !Objects.equals(nameA, nameB)) return false;
        NBTTagCompound ta = stripDisplay(a.func_77978_p());
        NBTTagCompound tb = stripDisplay(b.func_77978_p());
        if (ta.func_74758_c().isEmpty() && tb.func_74758_c().isEmpty()) return true;
        ta.func_74738_o("");
        tb.func_74738_o("");
        return ta.equals(tb);
    }

    private static String getDisplayName(ItemStack s) {
        if (!s.func_77942_o()) return null;
        NBTTagCompound display = s.func_77978_p().func_74775_l("display");
        if (!display.func_74764_b("Name")) return null;
        return display.func_74779_i("Name");
    }

    // --- Money helpers ---

    public static boolean moneyStackEquals(ItemStack a, ItemStack b) {
        // Unlike itemStackEquals, a null on either side never matches. Tag data other than the
        // display name is ignored, so money items that differ only in that data count as the same.
        if (a == null || b == null) return false;
        if (a.func_77973_b() != b.func_77973_b()) return false;
        if (a.func_77960_j() != b.func_77960_j()) return false;
        return Objects.equals(getDisplayName(a), getDisplayName(b));
    }

    public static int countMoneyStack(ItemStack stack, ItemStack[] inv) {
        // Sums field_77994_a over slots accepted by moneyStackEquals. Null input gives 0.
        if (stack == null || inv == null) return 0;
        int ret = 0;
        for (ItemStack s : inv)
            if (s != null && moneyStackEquals(stack, s))
                ret += s.field_77994_a;
        return ret;
    }

    private static NBTTagCompound stripDisplay(NBTTagCompound tag) {
        // A null tag becomes an empty compound, so the equality check never handles null. Dropping
        // "display" lets the comparison skip the name, which is already checked separately.
        if (tag == null) return new NBTTagCompound();
        NBTTagCompound copy = (NBTTagCompound) tag.func_74737_b();
        copy.func_82580_o("display");
        return copy;
    }

    public static void putStacks(List<ItemStack> list, ItemStack stack, int count) {
        // Appends stacks of at most func_77976_d() each until count is covered; for example, 100
        // with a limit of 64 adds 64, then 36. A zero or negative count adds nothing.
        if (stack == null || count <= 0) return;
        int remaining = count;
        while (remaining > 0) {
            ItemStack copy = stack.func_77946_l();
            copy.field_77994_a = Math.min(stack.func_77976_d(), remaining);
            list.add(copy);
            remaining -= copy.field_77994_a;
        }
    }

    /**
     * Puts items into the inventory, stacking with existing identical items first.
     * Returns leftover count (> 0 means didn't fit).
     */
    public static int giveItemStack(ItemStack stack, ItemStack[] inv) {
        // inv must be non-null. The first pass tops up matching stacks to func_77976_d(), and the
        // second fills null slots with copies. Example: with limit 64, a matching slot at 60 and
        // stack amount 70, 4 go there, a new slot gets 64, and the last 2 go to the next empty
        // slot or are returned. The stack's own amount is only read.
        if (stack == null) return 0;
        int remaining = stack.field_77994_a;

        for (int i = 0; i < inv.length && remaining > 0; i++) {
            ItemStack s = inv[i];
            if (s != null && itemStackEquals(stack, s)) {
                int space = s.func_77976_d() - s.field_77994_a;
                int add = Math.min(space, remaining);
                s.field_77994_a += add;
                remaining -= add;
            }
        }

        for (int i = 0; i < inv.length && remaining > 0; i++) {
            if (inv[i] == null) {
                ItemStack copy = stack.func_77946_l();
                copy.field_77994_a = Math.min(stack.func_77976_d(), remaining);
                inv[i] = copy;
                remaining -= copy.field_77994_a;
            }
        }

        return remaining;
    }
}
