// Stand-in for another mod's top menu bar (noppes.npcs), drawn over the auction screen. It is
// not part of this mod and not rebuilt: it draws nothing and takes no clicks.
package noppes.npcs.gui.utils;

import net.minecraft.entity.player.EntityPlayer;

public class NewInvTopMenu {

    private static final int WIDTH = 256;

    public NewInvTopMenu(int x, int y, int selected, EntityPlayer player) {
    }

    /** Centred on the screen's width. */
    public static int computeFixedX(int screenWidth) {
        return (screenWidth - WIDTH) / 2;
    }

    public void func_73863_a(int mouseX, int mouseY, float partial) {}

    public void func_73864_a(int mouseX, int mouseY, int button) {}
}
