/*
 * Storage screen with two scrollable six-column grids, one of stacks held for the player and one
 * of their listed lots, above the player's 36 inventory slots. receiveInit replaces the inventory
 * with the map it is given and rebuilds both lists. renderAll draws them every frame through
 * renderItemsList, which keeps a separate scroll offset per panel in itemsScroll. Left-clicking a
 * storage cell sends that cell's index to the server, and the refresh button requests the screen
 * again.
 */
package com.mivetia.auction.client.gui;

import com.mivetia.auction.common.AuctionLot;
import com.mivetia.auction.common.AuctionUtils;
import com.mivetia.auction.network.PacketHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

public class GuiStorage extends GuiBase {

    private static final ResourceLocation TEX =
            new ResourceLocation("auction:market_store.png");

    private List<ItemStack> playerStorage = new ArrayList<ItemStack>();
    private List<ItemStack> listedLots = new ArrayList<ItemStack>();
    private int[] itemsScroll = new int[2];

    public GuiStorage() {
        super(512, 380);
    }

    public void receiveInit(Map<Integer, ItemStack> inv, List<ItemStack> storage,
                            List<AuctionLot> listedSell, List<AuctionLot> listedBuy) {
        // Slots missing from the map, or with keys outside 0 to 35, end up empty because this
        // fresh array replaces the inventory's.
        ItemStack[] arr = new ItemStack[36];
        for (Map.Entry<Integer, ItemStack> e : inv.entrySet())
            if (e.getKey() >= 0 && e.getKey() < 36)
                arr[e.getKey()] = e.getValue();
        field_73882_e.field_71439_g.field_71071_by.field_70462_a = arr;
        playerStorage.clear();
        playerStorage.addAll(storage);
        listedLots.clear();
        // Buy lots contribute their money stack for price times count, and sell lots their item
        // for count, both through AuctionUtils.putStacks.
        for (AuctionLot lot : listedBuy)
            AuctionUtils.putStacks(listedLots, lot.getMoney(), lot.getPrice() * lot.getCount());
        for (AuctionLot lot : listedSell)
            AuctionUtils.putStacks(listedLots, lot.getItem(), lot.getCount());
    }

    @Override
    public void renderAll() {
        bindTexture(TEX);
        drawElement(0, 0, 512, 380, 0, 0);
        if (drawButton(466, 14, 20, 20, 20, 380)) field_73882_e.field_71439_g.func_71053_j();
        if (drawButton(26, 14, 20, 20, 0, 380)) sendToServer(PacketHelper.buildOpenMenu());
        if (drawButton(208, 180, 96, 32, 88, 380)) sendToServer(PacketHelper.buildOpenStorage());
        drawString("Результаты покупок/продаж", 134, 20, 0.25f, true); //Result of sell/buys
        drawString("Предметы на рынке", 378, 20, 0.25f, true); //Items on market
        drawString("Обновить", 242, 192, 0.25f, true); //Reload
        bindTexture(TEX); ItemStack hovered = null;
        int sel = renderItemsList(18, 42, playerStorage, 0);
        if (sel >= 0) {
            if (leftClick) sendToServer(PacketHelper.buildMoveStack(sel));
            hovered = playerStorage.get(sel);
        }
        sel = renderItemsList(262, 42, listedLots, 1);
        if (sel >= 0) hovered = listedLots.get(sel);
        // Indices 0 to 8 are drawn on the bottom row at y 340, and 9 to 35 in three rows of nine
        // from y 232, 36 virtual units apart.
        for (int k = 0; k < 9; k++) {
            ItemStack s = Minecraft.func_71410_x().field_71439_g.field_71071_by.field_70462_a[k];
            if (drawItemStack(96 + k % 9 * 36, 340, s, 0.5f)) hovered = s;
        }
        for (int k = 0; k < 27; k++) {
            ItemStack s = Minecraft.func_71410_x().field_71439_g.field_71071_by.field_70462_a[k + 9];
            if (drawItemStack(96 + k % 9 * 36, 232 + k / 9 * 36, s, 0.5f)) hovered = s;
        }
    }

    private int renderItemsList(int x, int y, List<ItemStack> items, int panelId) {
        // Rows of six cells, each 36 units tall: 7 items give ceilDiv(7, 6) = 2 rows and 72 units.
        int totalH = ceilDiv(items.size(), 6) * 36;
        boolean inList = isMouseOver(x, y, 212, 132);
        if (inList) itemsScroll[panelId] -= mouseWheelDelta / 8;
        itemsScroll[panelId] = calculateScroll(x + 218, y - 2, 16, 136, itemsScroll[panelId], totalH);
        // The thumb travels 104 units, the 136-unit track minus its 32-unit height; with totalH
        // 360 and an offset of 112 it sits 52 units down, and the guard avoids dividing by zero.
        drawElement(x + 218, y - 2 + (totalH > 136 ? itemsScroll[panelId] * 104 / (totalH - 136) : 0),
                16, 32, 72, 380);
        scissor(x, y, 212, 132);
        // Cells are shifted up by the scroll offset, and the scissor hides any outside the 212 by
        // 132 view.
        int startY = y - itemsScroll[panelId], result = -1;
        for (int i = 0; i < items.size(); i++) {
            ItemStack s = items.get(i);
            int cx = x + i % 6 * 36, cy = startY + i / 6 * 36;
            bindTexture(TEX);
            drawElement(cx, cy, 32, 32, 40, 380);
            // The last hovered cell inside the list gives its index, or -1 when none is hovered.
            if (drawItemStack(cx, cy, s, 0.5f) && inList) result = i;
        }
        scissorOff();
        return result;
    }

    private static int ceilDiv(int a, int b) { return (a + b - 1) / b; }
}
