/*
 * Receives custom payload packets on the mod channel and dispatches them on a leading type byte.
 * Init and balance packets are decoded field by field through PacketHelper, and the result is
 * pushed only into the matching GUI when mc.field_71462_r holds one. A message packet feeds
 * CenterMessage, and an open-GUI packet builds a new screen. The reads in each case carry no field
 * tags, so their order has to match the order the sender writes. Any exception while decoding is
 * swallowed, so a truncated or malformed packet just stops handling.
 */
package com.mivetia.auction.client;

import com.mivetia.auction.client.gui.GuiAddItems;
import com.mivetia.auction.client.gui.GuiAuction;
import com.mivetia.auction.client.gui.GuiBase;
import com.mivetia.auction.client.gui.GuiMenu;
import com.mivetia.auction.client.gui.GuiStorage;
import com.mivetia.auction.common.AuctionLot;
import com.mivetia.auction.common.CategoryConfig;
import com.mivetia.auction.common.MoneyConfig;
import com.mivetia.auction.network.PacketHelper;
import com.mivetia.auction.network.PacketIds;

import cpw.mods.fml.common.network.IPacketHandler;
import cpw.mods.fml.common.network.Player;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;
import net.minecraft.network.INetworkManager;
import net.minecraft.network.packet.Packet250CustomPayload;

public class ClientPacketHandler implements IPacketHandler {

    @Override
    public void onPacketData(INetworkManager manager, Packet250CustomPayload packet, Player player) {
        // Packets on any other channel are ignored, even though this handler receives them.
        if (!PacketHelper.CHANNEL.equals(packet.field_73630_a)) return;
        byte[] data = packet.field_73629_c;
        // An empty payload has no type byte, so it is dropped before readPacketType touches it.
        if (data == null || data.length == 0) return;

        byte type = PacketHelper.readPacketType(data);
        DataInputStream dis = PacketHelper.readerFrom(data);

        // Catching Exception also covers runtime errors such as a bad cast or a null list, not
        // only IOException.
        try {
            handlePacket(type, dis);
        } catch (Exception e) {
            // Silently ignore malformed packets
        }
    }

    private void handlePacket(byte type, DataInputStream dis) throws IOException {
        Minecraft mc = Minecraft.func_71410_x();

        switch (type) {
            // The fields must be read in exactly this order: rub, vault, msg, category config,
            // money configs, inventory map, money stacks, lots.
            case PacketIds.S2C_AUCTION_INIT: {
                int rub = dis.readInt();
                int vault = dis.readInt();
                String msg = dis.readUTF();
                CategoryConfig catCfg = PacketHelper.readCategoryConfig(dis);
                MoneyConfig[] moneyCfg = PacketHelper.readMoneyConfigs(dis);
                Map<Integer, ItemStack> inv = PacketHelper.readInventoryMap(dis);
                List<ItemStack> moneyStacks = PacketHelper.readItemStackList(dis);
                List<AuctionLot> lots = PacketHelper.readLotList(dis);

                // All fields are read before this check, so if the player has switched away from
                // GuiAuction the decoded data is simply discarded.
                if (mc.field_71462_r instanceof GuiAuction) {
                    GuiAuction gui = (GuiAuction) mc.field_71462_r;
                    gui.receiveInit(lots, catCfg, moneyCfg, inv, moneyStacks, rub, msg);
                    gui.setVaultBalance(vault);
                }
                break;
            }
            // This packet uses a different order from the auction init: count and status come
            // before the two balances.
            case PacketIds.S2C_ADD_ITEMS_INIT: {
                int count = dis.readInt();
                String status = dis.readUTF();
                int rub = dis.readInt();
                int vault = dis.readInt();
                MoneyConfig[] moneyCfg = PacketHelper.readMoneyConfigs(dis);
                Map<Integer, ItemStack> inv = PacketHelper.readInventoryMap(dis);
                // The sell list comes first on the wire and the buy list second, both in the same
                // lot-with-priority format.
                List<PacketHelper.AuctionLotWithPriority> sell = PacketHelper.readLotWithPriorityList(dis);
                List<PacketHelper.AuctionLotWithPriority> buy  = PacketHelper.readLotWithPriorityList(dis);

                if (mc.field_71462_r instanceof GuiAddItems) {
                    ((GuiAddItems) mc.field_71462_r).receiveInit(inv, sell, buy, moneyCfg, count, status, rub, vault);
                }
                break;
            }
            case PacketIds.S2C_STORAGE_INIT: {
                Map<Integer, ItemStack> inv = PacketHelper.readInventoryMap(dis);
                List<ItemStack> stock = PacketHelper.readItemStackList(dis);
                List<AuctionLot> listedSell = PacketHelper.readLotList(dis);
                List<AuctionLot> listedBuy  = PacketHelper.readLotList(dis);

                if (mc.field_71462_r instanceof GuiStorage) {
                    ((GuiStorage) mc.field_71462_r).receiveInit(inv, stock, listedSell, listedBuy);
                }
                break;
            }
            // BalanceHudClient is updated whatever screen is open, so the HUD stays current even
            // with no GUI shown.
            case PacketIds.S2C_BALANCE: {
                int rub   = dis.readInt();
                int vault = dis.readInt();
                BalanceHudClient.set(rub, vault);
                if (mc.field_71462_r instanceof GuiAuction) {
                    GuiAuction g = (GuiAuction) mc.field_71462_r;
                    g.setRubBalance(rub);
                    g.setVaultBalance(vault);
                }
                // This is a separate if rather than else-if; a screen that passes neither check
                // gets only the HUD update.
                if (mc.field_71462_r instanceof GuiAddItems) {
                    ((GuiAddItems) mc.field_71462_r).setBalances(rub, vault);
                }
                break;
            }
            case PacketIds.S2C_OPEN_GUI: {
                int guiId = dis.readInt();
                int param = dis.readInt();
                openGui(mc, guiId, param);
                break;
            }
            case PacketIds.S2C_SHOW_MESSAGE: {
                String text = dis.readUTF();
                CenterMessage.show(text);
                break;
            }
            // An unknown type byte leaves the rest of the payload unread and changes nothing.
            default:
                break;
        }
    }

    /**
     * Maps a server-sent GUI id to a new screen. The ids are the GUI_* values of PacketIds.
     */
    private void openGui(Minecraft mc, int guiId, int param) {
        // An id not listed below leaves gui null, and no screen is opened.
        GuiBase gui = null;
        switch (guiId) {
            case PacketIds.GUI_MENU:
                gui = new GuiMenu();
                break;
            case PacketIds.GUI_BUY:
                // The boolean chooses the mode: false for the buy view and true for the sell view,
                // and the same convention holds for GuiAddItems.
                gui = new GuiAuction(false);
                break;
            case PacketIds.GUI_SELL:
                gui = new GuiAuction(true);
                break;
            case PacketIds.GUI_ADD_BUY:
                gui = new GuiAddItems(false);
                break;
            case PacketIds.GUI_ADD_SELL:
                gui = new GuiAddItems(true);
                break;
            case PacketIds.GUI_STORAGE:
                gui = new GuiStorage();
                break;
        }
        if (gui != null) {
            mc.func_71373_a(gui);
            // mc.field_71462_r is also set directly, so the instanceof checks made by later init
            // and balance packets see this new screen.
            mc.field_71462_r = gui;
        }
    }
}
