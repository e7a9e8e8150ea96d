/*
 * Drives the auction and add-items screens through the console host with clicks and key presses,
 * and checks what is drawn. The first test hands the buy screen a fixed init packet and checks
 * sorting, category cycling and search through the owners of the drawn rows. The second starts the
 * server with a maxPrice override and walks the real add-sell flow from picking items to a listed
 * lot.
 */
package com.mivetia.auction.client;

import static com.mivetia.auction.client.ClientPacketTest.MONEYS;
import static com.mivetia.auction.client.ClientPacketTest.lot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mivetia.auction.HostTestBase;
import com.mivetia.auction.client.gui.GuiAddItems;
import com.mivetia.auction.common.CategoryConfig;
import com.mivetia.auction.network.PacketHelper;

import cpw.mods.fml.common.network.PacketDispatcher;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;

import org.junit.Test;
import org.lwjgl.input.Keyboard;

/** Mouse and keyboard input on the auction and add-items screens. */
public class ClientGuiInputTest extends HostTestBase {

    /**
     * Only lines equal to one of these names count as rows, so other drawn text never enters
     * rows().
     */
    private static final List<String> OWNERS = Arrays.asList("Bob", "Carl", "Dan");

    /** The owners of the rows drawn, top to bottom. */
    private String rows() {
        List<String> owners = new ArrayList<String>();
        for (String line : host.draw()) if (OWNERS.contains(line)) owners.add(line);
        return String.join(" ", owners);
    }

    private void type(String text) {
        for (char c : text.toCharArray()) host.key(c, 0);
    }

    private void backspace() {
        host.key('\0', Keyboard.KEY_BACK);
    }

    @Test
    public void auctionSearchCategoryAndSortPickRows() {
        EntityPlayerMP p = host.login("Alice");
        // Screen 1 is the buy screen, filled here by an init packet sent straight to the client
        // rather than built from the server's state.
        PacketHelper.sendToPlayer(p, PacketHelper.buildOpenGui(1, 0));
        // Lot totals: Bob 300, Carl 500, Dan 1280.
        PacketHelper.sendToPlayer(p, PacketHelper.buildAuctionInit(Arrays.asList(lot("Bob", 267, 1, 300, 0, true),
                lot("Carl", 297, 10, 50, 0, true), lot("Dan", 1, 64, 20, 0, true)),
                new CategoryConfig(), MONEYS, null, null, 0, 0, "/msg"));
        // Queued packets are delivered before anything is drawn.
        PacketDispatcher.drain();
        assertEquals("Carl Bob Dan", rows()); // by item name: Bread, Iron Sword, Stone

        // One click at this point sorts by lot total ascending (300, 500, 1280), and the next
        // click reverses the order.
        click(116, 44);
        assertEquals("Bob Carl Dan", rows());
        click(116, 44);
        assertEquals("Dan Carl Bob", rows());

        click(260, 44); // Блоки
        assertEquals("Dan", rows());
        assertFalse(host.draw().contains("Категория"));
        click(260, 44); // Оружие
        assertEquals("Bob", rows());
        // After the two clicks above, five more reach the unfiltered state again, which brings
        // back the label and the sorted rows.
        for (int i = 0; i < 5; i++) click(260, 44); // Броня, Еда, Зелья, Разное, all
        assertTrue(host.draw().contains("Категория"));
        assertEquals("Dan Carl Bob", rows());

        click(120, 16);
        type("BR"); // item name, any case
        assertEquals("Carl", rows());
        assertTrue(host.draw().contains("BR|"));
        backspace();
        backspace();
        // With "BR" erased, "an" matches only Dan, by owner name.
        type("an"); // owner name
        assertEquals("Dan", rows());
    }

    @Test
    public void addItemsInputRulesAndSubmit() throws Exception {
        File config = new File(dir.getRoot(), "config/auctionmod.properties");
        config.getParentFile().mkdirs();
        // Only money type 0's maxPrice is overridden, and every other key keeps its bundled value.
        // The restart lets the server read the file when it starts.
        Files.write(config.toPath(), "money.0.maxPrice=300\n".getBytes(StandardCharsets.UTF_8));
        restart();
        EntityPlayerMP p = host.login("Alice");
        host.give(1, 64, 0); // hotbar slot 0
        PacketHelper.sendToServer(PacketHelper.buildOpenSellItems());
        PacketDispatcher.drain();
        assertEquals(GuiAddItems.class, host.mc.field_71462_r.getClass());

        // Two plain clicks add one each and the shift click adds the whole stack: 1 + 1 + 64 = 66.
        click(104, 480);
        click(104, 480);
        click(104, 480, true); // the whole stack
        assertTrue(host.draw().contains("66"));

        click(82, 304);
        type("005"); // 6600 is capped, then no fifth digit
        assertTrue(host.draw().contains("2000_"));
        backspace();
        assertTrue(host.draw().contains("200_"));

        // This is the price field: 400 is above the configured 300 and is capped.
        click(158, 304);
        type("400");
        assertTrue(host.draw().contains("300_"));

        CenterMessage.show(null);
        click(240, 296); // no submit button: 200 wanted, 64 held, so the server is not asked (it would refuse)
        assertNull(CenterMessage.current());
        assertTrue(host.draw().contains("Предметов на аукционе: 0"));

        // One backspace turns the count 200 into 20, which the 64 held allow.
        click(82, 304);
        backspace();
        click(240, 296);
        List<String> drawn = host.draw();
        assertTrue(drawn.toString(), drawn.containsAll(Arrays.asList(
                "Предметов на аукционе: 1", "20 шт.", "300 ЛК", "6 000 ЛК")));
        // The server took 20 of the 64 items from slot 0, one item per unit of the listed count.
        assertEquals(44, p.field_71071_by.field_70462_a[0].field_77994_a);
    }
}
