package com.mivetia.auction.client;

import com.mivetia.auction.client.gui.BalanceHud;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.event.ForgeSubscribe;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Client-side event handler: center-screen message overlay (shows the latest
 * server-pushed string in the middle of the screen until it expires).
 */
public class ClientEventHandler {

    @ForgeSubscribe
    public void onLivingHurt(LivingHurtEvent event) {
        // Intentionally does nothing
    }

    @ForgeSubscribe
    public void onRenderOverlay(RenderGameOverlayEvent.Post event) {
        // Post fires for every overlay element, so this filter draws the text once per frame.
        if (event.type != RenderGameOverlayEvent.ElementType.ALL) return;

        Minecraft mc = Minecraft.func_71410_x();
        ScaledResolution sr = new ScaledResolution(mc.field_71474_y,
                                                   mc.field_71443_c, mc.field_71440_d);
        int w = sr.func_78326_a();
        int h = sr.func_78328_b();
        FontRenderer fr = mc.field_71466_p;
        BalanceHud.draw(fr, w, h);

        String msg = CenterMessage.current();
        if (msg == null) return;
        int tw = fr.func_78256_a(msg);
        // Center horizontally; place 30px above vertical center.
        int x = (w - tw) / 2;
        // For example, h=240 gives y=90.
        int y = h / 2 - 30;
        fr.func_78261_a(msg, x, y, 0xFFFFFF);
    }
}
