// Stand-in for FML's PacketDispatcher (the host's class) and the connection under it: packets
// wait in a queue until the host drains them, as a connection does.
package cpw.mods.fml.common.network;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

import cpw.mods.fml.relauncher.Side;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.network.packet.Packet;
import net.minecraft.network.packet.Packet250CustomPayload;

public class PacketDispatcher {

    /** The players on the server, by name; the host fills it. */
    public static final Map<String, EntityPlayerMP> serverPlayers = new LinkedHashMap<String, EntityPlayerMP>();

    private static final Deque<Object[]> queue = new ArrayDeque<Object[]>();

    public static void sendPacketToServer(Packet packet) {
        queue.add(new Object[]{packet, null});
    }

    public static void sendPacketToPlayer(Packet packet, Player player) {
        queue.add(new Object[]{packet, player});
    }

    /**
     * Hands each packet to the other side's handlers, with the server player of the client for a
     * packet to the server. A packet to a player whose client is not this one goes elsewhere.
     * Then the client's main inventory is synced from its server player.
     */
    public static void drain() {
        EntityPlayer client = Minecraft.func_71410_x().field_71439_g;
        EntityPlayerMP server = client == null ? null : serverPlayers.get(client.field_71092_bJ);
        while (!queue.isEmpty()) {
            Object[] p = queue.poll();
            Packet250CustomPayload packet = (Packet250CustomPayload) p[0];
            if (p[1] == null && server != null)
                NetworkRegistry.instance().deliver(Side.SERVER, packet, server);
            else if (p[1] != null && p[1] == server)
                NetworkRegistry.instance().deliver(Side.CLIENT, packet, (Player) client);
        }
        if (server == null) return;
        ItemStack[] from = server.field_71071_by.field_70462_a, to = client.field_71071_by.field_70462_a;
        for (int i = 0; i < to.length; i++) to[i] = from[i] == null ? null : from[i].func_77946_l();
    }

    public static void reset() {
        queue.clear();
        serverPlayers.clear();
    }
}
