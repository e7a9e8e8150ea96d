/*
 * Serves the auction's custom-payload packets from clients and answers on the same channel.
 * onPacketData checks the channel and payload, and handle dispatches on the type byte to a screen
 * opening, a trade or a storage move. Each trade method checks its input, changes the shared
 * AuctionState held by the ServerProxy, saves it, and returns either null or a refusal text that
 * reply sends in place of a fresh init. Money types 0 and 1 are balances in the state; higher
 * types are items, taken from the inventory by charge and put into storage by pay.
 */
package com.mivetia.auction.server;

import com.mivetia.auction.common.AuctionLot;
import com.mivetia.auction.common.AuctionUtils;
import com.mivetia.auction.common.MoneyConfig;
import com.mivetia.auction.network.PacketHelper;
import com.mivetia.auction.network.PacketIds;

import cpw.mods.fml.common.network.IPacketHandler;
import cpw.mods.fml.common.network.Player;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.network.INetworkManager;
import net.minecraft.network.packet.Packet250CustomPayload;

/**
 * Server end of the channel: one case a C2S type. A refusal changes nothing and answers with a
 * message saying why.
 */
public class ServerPacketHandler implements IPacketHandler {

    private final ServerProxy server;

    public ServerPacketHandler(ServerProxy server) {
        this.server = server;
    }

    @Override
    public void onPacketData(INetworkManager manager, Packet250CustomPayload packet, Player player) {
        byte[] data = packet.field_73629_c;
        // Payloads on other channels, and null or empty ones, are ignored before anything is read.
        if (!PacketHelper.CHANNEL.equals(packet.field_73630_a) || data == null || data.length == 0) return;
        try {
            handle(PacketHelper.readPacketType(data), PacketHelper.readerFrom(data), (EntityPlayerMP) player);
        } catch (IOException e) {
            // A truncated packet is dropped.
        }
    }

    private void handle(byte type, DataInputStream dis, EntityPlayerMP p) throws IOException {
        switch (type) {
            case PacketIds.C2S_OPEN_MENU:
                open(p, PacketIds.GUI_MENU, server.balance(p));
                break;
            // The buy screen lists sell lots and the sell screen lists buy orders: a player buys
            // from others' sell lots and sells into others' buy orders.
            case PacketIds.C2S_OPEN_BUY:
                open(p, PacketIds.GUI_BUY, auctionInit(p, server.state.sellLots));
                break;
            case PacketIds.C2S_OPEN_SELL:
                open(p, PacketIds.GUI_SELL, auctionInit(p, server.state.buyLots));
                break;
            // Both add screens get the same init; the GUI id alone picks the mode.
            case PacketIds.C2S_OPEN_BUY_ITEMS:
                open(p, PacketIds.GUI_ADD_BUY, addItemsInit(p));
                break;
            case PacketIds.C2S_OPEN_SELL_ITEMS:
                open(p, PacketIds.GUI_ADD_SELL, addItemsInit(p));
                break;
            case PacketIds.C2S_OPEN_STORAGE:
                open(p, PacketIds.GUI_STORAGE, storageInit(p));
                break;
            case PacketIds.C2S_ADD_LOT: {
                // The fields are read in the order sell flag, count, money type, price, item, so
                // the client must write them in that same order.
                boolean sell = dis.readBoolean();
                int count = dis.readInt(), moneyType = dis.readInt(), price = dis.readInt();
                reply(p, addLot(p, sell, count, moneyType, price, PacketHelper.readItemStack(dis)), addItemsInit(p));
                break;
            }
            case PacketIds.C2S_DELETE_LOT: {
                boolean sell = dis.readBoolean();
                // Java evaluates the two reads left to right, so the first long is the most
                // significant half of the id.
                reply(p, deleteLot(p, sell, new UUID(dis.readLong(), dis.readLong())), addItemsInit(p));
                break;
            }
            case PacketIds.C2S_REMOVE_ALL_SELL:
            case PacketIds.C2S_REMOVE_ALL_BUY: {
                boolean sell = type == PacketIds.C2S_REMOVE_ALL_SELL;
                // ownLots returns a new list, so deleteLot can remove from the state's list while
                // this loop runs. Each lot found is the player's own and still listed, so no
                // refusal arises, and the state is saved once per lot.
                for (AuctionLot lot : ownLots(p, sell)) deleteLot(p, sell, lot.getId());
                PacketHelper.sendToPlayer(p, addItemsInit(p));
                break;
            }
            case PacketIds.C2S_BUY_LOT: {
                boolean sell = dis.readBoolean();
                int count = dis.readInt();
                // A successful purchase sends no new init, only the balance that buyLot sends for
                // money types 0 and 1.
                String error = buyLot(p, sell, count, new UUID(dis.readLong(), dis.readLong()));
                if (error != null) PacketHelper.sendToPlayer(p, PacketHelper.buildShowMessage(error));
                break;
            }
            case PacketIds.C2S_MOVE_STACK:
                reply(p, moveStack(p, dis.readInt()), storageInit(p));
                break;
            default:
                break;
        }
    }

    private void open(EntityPlayerMP p, int gui, byte[] init) {
        // The screen is opened before its init is sent, which is the order the client tests also
        // use to fill a screen.
        PacketHelper.sendToPlayer(p, PacketHelper.buildOpenGui(gui, 0));
        if (init != null) PacketHelper.sendToPlayer(p, init);
    }

    /** The message of a refusal, else the fresh init. */
    private void reply(EntityPlayerMP p, String error, byte[] init) {
        PacketHelper.sendToPlayer(p, error != null ? PacketHelper.buildShowMessage(error) : init);
    }

    // ==================== Trades ====================

    private String addLot(EntityPlayerMP p, boolean sell, int count, int moneyType, int price, ItemStack item) {
        MoneyConfig[] moneys = server.settings.moneyTypes;
        // Example refusals: a money type out of range or hidden, a price of 0 or above that type's
        // maxPrice, or price 20000 with count 200000, whose product 4,000,000,000 does not fit an
        // int. For lots added here, this bound keeps the later price-times-count products in int
        // range.
        if (item == null || count <= 0 || moneyType < 0 || moneyType >= moneys.length
                || moneys[moneyType].isHidden() || price <= 0 || price > moneys[moneyType].getMaxPrice()
                || (long) price * count > Integer.MAX_VALUE)
            return "Неверные данные лота";
        // Sell lots and buy orders share the limit: with availableSlots 10 and 10 lots listed, the
        // next add is refused.
        if (ownLots(p, true).size() + ownLots(p, false).size() >= server.settings.availableSlots)
            return "Нет свободных ячеек";
        ItemStack[] inv = p.field_71071_by.field_70462_a;
        ItemStack money = moneys[moneyType].getItem();
        if (sell) {
            // A sell lot takes its items out of the inventory now; they come back only through
            // storage.
            if (AuctionUtils.countItemStack(item, inv) < count) return "Недостаточно предметов";
            AuctionUtils.consumeItemStack(item, inv, count);
        } else if (!charge(p, moneyType, money, price * count)) {
            return "Недостаточно средств";
        }
        // The lot's item stands for one unit, and the amount lives in count.
        item.field_77994_a = 1;
        server.state.lots(sell).add(new AuctionLot(UUID.randomUUID(), p.func_70005_c_(), item, count,
                money, price, moneys[moneyType].isRub(), sell, moneyType));
        server.save();
        if (!sell) sendBalance(p, moneyType);
        return null;
    }

    /** What the lot holds goes back to its owner: items into storage, or the escrowed money. */
    private String deleteLot(EntityPlayerMP p, boolean sell, UUID id) {
        AuctionLot lot = find(sell, id);
        if (lot == null) return "Лот не найден";
        // Only the owner may delete a lot; a lot with another owner is refused and left unchanged.
        if (!lot.getOwner().equals(p.func_70005_c_())) return "Это не ваш лот";
        // Returned items go to the owner's storage rather than the inventory. A buy order gets
        // back its escrow of price times the remaining count, so price 10 with 2 left returns 20.
        if (sell) AuctionUtils.putStacks(server.state.storage(lot.getOwner()), lot.getItem(), lot.getCount());
        else pay(lot.getOwner(), lot, lot.getPrice() * lot.getCount());
        server.state.lots(sell).remove(lot);
        server.save();
        if (!sell) sendBalance(p, lot.getMoneyTypeIdx());
        return null;
    }

    /**
     * sell: the player buys count items of a sell lot into storage, and its owner is paid.
     * Otherwise the player fills a buy order from the inventory and is paid from its escrow.
     */
    private String buyLot(EntityPlayerMP p, boolean sell, int count, UUID id) {
        AuctionLot lot = find(sell, id);
        if (lot == null) return "Лот не найден";
        // count must be from 1 up to what the lot still holds.
        if (count <= 0 || count > lot.getCount()) return "Неверное количество";
        int total = lot.getPrice() * count;
        String name = p.func_70005_c_();
        if (sell) {
            // For a sell lot the buyer is charged first, and only on success are the items put
            // into the buyer's storage and the owner paid.
            if (!charge(p, lot.getMoneyTypeIdx(), lot.getMoney(), total)) return "Недостаточно средств";
            AuctionUtils.putStacks(server.state.storage(name), lot.getItem(), count);
            pay(lot.getOwner(), lot, total);
        } else {
            ItemStack[] inv = p.field_71071_by.field_70462_a;
            // To fill a buy order, the seller's items move from the inventory into the order
            // owner's storage, and the seller is paid from the escrow taken at addLot, so nobody
            // is charged here.
            if (AuctionUtils.countItemStack(lot.getItem(), inv) < count) return "Недостаточно предметов";
            AuctionUtils.consumeItemStack(lot.getItem(), inv, count);
            AuctionUtils.putStacks(server.state.storage(lot.getOwner()), lot.getItem(), count);
            pay(name, lot, total);
        }
        // A partial fill keeps the lot with what remains; for example, 5 left and 2 bought leaves
        // 3. At 0 the lot is removed.
        lot.setCount(lot.getCount() - count);
        if (lot.getCount() == 0) server.state.lots(sell).remove(lot);
        server.save();
        sendBalance(p, lot.getMoneyTypeIdx());
        return null;
    }

    /** What does not fit into the inventory stays in storage. */
    private String moveStack(EntityPlayerMP p, int index) {
        List<ItemStack> storage = server.state.storage(p.func_70005_c_());
        // The index comes from the client and is checked against this player's own storage.
        if (index < 0 || index >= storage.size()) return "Нет такого предмета на складе";
        ItemStack stack = storage.get(index);
        // giveItemStack returns what did not fit: a stack of 64 with room for 40 leaves 24 in
        // storage. A result of 0 removes the entry, so later indices shift down by one.
        int left = AuctionUtils.giveItemStack(stack, p.field_71071_by.field_70462_a);
        if (left == 0) storage.remove(index);
        else stack.field_77994_a = left;
        server.save();
        return null;
    }

    /** Money type 0 is the rub balance, 1 the vault balance, any other its items in the inventory. */
    private boolean charge(EntityPlayerMP p, int moneyType, ItemStack money, int amount) {
        // Types 0 and 1 index the balance array directly, and the money item is not used for them.
        // A balance cannot drop below zero through a charge.
        if (moneyType <= 1) {
            int[] b = server.state.balance(p.func_70005_c_());
            if (b[moneyType] < amount) return false;
            b[moneyType] -= amount;
            return true;
        }
        // Counted as consumeItemStack takes, so coins with other tags are not counted.
        ItemStack[] inv = p.field_71071_by.field_70462_a;
        if (AuctionUtils.countItemStack(money, inv) < amount) return false;
        AuctionUtils.consumeItemStack(money, inv, amount);
        return true;
    }

    /** The acting player's HUD follows a change to a balance; others see theirs when they open the menu. */
    private void sendBalance(EntityPlayerMP p, int moneyType) {
        if (moneyType <= 1) PacketHelper.sendToPlayer(p, server.balance(p));
    }

    private void pay(String player, AuctionLot lot, int amount) {
        // Balance types add to the array. Item types put amount money items into storage, for
        // example 80 for 2 units at 40.
        if (lot.getMoneyTypeIdx() <= 1) server.state.balance(player)[lot.getMoneyTypeIdx()] += amount;
        else AuctionUtils.putStacks(server.state.storage(player), lot.getMoney(), amount);
    }

    private AuctionLot find(boolean sell, UUID id) {
        for (AuctionLot lot : server.state.lots(sell)) if (lot.getId().equals(id)) return lot;
        return null;
    }

    private List<AuctionLot> ownLots(EntityPlayerMP p, boolean sell) {
        List<AuctionLot> own = new ArrayList<AuctionLot>();
        // Owners are matched by name, and the result is a copy that later removals from the state
        // do not touch.
        for (AuctionLot lot : server.state.lots(sell)) if (lot.getOwner().equals(p.func_70005_c_())) own.add(lot);
        return own;
    }

    // ==================== Init packets ====================

    private byte[] auctionInit(EntityPlayerMP p, List<AuctionLot> lots) {
        int[] b = server.state.balance(p.func_70005_c_());
        AuctionSettings s = server.settings;
        return PacketHelper.buildAuctionInit(lots, s.categories, s.moneyTypes, inventory(p),
                server.state.storage(p.func_70005_c_()), b[0], b[1], s.messageCommand);
    }

    private byte[] addItemsInit(EntityPlayerMP p) {
        int[] b = server.state.balance(p.func_70005_c_());
        AuctionSettings s = server.settings;
        return PacketHelper.buildAddItemsInit(inventory(p), withPriority(p, true), withPriority(p, false),
                s.moneyTypes, s.availableSlots, s.status, b[0], b[1]);
    }

    private byte[] storageInit(EntityPlayerMP p) {
        return PacketHelper.buildStorageInit(inventory(p), server.state.storage(p.func_70005_c_()),
                ownLots(p, true), ownLots(p, false));
    }

    /** Filled main slots by index. */
    private static Map<Integer, ItemStack> inventory(EntityPlayerMP p) {
        Map<Integer, ItemStack> map = new HashMap<Integer, ItemStack>();
        ItemStack[] inv = p.field_71071_by.field_70462_a;
        // Empty slots are skipped and slot indices are kept, so each stack stays tied to its slot.
        for (int i = 0; i < inv.length; i++) if (inv[i] != null) map.put(i, inv[i]);
        return map;
    }

    /**
     * Priority is 1 + the lots on the same side for an equal item in the same money at a better
     * unit price: lower for sell lots, higher for buy orders.
     */
    private List<PacketHelper.AuctionLotWithPriority> withPriority(EntityPlayerMP p, boolean sell) {
        List<PacketHelper.AuctionLotWithPriority> list = new ArrayList<PacketHelper.AuctionLotWithPriority>();
        for (AuctionLot own : ownLots(p, sell)) {
            // Example: an own sell lot at 250, with other equal sell lots in the same money at
            // 200, 240 and 300, gets priority 3. Comparisons are strict, so the lot itself and
            // ties never count.
            int priority = 1;
            for (AuctionLot other : server.state.lots(sell))
                if (AuctionUtils.itemStackEquals(own.getItem(), other.getItem())
                        && other.getMoneyTypeIdx() == own.getMoneyTypeIdx()
                        && (sell ? other.getPrice() < own.getPrice() : other.getPrice() > own.getPrice()))
                    priority++;
            list.add(new PacketHelper.AuctionLotWithPriority(own, priority));
        }
        return list;
    }
}
