/*
 * Base for auction screens that draw everything themselves in a virtual coordinate space, where
 * four virtual units make one scaled unit and the whole panel is centred and magnified by
 * getUpscale. Each frame, func_73863_a recomputes the panel origin, converts the mouse into
 * virtual units, derives one-frame click flags, then calls the subclass's renderAll, whose draw
 * helpers all read those shared fields. Helpers that detect a hover only record tooltip lines or
 * hoverText. The overlay is drawn after the scaled matrix is popped, and then both are cleared.
 * The wheel delta gathered from input events is reset at the end of each frame.
 */
package com.mivetia.auction.client.gui;

import com.mivetia.auction.network.PacketHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

public abstract class GuiBase extends GuiContainer {

    /**
     * guiX and guiY hold the panel's top-left corner in scaled units, while mX and mY hold the
     * mouse in virtual units relative to that corner; all four are refreshed at the start of every
     * frame.
     */
    public int mX, mY, guiX, guiY;
    /**
     * leftClick and rightClick are true only in the first frame a button is held; the Down flags
     * remember the previous frame's state.
     */
    public boolean leftClick, leftDown, rightClick, rightDown;
    public int mouseWheelDelta;
    /**
     * Tooltip lines take precedence over hoverText; both are filled during renderAll and cleared
     * once drawn.
     */
    protected final List<String> tooltip = new ArrayList<String>();
    protected String hoverText = null;

    public GuiBase(int virtualW, int virtualH) {
        super(new ContainerPlaceholder());
        // Virtual sizes are stored divided by four, so a 320 by 324 panel becomes 80 by 81.
        field_74194_b = virtualW / 4; field_74195_c = virtualH / 4;
        // Starting the Down flags as true keeps a button still held when the screen opens from
        // counting as a click.
        leftDown = true; rightDown = true;
    }

    public static int getUpscale() {
        int guiScale = Minecraft.func_71410_x().field_71474_y.field_74335_Z;
        // Any value other than 1, 2 or 3 falls back to a magnification of 3.
        return switch (guiScale) {
            case 1 -> 3; // Small
            case 2 -> 4; // Normal
            case 3 -> 6; // Large
            default -> 3; // Auto
        };
    }

    @Override
    public void func_73866_w_() {
        Keyboard.enableRepeatEvents(true);
        field_73882_e.field_71439_g.field_71070_bA = field_74193_d;
        // Slots are added only while the list is empty, so running init again does not add a
        // second set of 36 slots, one per index of field_71071_by.
        if (field_74193_d.field_75151_b.isEmpty()) for (int i = 0; i < 36; i++)
            ((ContainerPlaceholder) field_74193_d).addSlot(new Slot(field_73882_e.field_71439_g.field_71071_by, i, 0, 0));
        ScaledResolution sr = new ScaledResolution(field_73882_e.field_71474_y, field_73882_e.field_71443_c, field_73882_e.field_71440_d);
        // The screen size comes from ScaledResolution, and func_73863_a centres the panel within
        // it.
        field_73880_f = sr.func_78326_a(); field_73881_g = sr.func_78328_b();
    }

    @Override
    public void func_73874_b() {
        super.func_73874_b();
        Keyboard.enableRepeatEvents(false);
    }

    @Override
    public void func_73867_d() {
        super.func_73867_d();
        // Wheel movement from every event is summed here, consumed by renderAll, and reset at the
        // end of func_73863_a.
        mouseWheelDelta += Mouse.getEventDWheel();
    }

    @Override
    public void func_73863_a(int mx, int my, float partial) {
        func_73873_v_();
        GL11.glEnable(GL11.GL_BLEND); GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glDisable(GL11.GL_ALPHA_TEST); GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glDisable(GL11.GL_CULL_FACE); GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glColor3f(1, 1, 1);
        int up = getUpscale();
        // With up 4, a width of 960 and a 320-wide panel, field_74194_b is 80, so guiX = (960 -
        // 320) / 2 / 4 = 80.
        guiX = (field_73880_f - field_74194_b * up) / 2 / up; guiY = (field_73881_g - field_74195_c * up) / 2 / up;
        // Continuing that example, mx 400 gives mX = (1600 - 1280) / 4 = 80 virtual units from the
        // panel's left edge.
        mX = (mx * 4 - guiX * 4 * up) / up;
        mY = (my * 4 - guiY * 4 * up) / up;
        // leftClick becomes true only if the button was up in the previous frame, so each press
        // gives a single click.
        if (Mouse.isButtonDown(0)) { leftClick = !leftDown; leftDown = true; }
        else { leftDown = false; leftClick = false; }
        if (Mouse.isButtonDown(1)) { rightClick = !rightDown; rightDown = true; }
        else { rightDown = false; rightClick = false; }
        GL11.glPushMatrix();
        GL11.glScalef(up, up, up);
        // Cleared before drawing so that only helpers called in this frame can set it.
        hoverText = null;
        renderAll();
        // Checked before the pop because the overlay is drawn afterwards, outside the up scaling.
        boolean hasOverlay = !tooltip.isEmpty() || hoverText != null;
        GL11.glPopMatrix();
        if (hasOverlay) {
            // Undoes the divide by four and reapplies up, giving the unscaled position
            // drawHoveringText expects.
            int tx = (guiX + mX / 4) * up, ty = (guiY + mY / 4) * up;
            GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
            GL11.glDisable(GL11.GL_DEPTH_TEST);
            if (!tooltip.isEmpty()) drawHoveringText(tooltip, tx, ty, field_73882_e.field_71466_p);
            else drawHoveringText(Arrays.asList(hoverText), tx, ty, field_73882_e.field_71466_p);
            GL11.glPopAttrib();
            tooltip.clear(); hoverText = null;
        }
        mouseWheelDelta = 0;
    }

    /**
     * Draws the whole frame inside the up-scaled matrix, so every helper coordinate passed here is
     * in virtual units.
     */
    public abstract void renderAll();

    /**
     * Left empty because func_73863_a never calls the superclass version that would invoke it.
     */
    @Override
    protected void func_74185_a(float partial, int mouseX, int mouseY) {

    }

    public void drawElement(double x, double y, double w, double h, double tx, double ty) {
        drawElement(x, y, w, h, tx, ty, w, h);
    }

    /**
     * Texture offsets are virtual pixels in a 512 by 512 atlas; the short overload samples a
     * region the same size as the quad.
     */
    public void drawElement(double x, double y, double w, double h, double tx, double ty, double tw, double th) {
        GL11.glEnable(GL11.GL_TEXTURE_2D); GL11.glColor4f(1, 1, 1, 1);
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glTexCoord2d(tx / 512, ty / 512); GL11.glVertex2d(guiX + x / 4, guiY + y / 4);
        GL11.glTexCoord2d((tx + tw) / 512, ty / 512); GL11.glVertex2d(guiX + (x + w) / 4, guiY + y / 4);
        GL11.glTexCoord2d((tx + tw) / 512, (ty + th) / 512); GL11.glVertex2d(guiX + (x + w) / 4, guiY + (y + h) / 4);
        GL11.glTexCoord2d(tx / 512, (ty + th) / 512); GL11.glVertex2d(guiX + x / 4, guiY + (y + h) / 4);
        GL11.glEnd();
    }

    public void drawString(String text, int x, int y, float scale, boolean center) {
        drawString(text, x, y, scale, center, 0xFFFFFF);
    }

    public void drawString(String text, int x, int y, float scale, boolean center, int color) {
        if (text == null) return;
        // Colours whose low 24 bits are zero get §0 and every other colour gets §f; the font
        // itself is then always called with white.
        String prefix = (color & 0xFFFFFF) == 0 ? "§0" : "§f";
        // The -1 limit keeps trailing empty lines, so each newline still advances y by 40 * scale
        // virtual units.
        for (String line : text.split("\n", -1)) {
            GL11.glPushMatrix();
            GL11.glTranslatef(x / 4f + guiX, y / 4f + guiY, 0);
            GL11.glScalef(scale, scale, scale);
            line = prefix + line;
            int ox = center ? -field_73882_e.field_71466_p.func_78256_a(line) / 2 : 0;
            field_73882_e.field_71466_p.func_78276_b(line, ox, 0, 0xFFFFFF);
            GL11.glPopMatrix();
            y += (int) (40 * scale);
        }
    }

    /**
     * The texture is drawn only while hovered, so tx and ty select the highlight image; returns
     * true only in the frame of a new left press over it.
     */
    public boolean drawButton(int x, int y, int w, int h, int tx, int ty) {
        if (isMouseOver(x, y, w, h)) {
            drawElement(x, y, w, h, tx, ty); return leftClick;
        }
        return false;
    }

    private static final RenderItem ITEM_RENDERER = new RenderItem();

    public boolean drawItemStack(int x, int y, ItemStack stack, float scale) {
        if (stack == null) return false;
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        GL11.glPushMatrix(); GL11.glTranslatef(guiX + x / 4f, guiY + y / 4f, 0); GL11.glScalef(scale, scale, scale);
        GL11.glEnable(GL11.GL_DEPTH_TEST); GL11.glDepthMask(true);
        // Raises both z-levels to 100 for the two item render calls, then restores them to 0.
        ITEM_RENDERER.field_77023_b = 100;
        this.field_73735_i = 100;
        ITEM_RENDERER.func_82406_b(field_73882_e.field_71466_p, field_73882_e.func_110434_K(), stack, 0, 0);
        ITEM_RENDERER.func_77021_b(field_73882_e.field_71466_p, field_73882_e.func_110434_K(), stack, 0, 0);
        ITEM_RENDERER.field_77023_b = 0;
        this.field_73735_i = 0;
        GL11.glPopMatrix(); GL11.glPopAttrib();
        // Turns texturing and blending back on after the attribute pop, for the helpers that
        // follow.
        GL11.glEnable(GL11.GL_TEXTURE_2D); GL11.glEnable(GL11.GL_BLEND); GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        // An item covers 16 scaled units times scale, which is 16 * 4 * scale virtual units: 32 at
        // scale 0.5.
        boolean hovered = isMouseOver(x, y, (int)(16 * 4 * scale), (int)(16 * 4 * scale));
        if (hovered) {
            renderColoredQuad(x, y, (int)(16 * 4 * scale), (int)(16 * 4 * scale), 0x80FFFFFF);
            // Only the first hovered stack in a frame fills the tooltip.
            if (tooltip.isEmpty()) tooltip.addAll(stack.func_82840_a(field_73882_e.field_71439_g, field_73882_e.field_71474_y.field_82882_x));
            return true;
        }
        return false;
    }

    public void scissor(int x, int y, int w, int h) {
        ScaledResolution sr = new ScaledResolution(field_73882_e.field_71474_y, field_73882_e.field_71443_c, field_73882_e.field_71440_d);
        int guiScale = sr.func_78325_e(); int up = getUpscale();
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        // glScissor takes window pixels measured from the bottom-left, so virtual values are
        // divided by four, multiplied by up and the ScaledResolution factor, and the top is
        // flipped by subtracting from field_71440_d.
        GL11.glScissor(guiX * up * guiScale + x * up * guiScale / 4, field_73882_e.field_71440_d - guiY * up * guiScale - y * up * guiScale / 4 - h * up * guiScale / 4 + 1, w * up * guiScale / 4, h * up * guiScale / 4);
    }

    /**
     * Only records the text; func_73863_a draws it after renderAll if no tooltip lines were added.
     */
    public void drawHoveringText(String text, int x, int y) {
        hoverText = text;
    }

    public void scissorOff() {
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
    }

    public void enableScissor(int x, int y, int w, int h) {
        scissor(x, y, w, h);
    }

    public void disableScissor() {
        scissorOff();
    }

    public int calculateScroll(int x, int y, int w, int h, int current, int total) {
        // While the left button is held over the track, maps the mouse to an offset, leaving 16
        // units at each end for the 32-unit thumb; with y 40, h 136, total 360 and mY 108 this
        // gives 52 * 224 / 104 = 112.
        if (isMouseOver(x, y, w, h) && Mouse.isButtonDown(0)) current = (mY - y - 16) * (total - h) / (h - 32);
        // Clamps to the range 0 to total - h; when the content is shorter than h, the upper bound
        // is negative and the result is 0.
        return Math.max(0, Math.min(current, total - h));
    }

    public boolean isMouseOver(int x, int y, int w, int h) {
        // Edges are inclusive on all four sides.
        return mX >= x && mY >= y && mX <= x + w && mY <= y + h;
    }

    public void renderColoredQuad(double x, double y, double w, double h, int color) {
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glBegin(GL11.GL_QUADS);
        // Red comes from the lowest byte and alpha from the highest, so 0x80FFFFFF is white at
        // about half opacity.
        GL11.glColor4f((color & 255) / 255f, (color >> 8 & 255) / 255f, (color >> 16 & 255) / 255f, (color >> 24 & 255) / 255f);
        GL11.glVertex2d(guiX + x / 4, guiY + y / 4); GL11.glVertex2d(guiX + (x + w) / 4, guiY + y / 4);
        GL11.glVertex2d(guiX + (x + w) / 4, guiY + (y + h) / 4); GL11.glVertex2d(guiX + x / 4, guiY + (y + h) / 4);
        GL11.glEnd();
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        // Resets the colour to white so later textured draws are not tinted.
        GL11.glColor3f(1, 1, 1);
    }

    public void bindTexture(ResourceLocation loc) {
        field_73882_e.field_71446_o.func_110577_a(loc);
    }

    protected void sendToServer(byte[] data) {
        PacketHelper.sendToServer(data);
    }

    @Override
    protected void func_73869_a(char c, int keyCode) {
        // Only Escape closes the screen. Other keys are ignored.
        if (keyCode == Keyboard.KEY_ESCAPE) field_73882_e.field_71439_g.func_71053_j();
    }
}
