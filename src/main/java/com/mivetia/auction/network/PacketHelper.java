/*
 * Encodes and decodes the byte payloads sent on one custom-payload channel between the auction
 * client and server. Each builder writes a one-byte id from PacketIds and then its fields through
 * a DataOutputStream, and returns the bytes; sendToPlayer or sendToServer wrap them in a
 * Packet250CustomPayload on CHANNEL. On receipt, readPacketType gives that id and readerFrom
 * returns a stream positioned just past it. The public read methods must then be called in exactly
 * the order the matching builder wrote its fields. Item stacks travel as a presence flag plus
 * length-prefixed NBT bytes, and every collection is prefixed by an int count, with a null
 * collection sent as zero.
 */
package com.mivetia.auction.network;

import com.mivetia.auction.common.AuctionLot;
import com.mivetia.auction.common.CategoryConfig;
import com.mivetia.auction.common.MoneyConfig;

import cpw.mods.fml.common.network.PacketDispatcher;
import cpw.mods.fml.common.network.Player;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.packet.Packet250CustomPayload;

public final class PacketHelper {

    /**
     * Channel name stamped on every packet that the two send methods build.
     */
    public static final String CHANNEL = "AuctionMod";

    // ==================== Send ====================

    public static void sendToPlayer(EntityPlayer player, byte[] data) {
        // The cast requires the entity passed in to also implement the FML Player interface; any
        // other EntityPlayer fails with a ClassCastException.
        PacketDispatcher.sendPacketToPlayer(
                new Packet250CustomPayload(CHANNEL, data), (Player) player);
    }

    public static void sendToServer(byte[] data) {
        PacketDispatcher.sendPacketToServer(
                new Packet250CustomPayload(CHANNEL, data));
    }

    // ==================== C2S Builders (simple) ====================

    public static byte[] buildOpenMenu() { return new byte[]{PacketIds.C2S_OPEN_MENU}; }
    /**
     * Requests without arguments are a single id byte, so after readerFrom the receiver gets an
     * empty stream for them.
     */
    public static byte[] buildOpenBuy() { return new byte[]{PacketIds.C2S_OPEN_BUY}; }
    public static byte[] buildOpenSell() { return new byte[]{PacketIds.C2S_OPEN_SELL}; }
    public static byte[] buildOpenBuyItems() { return new byte[]{PacketIds.C2S_OPEN_BUY_ITEMS}; }
    public static byte[] buildOpenSellItems() { return new byte[]{PacketIds.C2S_OPEN_SELL_ITEMS}; }
    public static byte[] buildOpenStorage() { return new byte[]{PacketIds.C2S_OPEN_STORAGE}; }

    public static byte[] buildRemoveAllSell() { return new byte[]{PacketIds.C2S_REMOVE_ALL_SELL}; }
    public static byte[] buildRemoveAllBuy() { return new byte[]{PacketIds.C2S_REMOVE_ALL_BUY}; }

    /**
     * Layout is the id, the sell flag, then count, money type and price as 4-byte ints, then the
     * item. With a null item the tail is one false byte, so the packet is 1+1+4+4+4+1 = 15 bytes.
     */
    public static byte[] buildAddLot(ItemStack item, int count, int moneyType, int price, boolean sell) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeByte(PacketIds.C2S_ADD_LOT);
            dos.writeBoolean(sell);
            dos.writeInt(count);
            dos.writeInt(moneyType);
            dos.writeInt(price);
            writeItemStack(dos, item);
            return bos.toByteArray();
        } catch (IOException e) {
            // The IOException is rethrown unchecked so builders need no throws clause; callers see
            // a RuntimeException instead.
            throw new RuntimeException(e);
        }
    }

    /**
     * 18 bytes: the id, the flag, then the UUID as its high and low 64-bit halves.
     */
    public static byte[] buildDeleteLot(UUID lotId, boolean isSell) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeByte(PacketIds.C2S_DELETE_LOT);
            dos.writeBoolean(isSell);
            dos.writeLong(lotId.getMostSignificantBits());
            dos.writeLong(lotId.getLeastSignificantBits());
            return bos.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Field order differs from buildDeleteLot because count sits before the UUID, giving 1+1+4+16
     * = 22 bytes.
     */
    public static byte[] buildBuyLot(UUID lotId, boolean sell, int count) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeByte(PacketIds.C2S_BUY_LOT);
            dos.writeBoolean(sell);
            dos.writeInt(count);
            dos.writeLong(lotId.getMostSignificantBits());
            dos.writeLong(lotId.getLeastSignificantBits());
            return bos.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Five bytes: the id plus one int index, passed on unchanged.
     */
    public static byte[] buildMoveStack(int index) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeByte(PacketIds.C2S_MOVE_STACK);
            dos.writeInt(index);
            return bos.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // ==================== S2C Builders (complex) ====================

    public static byte[] buildOpenGui(int guiId, int extraData) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            // Nine bytes: the id, a GUI id and an extra int, both written as 4-byte ints.
            dos.writeByte(PacketIds.S2C_OPEN_GUI);
            dos.writeInt(guiId);
            dos.writeInt(extraData);
            return bos.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static byte[] buildShowMessage(String message) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeByte(PacketIds.S2C_SHOW_MESSAGE);
            // writeUTF uses modified UTF-8 with a 2-byte length, so a message over 65535 encoded
            // bytes throws, and that surfaces as a RuntimeException.
            dos.writeUTF(message);
            return bos.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Full snapshot: two balance ints, message, categories, money types, inventory, storage and
     * lots. Each section carries its own count and nothing else marks where it starts, so the
     * reader must take the sections in this order.
     */
    public static byte[] buildAuctionInit(List<AuctionLot> auctionLots, CategoryConfig categoryConfig,
                                          MoneyConfig[] moneyTypes, Map<Integer, ItemStack> inventory,
                                          List<ItemStack> storage, int rub, int system, String message) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeByte(PacketIds.S2C_AUCTION_INIT);
            dos.writeInt(rub);
            dos.writeInt(system);
            // writeUTF rejects null, so a missing message goes out as an empty string.
            dos.writeUTF(message != null ? message : "");
            writeCategoryConfig(dos, categoryConfig);
            writeMoneyConfigs(dos, moneyTypes);
            writeInventoryMap(dos, inventory);
            writeItemStackList(dos, storage);
            writeLotList(dos, auctionLots);
            return bos.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same kinds of data as buildAuctionInit but in a different order: slot count, then message,
     * then the two balances. The two lists also carry a priority after each lot.
     */
    public static byte[] buildAddItemsInit(Map<Integer, ItemStack> inventory, List<AuctionLotWithPriority> sellList,
                                           List<AuctionLotWithPriority> buyList, MoneyConfig[] moneyTypes,
                                           int availableSlots, String message, int rub, int system) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeByte(PacketIds.S2C_ADD_ITEMS_INIT);
            dos.writeInt(availableSlots);
            dos.writeUTF(message != null ? message : "");
            dos.writeInt(rub);
            dos.writeInt(system);
            writeMoneyConfigs(dos, moneyTypes);
            writeInventoryMap(dos, inventory);
            writeLotWithPriorityList(dos, sellList);
            writeLotWithPriorityList(dos, buyList);
            return bos.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sell lots are written before buy lots, and nothing on the wire tells the two lists apart, so
     * only their order does.
     */
    public static byte[] buildStorageInit(Map<Integer, ItemStack> inventory, List<ItemStack> storage,
                                          List<AuctionLot> sellLots, List<AuctionLot> buyLots) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeByte(PacketIds.S2C_STORAGE_INIT);
            writeInventoryMap(dos, inventory);
            writeItemStackList(dos, storage);
            writeLotList(dos, sellLots);
            writeLotList(dos, buyLots);
            return bos.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static byte[] buildBalance(int rub, int system) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            // Same rub-then-system order as in buildAuctionInit, nine bytes in all.
            dos.writeByte(PacketIds.S2C_BALANCE);
            dos.writeInt(rub);
            dos.writeInt(system);
            return bos.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // ==================== Reading ====================

    public static byte readPacketType(byte[] data) {
        // An empty array throws ArrayIndexOutOfBoundsException, so callers must pass at least the
        // id byte.
        return data[0];
    }

    public static DataInputStream readerFrom(byte[] data) {
        // Skips the id byte; for a one-byte packet the stream is empty and any read throws
        // EOFException.
        return new DataInputStream(new ByteArrayInputStream(data, 1, data.length - 1));
    }

    // ==================== ItemStack NBT ====================

    private static void writeItemStack(DataOutputStream dos, ItemStack stack) throws IOException {
        // A single false byte marks a missing stack, and readItemStack turns it back into null.
        if (stack == null) {
            dos.writeBoolean(false);
            return;
        }
        dos.writeBoolean(true);
        NBTTagCompound tag = new NBTTagCompound();
        stack.func_77955_b(tag);
        byte[] nbtBytes = nbtToBytes(tag);
        // The length prefix lets the reader take exactly the NBT bytes before parsing them.
        dos.writeInt(nbtBytes.length);
        dos.write(nbtBytes);
    }

    public static ItemStack readItemStack(DataInputStream dis) throws IOException {
        if (!dis.readBoolean()) return null;
        int len = dis.readInt();
        // available() on a ByteArrayInputStream is the exact count of unread bytes, so a negative
        // length or one that runs past the payload is rejected before the buffer is allocated.
        if (len < 0 || len > dis.available()) {
            throw new IOException("Invalid item data length: " + len);
        }
        byte[] bytes = new byte[len];
        dis.readFully(bytes);
        NBTTagCompound tag = bytesToNbt(bytes);
        return ItemStack.func_77949_a(tag);
    }

    // ==================== Inventory ====================

    private static void writeInventoryMap(DataOutputStream dos, Map<Integer, ItemStack> inv) throws IOException {
        // Null and empty maps both encode as count 0, and both read back as an empty HashMap.
        if (inv == null) { dos.writeInt(0); return; }
        dos.writeInt(inv.size());
        for (Map.Entry<Integer, ItemStack> entry : inv.entrySet()) {
            // Each entry carries its slot key, so the HashMap's iteration order does not matter to
            // the receiver.
            dos.writeInt(entry.getKey());
            writeItemStack(dos, entry.getValue());
        }
    }

    public static Map<Integer, ItemStack> readInventoryMap(DataInputStream dis) throws IOException {
        int size = dis.readInt();
        Map<Integer, ItemStack> map = new HashMap<Integer, ItemStack>();
        for (int i = 0; i < size; i++) {
            int idx = dis.readInt();
            // A repeated key overwrites the earlier entry, and null stacks are kept as null
            // values.
            map.put(idx, readItemStack(dis));
        }
        return map;
    }

    // ==================== ItemStack List ====================

    private static void writeItemStackList(DataOutputStream dos, List<ItemStack> list) throws IOException {
        if (list == null) { dos.writeInt(0); return; }
        dos.writeInt(list.size());
        // List order and null elements survive the round trip; each null costs one byte.
        for (ItemStack s : list) writeItemStack(dos, s);
    }

    public static List<ItemStack> readItemStackList(DataInputStream dis) throws IOException {
        int size = dis.readInt();
        List<ItemStack> list = new ArrayList<ItemStack>();
        for (int i = 0; i < size; i++) list.add(readItemStack(dis));
        return list;
    }

    // ==================== AuctionLot ====================

    private static void writeLot(DataOutputStream dos, AuctionLot lot) throws IOException {
        // Fields go out as id, owner, item, count, money, price, rub, sell and money index, and
        // readLot takes them back in that same sequence.
        dos.writeLong(lot.getId().getMostSignificantBits());
        dos.writeLong(lot.getId().getLeastSignificantBits());
        dos.writeUTF(lot.getOwner());
        writeItemStack(dos, lot.getItem());
        dos.writeInt(lot.getCount());
        writeItemStack(dos, lot.getMoney());
        dos.writeInt(lot.getPrice());
        dos.writeBoolean(lot.isRub());
        dos.writeBoolean(lot.isSell());
        dos.writeInt(lot.getMoneyTypeIdx());
    }

    public static AuctionLot readLot(DataInputStream dis) throws IOException {
        // Java evaluates constructor arguments left to right, so the first long read is the high
        // half, matching writeLot.
        UUID id = new UUID(dis.readLong(), dis.readLong());
        String owner = dis.readUTF();
        ItemStack item = readItemStack(dis);
        int count = dis.readInt();
        ItemStack money = readItemStack(dis);
        int price = dis.readInt();
        boolean rub = dis.readBoolean();
        boolean sell = dis.readBoolean();
        int moneyTypeIdx = dis.readInt();
        return new AuctionLot(id, owner, item, count, money, price, rub, sell, moneyTypeIdx);
    }

    private static void writeLotList(DataOutputStream dos, List<AuctionLot> lots) throws IOException {
        // A null list is sent as zero lots and reads back as an empty list.
        if (lots == null) { dos.writeInt(0); return; }
        dos.writeInt(lots.size());
        for (AuctionLot l : lots) writeLot(dos, l);
    }

    public static List<AuctionLot> readLotList(DataInputStream dis) throws IOException {
        int size = dis.readInt();
        List<AuctionLot> list = new ArrayList<AuctionLot>();
        for (int i = 0; i < size; i++) list.add(readLot(dis));
        return list;
    }

    // ==================== AuctionLotWithPriority ====================

    private static void writeLotWithPriorityList(DataOutputStream dos, List<AuctionLotWithPriority> lots) throws IOException {
        if (lots == null) { dos.writeInt(0); return; }
        dos.writeInt(lots.size());
        for (AuctionLotWithPriority l : lots) {
            writeLot(dos, l.getLot());
            // Each priority follows its lot's fields directly and has no count of its own.
            dos.writeInt(l.getPriority());
        }
    }

    public static List<AuctionLotWithPriority> readLotWithPriorityList(DataInputStream dis) throws IOException {
        int size = dis.readInt();
        List<AuctionLotWithPriority> list = new ArrayList<AuctionLotWithPriority>();
        for (int i = 0; i < size; i++) {
            AuctionLot lot = readLot(dis);
            int priority = dis.readInt();
            list.add(new AuctionLotWithPriority(lot, priority));
        }
        return list;
    }

    // ==================== MoneyConfig ====================

    private static void writeMoneyConfigs(DataOutputStream dos, MoneyConfig[] moneys) throws IOException {
        // Each entry has six fields, which readMoneyConfigs reads back in the same order into a
        // new MoneyConfig.
        if (moneys == null) { dos.writeInt(0); return; }
        dos.writeInt(moneys.length);
        for (final MoneyConfig m : moneys) {
            writeItemStack(dos, m.getItem());
            dos.writeUTF(m.getName());
            dos.writeInt(m.getValue());
            dos.writeBoolean(m.isRub());
            dos.writeInt(m.getMaxPrice());
            dos.writeBoolean(m.isHidden());
        }
    }

    public static MoneyConfig[] readMoneyConfigs(DataInputStream dis) throws IOException {
        int len = dis.readInt();
        // A negative count from the stream makes this allocation throw NegativeArraySizeException.
        MoneyConfig[] arr = new MoneyConfig[len];
        for (int i = 0; i < len; i++) {
            ItemStack item = readItemStack(dis);
            String name = dis.readUTF();
            int value = dis.readInt();
            boolean rub = dis.readBoolean();
            int maxPrice = dis.readInt();
            boolean hidden = dis.readBoolean();
            arr[i] = new MoneyConfig(item, name, value, rub, maxPrice, hidden);
        }
        return arr;
    }

    // ==================== CategoryConfig ====================

    private static void writeCategoryConfig(DataOutputStream dos, CategoryConfig cfg) throws IOException {
        // A null config is sent as zero categories.
        List<CategoryConfig.Category> cats = cfg != null ? cfg.getCategories() : Collections.<CategoryConfig.Category>emptyList();
        dos.writeInt(cats.size());
        for (CategoryConfig.Category c : cats) {
            dos.writeUTF(c.getName());
            dos.writeUTF(c.getDefaultMapping());
            dos.writeInt(c.getIds().size());
            for (String id : c.getIds()) dos.writeUTF(id);
        }
    }

    public static CategoryConfig readCategoryConfig(DataInputStream dis) throws IOException {
        int size = dis.readInt();
        // Start from an empty category list and fill it with the received categories
        CategoryConfig cfg = new CategoryConfig();
        cfg.getCategories().clear();
        for (int i = 0; i < size; i++) {
            String name = dis.readUTF();
            String mapping = dis.readUTF();
            int ids = dis.readInt();
            // The ids are count-prefixed on the wire but come back in a HashSet, so their order is
            // lost and duplicates collapse.
            Set<String> idSet = new HashSet<String>();
            for (int j = 0; j < ids; j++) idSet.add(dis.readUTF());
            cfg.getCategories().add(new CategoryConfig.Category(name, mapping, idSet));
        }
        return cfg;
    }

    // ==================== Internals ====================

    private static byte[] nbtToBytes(NBTTagCompound nbt) {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        // Writes the compound into an in-memory buffer with NBTBase.func_74731_a; bytesToNbt reads
        // such bytes back with func_74739_b.
        NBTBase.func_74731_a(nbt, new DataOutputStream(bao));
        return bao.toByteArray();
    }

    private static NBTTagCompound bytesToNbt(byte[] bytes) {
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
        NBTBase tag = NBTBase.func_74739_b(dis);
        if (tag instanceof NBTTagCompound) return (NBTTagCompound) tag;
        // A root tag of any other type is rejected with an unchecked exception, which passes
        // through readItemStack outside its IOException signature.
        throw new RuntimeException("Expected NBTTagCompound, got " + tag.getClass());
    }

    /**
     * Pairs a lot with an int priority for the lists in buildAddItemsInit; both fields are final
     * and are set only in the constructor.
     */
    public static final class AuctionLotWithPriority {
        private final AuctionLot lot;
        private final int priority;

        public AuctionLotWithPriority(AuctionLot lot, int priority) {
            this.lot = lot;
            this.priority = priority;
        }

        public AuctionLot getLot() {
            return lot;
        }

        public int getPriority() {
            return priority;
        }
    }
}
