/*
 * Holds the whole auction in memory: sell lots and buy orders in two ordered lists, plus
 * per-player storage lists and two-int balances keyed by name. storage and balance create an entry
 * on first access and return the live list or array, so callers such as the packet handler change
 * the state by mutating what they get. save writes everything as one gzipped tag, with lots under
 * "sell" and "buy" and one entry per player under "players", and load reads the same layout into a
 * fresh state.
 */
package com.mivetia.auction.server;

import com.mivetia.auction.common.AuctionLot;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

/**
 * The lots of both sides, and each player's storage and two balances by name. Saved as one
 * gzipped named tag.
 */
public class AuctionState {

    public final List<AuctionLot> sellLots = new ArrayList<AuctionLot>();
    public final List<AuctionLot> buyLots = new ArrayList<AuctionLot>();
    private final Map<String, List<ItemStack>> storages = new LinkedHashMap<String, List<ItemStack>>();
    private final Map<String, int[]> balances = new LinkedHashMap<String, int[]>();

    public List<AuctionLot> lots(boolean sell) {
        return sell ? sellLots : buyLots;
    }

    public List<ItemStack> storage(String player) {
        // A missing player gets an empty list that is kept in the map, so adding to the returned
        // list changes the state.
        if (!storages.containsKey(player)) storages.put(player, new ArrayList<ItemStack>());
        return storages.get(player);
    }

    /** {rub, system}: money type 0 and money type 1. */
    public int[] balance(String player) {
        // Even a read registers the player, who is then written by the next save with both
        // balances at zero.
        if (!balances.containsKey(player)) balances.put(player, new int[2]);
        return balances.get(player);
    }

    public void save(File file) throws IOException {
        NBTTagCompound root = new NBTTagCompound("auction");
        root.func_74782_a("sell", lotList(sellLots));
        root.func_74782_a("buy", lotList(buyLots));
        NBTTagList players = new NBTTagList();
        // union covers players known only by storage or only by balance, so neither kind is lost
        // on save.
        for (String name : union()) {
            NBTTagCompound p = new NBTTagCompound();
            p.func_74778_a("name", name);
            p.func_74768_a("rub", balance(name)[0]);
            p.func_74768_a("system", balance(name)[1]);
            NBTTagList stacks = new NBTTagList();
            for (ItemStack s : storage(name)) stacks.func_74742_a(s.func_77955_b(new NBTTagCompound()));
            p.func_74782_a("storage", stacks);
            players.func_74742_a(p);
        }
        root.func_74782_a("players", players);
        // Creates the folder path on the first save in a new world.
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(file)))) {
            NBTBase.func_74731_a(root, out);
        }
    }

    /** An absent file is an empty auction. */
    public static AuctionState load(File file) throws IOException {
        AuctionState state = new AuctionState();
        if (!file.exists()) return state;
        NBTTagCompound root;
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(new FileInputStream(file)))) {
            root = (NBTTagCompound) NBTBase.func_74739_b(in);
        }
        // Lots are appended in saved order, so the order of each list survives a save and load.
        readLots(root.func_74761_m("sell"), state.sellLots);
        readLots(root.func_74761_m("buy"), state.buyLots);
        NBTTagList players = root.func_74761_m("players");
        for (int i = 0; i < players.func_74745_c(); i++) {
            NBTTagCompound p = (NBTTagCompound) players.func_74743_b(i);
            String name = p.func_74779_i("name");
            // balance creates the player's entry before the saved values are written into it.
            state.balance(name)[0] = p.func_74762_e("rub");
            state.balance(name)[1] = p.func_74762_e("system");
            NBTTagList stacks = p.func_74761_m("storage");
            for (int j = 0; j < stacks.func_74745_c(); j++)
                state.storage(name).add(ItemStack.func_77949_a((NBTTagCompound) stacks.func_74743_b(j)));
        }
        return state;
    }

    private List<String> union() {
        // Storage names come first in their insertion order, then names that only have a balance,
        // each name once.
        List<String> names = new ArrayList<String>(storages.keySet());
        for (String name : balances.keySet()) if (!names.contains(name)) names.add(name);
        return names;
    }

    private static NBTTagList lotList(List<AuctionLot> lots) {
        NBTTagList list = new NBTTagList();
        for (AuctionLot lot : lots) list.func_74742_a(lot.toNBT());
        return list;
    }

    private static void readLots(NBTTagList list, List<AuctionLot> into) {
        for (int i = 0; i < list.func_74745_c(); i++) into.add(AuctionLot.fromNBT((NBTTagCompound) list.func_74743_b(i)));
    }
}
