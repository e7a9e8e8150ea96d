// Stand-in for FML's FMLInitializationEvent (the host's class).
package cpw.mods.fml.common.event;

public class FMLInitializationEvent {
}
