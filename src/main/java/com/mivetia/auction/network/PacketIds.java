/*
 * Defines the one-byte ids that open every payload PacketHelper builds: client-to-server ids lie
 * in 0x01–0x0F and server-to-client ids in 0x14–0x19, and the int GUI ids sit beside them. Because
 * readPacketType returns only that first byte, the packet ids must stay distinct across both
 * directions.
 */
package com.mivetia.auction.network;

public final class PacketIds {

    // ---- Client -> Server (C2S) ----
    public static final byte C2S_REQUEST_INIT = 0x01;
    public static final byte C2S_OPEN_MENU = 0x02;
    public static final byte C2S_OPEN_BUY = 0x03;
    public static final byte C2S_OPEN_SELL = 0x04;
    public static final byte C2S_OPEN_BUY_ITEMS = 0x05;
    public static final byte C2S_OPEN_SELL_ITEMS = 0x06;
    public static final byte C2S_OPEN_STORAGE = 0x07;

    /**
     * From 0x0A on, ids carry arguments after the id byte, except the two remove-all requests,
     * which are a single byte.
     */
    public static final byte C2S_ADD_LOT = 0x0A;
    public static final byte C2S_DELETE_LOT = 0x0B;
    public static final byte C2S_BUY_LOT = 0x0C;
    public static final byte C2S_MOVE_STACK = 0x0D;
    public static final byte C2S_REMOVE_ALL_SELL = 0x0E;
    public static final byte C2S_REMOVE_ALL_BUY = 0x0F;

    // ---- Server -> Client (S2C) ----
    public static final byte S2C_AUCTION_INIT = 0x14;
    public static final byte S2C_ADD_ITEMS_INIT = 0x15;
    public static final byte S2C_STORAGE_INIT = 0x16;
    public static final byte S2C_BALANCE = 0x17;
    public static final byte S2C_OPEN_GUI = 0x18;
    public static final byte S2C_SHOW_MESSAGE = 0x19;

    // ---- GUI IDs ----
    public static final int GUI_MENU = 0;
    /**
     * GUI ids are ints written inside a packet, not packet ids, so they may share values with the
     * bytes above.
     */
    public static final int GUI_BUY = 1;
    public static final int GUI_SELL = 2;
    public static final int GUI_ADD_BUY = 3;
    public static final int GUI_ADD_SELL = 4;
    public static final int GUI_STORAGE = 5;
}
