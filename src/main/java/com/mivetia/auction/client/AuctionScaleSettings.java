package com.mivetia.auction.client;

import com.github.nmare.guiapi.settings.ModSettings;

/**
 * Registers and reads the {@code Размер аукциона} choice through
 * {@link ModSettings}. If any call into the settings library fails, the
 * setting is marked unavailable and the default index is returned from then on.
 */
public final class AuctionScaleSettings {

    private static final String SETTING_ID = "auction.scale";
    private static final String[] OPTIONS = {"x1", "x2", "x3"};
    private static final int DEFAULT_INDEX = 1; // x2
    /**
     * Once false it is never reset, so after the first failure ModSettings is not called again.
     */
    private static boolean available = true;

    private AuctionScaleSettings() {}

    /** Registers the choice with the settings library. */
    public static void register() {
        if (!available) return;
        try {
            ModSettings.registerChoice(SETTING_ID, "Размер аукциона",
                    OPTIONS, DEFAULT_INDEX);
        } catch (Throwable t) {
            available = false;
        }
    }

    /** Current scale index (0=x1, 1=x2, 2=x3); the default index if unavailable. */
    public static int index() {
        if (!available) return DEFAULT_INDEX;
        try {
            // DEFAULT_INDEX is passed as the fallback when the library has no stored value.
            return ModSettings.getChoice(SETTING_ID, DEFAULT_INDEX);
        } catch (Throwable t) {
            available = false;
            return DEFAULT_INDEX;
        }
    }
}
