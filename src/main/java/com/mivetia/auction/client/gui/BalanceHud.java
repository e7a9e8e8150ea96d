package com.mivetia.auction.client.gui;

import com.mivetia.auction.client.BalanceHudClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * Draws two balance rows — coins above lk — each made of an icon plate and a
 * value plate. {@link #draw} places the block in the bottom-left corner of the
 * screen; {@link #drawAt(FontRenderer, int, int)} draws it at any position.
 *
 * <p>Values come from {@link BalanceHudClient}; each shows a placeholder until
 * it is known.
 */
public final class BalanceHud {

    private static final ResourceLocation PLATES =
            new ResourceLocation("auction:coins.png");

    private static final ResourceLocation LK_ICON =
            new ResourceLocation("auction:npcMoney.png");

    private static final ResourceLocation COIN_ICON =
            new ResourceLocation("auction:vault.png");

    /**
     * coins.png is 315x150 px; each region's pixel coords are divided by these
     * dimensions to get UVs.
     */
    private static final float SHEET_W = 315f;
    private static final float SHEET_H = 150f;

    private static final int ICON_PLATE_U = 13, ICON_PLATE_V = 17;
    private static final int ICON_PLATE_TW = 57, ICON_PLATE_TH = 53;

    private static final int VALUE_PLATE_U = 77, VALUE_PLATE_V = 17;
    private static final int VALUE_PLATE_TW = 192, VALUE_PLATE_TH = 53;

    /**
     * On-screen sizes; the sheet regions are scaled down, e.g. the icon plate's 57x53 region is
     * drawn at 30x28 and the value plate's 192x53 at 101x28.
     */
    private static final int PLATE_H = 28;
    private static final int ICON_PLATE_W = 30;
    private static final int VALUE_PLATE_W = 101;
    private static final int PLATE_GAP_X = 4;   // between icon plate and value plate
    private static final int PLATE_GAP_Y = 8;   // vertical gap between the two rows

    private static final int ICON_SIZE = 16;    // icon sprites rendered at 16px

    /** Distance from the screen edge to the block. */
    private static final int PADDING = 8;

    /** Total block dimensions. */
    public static final int WIDTH = ICON_PLATE_W + PLATE_GAP_X + VALUE_PLATE_W; // 135
    public static final int HEIGHT = PLATE_H + PLATE_GAP_Y + PLATE_H;          // 64

    private BalanceHud() {}

    /** Draws the HUD at its default bottom-left position. */
    public static void draw(FontRenderer fontRenderer, int screenWidth, int screenHeight) {
        // E.g. screenHeight 240 gives y = 240 - 8 - 64 = 168.
        drawAt(fontRenderer, PADDING, screenHeight - PADDING - HEIGHT);
    }

    public static void drawAt(FontRenderer fontRenderer, int x, int y) {
        String coins = BalanceHudClient.isCoinKnown() ? format(BalanceHudClient.getCoinBalance()) : "...";
        String money = BalanceHudClient.isLkKnown() ? format(BalanceHudClient.getLkBalance()) : "...";

        // Texture filter parameters set in drawRegion belong to the texture objects, not these
        // attribute bits, so they stay changed after the pop. The bound texture is not restored
        // either.
        GL11.glPushAttrib(GL11.GL_CURRENT_BIT | GL11.GL_DEPTH_BUFFER_BIT | GL11.GL_ENABLE_BIT | GL11.GL_COLOR_BUFFER_BIT);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        // With alpha test off, low-alpha pixels are blended instead of discarded.
        GL11.glDisable(GL11.GL_ALPHA_TEST);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glColor4f(1f, 1f, 1f, 1f);

        // Coins row on top, lk row below.
        drawRow(fontRenderer, COIN_ICON,  coins, x, y);
        // Second row starts 28 + 8 = 36px below the first.
        drawRow(fontRenderer, LK_ICON,    money, x, y + PLATE_H + PLATE_GAP_Y);

        GL11.glPopAttrib();
    }

    /** Draws one balance row at (x, y) — icon plate, value plate, centered number. */
    private static void drawRow(FontRenderer fontRenderer, ResourceLocation icon, String value, int x, int y) {
        // Icon plate.
        drawRegion(PLATES, x, y, ICON_PLATE_W, PLATE_H,
                ICON_PLATE_U, ICON_PLATE_V, ICON_PLATE_TW, ICON_PLATE_TH, true);

        // Value plate, to the right of the icon plate.
        int valueX = x + ICON_PLATE_W + PLATE_GAP_X;
        drawRegion(PLATES, valueX, y, VALUE_PLATE_W, PLATE_H,
                VALUE_PLATE_U, VALUE_PLATE_V, VALUE_PLATE_TW, VALUE_PLATE_TH, true);

        // Balance icon, centered on the icon plate.
        int iconX = x + (ICON_PLATE_W - ICON_SIZE) / 2;
        // Centering offsets: (30 - 16) / 2 = 7 across, (28 - 16) / 2 = 6 down.
        int iconY = y + (PLATE_H - ICON_SIZE) / 2;
        // Sheet size equals the region size, so UVs run 0..1 and the whole icon texture is drawn,
        // unfiltered.
        drawRegion(icon, iconX, iconY, ICON_SIZE, ICON_SIZE,
                0, 0, ICON_SIZE, ICON_SIZE, false, ICON_SIZE, ICON_SIZE);

        // Value centered horizontally within the value plate.
        int textW = fontRenderer.func_78256_a(value);
        // E.g. a 30px-wide string gives textX = valueX + (101 - 30) / 2 = valueX + 35.
        int textX = valueX + (VALUE_PLATE_W - textW) / 2;
        // Keep the text at least 4px inside the plate when it is too wide.
        if (textX < valueX + 4) textX = valueX + 4;
        // Fixed offset from the plate top, not derived from the font height.
        int textY = y + 10;
        fontRenderer.func_78261_a(value, textX, textY, 0xFFFFFF);
    }

    /** Draws a region of the plate sheet; {@code smooth} selects linear instead of nearest filtering. */
    private static void drawRegion(ResourceLocation texture, int x, int y, int width, int height,
                                   int textureX, int textureY, int regionWidth, int regionHeight,
                                   boolean smooth) {
        // The default sheet size only matches coins.png; other textures need the overload with
        // their own dimensions.
        drawRegion(texture, x, y, width, height, textureX, textureY, regionWidth, regionHeight, smooth, SHEET_W, SHEET_H);
    }

    private static void drawRegion(ResourceLocation texture, int x, int y, int width, int height,
                                   int textureX, int textureY, int regionWidth, int regionHeight,
                                   boolean smooth, float sheetWidth, float sheetHeight) {
        // E.g. the icon plate: u0 = 13/315 ≈ 0.041, u1 = 70/315 ≈ 0.222, v0 = 17/150 ≈ 0.113, v1 =
        // 70/150 ≈ 0.467.
        float u0 = textureX / sheetWidth;
        float v0 = textureY / sheetHeight;
        float u1 = (textureX + regionWidth) / sheetWidth;
        float v1 = (textureY + regionHeight) / sheetHeight;

        // Bind first: glTexParameteri applies to the currently bound texture.
        Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
        int filter = smooth ? GL11.GL_LINEAR : GL11.GL_NEAREST;
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, filter);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, filter);
        GL11.glColor4f(1f, 1f, 1f, 1f);

        // Corners run bottom-left, bottom-right, top-right, top-left in screen coordinates (y
        // grows downward).
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glTexCoord2f(u0, v1); GL11.glVertex2f(x,          y + height);
        GL11.glTexCoord2f(u1, v1); GL11.glVertex2f(x + width,  y + height);
        GL11.glTexCoord2f(u1, v0); GL11.glVertex2f(x + width,  y);
        GL11.glTexCoord2f(u0, v0); GL11.glVertex2f(x,          y);
        GL11.glEnd();
    }

    /**
     * Formats a balance with a space every three digits: {@code 241551} -> {@code "241 551"},
     * {@code 1234567} -> {@code "1 234 567"}. Groups from the right.
     */
    public static String format(int amount) {
        // drawAt only passes known, non-negative balances; a minus sign would be grouped as if it
        // were a digit.
        String digits = String.valueOf(amount);
        StringBuilder sb = new StringBuilder();
        int lead = digits.length() % 3;
        // A length divisible by 3 starts with a full group, e.g. 241551 gives "241" and not an
        // empty group followed by a space.
        if (lead == 0) lead = 3;
        sb.append(digits, 0, lead);
        for (int i = lead; i < digits.length(); i += 3) {
            sb.append(' ').append(digits, i, i + 3);
        }
        return sb.toString();
    }
}
