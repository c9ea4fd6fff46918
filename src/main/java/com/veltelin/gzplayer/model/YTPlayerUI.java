/*
 * Drives the on-screen controls of the single YouTube player: it binds to one activity's layout at
 * a time and renders the title, progress bar, play button and the shuffle, repeat, quality and
 * auto-stop icons from the player's state, and it keeps the notification in step. attach swaps in
 * a new activity and layout, registers for preference changes and minute time ticks, and wires
 * views through setupViews; detachActivity undoes this for the current activity only. State
 * changes arrive through updateState and updateNotification as old and new PlayerState plus
 * substate codes, and each updater switches on the new state. The constructor asserts that no
 * earlier instance exists.
 */
package com.veltelin.gzplayer.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veltelin.gzplayer.R;
import com.veltelin.gzplayer.database.ItemColumn;
import com.veltelin.gzplayer.database.MediaDatabase;
import com.veltelin.gzplayer.util.AppUtils;
import com.veltelin.gzplayer.util.DialogUtils;
import com.veltelin.gzplayer.util.Logger;
import com.veltelin.gzplayer.util.Quality;

/**
 * Encapsulate the Youtube player UI behavior
 * <p>
 * This class is instantiated once (see attach/detach functions when multiple activities are involved)
 * YTPlayer --> YTPlayerUI --> player controls
 */
public class YTPlayerUI implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Taken once from the application context, independent of which activity is attached.
     */
    final Resources resources = AppUtils.getContext().getResources();

    private static final Logger log = new Logger(YTPlayerUI.class);

    final YTPlayer player; // the player using this UI
    final MediaDatabase settings = MediaDatabase.getInstance();
    /**
     * Progress presenter bound to the progress view group in setupViews; updateProgress drives its
     * prepare, refresh, pause and reset.
     */
    final PlayerProgress controls = new PlayerProgress(this);

    /**
     * Set by the constructor; a second construction trips the assertion instead of replacing it.
     */
    private static YTPlayerUI instance = null;
    /**
     * One receiver reused across attaches; registerTimeTick sets its owner on each registration.
     */
    private final YTPlayerUI.TimeTickReceiver timeTickReceiver = new TimeTickReceiver();

    Activity activity = null; // the activity to show the player in.

    /**
     * Handlers registered per object; cleared whenever the activity or layout changes and when the
     * activity detaches.
     */
    private CallbackMap<CallbackHandler> callbacks = new CallbackMap<CallbackHandler>();
    LinearLayout layout = null; // the layout containing the UI elements
    /**
     * Only ever cleared in this class; attach asserts it is null when an activity attaches without
     * a layout.
     */
    private LinearLayout overlayLayout = null;
    private SurfaceView surfaceView = null; // the video surface
    private PlayerControls videoCallback = null; // the video callback

    /**
     * Records the owning player and claims the single instance slot.
     */
    YTPlayerUI(YTPlayer player) {
        this.player = player;
        if (null == instance) {
            instance = this;
        } else { // should never happen
            AppUtils.assertTrue(false);
        }
    }

    /**
     * Receives the system's once-a-minute ACTION_TIME_TICK broadcast and defers the work to the
     * app handler by posting a TickRunnable built from this receiver, whose owner field
     * registerTimeTick sets.
     */
    public static class TimeTickReceiver extends BroadcastReceiver {
        YTPlayerUI owner = null;

        void setOwner(YTPlayerUI owner) {
            this.owner = owner;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            AppUtils.getHandler().post(new TickRunnable(this));
        }
    }

    /**
     * Clicks go to a PlayButtonListener for this UI; updatePlayButton sets the button's image and
     * tag together.
     */
    private void bindPlayButton(ViewGroup layout) {
        ImageView playButton = (ImageView) layout.findViewById(R.id.mplayer_btnplay);
        playButton.setOnClickListener(new PlayButtonListener(this));
    }

    /**
     * Wires a newly attached control layout: registers status and title listeners with the player
     * keyed by this UI, binds the seek bar and progress presenter, refreshes the status icons,
     * binds the play button, seeds progress from the player's duration and position, then renders
     * the current state.
     */
    private void setupViews(ViewGroup control, SurfaceView surface) {
        player.registerListener(this, new StatusListener(this));

        // Progress bar
        ViewGroup progress = (ViewGroup) control.findViewById(R.id.mplayer_progress);
        SeekBar seekbar = (SeekBar) progress.findViewById(R.id.mplayer_seekbar);
        // The seek bar range is fixed at 0 to 1000 whatever the video's duration.
        seekbar.setMax(1000);
        seekbar.setOnSeekBarChangeListener(new ProgressListener(this));
        controls.bind(progress);
        // title
        player.registerListener(this, new TitleListener(this));

        refreshStatus(control);
        bindPlayButton(control);
        controls.setProgress(player.getDuration(), player.getPosition());

        // INVALID with substate 0 stands in as the previous state; the three updaters read only
        // the new state, so the first render depends only on where the player is now.
        updateState(control, PlayerState.INVALID, 0, player.getState(), player.getSubstate());
    }

    /**
     * Hides the whole control group when there is no video; otherwise IDLE, INITIALIZED,
     * PREPARING, PREPARED_AUDIO and PLAYBACK_COMPLETED show stop, STARTED shows pause, PREPARED
     * and PAUSED show play, and INVALID or any unlisted state hides the group and clears the tag.
     */
    private void updatePlayButton(ViewGroup control, PlayerState oldState, int oldCode, PlayerState newState, int newCode) {
        if (null != control) {
            if (!player.hasVideo()) {
                control.setVisibility(View.GONE);
            } else {
                control.setVisibility(View.VISIBLE);
                ImageView button = (ImageView) control.findViewById(R.id.mplayer_btnplay);
                switch (newState) {
                    // Clearing the tag drops any USER_PAUSE left on the button from before.
                    case INVALID:
                        button.setTag(null);
                        control.setVisibility(View.GONE);
                        break;
                    case IDLE:
                    case INITIALIZED:
                    case PREPARING:
                    case PREPARED_AUDIO:
                        setButtonImage(button, R.drawable.ic_media_stop);
                        button.setTag(ButtonTag.STOP);
                        break;
                    case PLAYBACK_COMPLETED:
                        setButtonImage(button, R.drawable.ic_media_stop);
                        button.setTag(ButtonTag.STOP);
                        break;
                    case PREPARED: // fall through
                    case PAUSED:
                        // When the button was tagged USER_PAUSE it is switched to stop for now,
                        // and a DelayedUpdate carrying the player's state time, the button and the
                        // current activity is posted to run 500 ms later; any other tag shows play
                        // with a START tag.
                        ButtonTag tag = (ButtonTag) button.getTag();
                        if (ButtonTag.USER_PAUSE == tag) {
                            setButtonImage(button, R.drawable.ic_media_stop);
                            button.setTag(ButtonTag.STOP);
                            long millis = player.getStateTime();
                            AppUtils.getHandler().postDelayed(new DelayedUpdate(this, millis, button, activity), 500);
                        } else {
                            setButtonImage(button, R.drawable.ic_media_play);
                            button.setTag(ButtonTag.START);
                        }
                        break;
                    case STARTED:
                        setButtonImage(button, R.drawable.ic_media_pause);
                        button.setTag(ButtonTag.PAUSE);
                        break;
                    default:
                        button.setTag(null);
                        control.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    /**
     * A resource id of 0 keeps the current image but still makes the button visible.
     */
    private void setButtonImage(ImageView button, int resid) {
        if (0 != resid) {
            button.setImageResource(resid);
        }
        button.setVisibility(View.VISIBLE);
    }

    /**
     * Starts from the current video's title, or an empty string without a video. PREPARED, STARTED
     * and PAUSED show it as is, ERROR replaces it with the error text, and any other state
     * prefixes it with the preparing text or shows an empty string when there is no title.
     */
    private void updateTitle(TextView ti, PlayerState oldState, int oldCode, PlayerState newState, int newCode) {
        if (null != ti) {
            String title = "";
            if (player.hasVideo()) {
                VideoYoutube video = player.getVideo();
                title = video.title;
            }
            switch (newState) {
                case PREPARED:
                    // fall through
                case STARTED:
                    // fall through
                case PAUSED:
                    AppUtils.assertTrue(null != title);
                    if (player.isBuffering(newCode) || player.isWaiting(newCode)) {
                        // While the substate code reports buffering or waiting, the title "Song"
                        // becomes "(" plus the buffering text plus ") Song".
                        title = "(" + resources.getText(R.string.buffering) + ") " + title;
                    }
                    if (null != title) {
                        setTextIfNotNull(ti, title);
                    }
                    break;
                case ERROR:
                    setTextIfNotNull(ti, resources.getText(R.string.msg_ytplayer_err));
                    break;
                default:
                    if (AppUtils.isNotEmpty(title)) {
                        setTextIfNotNull(ti, "(" + resources.getText(R.string.preparing) + ") " + title);
                    } else {
                        setTextIfNotNull(ti, "");
                    }
                    break;
            }
        }
    }

    /**
     * Skips the update when either the view or the text is null, leaving the previous text in
     * place.
     */
    private void setTextIfNotNull(TextView tv, CharSequence text) {
        if ((null != tv) && (null != text)) {
            tv.setText(text);
        }
    }

    /**
     * Shows the quality setting as a short bracketed code, e.g. NORMAL becomes "[M]" and VERYHIGH
     * "[VH]"; a value not listed keeps "?" and shows "[?]". Nothing happens while no layout is
     * attached.
     */
    private void updateQualityStatus(Quality quality) {
        if (null != layout) {
            TextView status = (TextView) layout.findViewById(R.id.mplayer_status_quality);
            String ql = "?";
            switch (quality) {
                case HIGH:
                    ql = "H";
                    break;
                case LOW:
                    ql = "L";
                    break;
                case MIDLOW:
                    ql = "ML";
                    break;
                case NORMAL:
                    ql = "M";
                    break;
                case VERYHIGH:
                    ql = "VH";
                    break;
            }
            status.setText("[" + ql + "]");
        }
    }

    /**
     * Maps the new state onto a notification state and shows it with the video title, or cancels
     * the notification when there is no video. Stopped-like states map to STOP, PREPARED and
     * PAUSED to START, STARTED to PAUSE, ERROR to ALERT, and anything else stays BASE, mirroring
     * the play button's choice of image.
     */
    void updateNotification(PlayerState oldState, int oldSubstate, PlayerState state, int substate) {
        NotiManager noti = NotiManager.getInstance();
        if (player.hasVideo()) {
            VideoYoutube video = player.getVideo();
            String title = video.title;
            NotiState notiState = NotiState.BASE;
            switch (state) {
                case IDLE: // fall through
                case INITIALIZED: // fall through
                case PREPARING:// fall through
                case PREPARED_AUDIO:// fall through
                case PLAYBACK_COMPLETED:
                    notiState = NotiState.STOP;
                    break;
                case PREPARED: // fall through
                case PAUSED:
                    notiState = NotiState.START;
                    break;
                case STARTED:
                    notiState = NotiState.PAUSE;
                    break;
                case ERROR:
                    notiState = NotiState.ALERT;
                    break;
                default:
                    break;
            }
            noti.show(notiState, title);
        } else {
            noti.cancel();
        }
    }

    private void setShuffleStatus(boolean sfl) {
        if (null != layout) {
            ImageView status = (ImageView) layout.findViewById(R.id.mplayer_status_shuffle);
            status.setImageResource(sfl ? R.drawable.status_shuffle_on : R.drawable.status_shuffle_off);
        }
    }

    /**
     * Updates the auto-stop display, then re-renders the quality, repeat and shuffle icons by
     * feeding each preference key through onSharedPreferenceChanged as if it had just changed; the
     * control argument is not used.
     */
    private void refreshStatus(ViewGroup control) {
        updateAutoStop(player.isAutoStop(), player.getAutoStopTime());
        onSharedPreferenceChanged(AppUtils.getPreferences(), AppUtils.getString(R.string.csquality));
        onSharedPreferenceChanged(AppUtils.getPreferences(), AppUtils.getString(R.string.csrepeat));
        onSharedPreferenceChanged(AppUtils.getPreferences(), AppUtils.getString(R.string.csshuffle));
    }

    /**
     * PREPARED, STARTED and PAUSED forward to the presenter's prepare, refresh and pause;
     * INITIALIZED, PREPARING and PREPARED_AUDIO leave progress untouched; any other state, such as
     * INVALID or ERROR, resets it.
     */
    private void updateProgress(ViewGroup control, PlayerState oldState, int oldCode, PlayerState newState,
                                int newCode) {
        if (null != control) {
            switch (newState) {
                case INITIALIZED:
                    break;
                case PREPARING:
                    break;
                case PREPARED: {
                    controls.prepare();
                }
                break;
                case PREPARED_AUDIO:
                    break;
                case STARTED:
                    controls.refresh();
                    break;
                case PAUSED:
                    controls.pause();
                    break;
                case PLAYBACK_COMPLETED:
                    // With duration 1 and position 1, in the duration-then-position order used in
                    // setupViews, the bar shows complete; the default branch's 1 and 0 show it
                    // empty.
                    controls.setProgress(1, 1);
                    controls.refresh();
                    break;
                default:
                    controls.reset();
                    controls.setProgress(1, 0);
                    break;
            }
        }
    }

    private void setRepeatStatus(boolean rpt) {
        if (null != layout) {
            ImageView status = (ImageView) layout.findViewById(R.id.mplayer_status_repeat);
            status.setImageResource(rpt ? R.drawable.status_repeat_on : R.drawable.status_repeat_off);
        }
    }

    /**
     * Looks up the title, progress and control views inside the given layout and updates each for
     * the transition; a null layout is ignored.
     */
    final void updateState(ViewGroup layout, PlayerState oldState, int oldCode, PlayerState newState, int newCode) {

        if (null != layout) {
            updateTitle((TextView) layout.findViewById(R.id.mplayer_title), oldState, oldCode, newState, newCode);
            updateProgress((ViewGroup) layout.findViewById(R.id.mplayer_progress), oldState, oldCode, newState, newCode);
            updatePlayButton((ViewGroup) layout.findViewById(R.id.mplayer_control), oldState, oldCode, newState,
                    newCode);

        }
    }

    /**
     * Points the shared receiver at this UI before registering it with the attached activity; with
     * no activity nothing is registered.
     */
    private void registerTimeTick() {
        if (null != activity) {
            timeTickReceiver.setOwner(this);
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
            activity.registerReceiver(timeTickReceiver, filter);
        }
    }

    /**
     * Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered, so this check has to stay in step with the layout condition under which attach
     * registers.
     */
    private void unregisterTimeTick() {
        // Unregister the receiver when activity is not running.
        if ((null != activity) && (null != layout)) {
            // Must pair with registerTimeTick on the same activity, which only an activity with a
            // layout registers.
            activity.unregisterReceiver(timeTickReceiver);
        }
    }

    Activity getActivity() {
        return activity;
    }


    void setVisibility(int visibility) {
        if (null != layout) {
            layout.setVisibility(visibility);
        }
    }


    /**
     * Detach the activity from the player.
     * If the activity is currently associated with this player,
     * callbacks are unregistered and the UI elements are detached
     */
    void detachActivity(Activity owner) {
        // A detach from an activity that is no longer the attached one is ignored, so a late
        // detach after another activity has attached leaves the newer attachment intact.
        if (owner == activity) {
            AppUtils.getPreferences().unregisterOnSharedPreferenceChangeListener(this);
            // Runs before layout and activity are cleared, because unregisterTimeTick needs both
            // to tell that a receiver was registered.
            unregisterTimeTick();
            layout = null;
            activity = null;
            callbacks.clear();
            overlayLayout = null;
            surfaceView = null;
        }
    }

    /**
     * attach an activity to the player.
     * The UI is attached and the proper callbacks are registered
     */
    void attach(Activity newActivity, ViewGroup anewLayout, SurfaceView aSurface, PlayerControls ctrl) {
        // Switching to a different activity first fully detaches the old one.
        if ((null != activity) && (newActivity != activity)) {
            detachActivity(activity);
        }
        AppUtils.getPreferences().registerOnSharedPreferenceChangeListener(this);
        // The notification is refreshed on every attach, even when the activity and layout are
        // unchanged.
        updateNotification(PlayerState.INVALID, 0, player.getState(), player.getSubstate());
        // Views, listeners and the time tick are set up only when the activity or layout actually
        // changes, so re-attaching the same pair does not register them twice.
        if ((newActivity != activity) || (layout != anewLayout)) {
            activity = newActivity;
            callbacks.clear();
            layout = (LinearLayout) anewLayout;
            surfaceView = aSurface;
            videoCallback = ctrl;

            // Attaching without a layout records the activity but sets up no views and no time
            // tick.
            if (null == layout) {
                AppUtils.assertTrue(null == overlayLayout);
            } else {
                // The assertion requires the layout to contain the mplayer_layout_magic_id view
                // before it is wired.
                AppUtils.assertTrue(null != layout.findViewById(R.id.mplayer_layout_magic_id));
                registerTimeTick();
                setupViews(anewLayout, aSurface);
            }
        }
    }

    void unregisterCallback(Object object) {
        callbacks.remove(object);
    }

    /**
     * Handlers registered here last only until the activity or layout changes or the activity
     * detaches, since each of those clears the map.
     */
    void registerCallback(Object object, CallbackHandler cb) {
        callbacks.put(object, cb);
    }

    /**
     * Messages are dropped while no activity is attached.
     */
    void showMessage(String msg) {
        if (null != activity) {
            DialogUtils.showMessage(activity, msg);
        }
    }

    /**
     * Opens a 0 to 100 volume slider for the item at location. The start value is the player's
     * live volume when the playing video's id equals location, else the volume stored for the
     * location, else 50; the change listener learns whether the playing video is being adjusted,
     * and the dismiss listener gets the slider, the start value and the location.
     */
    void showVolumeDialog(String description, String location) {
        if (null != activity) {
            int value = 50;
            boolean changingPlayingVideo = false;
            if (player.isPlaying()) {
                VideoYoutube video = player.getVideo();
                if (video.id.equals(location)) {
                    value = player.getVolume();
                    changingPlayingVideo = true;
                }
            }
            if (!changingPlayingVideo) {
                // A missing stored volume keeps the default of 50; a stored 70 starts the slider
                // at 70.
                Long volume = (Long) settings.getValue(location, ItemColumn.VOLUME);
                if (null != volume) {
                    value = volume.intValue();
                }
            }
            // This local layout is the dialog's own view and shadows the attached layout field.
            ViewGroup layout = (ViewGroup) DialogUtils.inflate(activity, R.layout.mplayer_vol_dialog);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(layout);
            String title = AppUtils.getContext().getResources().getText(R.string.volume) + " : " + description;
            builder.setTitle(title);
            AlertDialog dialog = builder.create();
            SeekBar sb = (SeekBar) layout.findViewById(R.id.seekbar);
            sb.setMax(100);

            sb.setProgress(value);
            sb.setOnSeekBarChangeListener(new VolumeChangeListener(this, changingPlayingVideo));

            dialog.setOnDismissListener(new VolumeDismissListener(this, sb, value, location));
            dialog.show();
        }
    }

    /**
     * When auto-stop is on, shows the time left until millisFromEpoch, counted from now and
     * clamped at zero so a past stop time shows 0; a stop time 300000 ms ahead shows
     * AppUtils.toMinutes(300000) followed by the minutes label. When off, the time text is hidden.
     */
    void updateAutoStop(boolean flag, long millisFromEpoch) {
        if (null != layout) {
            ImageView status = (ImageView) layout.findViewById(R.id.mplayer_status_autostop);
            TextView tv = (TextView) layout.findViewById(R.id.mplayer_status_autostop_time);
            if (flag) {
                long tick = System.currentTimeMillis();
                long diff = millisFromEpoch - tick;
                if (diff < 0) {
                    diff = 0;
                }
                String info = String.valueOf(AppUtils.toMinutes(diff)) + AppUtils.getString(R.string.minutes);
                status.setImageResource(R.drawable.status_autostop_on);
                tv.setVisibility(View.VISIBLE);
                tv.setText(info);
            } else {
                status.setImageResource(R.drawable.status_autostop_off);
                tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Matches the changed key against the shuffle, repeat and quality key strings and refreshes
     * only that icon from AppUtils' current value rather than from the preferences passed in;
     * other keys are ignored.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences shp, String key) {
        if (key.equals(AppUtils.getString(R.string.csshuffle))) {
            boolean shuffle = AppUtils.isShuffle();
            setShuffleStatus(shuffle);
        } else if (key.equals(AppUtils.getString(R.string.csrepeat))) {
            boolean repeat = AppUtils.isRepeat();
            setRepeatStatus(repeat);
        } else if (key.equals(AppUtils.getString(R.string.csquality))) {
            Quality quality = AppUtils.getQuality();
            updateQualityStatus(quality);
        }
    }
}
