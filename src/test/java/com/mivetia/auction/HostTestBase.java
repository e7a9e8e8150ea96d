package com.mivetia.auction;

import com.mivetia.auction.client.gui.GuiBase;

import host.ConsoleHost;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** The mod on both sides of a console host, in a fresh folder. */
public abstract class HostTestBase {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    protected ConsoleHost host;

    @Before
    public void startHost() throws Exception {
        host = new ConsoleHost(dir.getRoot());
    }

    protected void restart() throws Exception {
        host = new ConsoleHost(dir.getRoot());
    }

    /** Clicks the open screen at its layout units (four per scaled pixel at the normal scale). */
    protected void click(int x, int y, boolean shift) {
        host.draw();
        GuiBase gui = (GuiBase) host.mc.field_71462_r;
        int up = GuiBase.getUpscale();
        host.click(gui.guiX * up + x * up / 4, gui.guiY * up + y * up / 4, shift);
    }

    protected void click(int x, int y) {
        click(x, y, false);
    }

    /** Everything one frame draws, a line each. */
    protected String frame() {
        return String.join("\n", host.draw());
    }
}
