// Stand-in for Forge's Event (the host's class).
package net.minecraftforge.event;

public class Event {
}
