/*
 * Serves as the Forge/FML entry point for the auction mod. On the init event it stores this object
 * in instance and hands setup to the side-specific proxy. On the server-starting event it forwards
 * the event to that proxy, and it logs after each step.
 */
package com.mivetia.auction;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(modid = AuctionMod.MOD_ID, name = AuctionMod.MOD_NAME, version = AuctionMod.VERSION)
public class AuctionMod {

    public static final String MOD_ID = "auctionmod";
    public static final String MOD_NAME = "Auction Mod";
    public static final String VERSION = "1.0.0";

    public static final Logger LOG = LogManager.getLogger(MOD_ID);

    /**
     * FML fills this field with the named client or server class before lifecycle events fire, so
     * the handlers below call proxy without a null check.
     */
    @SidedProxy(clientSide = "com.mivetia.auction.ClientProxy",
                serverSide = "com.mivetia.auction.server.ServerProxy")
    public static CommonProxy proxy;

    // Singleton, set during init
    public static AuctionMod instance;

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        // instance is assigned only here, so it is null before the init event.
        instance = this;
        proxy.init();
        LOG.info("[AuctionMod] Initialised.");
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        proxy.serverStarting(event);
        LOG.info("[AuctionMod] Server starting.");
    }
}
