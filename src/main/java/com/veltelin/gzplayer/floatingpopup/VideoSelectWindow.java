/*
 * A floating window service built on FloatOutWindow that shows the video player popup with close
 * and maximize buttons. inflateContent builds the content and wires the two buttons to their
 * listeners. It also publishes this instance in static fields of YTMainPlayerActivity and
 * FloatOutWindow and starts receiving configuration changes, which reach updateOrientation through
 * onOrientationChanged. The window framework reads flags, layout params, close text and the reopen
 * intent from the overridden methods. closeWithIndex and closeWindow both also close the shared
 * player controller.
 */
package com.veltelin.gzplayer.floatingpopup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.veltelin.gzplayer.FloatOutWindow;
import com.veltelin.gzplayer.FloatOutWindow.FloatOutLayoutParams;
import com.veltelin.gzplayer.R;
import com.veltelin.gzplayer.YTMainPlayerActivity;
import com.veltelin.gzplayer.PlaylistMarker;
import com.veltelin.gzplayer.ui.FloatOutWindowState;
import com.veltelin.gzplayer.window.WindowFlags;

/*******************************************************************************
 * Window implementation
 *******************************************************************************/
public class VideoSelectWindow extends FloatOutWindow implements
		View.OnClickListener, View.OnKeyListener, AdapterView.OnItemClickListener,
		TabHost.OnTabChangeListener, PlaylistMarker {

	/**
	 * Assigned in createLayoutParams. getLayoutParams and the maximize listener read it, so they
	 * need the framework to have created the layout first.
	 */
	FloatOutWindowState windowState;
	LinearLayout contentContainer;
	LinearLayout searchPanel;
	Button videoSelectClose;
	Button videoSelectBtn;

	ImageView searchIcon;

	private EditText searchInput;

	/**
	 * Holds this window so it can report orientation changes. It is registered in inflateContent.
	 */
	public BroadcastReceiver configChangeReceiver = new ConfigurationChangeReceiver(
			this);

	LinearLayout popupLayout;



	private void removeSearchPanel() {
		contentContainer.removeView(searchPanel);
	}

	private void removeTabContainer() {
		// Covers both a null popupLayout and a layout with no parent. Either exception is ignored,
		// so repeated calls do nothing.
		try {
			ViewGroup vg = (ViewGroup) popupLayout.getParent();
			vg.removeView(popupLayout);
			// Clearing the field makes later calls fall into the catch instead of removing again.
			popupLayout = null;

		} catch (Exception e) {
			// the container may already be gone
		}

	}

	private String getSearchText() {
		return "";
	}

	private void submitSearch() {
		hideKeyboard();
		searchInput.getText().toString().trim();
		
		resetSearch();
	}


	private void resetSearch() {
		getSearchText();
	}

	private void hideKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the search field's window token to find which window's keyboard to hide.
		inputMethodManager
				.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}

	/*******************************************************************************
	 * Window behavior
	 *******************************************************************************/

	/**
	 * Returns all flags that apply to this window
	 * 
	 * @param index
	 *            the index of the window
	 * @return ORed flags as described in {@link WindowFlags}
	 */
	@Override
	public int getWindowFlags(int index) {
		// The index is ignored, so every window of this class gets the same flags: movable,
		// closable, maximizable, raised on touch and kept on screen.
		return WindowFlags.FLAG_MOVABLE | WindowFlags.FLAG_CLOSABLE | WindowFlags.FLAG_MAXIMIZABLE
				| WindowFlags.FLAG_BRING_TO_FRONT
				| WindowFlags.FLAG_KEEP_ON_SCREEN;
	}

	/**
	 * Creates the layout params for the window
	 * 
	 * @param index
	 *            the index of the window
	 * @return the layout params for the newly created window
	 */
	@Override
	public FloatOutLayoutParams createLayoutParams(int index,
			FloatOutWindowState state) {
		// Kept for later lookups of this window's params and data bundle.
		windowState = state;
		// The initial size is 250 by 300. The Integer.MIN_VALUE x and y are left for
		// FloatOutLayoutParams to interpret.
		return new FloatOutLayoutParams(this, index, 250, 300,
				Integer.MIN_VALUE, Integer.MIN_VALUE);
	}

	@Override
	public String getTouchHint() {
		return "Touch & Drag To Move";
	}

	@Override
	public void inflateContent(final int index, final FrameLayout container) {

		// Publishing this instance in a static field lets the activity reach the window.
		YTMainPlayerActivity.videoSelectWindow = this;
		

		LayoutInflater layoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, inflate adds the layout to container and returns container, so
		// the lookups below search the whole window content.
		View content = layoutInflater.inflate(R.layout.videoplayer_floatout,
				container, true);

		// *** big buttons
		// The close listener keeps this window's index so that the window with that id is the one
		// closed.
		content.findViewById(R.id.mplayer_close).setOnClickListener(
				new VideoSelectCloseListener(this,index));

		// The mini button toggles maximize through the saved-bounds listener.
		content.findViewById(R.id.mplayer_mini).setOnClickListener(
				new VideoSelectMaximizeListener(this));

		FloatOutWindow.activeWindow = this;
		// Configuration broadcasts reach ConfigurationChangeReceiver, which calls
		// onOrientationChanged.
		registerReceiver(configChangeReceiver, new android.content.IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));

		// === check for a pending video ID
		String pendingID = YTMainPlayerActivity.pendingVideoId;
		
		// A pending ID that is null or empty is skipped. A non-empty one is only logged.
		if(null != pendingID && pendingID.equals("")==false){
			Log.i("i", "HAS PENDING ");
		}
		

	}


	@Override
	public int getCloseIcon() {
		return android.R.drawable.ic_menu_close_clear_cancel;
	}

	/**
	 * The portrait flag is passed unchanged to the base class's updateOrientation.
	 */
	public void onOrientationChanged(boolean portrait) {
		Log.i("YOUTUBE", "orientationChangeHandler");
		this.updateOrientation(portrait);
	}

	/**
	 * Returns a textual description for this window
	 * 
	 * @param index
	 *            the index of the window
	 * @return the string description
	 */
	@Override
	public String getCloseDescription(int index) {
		return "Click to close the Youtube Popup";
	}

	/**
	 * Gets the intent that will reopen this window
	 * 
	 * @param index
	 *            the index of the window
	 * @return the intent
	 */
	@Override
	public Intent createIntent(int index) {
		// Builds an intent that reopens a window of this class with the same index.
		return FloatOutWindow.createWindowIntent(this, VideoSelectWindow.class, index);
	}

	@Override
	public boolean handleTouch(final int index, final FloatOutWindowState state,
			View v, MotionEvent event) {
		return super.handleTouch(index, state, v, event);
	}


	/**
	 * Stops this window service and then closes the shared player controller.
	 * VideoSelectCloseListener calls this after closeWithIndex.
	 */
	public void closeWindow() {
		this.stopSelf();
		YTMainPlayerActivity.playerController.close();
		
	}

	public FloatOutLayoutParams getLayoutParams() {
		// Valid only after createLayoutParams has set windowState.
		return this.windowState.getWindowLayoutParams();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind to this service.
		return null;
	}

	@Override
	public void onClick(View viewClick) {
		Log.i("ACTION", "onClick videoSelectWindow");
		if (viewClick.getId() == searchIcon.getId()) {
			Log.i("ACTION", "SEARCH INPUT CLICK ");
			submitSearch();
		}
		// Views are compared by reference. The select button passes selectedVideo to the
		// controller, and the close button removes the search panel.
		if (viewClick == videoSelectBtn) {
			YTMainPlayerActivity.playerController.selectVideo(selectedVideo);
		} else if (viewClick == videoSelectClose) {
			removeSearchPanel();
		}

	}


	/**
	 * Adapter onItem selected interface
	 */

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.i("i' item clicked ", "ITEM CLICKED  " +position);		
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent eventKey) {
		Log.i("VideoSelectWindow", "ON KEY  " + keyCode);
		// Returning true consumes every key event on views that use this listener.
		return true;
	}

	/**
	 * Tab interface
	 */

	private String selectedVideo;

	@Override
	public void onTabChanged(String tabId) {
		// A tab change hides the keyboard, removes the tab container and resets the search.
		getSearchText();
		hideKeyboard();
		Log.i("***YOUTUBE***", "**** VIDEO SELECT ACCT");
		removeTabContainer();
		resetSearch();
	}

	public void closeWithIndex(int index) {
		// Closes the window with that id through the base class, then the shared player
		// controller.
		super.closeById(index);
		YTMainPlayerActivity.playerController.close();		
	}

}
