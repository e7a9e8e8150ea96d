package com.mivetia.auction;

import cpw.mods.fml.common.event.FMLServerStartingEvent;

/**
 * Base proxy class.  Methods called at the appropriate mod-loading lifecycle events.
 */
public abstract class CommonProxy {

    /**
     * The hooks default to no-ops, so each side overrides only the ones it needs.
     */
    public void init() {}

    public void serverStarting(FMLServerStartingEvent event) {}
}
