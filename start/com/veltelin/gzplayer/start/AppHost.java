package com.veltelin.gzplayer.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.VideoView;

import com.veltelin.gzplayer.FloatOutWindow;
import com.veltelin.gzplayer.floatingpopup.PlayerFow;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's host under Robolectric, doing Android's part for a user: it launches the activities the
 * app starts and finishes them, runs and binds the services, plays the video views' streams (the
 * device's decoder: every stream lasts a minute), lets the main looper and the app's threads run,
 * and carries out the user's steps on what is on screen.
 */
public class AppHost {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final HashMap<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final HashMap<VideoView, MediaPlayer.OnPreparedListener> opened = new HashMap<>();

    /**
     * The last intent the app handed to another app (a share, say).
     */
    public Intent handedOff = null;

    public AppHost() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Launches the activity the intent names or resolves to, as Android would for the app.
     */
    public Activity launch(final Intent intent) throws Exception {
        final ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        final String name = (null != intent.getComponent()) ? intent.getComponent().getClassName()
                : (null == info) ? null : info.activityInfo.name;
        if ((null == name) || !name.startsWith(app.getPackageName())) {
            System.out.println("(handed to another app: " + intent + ")");
            handedOff = intent;
            return current();
        }
        if (name.contains(".PlayerFow")) {
            final PlayerFow player = (PlayerFow) service(PlayerFow.class.getName()).get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerFow.class),
                    player.onBind(intent));
        }
        if ((null != current()) && current().getClass().getName().equals(name) && (null != info)
                && (ActivityInfo.LAUNCH_SINGLE_TOP == info.activityInfo.launchMode)) {
            stack.get(stack.size() - 1).newIntent(intent);
            settle();
            return current();
        }
        if (null != current()) {
            stack.get(stack.size() - 1).pause();
        }
        stack.add(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup());
        settle();
        return current();
    }

    /**
     * The app's service of that class, while it runs; else null.
     */
    public <T extends Service> T running(final Class<T> type) {
        return services.containsKey(type.getName()) ? type.cast(services.get(type.getName()).get()) : null;
    }

    private ServiceController<? extends Service> service(final String name) throws Exception {
        ServiceController<? extends Service> controller = services.get(name);
        if (null == controller) {
            controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class)).create();
            services.put(name, controller);
        }
        return controller;
    }

    /**
     * Lets the app run until it is quiet (for a minute at most): the looper idle, no progress dialog
     * up, none of its worker threads running, the activities and services it asked for started, and
     * those it finished or stopped gone.
     */
    public void settle() throws Exception {
        final long end = System.currentTimeMillis() + 60000;
        int quiet = 0;
        while ((quiet < 10) && (System.currentTimeMillis() < end)) {
            // services started before the looper runs what their starter posted, as Android orders them
            boolean acted = startRequested();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            for (final View root : windows()) {
                // a frame: what drawing does for scrolls and slides on the way
                for (final View view : descendants(root, View.class)) {
                    view.computeScroll();
                }
            }
            final Dialog dialog = ShadowDialog.getLatestDialog();
            boolean busy = (dialog instanceof ProgressDialog) && dialog.isShowing();
            for (final Thread thread : Thread.getAllStackTraces().keySet()) {
                // the app's workers: threads it starts without a name
                busy |= thread.isAlive() && thread.getName().matches("Thread-\\d+");
            }
            acted |= busy | stopRequested() | playStreams();
            quiet = acted ? 0 : quiet + 1;
            Thread.sleep(20);
        }
    }

    private boolean startRequested() throws Exception {
        final Intent activity = shadowOf(app).getNextStartedActivity();
        if (null != activity) {
            launch(activity);
            return true;
        }
        final Intent service = shadowOf(app).getNextStartedService();
        if ((null != service) && service.getComponent().getClassName().startsWith(app.getPackageName())) {
            service(service.getComponent().getClassName()).get().onStartCommand(service, 0, 1);
            return true;
        }
        return null != service;
    }

    private boolean stopRequested() {
        boolean acted = false;
        final Intent stop = shadowOf(app).getNextStoppedService();
        for (final String name : new ArrayList<>(services.keySet())) {
            final Service service = services.get(name).get();
            // a service stopped by itself lives on while an activity is bound to it
            final boolean bound = !shadowOf(app).getBoundServiceConnections().isEmpty();
            if ((shadowOf(service).isStoppedBySelf() && !bound)
                    || ((null != stop) && name.equals(stop.getComponent().getClassName()))) {
                services.remove(name).destroy();
                acted = true;
            }
        }
        for (int i = stack.size() - 1; 0 <= i; --i) {
            if (stack.get(i).get().isFinishing()) {
                final boolean top = i == stack.size() - 1;
                stack.remove(i).pause().stop().destroy();
                if (top && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).resume();
                }
                acted = true;
            }
        }
        return acted || (null != stop);
    }

    /**
     * The device's decoder: a video view given a stream (with the listener set for it) gets it
     * prepared.
     */
    private boolean playStreams() {
        boolean acted = false;
        for (final View root : windows()) {
            for (final View view : descendants(root, VideoView.class)) {
                final VideoView video = (VideoView) view;
                final MediaPlayer.OnPreparedListener listener = shadowOf(video).getOnPreparedListener();
                if ((null != shadowOf(video).getVideoURIString()) && (null != listener) && (listener != opened.get(video))) {
                    opened.put(video, listener);
                    listener.onPrepared(new MediaPlayer());
                    acted = true;
                }
            }
        }
        return acted;
    }

    /**
     * The windows on screen, bottom first: activities, dialogs and the floating ones.
     */
    public List<View> windows() {
        final ArrayList<View> shown = new ArrayList<>();
        for (final View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isAttachedToWindow() && (View.VISIBLE == root.getVisibility())) {
                shown.add(root);
            }
        }
        return shown;
    }

    private static List<View> descendants(final View view, final Class<?> type) {
        final ArrayList<View> found = new ArrayList<>();
        if (View.VISIBLE != view.getVisibility()) {
            return found;
        }
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                found.addAll(descendants(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    private static String texts(final View view) {
        final StringBuilder sb = new StringBuilder();
        for (final View text : descendants(view, TextView.class)) {
            final CharSequence s = ((TextView) text).getText();
            if (0 < s.length()) {
                sb.append((0 == sb.length()) ? "" : " | ").append(s);
            }
        }
        return sb.toString();
    }

    /**
     * What the user sees: each window's texts, the last toast and the notifications.
     */
    public String screen() {
        final StringBuilder sb = new StringBuilder();
        for (final View root : windows()) {
            sb.append("[").append(root.getClass().getSimpleName()).append("] ").append(texts(root)).append('\n');
        }
        if (null != ShadowToast.getTextOfLatestToast()) {
            sb.append("[toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (final StatusBarNotification n : nm.getActiveNotifications()) {
            sb.append("[notification] ").append(n.getNotification().extras.getCharSequence("android.title")).append(" | ")
                    .append(n.getNotification().extras.getCharSequence("android.text")).append('\n');
        }
        return sb.toString();
    }

    private View find(final String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        id = (0 != id) ? id : app.getResources().getIdentifier(idName, "id", "android");
        final List<View> roots = windows();
        for (int i = roots.size() - 1; 0 <= i; --i) {
            final View view = roots.get(i).findViewById(id);
            if (null != view) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view " + idName + " on screen");
    }

    /**
     * A tap reaches the view, or its nearest clickable parent, as a touch would.
     */
    public void tap(final String idName) throws Exception {
        View view = find(idName);
        while (!view.isClickable() && (view.getParent() instanceof View)) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    public void type(final String idName, final String text) throws Exception {
        ((TextView) find(idName)).setText(text);
        settle();
    }

    /**
     * Picks the list row, or else the button, showing the text, on the topmost window that has one;
     * with longPress the row is long-pressed (which opens its context menu).
     */
    public void pick(final String text, final boolean longPress) throws Exception {
        final List<View> roots = windows();
        for (int w = roots.size() - 1; 0 <= w; --w) {
            for (final View view : descendants(roots.get(w), AbsListView.class)) {
                final AbsListView list = (AbsListView) view;
                final ListAdapter adapter = (ListAdapter) list.getAdapter();
                for (int i = 0; (null != adapter) && (i < adapter.getCount()); ++i) {
                    final View row = adapter.getView(i, null, list);
                    if (texts(row).contains(text)) {
                        if (longPress) {
                            list.getChildAt(i - list.getFirstVisiblePosition()).performLongClick();
                        } else {
                            list.performItemClick(row, i, adapter.getItemId(i));
                        }
                        settle();
                        return;
                    }
                }
            }
            for (final View view : descendants(roots.get(w), TextView.class)) {
                if (view.isClickable() && text.contentEquals(((TextView) view).getText())) {
                    view.performClick();
                    settle();
                    return;
                }
            }
        }
        throw new IllegalArgumentException("nothing shows " + text);
    }

    /**
     * The back key: closes the dialog on top, or else goes back from the activity.
     */
    public void back() throws Exception {
        final Dialog dialog = ShadowDialog.getLatestDialog();
        if ((null != dialog) && dialog.isShowing()) {
            dialog.cancel();
        } else if (null != current()) {
            current().onBackPressed();
        }
        settle();
    }

    /**
     * What the system's search dialog does with a query: hands it to the searchable activity.
     */
    public void search(final String query) throws Exception {
        final Intent intent = new Intent(Intent.ACTION_SEARCH);
        intent.putExtra(SearchManager.QUERY, query);
        stack.get(stack.size() - 1).newIntent(intent);
        settle();
    }

    /**
     * Shows a FloatOut window (PlayerWindow, SimpleWindow, VideoSelectWindow) as the app does: sends
     * its service the intent that shows window 0.
     */
    public void window(final String simpleName) throws Exception {
        final String name = (simpleName.equals("SimpleWindow") ? "" : "floatingpopup.") + simpleName;
        app.startService(FloatOutWindow.createWindowIntent(app,
                Class.forName("com.veltelin.gzplayer." + name).asSubclass(FloatOutWindow.class), 0));
        settle();
    }

    /**
     * The device's decoder reaches the end of the stream playing on top: the video view's completion
     * listener hears it.
     */
    public void end() throws Exception {
        final List<View> roots = windows();
        for (int w = roots.size() - 1; 0 <= w; --w) {
            for (final View view : descendants(roots.get(w), VideoView.class)) {
                if (((VideoView) view).isPlaying()) {
                    shadowOf((VideoView) view).getOnCompletionListener().onCompletion(new MediaPlayer());
                    settle();
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no video playing");
    }

    public void steps(final String... steps) throws Exception {
        for (final String step : steps) {
            step(step);
        }
    }

    /**
     * Carries out one step: tap:ID, type:ID:TEXT, pick:TEXT, hold:TEXT (long press), search:QUERY
     * (the system's search dialog), window:CLASS (shows a FloatOut window), end (the playing video
     * ends) or back.
     */
    public void step(final String step) throws Exception {
        final String[] parts = step.split(":", 3);
        switch (parts[0]) {
        case "tap":
            tap(parts[1]);
            break;
        case "type":
            type(parts[1], parts[2]);
            break;
        case "pick":
            pick(step.substring(5), false);
            break;
        case "hold":
            pick(step.substring(5), true);
            break;
        case "window":
            window(parts[1]);
            break;
        case "search":
            search(step.substring(7));
            break;
        case "back":
            back();
            break;
        case "end":
            end();
            break;
        default:
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /**
     * Draws the windows on screen into a PNG, each where it is shown.
     */
    public void screenshot(final File file) throws IOException {
        final int width = app.getResources().getDisplayMetrics().widthPixels;
        final int height = app.getResources().getDisplayMetrics().heightPixels;
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (final View root : windows()) {
            final WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            final boolean placed = (Gravity.TOP | Gravity.LEFT) == params.gravity;
            canvas.save();
            canvas.translate(placed ? params.x : (width - root.getWidth()) / 2f,
                    placed ? params.y : (height - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
