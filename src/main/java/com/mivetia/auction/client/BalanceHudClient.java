package com.mivetia.auction.client;

/**
 * Client-side holder for the current player's balances, rendered by
 * {@link com.mivetia.auction.client.gui.BalanceHud}.
 *
 * <p>Each balance tracks "unknown" independently: a negative value means it
 * has not been received yet, and the HUD renders a placeholder for it.
 */
public final class BalanceHudClient {

    /** lk balance; -1 while not known. Volatile so writes from other threads are visible to rendering. */
    private static volatile int lkBalance = -1;

    /** Coin balance; -1 while not known. */
    private static volatile int coinBalance = -1;

    private BalanceHudClient() {}

    /**
     * Both fields are written one after the other, so a reader between the two writes can see the
     * new lk with the old coin value.
     */
    public static void set(int lk, int coins) {
        // Clamp negatives to the "unknown" sentinel.
        lkBalance = lk < 0 ? -1 : lk;
        // Any negative, e.g. -5, becomes -1; zero counts as known.
        coinBalance = coins < 0 ? -1 : coins;
    }

    public static int getLkBalance() {
        return lkBalance;
    }

    /** True once a non-negative lk balance has been set. */
    public static boolean isLkKnown() {
        return lkBalance >= 0;
    }

    public static int getCoinBalance() {
        return coinBalance;
    }

    /** True once a non-negative coin balance has been set. */
    public static boolean isCoinKnown() {
        return coinBalance >= 0;
    }
}
