/*
 * Builds the server's auction settings from two UTF-8 property files merged into one Properties:
 * the bundled defaults first, then the config folder's copy, whose keys replace the defaults one
 * by one. load turns the merged keys into the slot limit, two texts, an ordered array of money
 * types and each category's item ids, and parseItem makes the one-item stacks that money types
 * carry.
 */
package com.mivetia.auction.server;

import com.mivetia.auction.common.CategoryConfig;
import com.mivetia.auction.common.MoneyConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import net.minecraft.item.ItemStack;

/**
 * Settings from auctionmod.properties in the jar, overridden key by key by
 * config/auctionmod.properties when that exists.
 */
public class AuctionSettings {

    public static final String FILE = "auctionmod.properties";

    /**
     * Upper bound on one player's listed lots, with sell lots and buy orders counted together.
     */
    int availableSlots;
    String status;
    String messageCommand;
    MoneyConfig[] moneyTypes;
    CategoryConfig categories = new CategoryConfig();

    public static AuctionSettings load(File configDir) throws IOException {
        Properties p = new Properties();
        read(p, AuctionSettings.class.getResourceAsStream("/" + FILE));
        File file = new File(configDir, FILE);
        if (file.exists()) read(p, new FileInputStream(file));

        AuctionSettings s = new AuctionSettings();
        // This key has no default, so one of the two files must set it, or trim runs on null and
        // throws.
        s.availableSlots = Integer.parseInt(p.getProperty("availableSlots").trim());
        s.status = p.getProperty("status");
        s.messageCommand = p.getProperty("messageCommand");
        // Money types run from money.0 while money.N.name is set.
        List<MoneyConfig> moneys = new ArrayList<MoneyConfig>();
        // Indices must be contiguous: with money.0, money.1 and money.3 named, the loop stops at 2
        // and money.3 is never read. The array index is the money type number that lots and
        // packets use.
        for (int i = 0; p.getProperty("money." + i + ".name") != null; i++) {
            String k = "money." + i + ".";
            moneys.add(new MoneyConfig(parseItem(p.getProperty(k + "item", "none")), p.getProperty(k + "name"),
                    Integer.parseInt(p.getProperty(k + "value", "1").trim()),
                    Boolean.parseBoolean(p.getProperty(k + "rub", "false").trim()),
                    Integer.parseInt(p.getProperty(k + "maxPrice", "20000").trim()),
                    Boolean.parseBoolean(p.getProperty(k + "hidden", "false").trim())));
        }
        s.moneyTypes = moneys.toArray(new MoneyConfig[0]);
        // category.<mapping>=id:damage,id:damage
        for (CategoryConfig.Category c : s.categories.getCategories())
            for (String id : p.getProperty("category." + c.getDefaultMapping(), "").split(","))
                if (!id.trim().isEmpty()) c.addId(id.trim());
        return s;
    }

    private static void read(Properties p, InputStream in) throws IOException {
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            p.load(r);
        }
    }

    /** "id:damage" gives one item of that kind; "none" gives no item. */
    static ItemStack parseItem(String s) {
        s = s.trim();
        // Example: "371:0" and "371" both give one item with id 371 and damage 0, while blank or
        // "none" gives null.
        if (s.isEmpty() || s.equals("none")) return null;
        String[] parts = s.split(":");
        return new ItemStack(Integer.parseInt(parts[0]), 1, parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
    }
}
