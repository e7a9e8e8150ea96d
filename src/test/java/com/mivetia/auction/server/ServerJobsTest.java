/*
 * Drives the auction mod end to end through the console host, one test per server job: a test
 * either writes a settings file or edits the saved auction state and restarts, then logs players
 * in, opens screens with /auction, clicks and types on them, or sends raw packets. Each test then
 * checks the saved state file, the server players' inventories, the drawn frame or the HUD
 * overlay. The helpers stack up: openAdd reaches the add-items screen, post fills and submits it
 * there, and take has another player buy from or fill the first lot. The refused helper checks
 * that a refusal leaves both the saved bytes and the inventory unchanged.
 */
package com.mivetia.auction.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mivetia.auction.HostTestBase;
import com.mivetia.auction.client.CenterMessage;
import com.mivetia.auction.client.gui.GuiAddItems;
import com.mivetia.auction.client.gui.GuiAuction;
import com.mivetia.auction.client.gui.GuiMenu;
import com.mivetia.auction.client.gui.GuiStorage;
import com.mivetia.auction.common.AuctionLot;
import com.mivetia.auction.network.PacketHelper;

import cpw.mods.fml.common.network.PacketDispatcher;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;

import org.junit.Test;
import org.lwjgl.input.Keyboard;

/** Each server job through the mod on the console host and its screens. */
public class ServerJobsTest extends HostTestBase {

    /**
     * The state file sits under the temporary root's world folder, which is where the host's world
     * save root points.
     */
    private File stateFile() {
        return new File(dir.getRoot(), "world/auction.dat");
    }

    private AuctionState state() throws Exception {
        return AuctionState.load(stateFile());
    }

    /** Changes the saved state and restarts the server on it. */
    private void seed(Consumer<AuctionState> change) throws Exception {
        AuctionState s = state();
        change.accept(s);
        // The save must come before the restart so that the restarted server reads the changed
        // state.
        s.save(stateFile());
        restart();
    }

    private void settings(String... lines) throws Exception {
        File f = new File(dir.getRoot(), "config/" + AuctionSettings.FILE);
        // The config folder may not exist yet in a fresh temporary root.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        restart();
    }

    /**
     * The item stack always holds one item; the lot's own count is passed separately, and the
     * money index is both passed as is and compared with zero for the boolean before sell.
     */
    private static AuctionLot lot(String owner, int id, int count, int price, boolean sell, int money) {
        return new AuctionLot(UUID.randomUUID(), owner, new ItemStack(id, 1, 0), count, null, price, money == 0, sell, money);
    }

    /**
     * Renders the inventory array that give fills as one string, so two snapshots can be compared
     * with a plain equals.
     */
    private static String inv(EntityPlayerMP p) {
        return Arrays.toString(p.field_71071_by.field_70462_a);
    }

    /**
     * Null when no screen is open, which is the state the HUD checks and refusals expect.
     */
    private Class<?> screen() {
        return host.mc.field_71462_r == null ? null : host.mc.field_71462_r.getClass();
    }

    private void type(String digits) {
        // Five backspaces clear up to five characters already in the focused field; the longest
        // value typed here, 5000, has four.
        for (int i = 0; i < 5; i++) host.key('\0', Keyboard.KEY_BACK);
        for (char c : digits.toCharArray()) host.key(c, 0);
    }

    /** Menu, then the buy (sell=false) or sell screen, then its add-items screen. */
    private void openAdd(boolean sell) {
        assertNull(host.command("/auction"));
        click(100, sell ? 170 : 130);
        click(380, 20);
        assertEquals(GuiAddItems.class, screen());
    }

    /** On the add-items screen: picks an inventory slot, cycles the money type, types count and price, submits. */
    private void post(int slot, int moneyClicks, int count, int price) {
        // Slots 0 to 8 sit on one row at y 482 and slots from 9 on in rows of nine from y 374,
        // each 36 pixels apart; slot 10, for example, is clicked at 142, 374.
        click(slot < 9 ? 106 + slot * 36 : 106 + (slot - 9) % 9 * 36, slot < 9 ? 482 : 374 + (slot - 9) / 9 * 36);
        // Each click moves to the next money type, so zero clicks keep the first type and two
        // clicks reach type 2.
        for (int i = 0; i < moneyClicks; i++) click(150, 290);
        click(90, 306);
        type("" + count);
        click(166, 306);
        type("" + price);
        click(270, 300);
    }

    /** The player takes count of the first lot: buys from the buy screen, or fills an order from the sell screen. */
    private void take(String player, boolean fillOrder, int count) {
        // Logging in closes any open screen and reuses the server player of that name, so
        // inventories given earlier are kept.
        host.login(player);
        host.command("/auction");
        click(100, fillOrder ? 170 : 130);
        click(410, 80);
        type("" + count);
        click(350, 100);
    }

    @Test
    public void auctionCommandOpensTheMenuWithoutPermission() {
        EntityPlayerMP dave = host.login("Dave");
        // The check at level 4 is false, yet the command still runs and opens the menu.
        assertFalse(dave.func_70003_b(4, "auction"));
        assertNull(host.command("/auction"));
        assertEquals(GuiMenu.class, screen());
        assertTrue(frame().contains("Приветствую\nDave"));
    }

    @Test
    public void menuButtonsOpenScreensWithServerData() throws Exception {
        seed(s -> {
            s.balance("Alice")[0] = 1500;
            s.balance("Alice")[1] = 7;
            s.sellLots.add(lot("Carol", 1, 3, 7, true, 0));
            s.buyLots.add(lot("Carol", 297, 2, 5, false, 1));
            s.storage("Alice").add(new ItemStack(373, 2, 0));
        });
        host.login("Alice");
        host.command("/auction");
        click(100, 130);
        assertEquals(GuiAuction.class, screen());
        String f = frame();
        // The 1500 balance is drawn with a space grouping its thousands, and the stone lot's total
        // is 3 times 7, giving 21.
        assertTrue(f, f.contains("Покупка предметов") && f.contains("ЛК: 1 500") && f.contains("МОН: 7")
                && f.contains("3 шт.") && f.contains("21 ЛК") && f.contains("Carol") && f.contains("[1xStone@0]"));
        host.command("/auction");
        click(100, 170);
        f = frame();
        assertTrue(f, f.contains("Продажа предметов") && f.contains("2 шт.") && f.contains("5 МОН") && f.contains("[1xBread@0]"));
        host.command("/auction");
        click(100, 210);
        assertEquals(GuiStorage.class, screen());
        assertTrue(frame().contains("[2xPotion@0]"));
    }

    /** Alice sells 10 stone at 5 ЛК; Bob (100 ЛК) buys 4. */
    private void sellAndBuyPart() throws Exception {
        seed(s -> s.balance("Bob")[0] = 100);
        host.login("Alice");
        host.give(1, 10, 0);
        openAdd(true);
        post(0, 0, 10, 5);
        // The shown total is 10 times 5, giving 50.
        assertTrue(frame().contains("50 ЛК"));
        take("Bob", false, 4);
    }

    @Test
    public void sellLotPostedAndPartlyBought() throws Exception {
        sellAndBuyPart();
        AuctionState s = state();
        assertEquals("[4xStone@0]", s.storage("Bob").toString());
        // Bob paid 4 times 5, giving 20, from his 100; the 20 goes to Alice's balance rather than
        // her storage.
        assertArrayEquals(new int[]{80, 0}, s.balance("Bob"));
        assertArrayEquals(new int[]{20, 0}, s.balance("Alice"));
        assertEquals(1, s.sellLots.size());
        assertEquals(6, s.sellLots.get(0).getCount());
        assertEquals("Alice", s.sellLots.get(0).getOwner());
        assertTrue(s.storage("Alice").isEmpty());
        assertTrue(frame().contains("ЛК: 80"));
    }

    @Test
    public void buyOrderInItemCurrencyFilledFromSellScreen() throws Exception {
        settings("money.2.name=Зол", "money.2.item=371:0");
        EntityPlayerMP alice = host.login("Alice");
        host.give(297, 1, 0);
        host.give(371, 20, 0);
        openAdd(false);
        // Two money clicks pick type 2, the gold-nugget currency, so the order for 5 bread at 3
        // takes 15 of Alice's 20 nuggets.
        post(0, 2, 5, 3);
        // The bread stays in the inventory because a buy order holds money, not items; only the 5
        // leftover nuggets remain beside it.
        assertEquals("[1xBread@0, 5xGold Nugget@0]", Arrays.toString(Arrays.copyOf(alice.field_71071_by.field_70462_a, 2)));
        assertEquals(2, state().buyLots.get(0).getMoneyTypeIdx());
        EntityPlayerMP bob = host.login("Bob");
        host.give(297, 8, 0);
        take("Bob", true, 5);
        AuctionState s = state();
        assertTrue(s.buyLots.isEmpty());
        // Bob had 8 bread and handed over 5, leaving 3, while the 15 escrowed nuggets go to his
        // storage.
        assertEquals(3, bob.field_71071_by.field_70462_a[0].field_77994_a);
        assertEquals("[5xBread@0]", s.storage("Alice").toString());
        assertEquals("[15xGold Nugget@0]", s.storage("Bob").toString());
        assertEquals("[1xBread@0, 5xGold Nugget@0]", Arrays.toString(Arrays.copyOf(alice.field_71071_by.field_70462_a, 2)));
    }

    @Test
    public void priorityCountsOnlyBetterLotsOfTheSameItemInTheSameMoney() throws Exception {
        seed(s -> {
            s.sellLots.add(lot("Carol", 1, 5, 2, true, 1));
            s.sellLots.add(lot("Carol", 1, 5, 4, true, 0));
            s.sellLots.add(lot("Carol", 297, 5, 1, true, 0));
        });
        host.login("Alice");
        host.give(1, 10, 0);
        openAdd(true);
        post(0, 0, 10, 5);
        // Only Carol's stone at 4 ЛК is better; her stone at 2 МОН is in another money.
        String f = frame();
        // With one better lot counted, the new lot's rank is 2.
        assertTrue(f, f.contains("10 шт.\n5 ЛК\n2\n50 ЛК"));
    }

    @Test
    public void deleteAndRemoveAllGiveBackEscrowAndItems() throws Exception {
        seed(s -> s.balance("Alice")[0] = 100);
        host.login("Alice");
        host.give(1, 10, 0);
        host.give(297, 1, 0);
        openAdd(true);
        // Each post takes stone from slot 0, so 10 becomes 6 and then 3.
        post(0, 0, 4, 2);
        post(0, 0, 3, 2);
        click(400, 20); // to own buy orders
        // The bread order for 5 at 10 holds 50 of Alice's 100.
        post(1, 0, 5, 10);
        assertArrayEquals(new int[]{50, 0}, state().balance("Alice"));
        assertEquals(2, state().sellLots.size());
        click(445, 75); // delete the buy order
        click(330, 20); // to own sell lots
        click(350, 330); // remove all
        AuctionState s = state();
        assertTrue(s.sellLots.isEmpty() && s.buyLots.isEmpty());
        assertArrayEquals(new int[]{100, 0}, s.balance("Alice"));
        // Removed sell lots return to storage as separate stacks, not to the inventory, so slot 0
        // still holds the 3 stone left over.
        assertEquals("[4xStone@0, 3xStone@0]", s.storage("Alice").toString());
        assertEquals(3, host.player().field_71071_by.field_70462_a[0].field_77994_a);
        assertTrue(frame().contains("Доступно ячеек: 10"));
    }

    @Test
    public void deleteReachesOnlyRowsInViewAndTheWheelScrollsToThem() throws Exception {
        seed(s -> {
            // Lot i holds i stone, so the stack that reaches storage shows which row was deleted.
            for (int i = 1; i <= 8; i++) s.sellLots.add(lot("Alice", 1, i, 5, true, 0));
        });
        host.login("Alice");
        openAdd(true);
        click(450, 300); // the seventh row's delete button, below the list's view
        // A click below the view deletes nothing.
        assertEquals(8, state().sellLots.size());
        click(200, 150); // the cursor rests on the list
        host.wheel(-480); // 60 units down
        click(450, 270); // the eighth row's delete button
        assertEquals("[8xStone@0]", state().storage("Alice").toString());
    }

    @Test
    public void storageStackMovesIntoInventoryAndTheRestStays() throws Exception {
        seed(s -> {
            s.storage("Alice").add(new ItemStack(297, 10, 0));
            s.storage("Alice").add(new ItemStack(1, 64, 0));
        });
        EntityPlayerMP alice = host.login("Alice");
        // The 34 swords and 60 stone leave exactly one free slot, number 35, for the bread.
        host.give(267, 34, 0);
        host.give(1, 60, 0);
        host.command("/auction");
        click(100, 210);
        click(30, 54); // bread: into the free slot
        click(30, 54); // stone: 4 fit onto the 60
        assertEquals("[60xStone@0]", state().storage("Alice").toString());
        ItemStack[] inv = alice.field_71071_by.field_70462_a;
        // Only 4 of the 64 stored stone fit onto the 60, so 60 stay in storage.
        assertEquals("64xStone@0", inv[34].toString());
        assertEquals("10xBread@0", inv[35].toString());
        assertTrue(frame().contains("[60xStone@0]"));
        seed(s -> {
            for (int i = 0; i < 24; i++) s.storage("Alice").add(new ItemStack(297, 1, 0));
        });
        host.login("Alice");
        host.command("/auction");
        click(100, 210);
        // The 60 stone plus 24 bread make 25 stacks; a click on one below the view moves nothing.
        click(30, 200); // the 25th stack, below the list's view
        assertEquals(25, state().storage("Alice").size());
    }

    @Test
    public void restartKeepsLotsStorageAndBalances() throws Exception {
        sellAndBuyPart();
        restart();
        host.login("Bob");
        host.command("/auction");
        click(100, 130);
        String f = frame();
        assertTrue(f, f.contains("ЛК: 80") && f.contains("6 шт.") && f.contains("Alice"));
        host.command("/auction");
        click(100, 210);
        assertTrue(frame().contains("[4xStone@0]"));
        host.login("Alice");
        host.command("/auction");
        click(100, 170);
        assertTrue(frame().contains("ЛК: 20"));
        click(36, 24); // the menu button sends the balances for the HUD
        // Coins come first, then ЛК: Alice holds no coins and the 20 she earned from Bob.
        hud("0", "20");
    }

    /** Coins above lk on the overlay, with no screen open. */
    private void hud(String coins, String lk) {
        // Escape closes the screen so the frame drawn is the overlay; the first two strings it
        // draws are the balances.
        host.key('\0', Keyboard.KEY_ESCAPE);
        assertEquals(Arrays.asList(coins, lk), host.draw().subList(0, 2));
    }

    @Test
    public void hudShowsBalancesAfterMenuAndAfterEscrowAndRefund() throws Exception {
        seed(s -> {
            s.balance("Bob")[0] = 1234567;
            s.balance("Bob")[1] = 3;
        });
        host.login("Bob");
        host.give(297, 1, 0);
        host.command("/auction");
        // Running the command alone is enough to send the balances the overlay shows.
        hud("3", "1 234 567");
        openAdd(false);
        // A buy order for 1 bread at 5000 takes 5000 from the balance, leaving 1 229 567; deleting
        // it brings the 5000 back.
        post(0, 0, 1, 5000);
        hud("3", "1 229 567");
        openAdd(false);
        click(445, 75); // delete the buy order
        hud("3", "1 234 567");
    }

    @Test
    public void settingsFileWithItemCurrencyAndHiddenType() throws Exception {
        settings("availableSlots=3", "status=VIP", "money.1.hidden=true", "money.2.name=Зол", "money.2.item=371:0");
        host.login("Alice");
        host.give(1, 5, 0);
        openAdd(true);
        String f = frame();
        assertTrue(f, f.contains("Ваш статус: VIP") && f.contains("Доступно ячеек: 3") && f.contains("ЛК: 0"));
        // The hidden money type is left out of the balance lines.
        assertFalse(f, f.contains("МОН:"));
        CenterMessage.show(null);
        // The packet's arguments are stack, count, money type, price and sell flag, so this asks
        // for the hidden type 1 directly, which the server refuses.
        PacketHelper.sendToServer(PacketHelper.buildAddLot(new ItemStack(1, 1, 0), 5, 1, 2, true));
        PacketDispatcher.drain();
        assertEquals("Неверные данные лота", CenterMessage.current());
        post(0, 1, 5, 2); // one click skips the hidden type
        assertEquals(2, state().sellLots.get(0).getMoneyTypeIdx());
        EntityPlayerMP bob = host.login("Bob");
        host.give(371, 12, 0);
        host.command("/auction");
        click(100, 130);
        f = frame();
        assertTrue(f, f.contains("10 Зол") && f.contains("[1xGold Nugget@0]"));
        take("Bob", false, 5);
        // Bob paid 5 times 2, giving 10, of his 12 nuggets; the 10 reach Alice's storage.
        assertEquals("2xGold Nugget@0", bob.field_71071_by.field_70462_a[0].toString());
        assertEquals("[10xGold Nugget@0]", state().storage("Alice").toString());
        assertEquals("[5xStone@0]", state().storage("Bob").toString());
    }

    /** The server answers with msg, shown on the overlay, and neither the saved state nor the inventory changes. */
    private void refused(String msg, byte[] packet) throws Exception {
        // Both snapshots are taken before sending so that any change the server makes shows up in
        // the byte or string comparison.
        byte[] before = Files.readAllBytes(stateFile().toPath());
        String inv = inv(host.player());
        // Clearing the message first makes sure the one checked afterwards came from this packet.
        CenterMessage.show(null);
        PacketHelper.sendToServer(packet);
        PacketDispatcher.drain();
        assertEquals(msg, CenterMessage.current());
        assertNull(screen());
        assertTrue(frame().contains(msg));
        // Equal bytes show that the refusal left the saved state as it was.
        assertArrayEquals(msg, before, Files.readAllBytes(stateFile().toPath()));
        assertEquals(msg, inv, inv(host.player()));
    }

    @Test
    public void refusalsChangeNothingAndSayWhy() throws Exception {
        AuctionLot sell = lot("Carol", 1, 5, 10, true, 0), order = lot("Carol", 297, 3, 2, false, 0);
        // With one slot allowed, Bob's seeded potion lot already fills his only slot.
        settings("availableSlots=1");
        seed(s -> {
            s.balance("Alice")[0] = 5;
            s.storage("Alice").add(new ItemStack(1, 1, 0));
            s.sellLots.add(sell);
            s.buyLots.add(order);
            s.sellLots.add(lot("Bob", 373, 1, 1, true, 0));
        });
        host.login("Bob");
        host.give(1, 1, 0);
        // Bob's one lot uses his single slot, so a second is refused.
        refused("Нет свободных ячеек", PacketHelper.buildAddLot(new ItemStack(1, 1, 0), 1, 0, 1, true));
        refused("Это не ваш лот", PacketHelper.buildDeleteLot(sell.getId(), true));
        host.login("Alice");
        host.give(1, 10, 0);
        ItemStack stone = new ItemStack(1, 1, 0);
        refused("Неверные данные лота", PacketHelper.buildAddLot(stone, 0, 0, 10, true));
        refused("Неверные данные лота", PacketHelper.buildAddLot(stone, 1, 0, 20001, true));
        // No settings here define money type 2, so that type is refused as invalid.
        refused("Неверные данные лота", PacketHelper.buildAddLot(stone, 1, 2, 1, true));
        // price x count past an int would wrap to a negative charge
        refused("Неверные данные лота", PacketHelper.buildAddLot(new ItemStack(297, 1, 0), 200000, 0, 20000, false));
        // Alice holds 10 stone, one short of the 11 asked for.
        refused("Недостаточно предметов", PacketHelper.buildAddLot(stone, 11, 0, 1, true));
        // An order for 1 bread at 6 needs 6, more than Alice's 5.
        refused("Недостаточно средств", PacketHelper.buildAddLot(new ItemStack(297, 1, 0), 1, 0, 6, false));
        refused("Недостаточно средств", PacketHelper.buildBuyLot(sell.getId(), true, 1));
        // Asking for 6 of a 5-stone lot gives the count message, not the funds one, even though 6
        // at 10 is also more than 5.
        refused("Неверное количество", PacketHelper.buildBuyLot(sell.getId(), true, 6));
        // Alice has no bread to fill Carol's bread order.
        refused("Недостаточно предметов", PacketHelper.buildBuyLot(order.getId(), false, 1));
        refused("Лот не найден", PacketHelper.buildBuyLot(UUID.randomUUID(), true, 1));
        // The flag selects the sell list, where the buy order's id is not found.
        refused("Лот не найден", PacketHelper.buildDeleteLot(order.getId(), true));
        // Storage holds only index 0, the seeded stone.
        refused("Нет такого предмета на складе", PacketHelper.buildMoveStack(1));
        // Nothing changed in memory either: the next save holds the seeded lots and balance.
        PacketHelper.sendToServer(PacketHelper.buildMoveStack(0));
        PacketDispatcher.drain();
        AuctionState s = state();
        // The sell counts stay as seeded, Carol's 5 and Bob's 1, while the valid move just sent
        // took the stored stone into the inventory, making 11.
        assertEquals("[5, 1]", Arrays.toString(s.sellLots.stream().mapToInt(AuctionLot::getCount).toArray()));
        assertEquals(3, s.buyLots.get(0).getCount());
        assertArrayEquals(new int[]{5, 0}, s.balance("Alice"));
        assertTrue(s.storage("Alice").isEmpty());
        assertEquals(11, host.player().field_71071_by.field_70462_a[0].field_77994_a);
    }
}
