/*
 * Server-side proxy: init registers ServerPacketHandler on the mod channel, and serverStarting
 * loads the settings and the saved auction of the world being started and registers /auction. The
 * packet handler reads settings and state directly, and they stay null until serverStarting runs.
 * save rewrites the whole state file, and balance builds the balance packet for both the handler
 * and the command.
 */
package com.mivetia.auction.server;

import com.mivetia.auction.CommonProxy;
import com.mivetia.auction.network.PacketHelper;
import com.mivetia.auction.network.PacketIds;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.relauncher.Side;

import java.io.File;
import java.io.IOException;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.common.DimensionManager;

/**
 * Server side: answers the client's packets from the auction state, which is saved in the
 * world's folder after every change.
 */
public class ServerProxy extends CommonProxy {

    AuctionSettings settings;
    AuctionState state;

    @Override
    public void init() {
        NetworkRegistry.instance().registerChannel(new ServerPacketHandler(this), PacketHelper.CHANNEL, Side.SERVER);
    }

    @Override
    public void serverStarting(FMLServerStartingEvent event) {
        try {
            settings = AuctionSettings.load(Loader.instance().getConfigDir());
            // The state lives in the current save root, so each world keeps its own auction.dat; a
            // missing file starts an empty auction.
            state = AuctionState.load(stateFile());
        } catch (IOException e) {
            // A read failure stops the server start instead of letting it run with no settings or
            // state.
            throw new RuntimeException("[AuctionMod] Cannot load the auction", e);
        }
        event.registerServerCommand(new AuctionCommand());
    }

    static File stateFile() {
        return new File(DimensionManager.getCurrentSaveRootDirectory(), "auction.dat");
    }

    void save() {
        try {
            state.save(stateFile());
        } catch (IOException e) {
            throw new RuntimeException("[AuctionMod] Cannot save the auction", e);
        }
    }

    /** The player's two balances, for the HUD. */
    byte[] balance(EntityPlayerMP p) {
        int[] b = state.balance(p.func_70005_c_());
        return PacketHelper.buildBalance(b[0], b[1]);
    }

    /** /auction opens the menu and sends the balances; every player may run it. */
    class AuctionCommand extends CommandBase {

        @Override
        public String func_71517_b() {
            return "auction";
        }

        @Override
        public String func_71518_a(ICommandSender sender) {
            return "/auction";
        }

        @Override
        public boolean func_71519_b(ICommandSender sender) {
            return true;
        }

        @Override
        public void func_71515_b(ICommandSender sender, String[] args) {
            // Only a player can have a screen opened, so other senders such as the console get
            // nothing.
            if (!(sender instanceof EntityPlayerMP)) return;
            EntityPlayerMP p = (EntityPlayerMP) sender;
            // These are the same open packet and balance that C2S_OPEN_MENU sends.
            PacketHelper.sendToPlayer(p, PacketHelper.buildOpenGui(PacketIds.GUI_MENU, 0));
            PacketHelper.sendToPlayer(p, balance(p));
        }
    }
}
