// Stand-in for LWJGL 2's Mouse (the host's class): the state the host sets. Places are display
// pixels with y from the bottom, as in LWJGL; events wait in a queue until next() takes them.
package org.lwjgl.input;

import java.util.ArrayDeque;
import java.util.Deque;

public class Mouse {

    private static int x, y;
    private static final boolean[] down = new boolean[3];
    private static final Deque<int[]> events = new ArrayDeque<int[]>();
    /** The current event: button, pressed, wheel, x, y. */
    private static int[] event = {-1, 0, 0, 0, 0};

    public static void setPosition(int px, int py) { x = px; y = py; }

    public static void setButton(int button, boolean pressed) { down[button] = pressed; }

    public static void addEvent(int button, boolean pressed, int wheel) {
        events.add(new int[]{button, pressed ? 1 : 0, wheel, x, y});
    }

    public static boolean next() {
        if (events.isEmpty()) return false;
        event = events.poll();
        return true;
    }

    public static boolean isButtonDown(int button) { return down[button]; }

    public static boolean isGrabbed() { return false; }

    public static int getX() { return x; }

    public static int getY() { return y; }

    public static int getEventButton() { return event[0]; }

    public static boolean getEventButtonState() { return event[1] != 0; }

    public static int getEventDWheel() { return event[2]; }

    public static int getEventX() { return event[3]; }

    public static int getEventY() { return event[4]; }
}
