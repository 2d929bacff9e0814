package com.lorlenix.wygamesdk.result;

/**
 * Told when the player has logged out.
 */
public interface SwitchAccountListener {
    void onLogout();
}
