/*
 * Sends each server-to-client packet that PacketHelper builds to a logged-in player, drains the
 * dispatcher and checks what the client then draws, so each builder is tested together with its
 * reader and screen. Opening covers GUI ids 0 to 5 plus two ids outside that range. The init tests
 * fill the auction, storage and add-items screens, and balance and message packets are checked on
 * open screens and on the HUD. The last test reads a storage init back field by field and
 * round-trips lots through NBT.
 */
package com.mivetia.auction.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mivetia.auction.HostTestBase;
import com.mivetia.auction.client.gui.GuiAddItems;
import com.mivetia.auction.client.gui.GuiAuction;
import com.mivetia.auction.client.gui.GuiMenu;
import com.mivetia.auction.client.gui.GuiStorage;
import com.mivetia.auction.common.AuctionLot;
import com.mivetia.auction.common.CategoryConfig;
import com.mivetia.auction.common.MoneyConfig;
import com.mivetia.auction.network.PacketHelper;
import com.mivetia.auction.network.PacketHelper.AuctionLotWithPriority;

import cpw.mods.fml.common.network.PacketDispatcher;

import java.io.DataInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

import org.junit.Before;
import org.junit.Test;

/** Server-to-client packets, each read back through what the client then draws. */
public class ClientPacketTest extends HostTestBase {

    /**
     * Money types 0, 1 and 2: a rub balance, a second balance and an item money.
     * ClientGuiInputTest reuses this array.
     */
    static final MoneyConfig[] MONEYS = {
            new MoneyConfig(null, "ЛК", 1, true, 20000, false),
            new MoneyConfig(null, "МОН", 1, false, 20000, false),
            new MoneyConfig(new ItemStack(371, 1, 0), "Самородки", 1, false, 20000, false)};

    private EntityPlayerMP player;

    @Before
    public void login() {
        player = host.login("Alice");
    }

    /**
     * Builds a one-unit item stack of the given id with no money item, counted as rub only for
     * money type 0.
     */
    static AuctionLot lot(String owner, int id, int count, int price, int money, boolean sell) {
        return new AuctionLot(UUID.randomUUID(), owner, new ItemStack(id, 1, 0), count, null, price, money == 0, sell, money);
    }

    private void send(byte[] data) {
        PacketHelper.sendToPlayer(player, data);
        // Packets are delivered at once, so the next draw shows their effect.
        PacketDispatcher.drain();
    }

    private void assertDrawn(String... lines) {
        List<String> drawn = host.draw();
        for (String line : lines) assertTrue(line + " in " + drawn, drawn.contains(line));
    }

    @Test
    public void openGuiPacketOpensEachScreenAndUnknownIdNone() {
        // Screen ids 0 to 5 in order: menu, buy, sell, add-buy, add-sell, storage.
        Class<?>[] screens = {GuiMenu.class, GuiAuction.class, GuiAuction.class, GuiAddItems.class, GuiAddItems.class, GuiStorage.class};
        // The mode of each screen shows in its title or its "remove all" button.
        String[] marks = {"Приветствую", "Покупка предметов", "Продажа предметов", "с покупки", "с продажи", "Предметы на рынке"};
        for (int id = 0; id < screens.length; id++) {
            send(PacketHelper.buildOpenGui(id, 0));
            assertEquals("gui " + id, screens[id], host.mc.field_71462_r.getClass());
            assertDrawn(marks[id]);
        }
        GuiScreen before = host.mc.field_71462_r;
        // Ids just above and just below the range open nothing and keep the current screen.
        send(PacketHelper.buildOpenGui(6, 0));
        send(PacketHelper.buildOpenGui(-1, 0));
        assertSame(before, host.mc.field_71462_r);
    }

    @Test
    public void initPacketsFillTheirScreens() {
        send(PacketHelper.buildOpenGui(1, 0));
        send(PacketHelper.buildAuctionInit(Arrays.asList(lot("Bob", 267, 3, 1500, 0, true), lot("Carl", 297, 2, 40, 2, true)),
                new CategoryConfig(), MONEYS, null, null, 1234, 56, "/msg"));
        // Totals are price times count: 3 × 1500 = 4 500 ЛК and 2 × 40 = 80 Самородки, and numbers
        // are drawn with a space between thousands.
        assertDrawn("ЛК: 1 234", "МОН: 56",
                "Bob", "3 шт.", "4 500 ЛК", "1 500 ЛК", "Оружие", "[1xIron Sword@0]",
                // Money type 2 has no balance: its item is the lot's money icon.
                "Carl", "2 шт.", "80 Самородки", "40 Самородки", "Еда", "[1xBread@0]", "[1xGold Nugget@0]");

        send(PacketHelper.buildOpenGui(5, 0));
        AuctionLot buyOrder = new AuctionLot(UUID.randomUUID(), "Alice", new ItemStack(267, 1, 0), 2,
                new ItemStack(371, 1, 0), 10, false, false, 2);
        // The sell lot of 70 Stone shows as stacks of 64 and 6, and the buy order's escrow is 2 ×
        // 10 = 20 Gold Nugget.
        send(PacketHelper.buildStorageInit(null, Arrays.asList(new ItemStack(297, 5, 0), new ItemStack(373, 1, 2)),
                Arrays.asList(lot("Alice", 1, 70, 9, 0, true)),
                Arrays.asList(buyOrder)));
        // Storage, then the listed lots in whole stacks: buy orders as their escrowed money, sell lots as items.
        assertDrawn("[5xBread@0]", "[1xPotion@2]", "[20xGold Nugget@0]", "[64xStone@0]", "[6xStone@0]");

        send(PacketHelper.buildOpenGui(4, 0));
        send(PacketHelper.buildAddItemsInit(null,
                Arrays.asList(new AuctionLotWithPriority(lot("Alice", 1, 16, 250, 0, true), 7)),
                Arrays.asList(new AuctionLotWithPriority(lot("Alice", 297, 5, 30, 1, false), 2)),
                MONEYS, 10, "VIP", 2500, 700));
        // Slots left are 10 minus the two listed lots, which gives 8. The sell lot's total is 16 ×
        // 250 = 4 000 ЛК, and 7 is its priority.
        assertDrawn("ЛК: 2 500", "МОН: 700", "Ваш статус: VIP", "Предметов на аукционе: 2", "Доступно ячеек: 8",
                "16 шт.", "250 ЛК", "7", "4 000 ЛК", "[1xStone@0]");
        assertFalse(host.draw().contains("5 шт."));
        click(380, 16); // the buy tab
        // The buy tab shows 5 × 30 = 150 МОН and priority 2.
        assertDrawn("5 шт.", "30 МОН", "2", "150 МОН");
        assertFalse(host.draw().contains("16 шт."));
    }

    @Test
    public void balancePacketUpdatesOpenScreenAndHud() {
        send(PacketHelper.buildOpenGui(1, 0));
        send(PacketHelper.buildAuctionInit(null, new CategoryConfig(), MONEYS, null, null, 0, 0, ""));
        // In a balance packet the first value is ЛК and the second МОН.
        send(PacketHelper.buildBalance(1500, 2000000));
        assertDrawn("ЛК: 1 500", "МОН: 2 000 000");

        send(PacketHelper.buildOpenGui(3, 0));
        send(PacketHelper.buildBalance(42, 7));
        // An add screen takes a new balance as well.
        assertDrawn("ЛК: 42");

        // With no screen open only the HUD draws, and its first two lines are the balances.
        host.mc.func_71373_a(null);
        // Coins above lk.
        assertEquals(Arrays.asList("7", "42"), host.draw().subList(0, 2));
        send(PacketHelper.buildBalance(-3, 0));
        assertEquals(Arrays.asList("0", "..."), host.draw().subList(0, 2));
    }

    @Test
    public void showMessagePacketPutsTextInOverlay() {
        send(PacketHelper.buildShowMessage("Лот продан"));
        assertDrawn("Лот продан");
        send(PacketHelper.buildShowMessage("Недостаточно средств"));
        assertDrawn("Недостаточно средств");
        // A new message replaces the one shown before.
        assertFalse(host.draw().contains("Лот продан"));
    }

    @Test
    public void lotsKeepEveryFieldOverWireAndNbt() throws Exception {
        // Damage 5 and a display name check that the item's damage and tag both survive.
        ItemStack named = new ItemStack(267, 1, 5);
        NBTTagCompound display = new NBTTagCompound(), tag = new NBTTagCompound();
        display.func_74778_a("Name", "Excalibur");
        tag.func_74766_a("display", display);
        named.func_77982_d(tag);
        // One lot has no money item, the other a money stack of 4 and a non-ASCII owner name.
        AuctionLot noMoney = new AuctionLot(UUID.randomUUID(), "Bob", named, 3, null, 1500, true, false, 0);
        AuctionLot withMoney = new AuctionLot(UUID.randomUUID(), "Дарья", new ItemStack(373, 1, 16), 2,
                new ItemStack(371, 4, 0), 40, false, true, 2);

        DataInputStream in = PacketHelper.readerFrom(PacketHelper.buildStorageInit(null, null,
                Arrays.asList(noMoney), Arrays.asList(withMoney)));
        // The null inventory and null storage are written as empty and read back empty, in that
        // order, before the two lot lists.
        assertTrue(PacketHelper.readInventoryMap(in).isEmpty());
        assertTrue(PacketHelper.readItemStackList(in).isEmpty());
        assertEquals(describe(noMoney), describe(PacketHelper.readLotList(in).get(0)));
        assertEquals(describe(withMoney), describe(PacketHelper.readLotList(in).get(0)));
        // Nothing is left after the lists, so the reader consumed exactly what was written.
        assertEquals(0, in.available());

        // The same lots must also survive toNBT and fromNBT, the path AuctionState uses for saving
        // and loading.
        for (AuctionLot lot : Arrays.asList(noMoney, withMoney))
            assertEquals(describe(lot), describe(AuctionLot.fromNBT(lot.toNBT())));
    }

    private static String describe(AuctionLot l) {
        // All fields are joined into one string, so one assertEquals compares them all; items
        // compare by their toString.
        return l.getId() + " " + l.getOwner() + " " + l.getItem() + " " + l.getCount() + " " + l.getMoney() + " "
                + l.getPrice() + " " + l.isRub() + " " + l.isSell() + " " + l.getMoneyTypeIdx();
    }
}
