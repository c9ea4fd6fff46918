package com.veltelin.gzplayer;

import android.app.Activity;

import com.veltelin.gzplayer.model.CallbackHandler;
import com.veltelin.gzplayer.model.YTPlayer;

/**
 * A screen with the player bar: the player shows in it while it is in front.
 */
public abstract class PlayerBarActivity extends Activity implements CallbackHandler {
    final YTPlayer player = YTPlayer.getInstance();

    @Override
    protected void onResume() {
        super.onResume();
        player.attach(this, this);
    }

    @Override
    protected void onPause() {
        player.removeListener(this);
        player.detach(this);
        super.onPause();
    }
}
