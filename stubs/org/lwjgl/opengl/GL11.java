// Stand-in for LWJGL 2's GL11 (the host's class): OpenGL's constants, and calls that draw
// nothing, since no renderer is rebuilt here.
package org.lwjgl.opengl;

public final class GL11 {

    public static final int GL_CURRENT_BIT = 0x1, GL_DEPTH_BUFFER_BIT = 0x100, GL_ENABLE_BIT = 0x2000,
            GL_COLOR_BUFFER_BIT = 0x4000, GL_ALL_ATTRIB_BITS = 0xFFFFF, GL_QUADS = 0x7, GL_LIGHTING = 0xB50,
            GL_CULL_FACE = 0xB44, GL_DEPTH_TEST = 0xB71, GL_ALPHA_TEST = 0xBC0, GL_BLEND = 0xBE2,
            GL_SCISSOR_TEST = 0xC11, GL_TEXTURE_2D = 0xDE1, GL_SRC_ALPHA = 0x302, GL_ONE_MINUS_SRC_ALPHA = 0x303,
            GL_NEAREST = 0x2600, GL_LINEAR = 0x2601, GL_TEXTURE_MAG_FILTER = 0x2800,
            GL_TEXTURE_MIN_FILTER = 0x2801, GL_MODELVIEW = 0x1700, GL_PROJECTION = 0x1701;

    /**
     * These calls return without effect even when no OpenGL context exists, whereas LWJGL 2 throws
     * when none is current on the calling thread.
     */
    public static void glEnable(int cap) {}
    public static void glDisable(int cap) {}
    public static void glBlendFunc(int src, int dst) {}
    public static void glColor3f(float r, float g, float b) {}
    public static void glColor4f(float r, float g, float b, float a) {}
    /**
     * No matrix or attribute stack is kept, so unbalanced push and pop calls pass unnoticed here,
     * while OpenGL flags a stack underflow.
     */
    public static void glPushMatrix() {}
    public static void glPopMatrix() {}
    public static void glPushAttrib(int mask) {}
    public static void glPopAttrib() {}
    public static void glScalef(float x, float y, float z) {}
    public static void glTranslatef(float x, float y, float z) {}
    public static void glBegin(int mode) {}
    public static void glEnd() {}
    public static void glTexCoord2d(double s, double t) {}
    public static void glTexCoord2f(float s, float t) {}
    public static void glVertex2d(double x, double y) {}
    public static void glVertex2f(float x, float y) {}
    public static void glScissor(int x, int y, int w, int h) {}
    public static void glDepthMask(boolean flag) {}
    public static void glTexParameteri(int target, int name, int param) {}
    public static void glMatrixMode(int mode) {}
    public static void glLoadIdentity() {}
    public static void glOrtho(double l, double r, double b, double t, double n, double f) {}
}
