/*
 * Main auction menu: draws its background and four buttons, three of which each send a different
 * open-screen request to the server, while the fourth closes the screen locally without a packet.
 * It also draws centred labels and a greeting with the player's name.
 */
package com.mivetia.auction.client.gui;

import com.mivetia.auction.network.PacketHelper;

import net.minecraft.util.ResourceLocation;

public class GuiMenu extends GuiBase {

    private static final ResourceLocation TEX = new ResourceLocation("auction:menu.png");

    public GuiMenu() {
        super(320, 324);
    }

    @Override
    public void renderAll() {
        bindTexture(TEX);
        drawElement(0, 0, 320, 324, 0, 0);
        // All four buttons share the highlight image at texture row 324, just below the 320 by 324
        // background in the atlas.
        if (drawButton(64, 124, 192, 32, 0, 324)) sendToServer(PacketHelper.buildOpenBuy());
        if (drawButton(64, 164, 192, 32, 0, 324)) sendToServer(PacketHelper.buildOpenSell());
        if (drawButton(64, 204, 192, 32, 0, 324)) sendToServer(PacketHelper.buildOpenStorage());
        if (drawButton(64, 244, 192, 32, 0, 324)) field_73882_e.field_71439_g.func_71053_j();
        drawString("Приветствую\n" + field_73882_e.field_71439_g.func_70005_c_(), 161, 48, 0.5f, true); //Hello text
        drawString("Купить вещи", 160, 132, 0.5f, true); //Buy items
        drawString("Продать вещи", 160, 172, 0.5f, true); //Sell items
        drawString("Рыночный склад", 160, 212, 0.5f, true); //Market store
        drawString("Закрыть аукцион", 160, 252, 0.5f, true); //Close menu
    }
}
