// Stand-in for LWJGL 2's Keyboard (the host's class): the keys down and the current key event,
// as the host sets them.
package org.lwjgl.input;

import java.util.HashSet;
import java.util.Set;

public class Keyboard {

    public static final int KEY_ESCAPE = 1, KEY_BACK = 14, KEY_LSHIFT = 42, KEY_RSHIFT = 54;

    private static final Set<Integer> down = new HashSet<Integer>();
    private static int eventKey;
    private static char eventChar;

    public static void setKeyDown(int key, boolean pressed) {
        if (pressed) down.add(key); else down.remove(key);
    }

    public static void setEvent(char c, int key) { eventChar = c; eventKey = key; }

    public static boolean isKeyDown(int key) { return down.contains(key); }

    public static void enableRepeatEvents(boolean enable) {}

    public static int getEventKey() { return eventKey; }

    public static char getEventCharacter() { return eventChar; }

    public static boolean getEventKeyState() { return true; }
}
