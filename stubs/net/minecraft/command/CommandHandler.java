// Stand-in for the server's command dispatch (the host's part): a typed "/name args" reaches the
// registered command after its permission check.
package net.minecraft.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CommandHandler {

    private final Map<String, ICommand> commands = new HashMap<String, ICommand>();

    public ICommand registerCommand(ICommand command) {
        commands.put(command.func_71517_b(), command);
        return command;
    }

    /** Returns null when the command ran, else why it did not. */
    public String executeCommand(ICommandSender sender, String line) {
        String[] words = (line.startsWith("/") ? line.substring(1) : line).trim().split(" +");
        ICommand command = commands.get(words[0]);
        if (command == null) return "Unknown command. Try /help for a list of commands";
        if (!command.func_71519_b(sender)) return "You do not have permission to use this command.";
        command.func_71515_b(sender, Arrays.copyOfRange(words, 1, words.length));
        return null;
    }
}
