// Stand-in for FML's FMLServerStartingEvent (the host's class): hands commands to the server.
package cpw.mods.fml.common.event;

import net.minecraft.command.CommandHandler;
import net.minecraft.command.ICommand;

public class FMLServerStartingEvent {

    private final CommandHandler commands;

    public FMLServerStartingEvent(CommandHandler commands) {
        this.commands = commands;
    }

    public ICommand registerServerCommand(ICommand command) {
        return commands.registerCommand(command);
    }
}
