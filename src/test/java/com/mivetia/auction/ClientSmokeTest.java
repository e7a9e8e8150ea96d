package com.mivetia.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivetia.auction.client.gui.GuiAuction;
import com.mivetia.auction.client.gui.GuiMenu;

import org.junit.Test;

public class ClientSmokeTest extends HostTestBase {

    @Test
    public void menuOpensBuyScreen() throws Exception {
        fund("Alice", 1500, 7);
        host.login("Alice");
        host.command("/auction");
        assertEquals(GuiMenu.class, host.mc.field_71462_r.getClass());
        click(100, 130);
        assertEquals(GuiAuction.class, host.mc.field_71462_r.getClass());
        assertTrue(frame(), frame().contains("ЛК: 1 500"));
    }
}
