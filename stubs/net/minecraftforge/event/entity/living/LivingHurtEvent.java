// Stand-in for Forge's LivingHurtEvent (the host's class); the host never fires it.
package net.minecraftforge.event.entity.living;

import net.minecraftforge.event.Event;

public class LivingHurtEvent extends Event {
}
