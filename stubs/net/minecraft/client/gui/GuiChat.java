// Stand-in for Minecraft 1.6.4's GuiChat (the host's class): keeps and shows the text it was
// opened with.
package net.minecraft.client.gui;

public class GuiChat extends GuiScreen {

    private final String defaultInputFieldText;

    public GuiChat(String text) {
        this.defaultInputFieldText = text;
    }

    public void func_73863_a(int mouseX, int mouseY, float partial) {
        field_73882_e.field_71466_p.func_78261_a(defaultInputFieldText, 4, field_73881_g - 12, 0xE0E0E0);
    }
}
