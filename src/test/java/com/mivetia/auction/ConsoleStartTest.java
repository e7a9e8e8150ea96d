/*
 * Runs ConsoleHost.main on a scripted session and checks its printed output for the menu and then
 * the buy screen. System.in and System.out are swapped for in-memory streams and restored in
 * finally, so a failing run still leaves the real streams for later tests.
 */
package com.mivetia.auction;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import host.ConsoleHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConsoleStartTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void sessionOpensTheBuyScreenFromTheMenu() throws Exception {
        // One command per line: log Alice in, give an item, run /auction, draw, click the menu at
        // that point, then draw again.
        String lines = "login Alice\ngive 1 64\n/auction\ndraw\nclick 480 248\ndraw\n";
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            System.setIn(new ByteArrayInputStream(lines.getBytes(StandardCharsets.UTF_8)));
            System.setOut(new PrintStream(printed, true, "UTF-8"));
            ConsoleHost.main(new String[]{dir.getRoot().getPath()});
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        String text = printed.toString("UTF-8");
        assertTrue(text, text.contains("== GuiMenu\nПриветствую\nAlice\nКупить вещи"));
        assertTrue(text, text.contains("== GuiAuction") && text.contains("Покупка предметов"));
    }
}
