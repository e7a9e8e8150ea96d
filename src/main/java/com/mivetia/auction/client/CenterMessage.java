package com.mivetia.auction.client;

/**
 * Holder for the most recent server-pushed center-screen message. The HUD layer
 * reads it every frame and expires it after a few seconds.
 */
public final class CenterMessage {

    /** How long to keep the message on screen. */
    private static final long DURATION_MS = 4000L;

    private static String message = null;
    private static long shownAt = 0L;

    private CenterMessage() {}

    /**
     * A new message replaces the old one and restarts the 4000 ms timer.
     */
    public static void show(String msg) {
        message = msg;
        shownAt = System.currentTimeMillis();
    }

    /** @return the current message, or null if expired/none. */
    public static String current() {
        if (message == null) return null;
        // The check is strictly greater, so the message still shows at exactly 4000 ms. Clearing
        // it here lets later calls return null without reading the clock.
        if (System.currentTimeMillis() - shownAt > DURATION_MS) {
            message = null;
            return null;
        }
        return message;
    }
}
