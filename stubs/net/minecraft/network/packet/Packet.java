// Stand-in for Minecraft 1.6.4's Packet (the host's class).
package net.minecraft.network.packet;

public abstract class Packet {
}
