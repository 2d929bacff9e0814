/*
 * Called by WyGame.exit when the channel shows no exit screen of its own.
 */
package com.lorlenix.wygamesdk.result;

public interface OnExitListener {
    void onExit();
}
