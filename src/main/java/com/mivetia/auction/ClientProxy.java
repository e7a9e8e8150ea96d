/*
 * Sets up the client side during init by registering ClientPacketHandler on the
 * PacketHelper.CHANNEL channel and ClientEventHandler on the Forge event bus; it does nothing when
 * a server starts.
 */
package com.mivetia.auction;

import com.mivetia.auction.client.ClientEventHandler;
import com.mivetia.auction.client.ClientPacketHandler;
import com.mivetia.auction.network.PacketHelper;

import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.network.NetworkRegistry;

import net.minecraftforge.common.MinecraftForge;

public class ClientProxy extends CommonProxy {

    @Override
    public void init() {
        // Without this registration, no server-to-client auction packets reach handlePacket.
        NetworkRegistry.instance().registerChannel(
            new ClientPacketHandler(), PacketHelper.CHANNEL);

        MinecraftForge.EVENT_BUS.register(new ClientEventHandler());
    }

    @Override
    public void serverStarting(FMLServerStartingEvent event) {
        // Nothing to do on the client side
    }
}
