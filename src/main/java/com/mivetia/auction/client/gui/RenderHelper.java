/*
 * Static drawing helpers for the GUI, all built on immediate-mode GL11 calls: textured quads cut
 * from an atlas, solid rectangles, multi-line scaled text, item stacks and tooltip boxes. Colour
 * is set through setColorRGB or setColorARGB before vertices are sent. drawElement and
 * drawColorRect put the GL colour back to opaque white afterwards, so the next draw is not tinted.
 * drawHoveringText builds its frame from drawColorRect. drawItemStack wraps its work in attribute
 * and matrix pushes so the state it changes does not carry over. Every method needs a current GL
 * context.
 */
package com.mivetia.auction.client.gui;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public final class RenderHelper {

    /**
     * One renderer is shared by every drawItemStack call, which is why its field_77023_b is set
     * back to 0 after each use.
     */
    private static final RenderItem ITEM_RENDERER = new RenderItem();

    public static void bindTexture(ResourceLocation loc) {
        Minecraft.func_71410_x().field_71446_o.func_110577_a(loc);
    }

    public static void drawElement(int renderX, int renderY, int renderSizeX, int renderSizeY,
                                    int posX, int posY, int sizeX, int sizeY,
                                    int color, float alpha, int atlasSizeX, int atlasSizeY) {
        // A zero in any of these parameters means "use the default". Source size and atlas size
        // fall back to the on-screen size, colour 0 becomes white and alpha 0 becomes opaque, so
        // fully black or fully transparent cannot be requested here.
        if (sizeX == 0) sizeX = renderSizeX;
        if (sizeY == 0) sizeY = renderSizeY;
        if (atlasSizeX == 0) atlasSizeX = renderSizeX;
        if (atlasSizeY == 0) atlasSizeY = renderSizeY;
        if (color == 0) color = 0xffffff;
        if (alpha == 0) alpha = 1f;

        setColorRGB(color, alpha);

        // Texture coordinates are pixel positions divided by the atlas size. Example: posX 32 and
        // sizeX 16 on a 256-wide atlas give u from 0.125 to 0.1875. Vertices go top-left,
        // bottom-left, bottom-right, top-right, each with the matching corner of the source
        // rectangle.
        float tw = atlasSizeX, th = atlasSizeY;
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glTexCoord2f(posX / tw, posY / th);
        GL11.glVertex2f(renderX, renderY);
        GL11.glTexCoord2f(posX / tw, (posY + sizeY) / th);
        GL11.glVertex2f(renderX, renderY + renderSizeY);
        GL11.glTexCoord2f((posX + sizeX) / tw, (posY + sizeY) / th);
        GL11.glVertex2f(renderX + renderSizeX, renderY + renderSizeY);
        GL11.glTexCoord2f((posX + sizeX) / tw, posY / th);
        GL11.glVertex2f(renderX + renderSizeX, renderY);
        GL11.glEnd();
        GL11.glColor4f(1f, 1f, 1f, 1f);
    }

    public static void drawColorRect(int x, int y, int w, int h, int argb) {
        // Texturing is turned off so the quad shows only the vertex colour, then turned back on
        // because the other helpers draw with it enabled.
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glBegin(GL11.GL_QUADS);
        // Alpha comes from the top byte of argb, so argb must carry its alpha. A plain 0x000000
        // passes alpha 0.
        setColorARGB(argb);
        GL11.glVertex2f(x, y);
        GL11.glVertex2f(x, y + h);
        GL11.glVertex2f(x + w, y + h);
        GL11.glVertex2f(x + w, y);
        GL11.glEnd();
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f(1f, 1f, 1f, 1f);
    }

    public static void drawString(String text, int x, int y, float scale, boolean center, int color, boolean shadow) {
        if (text == null) return;
        FontRenderer fr = Minecraft.func_71410_x().field_71466_p;
        // Only the low 24 bits are used, and they only pick a prefix. Five exact RGB values each
        // map to their own prefix, and any other value gets the last one. The font call below
        // always receives 0xffffff, so a colour outside the listed five is treated like the
        // default.
        int rgb = color & 0x00ffffff;
        String prefix;
        if (rgb == 0x000000) prefix = "§0";
        else if (rgb == 0x006600) prefix = "§2";
        else if (rgb == 0x555555) prefix = "§8";
        else if (rgb == 0x888888) prefix = "§7";
        else prefix = "§f";

        GL11.glPushMatrix();
        GL11.glTranslatef(x, y, 0);
        if (scale != 1f) GL11.glScalef(scale, scale, 1f);

        // The -1 limit keeps trailing empty lines, so "a\n" draws two lines. With center set, each
        // line is shifted left by half its width, measured with the prefix included. The 10/scale
        // step moves down 10 screen units whatever the scale, e.g. 20 scaled units at scale 0.5.
        for (String line : text.split("\n", -1)) {
            String rendered = prefix + line;
            int ox = center ? -fr.func_78256_a(rendered) / 2 : 0;
            fr.func_85187_a(rendered, ox, 0, 0xffffff, shadow);
            GL11.glTranslatef(0, 10f / scale, 0);
        }
        GL11.glPopMatrix();
    }

    public static void drawString(String text, int x, int y, float scale, boolean center, int color) {
        drawString(text, x, y, scale, center, color, false);
    }

    public static void drawItemStack(int x, int y, ItemStack stack, float scale) {
        if (stack == null) return;
        Minecraft mc = Minecraft.func_71410_x();
        // Attributes and matrix are saved first, because the alpha, blend and depth settings below
        // would otherwise stay changed after this call. z is moved to 50, and field_77023_b is
        // raised only for the two item calls.
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        GL11.glPushMatrix();
        GL11.glTranslatef(x, y, 50);
        GL11.glScalef(scale, scale, 1f);
        GL11.glEnable(GL11.GL_ALPHA_TEST);
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        ITEM_RENDERER.field_77023_b = 10f;
        ITEM_RENDERER.func_82406_b(mc.field_71466_p, mc.func_110434_K(), stack, 0, 0);
        ITEM_RENDERER.func_77021_b(mc.field_71466_p, mc.func_110434_K(), stack, 0, 0);
        ITEM_RENDERER.field_77023_b = 0f;
        GL11.glPopMatrix();
        GL11.glPopAttrib();
    }

    public static void drawHoveringText(List<String> lines, int x, int y, FontRenderer fr) {
        // Box height is 10 per line, or 8 for a single line. Example: three lines give sizeY 30,
        // so text starts at y - 30 and x + 12, above and to the right of the point. Five
        // rectangles frame the text with 3 pixels of padding and a 1-pixel border beyond it.
        if (lines == null || lines.isEmpty()) return;
        int maxW = 0;
        for (String l : lines) maxW = Math.max(maxW, fr.func_78256_a(l));
        int sizeY = lines.size() > 1 ? lines.size() * 10 : 8;
        int bx = x + 12, by = y - sizeY;
        drawColorRect(bx - 3, by - 4, maxW + 6, 1, 0x10100010);
        drawColorRect(bx - 3, by + sizeY + 3, maxW + 6, 1, 0x10100010);
        drawColorRect(bx - 3, by - 3, maxW + 6, sizeY + 6, 0x10100010);
        drawColorRect(bx - 4, by - 3, 1, sizeY + 6, 0x10100010);
        drawColorRect(bx + maxW + 3, by - 3, 1, sizeY + 6, 0x10100010);
        GL11.glEnable(GL11.GL_ALPHA_TEST);
        for (int i = 0; i < lines.size(); i++)
            fr.func_78261_a(lines.get(i), bx, by + i * 10, 0xffffff);
    }

    /**
     * Red, green and blue come from bits 23-16, 15-8 and 7-0, each scaled to 0..1. For example,
     * 0x336699 gives 0.2, 0.4 and 0.6, with the alpha as given.
     */
    public static void setColorRGB(int color, float alpha) {
        GL11.glColor4f(
            ((color >> 16) & 0xff) / 255f,
            ((color >> 8) & 0xff) / 255f,
            (color & 0xff) / 255f,
            alpha);
    }

    /**
     * Splits the channels the same way as setColorRGB, with alpha taken from the top byte. The &
     * 0xff undoes sign extension when the top bit is set. Example: 0x80ff0000 gives red 1, green
     * 0, blue 0 and alpha 128/255 ≈ 0.5.
     */
    public static void setColorARGB(int color) {
        GL11.glColor4f(
            ((color >> 16) & 0xff) / 255f,
            ((color >> 8) & 0xff) / 255f,
            (color & 0xff) / 255f,
            ((color >> 24) & 0xff) / 255f);
    }
}
