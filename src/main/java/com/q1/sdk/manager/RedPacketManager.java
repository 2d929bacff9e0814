package com.q1.sdk.manager;

/**
 * Asks the server whether the player has a red packet.
 */
public interface RedPacketManager {
    void checkRedPacket();
}
