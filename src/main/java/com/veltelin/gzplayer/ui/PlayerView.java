/*
 * Builds the floating player's window and wires its controls to the PlayerFow service. The
 * constructor inflates the layout and adds the view to the WindowManager straight away, and
 * release removes it. After onMediaPrepared, run polls the service every second to move the seek
 * bar and relabel the play button. That loop ends only through removeCallbacks in resetVideoView,
 * openFullScreen and release. The bar's max is the duration, so progress and seeks are in
 * milliseconds.
 */
package com.veltelin.gzplayer.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veltelin.gzplayer.R;
import com.veltelin.gzplayer.floatingpopup.FullScreenActivity;
import com.veltelin.gzplayer.floatingpopup.PlayerFow;

/**
 * The floating player's view, shown over other apps: the video, its title, the loading and
 * buffering indicators, and the controls that drive PlayerFow. A tap on the video shows or hides the
 * controls.
 */
public class PlayerView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, Runnable {
    /**
     * The video view is listed here so that taps on it reach onClick, and setControlsEnabled
     * toggles it with the buttons.
     */
    private static final int[] CONTROLS = { R.id.mplayer_prev, R.id.mplayer_btnplay, R.id.mplayer_next,
            R.id.mplayer_fullscreen, R.id.mplayer_close, R.id.mplayer_video };

    private final PlayerFow service;
    private final WindowManager windowManager;
    private final CustomVideoView videoView;
    private final View controls;
    private final View info;
    private final SeekBar seekbar;
    private final TextView playButton;

    public PlayerView(final PlayerFow service) {
        super(service);
        this.service = service;
        // The layout is inflated straight into this FrameLayout, so the lookups below search it.
        LayoutInflater.from(service).inflate(R.layout.videoplayer_floatout, this, true);
        videoView = (CustomVideoView) findViewById(R.id.mplayer_video);
        controls = findViewById(R.id.mplayer_controls);
        info = findViewById(R.id.infolayout);
        seekbar = (SeekBar) findViewById(R.id.mplayer_seekbar);
        playButton = (TextView) findViewById(R.id.mplayer_btnplay);
        for (final int id : CONTROLS) {
            findViewById(id).setOnClickListener(this);
        }
        seekbar.setOnSeekBarChangeListener(this);
        findViewById(R.id.mplayer_mini).setVisibility(GONE);
        ((TextView) findViewById(R.id.infomsg)).setText(R.string.loading);

        // Two thirds of the display width at a 4:3 ratio: a 1080 pixel wide display gives a 720 by
        // 540 window.
        final int width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        // From Android O, overlays over other apps must use TYPE_APPLICATION_OVERLAY.
        // FLAG_NOT_FOCUSABLE leaves key input to the app underneath.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, width * 3 / 4,
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With top-left gravity, the params' x and y count from the display's top left corner.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        // The window shows as soon as the view is constructed, so every instance needs release to
        // remove it.
        windowManager.addView(this, params);
    }

    public CustomVideoView getVideoView() {
        return videoView;
    }

    public void setTitle(final String title) {
        ((TextView) findViewById(R.id.mplayer_title)).setText(title);
    }

    public void setControlsVisible(final boolean visible) {
        controls.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setControlsEnabled(final boolean enabled) {
        for (final int id : CONTROLS) {
            findViewById(id).setEnabled(enabled);
        }
        seekbar.setEnabled(enabled);
    }

    /**
     * Back to a floating view with no video: stopped, shown, progress at the start.
     */
    public void resetVideoView() {
        // Stops the once-a-second loop before the player is reset.
        removeCallbacks(this);
        videoView.stopPlayback();
        seekbar.setProgress(0);
        seekbar.setSecondaryProgress(0);
        setVisibility(VISIBLE);
    }

    public void setLoading(final boolean loading) {
        info.setVisibility(loading ? VISIBLE : GONE);
        if (loading) {
            findViewById(R.id.infoimg).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate));
        } else {
            findViewById(R.id.infoimg).clearAnimation();
        }
    }

    public void showBuffering(final boolean buffering) {
        findViewById(R.id.mplayer_buffering).setVisibility(buffering ? VISIBLE : GONE);
    }

    /**
     * Shows how much of the stream is loaded, from 0 to 100; other values are left out.
     */
    public void setBufferPercent(final int percent) {
        if ((0 <= percent) && (percent <= 100)) {
            // The loaded part is scaled to the bar's range: with a max of 200000 ms and 40
            // percent, the secondary progress is 80000.
            seekbar.setSecondaryProgress(seekbar.getMax() * percent / 100);
        }
    }

    /**
     * The video is ready: the loading indicator goes, the controls come, and the progress follows.
     */
    public void onMediaPrepared() {
        setLoading(false);
        setControlsVisible(true);
        // Progress units become milliseconds, matching getCurrentPosition and seekTo.
        seekbar.setMax(service.getDuration());
        // after the prepared callback, which starts the video
        post(this);
    }

    public void release() {
        removeCallbacks(this);
        windowManager.removeView(this);
    }

    /**
     * Keeps the progress and the play button in step, once a second.
     */
    @Override
    public void run() {
        seekbar.setProgress(service.getCurrentPosition());
        playButton.setText(service.isPlayingNow() ? R.string.pause : R.string.play);
        // Re-posts itself, so the loop keeps running until the callbacks are removed.
        postDelayed(this, 1000);
    }

    @Override
    public void onClick(final View view) {
        final int id = view.getId();
        if (R.id.mplayer_prev == id) {
            service.playPrevious();
        } else if (R.id.mplayer_next == id) {
            service.playNext();
        } else if (R.id.mplayer_btnplay == id) {
            if (service.isPlayingNow()) {
                service.pausePlayback();
            } else {
                service.resumePlayback();
            }
            // Relabels the button at once instead of waiting up to a second for run.
            playButton.setText(service.isPlayingNow() ? R.string.pause : R.string.play);
        } else if (R.id.mplayer_fullscreen == id) {
            openFullScreen();
        } else if (R.id.mplayer_close == id) {
            service.stopSelf();
        } else {
            // Only the video view reaches this branch, since the other ids in CONTROLS are handled
            // above.
            setControlsVisible(VISIBLE != controls.getVisibility());
        }
    }

    /**
     * Plays the stream full screen; its back key returns here at the same video.
     */
    private void openFullScreen() {
        final Intent intent = new Intent(service, FullScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The stream URL is read before stopPlayback, while the current video is still set.
        intent.putExtra("EXTRA_URL", service.videos.get(service.currentIndex).getStreamUrl());
        intent.putExtra("CURRENT_VIDEO_INDEX", service.currentIndex);
        intent.putParcelableArrayListExtra("VIDEOS_LIST", service.videos);
        service.stopPlayback();
        removeCallbacks(this);
        // Hidden but not removed, so resetVideoView can show this window again.
        setVisibility(GONE);
        service.startActivity(intent);
    }

    @Override
    public void onProgressChanged(final SeekBar bar, final int progress, final boolean fromUser) {
        // Without this check, run's own setProgress calls would seek the player every second.
        if (fromUser) {
            service.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(final SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(final SeekBar bar) {
    }
}
