// Stand-in for Minecraft 1.6.4's INetworkManager (the host's interface): the connection.
package net.minecraft.network;

public interface INetworkManager {
}
