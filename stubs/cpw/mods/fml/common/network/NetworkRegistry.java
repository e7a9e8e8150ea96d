// Stand-in for FML's NetworkRegistry (the host's class): packet handlers by side and channel.
package cpw.mods.fml.common.network;

import java.util.ArrayList;
import java.util.List;

import cpw.mods.fml.relauncher.Side;

import net.minecraft.network.packet.Packet250CustomPayload;

public class NetworkRegistry {

    private static final NetworkRegistry INSTANCE = new NetworkRegistry();

    private final List<Object[]> handlers = new ArrayList<Object[]>();

    public static NetworkRegistry instance() {
        return INSTANCE;
    }

    /** Without a side the handler serves both, as in FML. */
    public void registerChannel(IPacketHandler handler, String channel) {
        registerChannel(handler, channel, Side.CLIENT);
        registerChannel(handler, channel, Side.SERVER);
    }

    public void registerChannel(IPacketHandler handler, String channel, Side side) {
        handlers.add(new Object[]{handler, channel, side});
    }

    /** The host hands a packet that reached one side to that side's handlers of its channel. */
    public void deliver(Side side, Packet250CustomPayload packet, Player player) {
        for (Object[] h : new ArrayList<Object[]>(handlers))
            if (h[2] == side && h[1].equals(packet.field_73630_a))
                ((IPacketHandler) h[0]).onPacketData(null, packet, player);
    }

    public void clear() {
        handlers.clear();
    }
}
