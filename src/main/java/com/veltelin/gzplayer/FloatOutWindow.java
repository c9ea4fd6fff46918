package com.veltelin.gzplayer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.veltelin.gzplayer.ui.FloatOutWindowState;
import com.veltelin.gzplayer.window.WindowFlags;

/**
 * A service that shows windows over other apps, each known by an id: its intents show (ACTION_SHOW)
 * or close (ACTION_CLOSE) the window with the id in EXTRA_ID. Each shown window has a notification;
 * the service stops when its last window closes.
 */
public abstract class FloatOutWindow extends Service {
    private static final String ACTION_SHOW = "com.veltelin.gzplayer.action.SHOW";
    private static final String ACTION_CLOSE = "com.veltelin.gzplayer.action.CLOSE";
    private static final String EXTRA_ID = "id";

    /** The service whose window was shown or touched last; null once it has no window. */
    public static FloatOutWindow activeWindow = null;

    private final SparseArray<FloatOutWindowState> windows = new SparseArray<FloatOutWindowState>();
    /** Where the drag in progress started: the touch on the display, and the window. */
    private float touchX;
    private float touchY;
    private int startX;
    private int startY;

    /**
     * The intent that shows the window with this id of the service cls.
     */
    public static Intent createWindowIntent(final Context context, final Class<? extends FloatOutWindow> cls,
            final int id) {
        return new Intent(context, cls).setAction(ACTION_SHOW).putExtra(EXTRA_ID, id);
    }

    /** Fills the window's root view with its content. */
    public abstract void inflateContent(int id, FrameLayout frame);

    /** The size and place the window is shown with; state is the window about to be shown. */
    public abstract FloatOutLayoutParams createLayoutParams(int id, FloatOutWindowState state);

    /** The intent that shows the window again: the tap of its notification. */
    public abstract Intent createIntent(int id);

    /**
     * The window's WindowFlags; by default movable, closable and focusable.
     */
    public int getWindowFlags(final int id) {
        return WindowFlags.FLAG_MOVABLE | WindowFlags.FLAG_CLOSABLE | WindowFlags.FLAG_FOCUSABLE;
    }

    /** The title of the service's windows. */
    public String getWindowName() {
        return getClass().getSimpleName();
    }

    /** The label of the notification's close action. */
    public String getCloseDescription(final int id) {
        return getString(R.string.close);
    }

    /** The icon of the notification's close action. */
    public int getCloseIcon() {
        return android.R.drawable.ic_menu_close_clear_cancel;
    }

    /** The notification's small icon. */
    public int getIconResource() {
        return R.drawable.app_icon;
    }

    public String getNotificationTitle(final int id) {
        return getWindowName();
    }

    /** Shown when a movable window is first shown; null for none. */
    public String getTouchHint() {
        return null;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (null != intent) {
            final int id = intent.getIntExtra(EXTRA_ID, 0);
            if (ACTION_SHOW.equals(intent.getAction())) {
                show(id);
            } else if (ACTION_CLOSE.equals(intent.getAction())) {
                closeById(id);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        while (0 < windows.size()) {
            closeById(windows.keyAt(0));
        }
        super.onDestroy();
    }

    /**
     * Shows the window with this id, or brings it to the front if it is shown.
     */
    private void show(final int id) {
        FloatOutWindowState state = windows.get(id);
        activeWindow = this;
        if (null != state) {
            bringToFront(state.view);
            return;
        }
        final FrameLayout frame = new FrameLayout(this);
        state = new FloatOutWindowState(this, id, frame);
        final FloatOutLayoutParams params = createLayoutParams(id, state);
        inflateContent(id, frame);
        final View maximize = frame.findViewById(R.id.mplayer_mini);
        if (null != maximize && !hasFlag(id, WindowFlags.FLAG_MAXIMIZABLE)) {
            maximize.setVisibility(View.GONE);
        }
        frame.setOnTouchListener(new FloatOutTouchListener(this, id, state));
        getWindowManager().addView(frame, params);
        windows.put(id, state);
        state.edit().commit();
        if (isMovable(id) && null != getTouchHint()) {
            Toast.makeText(this, getTouchHint(), Toast.LENGTH_SHORT).show();
        }
        final Notification.Builder builder = new Notification.Builder(this).setSmallIcon(getIconResource())
                .setContentTitle(getNotificationTitle(id))
                .setContentIntent(PendingIntent.getService(this, id, createIntent(id), PendingIntent.FLAG_UPDATE_CURRENT));
        if (hasFlag(id, WindowFlags.FLAG_CLOSABLE)) {
            final Intent close = createWindowIntent(this, getClass(), id).setAction(ACTION_CLOSE);
            builder.addAction(getCloseIcon(), getCloseDescription(id),
                    PendingIntent.getService(this, id, close, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        getNotificationManager().notify(getClass().getName(), id, builder.build());
    }

    /**
     * Closes the window with this id, if it is shown, and stops the service when it was the last.
     */
    public void closeById(final int id) {
        final FloatOutWindowState state = windows.get(id);
        if (null == state) {
            return;
        }
        windows.remove(id);
        getWindowManager().removeView(state.view);
        getNotificationManager().cancel(getClass().getName(), id);
        if (0 == windows.size()) {
            if (this == activeWindow) {
                activeWindow = null;
            }
            stopSelf();
        }
    }

    /**
     * Drags a movable window and, when the drag ends, snaps it to an edge or brings it to the front
     * as its flags say.
     */
    public boolean handleTouch(final int id, final FloatOutWindowState state, final View v, final MotionEvent event) {
        final FloatOutLayoutParams params = state.getWindowLayoutParams();
        final boolean movable = isMovable(id);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            activeWindow = this;
            touchX = event.getRawX();
            touchY = event.getRawY();
            startX = params.x;
            startY = params.y;
            break;
        case MotionEvent.ACTION_MOVE:
            if (movable) {
                state.edit().setPosition(startX + (int) (event.getRawX() - touchX),
                        startY + (int) (event.getRawY() - touchY)).commit();
            }
            break;
        case MotionEvent.ACTION_UP:
            if (movable && hasFlag(id, WindowFlags.FLAG_SNAP_TO_EDGE)) {
                final boolean left = params.x + params.width / 2 < state.displayWidth / 2;
                state.edit().setPosition(left ? 0 : state.displayWidth - params.width, params.y).commit();
            }
            if (hasFlag(id, WindowFlags.FLAG_BRING_TO_FRONT)) {
                bringToFront(v);
            }
            break;
        default:
            break;
        }
        return movable || hasFlag(id, WindowFlags.FLAG_BRING_TO_FRONT);
    }

    /**
     * Gives the windows the display's new size, larger across when not portrait, and places them
     * again (kept on screen as their flags say).
     */
    public void updateOrientation(final boolean portrait) {
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int small = Math.min(metrics.widthPixels, metrics.heightPixels);
        final int large = Math.max(metrics.widthPixels, metrics.heightPixels);
        for (int i = 0; i < windows.size(); i++) {
            final FloatOutWindowState state = windows.valueAt(i);
            state.displayWidth = portrait ? small : large;
            state.displayHeight = portrait ? large : small;
            state.edit().commit();
        }
    }

    private void bringToFront(final View view) {
        getWindowManager().removeView(view);
        getWindowManager().addView(view, view.getLayoutParams());
    }

    private boolean hasFlag(final int id, final int flag) {
        return 0 != (getWindowFlags(id) & flag);
    }

    private boolean isMovable(final int id) {
        return hasFlag(id, WindowFlags.FLAG_MOVABLE) && !hasFlag(id, WindowFlags.NOT_MOVE_ON_SCREEN);
    }

    private WindowManager getWindowManager() {
        return (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    /**
     * Window params over other apps, at the top left gravity, with the window manager flags that
     * the window's WindowFlags ask for. Integer.MIN_VALUE as x or y centres it on the display.
     */
    public static class FloatOutLayoutParams extends WindowManager.LayoutParams {
        @SuppressWarnings("deprecation")
        public FloatOutLayoutParams(final FloatOutWindow window, final int id, final int width, final int height,
                final int x, final int y) {
            super(width, height, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? TYPE_APPLICATION_OVERLAY : TYPE_PHONE,
                    FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            if (!window.hasFlag(id, WindowFlags.FLAG_FOCUSABLE) || window.hasFlag(id, WindowFlags.NOT_FOCUSABLE)) {
                flags |= FLAG_NOT_FOCUSABLE;
            }
            if (window.hasFlag(id, WindowFlags.WATCH_OUTSIDE_TOUCH)) {
                flags |= FLAG_WATCH_OUTSIDE_TOUCH;
            }
            if (window.hasFlag(id, WindowFlags.SPLIT_EVENTS_TO_UNDERNEATH_WINDOW)) {
                flags |= FLAG_SPLIT_TOUCH;
            }
            final DisplayMetrics metrics = window.getResources().getDisplayMetrics();
            gravity = Gravity.TOP | Gravity.LEFT;
            this.x = Integer.MIN_VALUE == x ? (metrics.widthPixels - width) / 2 : x;
            this.y = Integer.MIN_VALUE == y ? (metrics.heightPixels - height) / 2 : y;
            setTitle(window.getWindowName());
        }
    }
}
