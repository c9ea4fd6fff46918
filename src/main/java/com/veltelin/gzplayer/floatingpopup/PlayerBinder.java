/*
 * Carries the PlayerFow instance through a service binding so a connected client can call it
 * directly through getPlayer.
 */
package com.veltelin.gzplayer.floatingpopup;

import android.os.Binder;

public class PlayerBinder extends Binder {
    final PlayerFow player;

    public PlayerBinder(PlayerFow player) {
        super();
        this.player = player;
    }

    PlayerFow getPlayer() {
        return player;
    }
}
