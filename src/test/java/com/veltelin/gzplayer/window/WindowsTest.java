/*
 * Drives the floating windows as services under Robolectric on a 320x470 display, and reads their
 * placement from the layout params of the views the shadow window manager holds. Each test shows
 * one window with show, then acts on it with drag, click or rotate, and checks its bounds as a
 * "WxH@x,y" string. Every helper works on the first view the window manager holds, so a test that
 * showed two windows would act on only one of them.
 */
package com.veltelin.gzplayer.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.TextView;

import com.veltelin.gzplayer.FloatOutWindow;
import com.veltelin.gzplayer.R;
import com.veltelin.gzplayer.SimpleWindow;
import com.veltelin.gzplayer.floatingpopup.PlayerFow;
import com.veltelin.gzplayer.floatingpopup.PlayerWindow;
import com.veltelin.gzplayer.floatingpopup.VideoSelectWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** The windows on a 320x470 display, shown, touched and closed as a user does. */
@RunWith(RobolectricTestRunner.class)
public class WindowsTest {

    private static <T extends FloatOutWindow> T show(Class<T> cls) {
        // Takes the service through create, then hands it the intent that createIntent builds for
        // 0, with start id 1; the tests rely on this to put the window on screen.
        T window = Robolectric.buildService(cls).create().get();
        window.onStartCommand(window.createIntent(0), 0, 1);
        return window;
    }

    private static List<View> views() {
        Object wm = RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    private static WindowManager.LayoutParams params() {
        return (WindowManager.LayoutParams) views().get(0).getLayoutParams();
    }

    private static void assertBounds(String expected) {
        WindowManager.LayoutParams p = params();
        assertEquals(expected, p.width + "x" + p.height + "@" + p.x + "," + p.y);
    }

    private static void drag(int dx, int dy) {
        int[][] steps = { { MotionEvent.ACTION_DOWN, 0, 0 }, { MotionEvent.ACTION_MOVE, dx, dy },
                { MotionEvent.ACTION_UP, dx, dy } };
        for (int[] step : steps) {
            // Presses at 125,150 and moves by dx,dy. The window moves by the same amount:
            // drag(20,30) takes it from 35,85 to 55,115.
            MotionEvent event = MotionEvent.obtain(0, 0, step[0], 125 + step[1], 150 + step[2], 0);
            views().get(0).dispatchTouchEvent(event);
            // Returns the event to the pool once it has been dispatched.
            event.recycle();
        }
    }

    private static void click(int id) {
        views().get(0).findViewById(id).performClick();
    }

    private static void rotate() {
        // Switches to landscape, which makes the display 470x320, and broadcasts the change; the
        // idle lets the window react before any check.
        RuntimeEnvironment.setQualifiers("+land");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void playerWindowShowsItsLoadingMessageAndClosesOnItsButton() {
        PlayerWindow window = show(PlayerWindow.class);
        // Centred: (320-250)/2 = 35 across, and (470-311)/2 = 79.5, truncated to 79, down.
        assertBounds("250x311@35,79");
        TextView message = views().get(0).findViewById(R.id.infomsg);
        assertTrue(message.isShown());
        assertEquals(window.getString(R.string.loading), message.getText().toString());
        Animation spin = views().get(0).findViewById(R.id.infoimg).getAnimation();
        assertEquals(Animation.INFINITE, spin.getRepeatCount());
        assertEquals(View.GONE, views().get(0).findViewById(R.id.mplayer_mini).getVisibility());
        click(R.id.mplayer_close);
        assertTrue(shadowOf(window).isStoppedBySelf());
    }

    @Test
    public void simpleWindowIsNotFocusableNorMovable() {
        show(SimpleWindow.class);
        // Same width, 300 high: (470-300)/2 = 85 down.
        assertBounds("250x300@35,85");
        assertTrue(0 != (params().flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE));
        drag(20, 20);
        // The bounds are unchanged after the drag, so this window does not follow touches.
        assertBounds("250x300@35,85");
    }

    @Test
    public void videoSelectWindowIsDraggedWithinTheDisplay() {
        show(VideoSelectWindow.class);
        assertEquals("Touch & Drag To Move", ShadowToast.getTextOfLatestToast());
        drag(20, 30);
        assertBounds("250x300@55,115");
        drag(1000, -1000);
        // Pushed past the edges, the window is held on the display: x stops at 320-250 = 70 and y
        // at 0.
        assertBounds("250x300@70,0");
    }

    @Test
    public void videoSelectWindowMaximizesAndRestores() {
        show(VideoSelectWindow.class);
        drag(10, 10);
        click(R.id.mplayer_mini);
        assertBounds("320x470@0,0");
        click(R.id.mplayer_mini);
        // Restoring puts the window back where it was before maximizing, which is 35,85 moved by
        // 10,10.
        assertBounds("250x300@45,95");
    }

    @Test
    public void videoSelectCloseButtonClosesTheWindowAndThePlayer() {
        VideoSelectWindow window = show(VideoSelectWindow.class);
        click(R.id.mplayer_close);
        assertTrue(views().isEmpty());
        assertTrue(shadowOf(window).isStoppedBySelf());
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        // Closing this window also stops the PlayerFow service.
        assertEquals(PlayerFow.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void rotatingTheDisplayKeepsVideoSelectWindowOnIt() {
        show(VideoSelectWindow.class);
        rotate();
        // In landscape the display is 320 high, so y = 85 no longer fits and is brought to 320-300
        // = 20, while x = 35 stays.
        assertBounds("250x300@35,20");
    }

    @Test
    public void closingAWindowThatIsNotShownDoesNothing() {
        SimpleWindow window = show(SimpleWindow.class);
        // No window 5 was shown, so window 0 stays up and the service keeps running.
        window.closeById(5);
        assertEquals(1, views().size());
        assertTrue(!shadowOf(window).isStoppedBySelf());
    }

    @Test
    public void maximizeAfterMovingAMaximizedWindowMaximizesAgain() {
        show(VideoSelectWindow.class);
        click(R.id.mplayer_mini);
        rotate();
        drag(50, 0);
        // A maximized window can still be dragged, and it keeps its 320x470 size.
        assertBounds("320x470@50,0");
        click(R.id.mplayer_mini);
        // Instead of restoring, the button maximizes again, this time to the landscape display's
        // 470x320.
        assertBounds("470x320@0,0");
    }
}
