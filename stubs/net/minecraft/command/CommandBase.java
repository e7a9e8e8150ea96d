// Stand-in for Minecraft 1.6.4's CommandBase (the host's class).
package net.minecraft.command;

public abstract class CommandBase implements ICommand {

    public int func_82362_a() {
        return 4;
    }

    /** The sender must hold the command's permission level. */
    public boolean func_71519_b(ICommandSender sender) {
        return sender.func_70003_b(func_82362_a(), func_71517_b());
    }
}
