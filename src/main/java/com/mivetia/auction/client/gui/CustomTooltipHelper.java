package com.mivetia.auction.client.gui;

import java.lang.reflect.Constructor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.Event;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

/**
 * Draws the CustomTooltips mod's styled tooltip for an item without a hard
 * dependency on that jar. The event class is looked up reflectively once, and
 * if it isn't on the classpath {@link #draw} does nothing and returns false.
 */
public final class CustomTooltipHelper {

    private CustomTooltipHelper() {}

    /**
     * The lookup runs once; a class that becomes loadable later is not picked up.
     */
    private static boolean lookupDone = false;
    private static Constructor<?> eventConstructor;

    private static void resolve() {
        if (lookupDone) return;
        lookupDone = true;
        try {
            Class<?> eventClass = Class.forName("ru.kriperOok.customtooltips.RenderTooltipEvent");
            eventConstructor = eventClass.getConstructor(ItemStack.class, int.class, int.class);
        } catch (Throwable t) {
            eventConstructor = null;
        }
    }

    /**
     * Posts {@code RenderTooltipEvent(stack, x, y)} if CustomTooltips is
     * loaded. Returns whether it was posted.
     */
    public static boolean draw(ItemStack stack, int x, int y) {
        resolve();
        // Returns before any GL state is touched.
        if (eventConstructor == null || stack == null) return false;

        // Tracks whether the matrices were pushed, so the finally block only
        // pops state that was actually pushed.
        boolean pushedState = false;
        try {
            Minecraft mc = Minecraft.func_71410_x();
            ScaledResolution sr = new ScaledResolution(mc.field_71474_y, mc.field_71443_c, mc.field_71440_d);
            int realX, realY;
            // While the mouse is grabbed there is no cursor, so the tooltip is anchored at the
            // screen center.
            if (Mouse.isGrabbed()) {
                realX = sr.func_78326_a() / 2;
                realY = sr.func_78328_b() / 2;
            } else {
                realX = Mouse.getX() * sr.func_78326_a() / mc.field_71443_c;
                // LWJGL's mouse Y counts from the bottom, so it is flipped; the -1 keeps it in
                // 0..height-1. E.g. Mouse.getY() 0 with scaled height 240 gives 239.
                realY = sr.func_78328_b() - Mouse.getY() * sr.func_78328_b() / mc.field_71440_d - 1;
            }
            // Built before any GL push, so a constructor failure leaves GL state untouched.
            Event event = (Event) eventConstructor.newInstance(stack, realX, realY);

            // Set up a scaled GUI orthographic projection for the handler;
            // everything is restored in the finally block.
            GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
            GL11.glMatrixMode(GL11.GL_PROJECTION);
            GL11.glPushMatrix();
            GL11.glLoadIdentity();
            // With the -2000 translate below, z = 0 sits at depth 2000, inside the 1000..3000
            // range.
            GL11.glOrtho(0, sr.func_78327_c(), sr.func_78324_d(), 0, 1000, 3000);
            GL11.glMatrixMode(GL11.GL_MODELVIEW);
            GL11.glPushMatrix();
            // Set only after both matrix pushes so the finally block pops exactly those.
            pushedState = true;
            GL11.glLoadIdentity();
            GL11.glTranslatef(0, 0, -2000);
            GL11.glColor4f(1f, 1f, 1f, 1f);

            MinecraftForge.EVENT_BUS.post(event);
            return true;
        } catch (Throwable t) {
            // Exceptions from event handlers also land here; the finally block still restores the
            // matrices.
            return false;
        } finally {
            if (pushedState) {
                GL11.glMatrixMode(GL11.GL_MODELVIEW);
                GL11.glPopMatrix();
                GL11.glMatrixMode(GL11.GL_PROJECTION);
                GL11.glPopMatrix();
                // Left in MODELVIEW so the caller continues in the usual matrix mode.
                GL11.glMatrixMode(GL11.GL_MODELVIEW);
                GL11.glPopAttrib();
            }
        }
    }
}
