// Stand-in for Minecraft 1.6.4's ICommandSender (the host's interface).
package net.minecraft.command;

public interface ICommandSender {

    String func_70005_c_();

    boolean func_70003_b(int level, String command);
}
