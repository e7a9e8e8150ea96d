// Stand-in for FML's Loader (the host's class): the config folder, and FML's part in loading a
// @Mod class on one side: the @SidedProxy fields, then init, then serverStarting on a server.
package cpw.mods.fml.common;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.relauncher.Side;

import net.minecraft.command.CommandHandler;

public class Loader {

    private static final Loader INSTANCE = new Loader();

    public File configDir = new File("config");

    public static Loader instance() {
        return INSTANCE;
    }

    public File getConfigDir() {
        return configDir;
    }

    public Object load(Class<?> modClass, Side side, CommandHandler commands) throws Exception {
        Object mod = modClass.getDeclaredConstructor().newInstance();
        for (Field f : modClass.getDeclaredFields()) {
            SidedProxy sp = f.getAnnotation(SidedProxy.class);
            if (sp == null) continue;
            String name = side == Side.CLIENT ? sp.clientSide() : sp.serverSide();
            f.set(null, Class.forName(name).getDeclaredConstructor().newInstance());
        }
        fire(mod, new FMLInitializationEvent());
        if (side == Side.SERVER) fire(mod, new FMLServerStartingEvent(commands));
        return mod;
    }

    private static void fire(Object mod, Object event) throws Exception {
        for (Method m : mod.getClass().getMethods())
            if (m.isAnnotationPresent(Mod.EventHandler.class) && m.getParameterTypes()[0].isInstance(event))
                m.invoke(mod, event);
    }
}
