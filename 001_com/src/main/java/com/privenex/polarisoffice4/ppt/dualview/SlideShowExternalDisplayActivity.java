/*
 * Runs a slide show that the engine paints twice: into mSlideImage on the device screen through
 * GetBitmap and OnDrawBitmap, and into the sized mSlideExternalImage through
 * OnPptSlideShowGetBitmap and OnPptSlideShowDrawBitmap. Taps on the controls go through
 * onChangeMode, which applies a visibility row from SlideShowStatus to the toolbar and pushes
 * pointer or pen settings to the shared EvInterface and the gesture processor. The show starts
 * when the local surface is created, or, for a PPS file this activity opens itself, once the
 * engine reports the load complete. Back at the top level or a lost HDMI or Wi-Fi display link
 * ends it through onFinish, which returns the tool settings in the result.
 */
package com.privenex.polarisoffice4.ppt.dualview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.privenex.common.baseactivity.BaseActivity;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice4.common.ColorPickerActivity;
import com.privenex.polarisoffice4.ppt.SlidePointerDrawView;
import com.privenex.polarisoffice4.ppt.SlideShowColorImageView;
import com.privenex.polarisoffice4.ppt.SlideShowModeImageView;
import com.privenex.polarisoffice4.ppt.SlideShowPreviewImageView;
import com.privenex.polarisoffice4.ppt.SlideShowSurfaceView;
import com.privenex.polarisviewer4.R;

/**
 * Receives engine viewer and PPT editor callbacks directly; apart from the two bitmap get/draw
 * pairs and OnTotalLoadComplete, the callbacks are empty or return null or an empty string.
 */
public class SlideShowExternalDisplayActivity  extends BaseActivity implements EvListener.ViewerListener, EvListener.PptEditorListener, E.EV_MOVE_TYPE, E.EV_PEN_MODE, E.EV_SLIDESHOW_PLAY_TYPE, EvBaseE.PopupDialogEventType, EvBaseE.BaseActivityEventType {

	/**
	 * Mode codes held in mSlideShowMode and passed to the gesture processor; the two OPTION modes
	 * are the settings panels of POINTER and MARKER, and SELECT_MODE is the open mode chooser.
	 */
	public class SlideShowMode {
		static public final int NONE_MODE = 0;
		static public final int SLIDE_MODE = 1;
		static public final int POINTER_MODE = 2;
		static public final int POINTER_OPTION_MODE = 3;
		static public final int MARKER_MODE = 4;
		static public final int MARKER_OPTION_MODE = 5;
		static public final int ERASER_MODE = 6;
		static public final int SELECT_MODE = 7;
	}

	// Visibility per index: 0 mode icon, 1 settings, 2 erasers, 3 page buttons,
	// 4 mode option, 5 pointer option, 6 marker option.
	static public class SlideShowStatus {

		/**
		 * Each array is a full row for onChangeMode; entries left unset stay 0, which is
		 * View.VISIBLE, so in SLIDE_STATUS only index 0, the mode icon, is shown.
		 */
		static final public int[] SLIDE_STATUS;

		static {
			SLIDE_STATUS = new int[7];
			SLIDE_STATUS[1] = View.GONE;
			SLIDE_STATUS[2] = View.GONE;
			SLIDE_STATUS[3] = View.GONE;
			SLIDE_STATUS[4] = View.GONE;
			SLIDE_STATUS[5] = View.GONE;
			SLIDE_STATUS[6] = View.GONE;
		}

		/**
		 * Pointer mode shows the mode icon, settings and page buttons, indices 0, 1 and 3.
		 */
		static final public int[] POINTER_STATUS;

		static {
			POINTER_STATUS = new int[7];
			POINTER_STATUS[2] = View.GONE;
			POINTER_STATUS[4] = View.GONE;
			POINTER_STATUS[5] = View.GONE;
			POINTER_STATUS[6] = View.GONE;
		}

		/**
		 * Same as POINTER_STATUS plus index 5, the pointer color panel.
		 */
		static final public int[] POINTER_OPTION_STATUS;

		static {
			POINTER_OPTION_STATUS = new int[7];
			POINTER_OPTION_STATUS[2] = View.GONE;
			POINTER_OPTION_STATUS[4] = View.GONE;
			POINTER_OPTION_STATUS[6] = View.GONE;
		}

		/**
		 * Marker mode shows indices 0 to 3, adding the eraser buttons to the pointer layout.
		 */
		static final public int[] MARKER_STATUS;

		static {
			MARKER_STATUS = new int[7];
			MARKER_STATUS[4] = View.GONE;
			MARKER_STATUS[5] = View.GONE;
			MARKER_STATUS[6] = View.GONE;
		}

		/**
		 * MARKER_STATUS plus index 6, the marker option panel.
		 */
		static final public int[] MARKER_OPTION_STATUS;

		static {
			MARKER_OPTION_STATUS = new int[7];
			MARKER_OPTION_STATUS[4] = View.GONE;
			MARKER_OPTION_STATUS[5] = View.GONE;
		}

		/**
		 * Identical to MARKER_STATUS, so moving between marker and eraser changes no visibility.
		 */
		static final public int[] ERASER_STATUS;

		static {
			ERASER_STATUS = new int[7];
			ERASER_STATUS[4] = View.GONE;
			ERASER_STATUS[5] = View.GONE;
			ERASER_STATUS[6] = View.GONE;
		}

		/**
		 * Only index 4, the mode chooser, stays visible; every other control hides while a mode is
		 * picked.
		 */
		static final public int[] SELECT_STATUS;

		static {
			SELECT_STATUS = new int[7];
			SELECT_STATUS[0] = View.GONE;
			SELECT_STATUS[1] = View.GONE;
			SELECT_STATUS[2] = View.GONE;
			SELECT_STATUS[3] = View.GONE;
			SELECT_STATUS[5] = View.GONE;
			SELECT_STATUS[6] = View.GONE;
		}
	}

	/**
	 * Shared engine handle; onCreate and onResume register this activity as its viewer and PPT
	 * editor listener.
	 */
	private EvInterface mEvInterface = null;
	private SlideShowExternalDisplayGestureProc mGestureProc = null;
	/**
	 * Surface sized from the WIDTH and HEIGHT extras that the engine paints the show into through
	 * the OnPptSlideShow callbacks; setConnected turns it on and off with the lifecycle and the
	 * TV-out button.
	 */
	private SlideShowExternalSurfaceView mSlideExternalImage = null;

	/**
	 * Device-screen surface; its creation starts the show for ordinary files, and GetBitmap hands
	 * its bitmap to the engine.
	 */
	private SlideShowSurfaceView mSlideImage = null;

	private SlidePointerDrawView mPointerDraw = null;
	private ImageView mPrevPage = null;
	private ImageView mNextPage = null;
	private LinearLayout mModeOption = null;
	private ImageView mSlideMode = null;
	private ImageView mPointerMode = null;
	private ImageView mMarkerMode = null;

	// PointerColor
	private LinearLayout mPointerOption = null;
	private SlideShowColorImageView mPointerColor01 = null;
	private SlideShowColorImageView mPointerColor02 = null;
	private SlideShowColorImageView mPointerColor03 = null;
	private SlideShowColorImageView mPointerColor04 = null;
	private SlideShowColorImageView mPointerColor05 = null;

	// Marker
	private LinearLayout mMarkerOption = null;
	private SlideShowPreviewImageView mMarkerPreview = null;
	private SeekBar mMarkerThicknessBar = null;
	private SlideShowColorImageView mMarkerColor01 = null;
	private SlideShowColorImageView mMarkerColor02 = null;
	private SlideShowColorImageView mMarkerColor03 = null;
	private SlideShowColorImageView mMarkerColor04 = null;
	private SlideShowColorImageView mMarkerColor05 = null;
	private SlideShowColorImageView mMarkerColor06 = null;
	private SlideShowColorImageView mMarkerColor07 = null;
	private SlideShowColorImageView mMarkerColor08 = null;
	private SlideShowColorImageView mMarkerColor09 = null;
	private SlideShowColorImageView mMarkerColor10 = null;
	private SlideShowColorImageView mMarkerColor11 = null;
	private SlideShowColorImageView mMarkerColor12 = null;

	private SlideShowModeImageView mShowMode = null;
	private ImageView mSettings = null;

	private ImageView mEraserAllMode = null;
	private ImageView mEraserMode = null;

	private ImageView mControllerFirst = null;
	private ImageView mControllerLast = null;
	private ImageView mControllerTVOut = null;

	private ImageView mNoteMode = null;
	private LinearLayout mNote = null;
	private EditText mNoteEditText = null;

	/**
	 * Overwritten from the POINTER_COLOR extra in onInitPointerOption before any mode is applied.
	 */
	private int mPointerColor = 0;

	/**
	 * 0 selects the opaque pen, any other value the highlighter transparency.
	 */
	private int mMarkerType = 0;
	/**
	 * Seek bar progress, not engine units; onGetMarkerThickness scales it before it reaches
	 * ISetPenSize.
	 */
	private int mMarkerThickness = 10;
	private int mMarkerColor = 0;

	/**
	 * Starts at NONE_MODE so the first onChangeMode(SLIDE_MODE) in onCreate is not skipped by the
	 * same-mode check.
	 */
	private int mSlideShowMode = SlideShowMode.NONE_MODE;

	/**
	 * Page whose note is in mNoteEditText; GetBitmap compares it with the engine's current page to
	 * know when the note is stale.
	 */
	private int mPageNum = 0;
	private String mNoteString = null;

	private String mFilePath = null;
	private boolean mbPPSFile = false;

	/**
	 * Set once the engine has been told to start the show; until then GetBitmap returns null and
	 * OnDrawBitmap draws nothing.
	 */
	private boolean mbSlideShow = false;

	/**
	 * User toggle from the TV-out button; onResume reconnects the external surface only while it
	 * is false, so a pause survives going to the background.
	 */
	private boolean mbPauseTVOut = false;

	public static final int MSG_START_SLIDE_SHOW = 1;
	public static final int MSG_UPDATE_SLIDE_NOTE = 2;

	/**
	 * Runs the show start and the note refresh on the main looper, posted from engine callbacks
	 * instead of being done inside them.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_START_SLIDE_SHOW:

				mbSlideShow = true;

				// For a PPS file the show starts at page 0 with the device display size as the
				// local area, because the local surface callback returned early for it.
				final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				mEvInterface.ISlideShow(display.getWidth(), display.getHeight(), 0, mSlideExternalImage.getWidth(), mSlideExternalImage.getHeight());

				break;

			case MSG_UPDATE_SLIDE_NOTE:

				getSlideNoteString();

				break;
			}
		}
	};

	/**
	 * Full alpha for the pen; 40 gives the highlighter a see-through stroke. Both go to the
	 * preview and to ISetPenTransparency.
	 */
	private static final int PEN_TRANSPARENCY = 0xFF;
	private static final int HIGHLIGHTER_TRANSPARENCY = 40;

	private static final String ACTION_HDMI_PLUGGED = "android.intent.action.HDMI_PLUGGED"; //$NON-NLS-1$
	private static final String ACTION_WIFI_DISPLAY = "android.intent.action.WIFI_DISPLAY"; //$NON-NLS-1$

	/**
	 * Ends the show when the display link drops; only the action chosen in onCreate is registered,
	 * so just one branch is live per run.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if (ACTION_HDMI_PLUGGED.equals(action)) {

				// A false or missing state extra counts as unplugged.
				boolean plugged = intent.getBooleanExtra("state", false); //$NON-NLS-1$

				if (!plugged) {
					onFinish();
				}

			} else if (ACTION_WIFI_DISPLAY.equals(action)) {

				// Only state 0 ends the show; a missing extra reads as -1 and is ignored.
				int state = intent.getIntExtra("state", -1); //$NON-NLS-1$

				if (0 == state) {
					onFinish();
				}
			}
		}
	};

	private SlideShowSurfaceView.SlideShowSurfaceViewListener mSlideShowSurfaceViewListener = new SlideShowSurfaceView.SlideShowSurfaceViewListener() {

		@Override
		public void onSurfaceChanged(int nWidth,int nHeight){

		}


		@Override
		public void onSurfaceCreated(int nWidth, int nHeight) {

			// A PPS file is not open yet when the surface appears, so its show is started later
			// from OnTotalLoadComplete through MSG_START_SLIDE_SHOW.
			if (mbPPSFile) {
				return;
			}

			mbSlideShow = true;

			// Tells the engine the new screen size first, then starts the show at the page the
			// engine is already on.
			mEvInterface.IChangeScreen(1, nWidth, nHeight);
			mEvInterface.ISlideShow(nWidth, nHeight, mEvInterface.IGetConfig().nCurPage, mSlideExternalImage.getWidth(), mSlideExternalImage.getHeight());
		}
	};

	private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Only the preview follows the bar live; the engine pen size is updated the next time
			// MARKER_MODE is entered.
			mMarkerThickness = progress;
			mMarkerPreview.setThickness(mMarkerThickness);
		}
	};

	private SlideShowExternalDisplayGestureProc.SlideShowGestureProcListener mSlideShowGestureProcListener = new SlideShowExternalDisplayGestureProc.SlideShowGestureProcListener() {

		@Override
		public void onDoubleTapConfirmed() {
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.slide_show_external_display);

		mEvInterface = EvInterface.getInterface();
		mEvInterface.ISetListener(this, null, null, this, null, null);

		mSlideExternalImage = (SlideShowExternalSurfaceView) findViewById(R.id.slide_show_external_image);
		mSlideImage = (SlideShowSurfaceView) findViewById(R.id.slide_show_image);

		mPointerDraw = (SlidePointerDrawView) findViewById(R.id.slide_show_pointer_draw);

		mPrevPage = (ImageView) findViewById(R.id.slide_show_page_prev);
		mNextPage = (ImageView) findViewById(R.id.slide_show_page_next);
		mModeOption = (LinearLayout) findViewById(R.id.slide_show_mode_option);
		mSlideMode = (ImageView) findViewById(R.id.slide_show_mode_slide);
		mPointerMode = (ImageView) findViewById(R.id.slide_show_mode_pointer);
		mMarkerMode = (ImageView) findViewById(R.id.slide_show_mode_marker);
		mControllerFirst = (ImageView) findViewById(R.id.slide_show_controller_first);
		mControllerLast = (ImageView) findViewById(R.id.slide_show_controller_last);
		mControllerTVOut = (ImageView) findViewById(R.id.slide_show_controller_tvout);
		mNoteMode = (ImageView) findViewById(R.id.slide_show_note_close);
		mSettings = (ImageView) findViewById(R.id.slide_show_settings);
		mShowMode = (SlideShowModeImageView) findViewById(R.id.slide_show_mode);
		mEraserAllMode = (ImageView) findViewById(R.id.slide_show_eraserall);
		mEraserMode = (ImageView) findViewById(R.id.slide_show_eraser);
		mNote = (LinearLayout) findViewById(R.id.slide_show_note);
		mNoteEditText = (EditText) findViewById(R.id.slide_show_note_edittext);

		// The gesture processor gets both surfaces and the pointer view, and later learns the mode
		// through setSlideShowMode.
		mGestureProc = new SlideShowExternalDisplayGestureProc(this, mSlideShowGestureProcListener, mSlideImage, mPointerDraw, mSlideExternalImage);

		mSlideImage.setEvInterface(mEvInterface);
		mSlideImage.setSlideShowSurfaceViewListener(mSlideShowSurfaceViewListener);

		final Intent intent = getIntent();
		final Bundle bundle = getIntent().getExtras();

		// Both option panels must be bound before onChangeMode, which reads mPointerOption,
		// mMarkerOption and the swatch colors; reversing the order would throw on null views.
		onInitPointerOption();
		onInitMarkerOption();

		onChangeMode(SlideShowMode.SLIDE_MODE);

		// Associated Resource Initialization.
		final ViewGroup.LayoutParams layoutParams = mSlideExternalImage.getLayoutParams();
		// Missing size extras give the external surface 0 width and height.
		layoutParams.width = bundle.getInt("WIDTH", 0); //$NON-NLS-1$
		layoutParams.height = bundle.getInt("HEIGHT", 0); //$NON-NLS-1$
		mSlideExternalImage.setLayoutParams(layoutParams);
		mSlideExternalImage.setEvInterface(mEvInterface);
		mSlideExternalImage.setConnected(true);

		final IntentFilter intentFilter = new IntentFilter();

		// HDMI wins if both flags are set; with neither, the filter has no actions and the
		// receiver never fires.
		if (bundle.getBoolean("HDMI_RESOLUTION")) { //$NON-NLS-1$
			intentFilter.addAction(ACTION_HDMI_PLUGGED);
		} else if (bundle.getBoolean("WIFIDISPLAY_RESOLUTION")) {
			intentFilter.addAction(ACTION_WIFI_DISPLAY);
		}

		registerReceiver(mBroadcastReceiver, intentFilter);

		final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		// PPS mode means this activity opens and closes the file itself instead of using one
		// already open in the engine.
		mbPPSFile = intent.getBooleanExtra("key_pps_file", false);

		if (mbPPSFile) {

			// In PPS mode the marker button is hidden, and the pointer button takes its size and
			// right-end background so the chooser ends at the pointer button.
			final ViewGroup.LayoutParams playLayoutParams = mPointerMode.getLayoutParams();
			final ViewGroup.LayoutParams nextLayoutParams = mMarkerMode.getLayoutParams();

			playLayoutParams.width = nextLayoutParams.width;
			playLayoutParams.height = nextLayoutParams.height;

			mPointerMode.setLayoutParams(playLayoutParams);
			mPointerMode.setBackgroundResource(R.drawable.slideshow_mode_select_right_selector);

			mMarkerMode.setVisibility(View.GONE);

			final int locale = Utils.getCurrentLocaleType(getResources());
			mFilePath = intent.getStringExtra("key_pps_file_path");
			String tempPath = null;
			String bookmarkPath = null;

			// Temp folder: try a fixed absolute path, then a relative name, then the absolute path
			// again, and as a last resort the storage root; addPathDelemeter then adds the
			// trailing separator.
			if ("/mnt/sdcard/.PolarisViewer/polarisTemp".length() > 0) {
				tempPath = FileUtils.makeDirectory("/mnt/sdcard/.PolarisViewer/polarisTemp", true, this);
			}
			if (null == tempPath) {
				tempPath = FileUtils.makeDirectory("polarisTemp", false, this);
				if (null == tempPath) {
					tempPath = FileUtils.makeDirectory("/mnt/sdcard/.PolarisViewer/polarisTemp", true, this);
					if (null == tempPath) {
						tempPath = "/mnt/sdcard/";
					}
				}
			}

			tempPath = FileUtils.addPathDelemeter(tempPath);

			if ("".length() > 0) {
				bookmarkPath = FileUtils.makeDirectory("", true, this);
			}
			// The bookmark folder follows the same fallback chain, starting from the relative
			// name.
			if (null == bookmarkPath) {
				bookmarkPath = FileUtils.makeDirectory("polarisBookmark", false, this);
				if (null == bookmarkPath) {
					bookmarkPath = FileUtils.makeDirectory("/mnt/sdcard/.PolarisViewer/polarisBookmark", true, this);
					if (null == bookmarkPath) {
						bookmarkPath = "/mnt/sdcard/";
					}
				}
			}

			bookmarkPath = FileUtils.addPathDelemeter(bookmarkPath);

			// A zero native handle means the engine has none yet; one is created and stored before
			// IInitialize and IOpen use it.
			if (0 == mEvInterface.getNativeInterfaceHandle()) {
				mEvInterface.setNativeInterfaceHandle(mEvInterface.IInitInterfaceHandleAddress());
				mEvInterface.SetInterfaceHandleAddress(mEvInterface.getNativeInterfaceHandle());
			}

			mEvInterface.IInitialize(display.getWidth(), display.getHeight());

			// The show is not started here; it waits for OnTotalLoadComplete.
			mEvInterface.IOpen(mFilePath, display.getWidth(), display.getHeight(), 32, locale, 1, tempPath, bookmarkPath);
		}
	}

	/**
	 * Binds the five pointer swatches to colors 01 to 05 and marks the one equal to the saved
	 * POINTER_COLOR; that extra defaults to color 01, so a fresh start selects the first swatch.
	 */
	private void onInitPointerOption() {
		mPointerOption = (LinearLayout) findViewById(R.id.slide_show_pointer_option);

		mPointerColor01 = (SlideShowColorImageView) findViewById(R.id.slide_show_pointer_color01);
		mPointerColor02 = (SlideShowColorImageView) findViewById(R.id.slide_show_pointer_color02);
		mPointerColor03 = (SlideShowColorImageView) findViewById(R.id.slide_show_pointer_color03);
		mPointerColor04 = (SlideShowColorImageView) findViewById(R.id.slide_show_pointer_color04);
		mPointerColor05 = (SlideShowColorImageView) findViewById(R.id.slide_show_pointer_color05);

		mPointerColor01.initResource(getResources().getColor(R.color.slide_show_color01));
		mPointerColor02.initResource(getResources().getColor(R.color.slide_show_color02));
		mPointerColor03.initResource(getResources().getColor(R.color.slide_show_color03));
		mPointerColor04.initResource(getResources().getColor(R.color.slide_show_color04));
		mPointerColor05.initResource(getResources().getColor(R.color.slide_show_color05));

		final Bundle bundle = getIntent().getExtras();

		mPointerColor = bundle.getInt("POINTER_COLOR", getResources().getColor(R.color.slide_show_color01));
		onGetPointerColor().setSelected(true);
	}

	/**
	 * Restores marker type, thickness and color from the extras (defaults pen, 10, color 01) into
	 * the preview and seek bar, then marks the matching type button and swatch. The progress is
	 * set before the listener is attached, so the restore does not fire onProgressChanged.
	 */
	private void onInitMarkerOption() {
		mMarkerOption = (LinearLayout) findViewById(R.id.slide_show_marker_option);

		mMarkerPreview = (SlideShowPreviewImageView) findViewById(R.id.slide_show_marker_preview);
		mMarkerThicknessBar = (SeekBar) findViewById(R.id.slide_show_marker_thickness);

		mMarkerColor01 = (SlideShowColorImageView) findViewById(R.id.slide_show_marker_color01);
		mMarkerColor02 = (SlideShowColorImageView) findViewById(R.id.slide_show_marker_color02);
		mMarkerColor03 = (SlideShowColorImageView) findViewById(R.id.slide_show_marker_color03);
		mMarkerColor04 = (SlideShowColorImageView) findViewById(R.id.slide_show_marker_color04);
		mMarkerColor05 = (SlideShowColorImageView) findViewById(R.id.slide_show_marker_color05);
		mMarkerColor06 = (SlideShowColorImageView) findViewById(R.id.slide_show_marker_color06);
		mMarkerColor07 = (SlideShowColorImageView) findViewById(R.id.slide_show_marker_color07);
		mMarkerColor08 = (SlideShowColorImageView) findViewById(R.id.slide_show_marker_color08);
		mMarkerColor09 = (SlideShowColorImageView) findViewById(R.id.slide_show_marker_color09);
		mMarkerColor10 = (SlideShowColorImageView) findViewById(R.id.slide_show_marker_color10);
		mMarkerColor11 = (SlideShowColorImageView) findViewById(R.id.slide_show_marker_color11);
		mMarkerColor12 = (SlideShowColorImageView) findViewById(R.id.slide_show_marker_color12);

		mMarkerColor01.initResource(getResources().getColor(R.color.slide_show_color01));
		mMarkerColor02.initResource(getResources().getColor(R.color.slide_show_color02));
		mMarkerColor03.initResource(getResources().getColor(R.color.slide_show_color03));
		mMarkerColor04.initResource(getResources().getColor(R.color.slide_show_color04));
		mMarkerColor05.initResource(getResources().getColor(R.color.slide_show_color05));
		mMarkerColor06.initResource(getResources().getColor(R.color.slide_show_color06));
		mMarkerColor07.initResource(getResources().getColor(R.color.slide_show_color07));
		mMarkerColor08.initResource(getResources().getColor(R.color.slide_show_color08));
		mMarkerColor09.initResource(getResources().getColor(R.color.slide_show_color09));
		mMarkerColor10.initResource(getResources().getColor(R.color.slide_show_color10));
		mMarkerColor11.initResource(getResources().getColor(R.color.slide_show_color11));
		mMarkerColor12.initResource(getResources().getColor(R.color.slide_show_color12));

		final Bundle bundle = getIntent().getExtras();

		mMarkerType = bundle.getInt("MARKER_TYPE", 0);
		mMarkerThickness = bundle.getInt("MARKER_THICKNESS", 10);
		mMarkerColor = bundle.getInt("MARKER_COLOR", getResources().getColor(R.color.slide_show_color01));
		mMarkerPreview.setThickness(mMarkerThickness);
		mMarkerPreview.setColor(mMarkerColor);
		mMarkerThicknessBar.setProgress(mMarkerThickness);
		mMarkerThicknessBar.setOnSeekBarChangeListener(mSeekBarChangeListener);

		if (0 == mMarkerType) {
			mMarkerPreview.setTransparency(PEN_TRANSPARENCY);
			findViewById(R.id.slide_show_marker_pen_type).setSelected(true);
		} else {
			mMarkerPreview.setTransparency(HIGHLIGHTER_TRANSPARENCY);
			findViewById(R.id.slide_show_marker_highlighter_type).setSelected(true);
		}

		// A picker color from a previous run may match no swatch; then none is marked.
		final SlideShowColorImageView slideShowColorImageView = onGetMarkerColor();
		if (null != slideShowColorImageView) {
			slideShowColorImageView.setSelected(true);
		}
	}

	/**
	 * Linear search from swatch 01 to 05 for the one whose color equals mPointerColor; returns
	 * null when none matches, and with duplicate colors the first wins.
	 */
	private SlideShowColorImageView onGetPointerColor() {
		return mPointerColor == mPointerColor01.getColor() ? mPointerColor01 : mPointerColor == mPointerColor02.getColor() ? mPointerColor02 : mPointerColor == mPointerColor03.getColor() ? mPointerColor03 : mPointerColor == mPointerColor04.getColor() ? mPointerColor04 : mPointerColor == mPointerColor05.getColor() ? mPointerColor05 : null;
	}

	/**
	 * Same search over the twelve marker swatches; a color from the picker often matches none and
	 * yields null.
	 */
	private SlideShowColorImageView onGetMarkerColor() {

		return mMarkerColor == mMarkerColor01.getColor() ? mMarkerColor01 : mMarkerColor == mMarkerColor02.getColor() ? mMarkerColor02 : mMarkerColor == mMarkerColor03.getColor() ? mMarkerColor03 : mMarkerColor == mMarkerColor04.getColor() ? mMarkerColor04 : mMarkerColor == mMarkerColor05.getColor() ? mMarkerColor05 : mMarkerColor == mMarkerColor06.getColor() ? mMarkerColor06 : mMarkerColor == mMarkerColor07.getColor() ? mMarkerColor07 : mMarkerColor == mMarkerColor08.getColor() ? mMarkerColor08 : mMarkerColor == mMarkerColor09.getColor() ? mMarkerColor09 : mMarkerColor == mMarkerColor10.getColor() ? mMarkerColor10 : mMarkerColor == mMarkerColor11.getColor() ? mMarkerColor11 : mMarkerColor == mMarkerColor12.getColor() ? mMarkerColor12 : null;
	}

	/**
	 * Converts seek bar units to engine pen size by 72/10 in integer math: 10 gives 72, 5 gives
	 * 36, 3 gives 21 (216/10 truncated).
	 */
	private int onGetMarkerThickness() {
		return mMarkerThickness * 72 / 10;
	}

	/**
	 * Repaints only the mode icon: the slide icon, a pointer icon matching the pointer swatch, or
	 * a marker icon tinted with mMarkerColor and shaped by mMarkerType. SELECT_MODE and NONE_MODE
	 * leave it as is.
	 */
	private void onChangeShowMode(final int nMode) {

		switch (nMode) {

		case SlideShowMode.SLIDE_MODE:
			// Slide
			mShowMode.setMarker(false);
			mShowMode.setBackgroundResource(R.drawable.slide_ico_slide_normal);

			break;
		case SlideShowMode.POINTER_OPTION_MODE:
		case SlideShowMode.POINTER_MODE:
			// Pointer
			mShowMode.setMarker(false);

			// A pointer color matching none of the five swatches leaves the previous background.
			if (mPointerColor == mPointerColor01.getColor()) {
				mShowMode.setBackgroundResource(R.drawable.slideshow_mode_pointer_red_selector);
			} else if (mPointerColor == mPointerColor02.getColor()) {
				mShowMode.setBackgroundResource(R.drawable.slideshow_mode_pointer_yellow_selector);
			} else if (mPointerColor == mPointerColor03.getColor()) {
				mShowMode.setBackgroundResource(R.drawable.slideshow_mode_pointer_green_selector);
			} else if (mPointerColor == mPointerColor04.getColor()) {
				mShowMode.setBackgroundResource(R.drawable.slideshow_mode_pointer_blue_selector);
			} else if (mPointerColor == mPointerColor05.getColor()) {
				mShowMode.setBackgroundResource(R.drawable.slideshow_mode_pointer_purple_selector);
			}

			break;
		case SlideShowMode.MARKER_OPTION_MODE:
		case SlideShowMode.MARKER_MODE:
		case SlideShowMode.ERASER_MODE:
			// Marker

			mShowMode.setMarker(true);

			mShowMode.setColor(mMarkerColor);
			mShowMode.setBackgroundDrawable(null);
			if (0 == mMarkerType) {
				mShowMode.setBackgroundResource(R.drawable.slideshow_mode_pen_selector);
			} else {
				mShowMode.setBackgroundResource(R.drawable.slideshow_mode_highlighter_selector);
			}
			break;

		}

	}

	/**
	 * Central mode switch: resets the settings and eraser highlights, repaints the icon, applies
	 * engine or view settings for the new mode, records it, tells the gesture processor, then
	 * shows or hides each control from the SlideShowStatus row. A call with the current mode does
	 * nothing, so re-tapping a mode button neither resends pen settings nor redraws.
	 */
	private void onChangeMode(final int nMode) {

		if (mSlideShowMode == nMode) {
			return;
		}

		mSettings.setSelected(false);
		// The eraser highlight survives only on the way into SELECT_MODE, so onBackPressed can
		// still see the chooser was opened from eraser mode; any other switch clears it, and
		// ERASER_MODE sets it again below.
		mEraserMode.setSelected(SlideShowMode.SELECT_MODE == nMode && mEraserMode.isSelected());

		onChangeShowMode(nMode);

		// Fallback row for codes no case handles, such as NONE_MODE.
		int[] nVisibility = SlideShowStatus.SLIDE_STATUS;

		switch (nMode) {

		case SlideShowMode.SLIDE_MODE:
			nVisibility = SlideShowStatus.SLIDE_STATUS;
			break;

		case SlideShowMode.POINTER_MODE:
			nVisibility = SlideShowStatus.POINTER_STATUS;

			// The pointer color reaches the local pointer view and the external surface only on
			// entering POINTER_MODE, which is why picking a pointer swatch switches back here.
			mPointerDraw.setColor(mPointerColor);
			mSlideExternalImage.setColor(mPointerColor);

			break;
		case SlideShowMode.POINTER_OPTION_MODE:
			nVisibility = SlideShowStatus.POINTER_OPTION_STATUS;

			mSettings.setSelected(true);

			break;
		case SlideShowMode.MARKER_MODE:
			nVisibility = SlideShowStatus.MARKER_STATUS;

			// Every entry into marker mode resends pen mode, size, color and transparency, which
			// is how changes made in the option panel or the color picker reach the engine.
			mEvInterface.ISetPenMode(1);
			mEvInterface.ISetPenSize(onGetMarkerThickness());
			mEvInterface.ISetPenColor(mMarkerColor);

			if (0 == mMarkerType) {
				mEvInterface.ISetPenTransparency(PEN_TRANSPARENCY);
			} else {
				mEvInterface.ISetPenTransparency(HIGHLIGHTER_TRANSPARENCY);
			}

			break;
		case SlideShowMode.MARKER_OPTION_MODE:
			nVisibility = SlideShowStatus.MARKER_OPTION_STATUS;

			mSettings.setSelected(true);

			break;
		case SlideShowMode.ERASER_MODE:
			nVisibility = SlideShowStatus.ERASER_STATUS;

			mEraserMode.setSelected(true);

			// Only the pen mode is sent here; size and color stay as last set.
			mEvInterface.ISetPenMode(2);

			break;
		case SlideShowMode.SELECT_MODE:
			nVisibility = SlideShowStatus.SELECT_STATUS;

			// Highlights the button of the mode being left, read from mSlideShowMode before it is
			// overwritten below; eraser mode highlights the marker button.
			mSlideMode.setSelected(false);
			mPointerMode.setSelected(false);
			mMarkerMode.setSelected(false);

			if (mSlideShowMode == SlideShowMode.SLIDE_MODE) {
				mSlideMode.setSelected(true);
			} else if (mSlideShowMode == SlideShowMode.POINTER_MODE) {
				mPointerMode.setSelected(true);
			} else if (mSlideShowMode == SlideShowMode.MARKER_MODE || mSlideShowMode == SlideShowMode.ERASER_MODE) {
				mMarkerMode.setSelected(true);
			}

			break;
		}

		// Stored only after the switch so the SELECT_MODE case could still read the previous mode.
		mSlideShowMode = nMode;

		mGestureProc.setSlideShowMode(mSlideShowMode);

		mShowMode.setVisibility(nVisibility[0]);
		mSettings.setVisibility(nVisibility[1]);

		// Index 2 drives both eraser buttons and index 3 both page buttons.
		mEraserAllMode.setVisibility(nVisibility[2]);
		mEraserMode.setVisibility(nVisibility[2]);

		mPrevPage.setVisibility(nVisibility[3]);
		mNextPage.setVisibility(nVisibility[3]);

		mModeOption.setVisibility(nVisibility[4]);
		mPointerOption.setVisibility(nVisibility[5]);
		mMarkerOption.setVisibility(nVisibility[6]);

		// Pointer drawing is on in both pointer modes and untouched in SELECT_MODE, so a pointer
		// shown before the chooser opened stays up; every other mode hides it on both screens.
		if (SlideShowMode.POINTER_MODE == mSlideShowMode || SlideShowMode.POINTER_OPTION_MODE == mSlideShowMode) {
			mPointerDraw.setVisibility(View.VISIBLE);

			mSlideExternalImage.setPointerMode(true);
		} else if (SlideShowMode.SELECT_MODE == mSlideShowMode) {
			// Keep the pointer state while a mode is being selected.
		} else {
			mPointerDraw.setVisibility(View.GONE);

			mSlideExternalImage.setPointerMode(false);
		}
	}

	/**
	 * Click handler shared by the mode icon, settings, eraser and chooser buttons. Settings opens
	 * the option panel of the current tool; from eraser mode it returns to marker mode, and in
	 * slide mode it does nothing.
	 */
	public void onClickMode(View v) {
		if (v == mShowMode) {
			onChangeMode(SlideShowMode.SELECT_MODE);
		} else if (v == mSettings) {
			if (mSlideShowMode == SlideShowMode.POINTER_MODE) {
				onChangeMode(SlideShowMode.POINTER_OPTION_MODE);
			} else if (mSlideShowMode == SlideShowMode.MARKER_MODE) {
				onChangeMode(SlideShowMode.MARKER_OPTION_MODE);
			} else if (mSlideShowMode == SlideShowMode.ERASER_MODE) {
				onChangeMode(SlideShowMode.MARKER_MODE);
			}
		} else if (v == mEraserMode) {
			onChangeMode(SlideShowMode.ERASER_MODE);
		} else if (v == mSlideMode) {
			onChangeMode(SlideShowMode.SLIDE_MODE);
		} else if (v == mPointerMode) {
			onChangeMode(SlideShowMode.POINTER_MODE);
		} else if (v == mMarkerMode) {
			onChangeMode(SlideShowMode.MARKER_MODE);
		}
	}

	public void onClickEraserAll(View v) {
		mEvInterface.ISetClearAllPen();
	}

	/**
	 * Passes 1 for the previous and 2 for the next button to ISlideShowPlay; any other view sends
	 * nothing. In pointer mode the pointer traces on both screens are cleared so they do not stay
	 * over the new slide.
	 */
	public void onClickPage(View v) {

		if (v == mPrevPage) {
			mEvInterface.ISlideShowPlay(1);
		} else if (v == mNextPage) {
			mEvInterface.ISlideShowPlay(2);
		}

		if (SlideShowMode.POINTER_MODE == mSlideShowMode) {
			mPointerDraw.onClear();
			mSlideExternalImage.onClear();
		}
	}

	/**
	 * Shared by all swatches. The old swatch is looked up before the color field changes, since
	 * the lookups match on the stored color. A pointer pick also closes the panel by returning to
	 * POINTER_MODE; a marker pick only updates the preview and leaves the panel open.
	 */
	public void onClickColor(View v) {

		SlideShowColorImageView slideShowColorImageView = null;

		if (mSlideShowMode == SlideShowMode.POINTER_OPTION_MODE) {

			slideShowColorImageView = onGetPointerColor();

			mPointerColor = ((SlideShowColorImageView) v).getColor();

			onChangeMode(SlideShowMode.POINTER_MODE);

		} else if (mSlideShowMode == SlideShowMode.MARKER_OPTION_MODE) {

			slideShowColorImageView = onGetMarkerColor();

			mMarkerColor = ((SlideShowColorImageView) v).getColor();
			mMarkerPreview.setColor(mMarkerColor);
		}

		if (null != slideShowColorImageView) {
			slideShowColorImageView.setSelected(false);
		}

		v.setSelected(true);
	}

	/**
	 * Switches between pen (type 0) and highlighter (type 1), keeping the two buttons exclusive
	 * and updating the preview alpha; the engine gets the new transparency on the next MARKER_MODE
	 * entry.
	 */
	public void onClickMarkerType(View v) {
		final ImageView penType = (ImageView) findViewById(R.id.slide_show_marker_pen_type);
		final ImageView highlighter = (ImageView) findViewById(R.id.slide_show_marker_highlighter_type);

		if (v == penType) {

			penType.setSelected(true);
			highlighter.setSelected(false);

			mMarkerType = 0;
			mMarkerPreview.setTransparency(PEN_TRANSPARENCY);
		} else if (v == highlighter) {

			penType.setSelected(false);
			highlighter.setSelected(true);

			mMarkerType = 1;
			mMarkerPreview.setTransparency(HIGHLIGHTER_TRANSPARENCY);
		}
	}

	/**
	 * Request code 21 is matched in onActivityResult; the current marker color is passed so the
	 * picker opens on it.
	 */
	public void onClickColorPicker(View v) {
		final Intent intent = new Intent(this, ColorPickerActivity.class);
		intent.putExtra("color_value", mMarkerColor);

		startActivityForResult(intent, 21);
	}

	/**
	 * First and last buttons send 3 and 4 to ISlideShowPlay. The TV-out button flips mbPauseTVOut,
	 * disconnects or reconnects the external surface and swaps its own image to match.
	 */
	public void onClickController(View v) {
		if (v == mControllerFirst) {
			mEvInterface.ISlideShowPlay(3);
		} else if (v == mControllerLast) {
			mEvInterface.ISlideShowPlay(4);
		} else if (v == mControllerTVOut) {

			if (mbPauseTVOut) {

				mbPauseTVOut = false;

				mControllerTVOut.setImageResource(R.drawable.slideshow_controller_resume_selector);
				mSlideExternalImage.setConnected(true);

			} else {

				mbPauseTVOut = true;

				mControllerTVOut.setImageResource(R.drawable.slideshow_controller_pause_selector);
				mSlideExternalImage.setConnected(false);

			}
		}
	}

	/**
	 * Toggles the note panel; opening it reloads the note for the current page, and GetBitmap
	 * keeps it in step while it stays open.
	 */
	public void onClickNote(View v) {
		if (View.VISIBLE == mNote.getVisibility()) {
			mNote.setVisibility(View.GONE);
			mNoteMode.setImageResource(R.drawable.slideshow_note_open_selector);
		} else {
			mNote.setVisibility(View.VISIBLE);
			mNoteMode.setImageResource(R.drawable.slideshow_note_close_selector);

			getSlideNoteString();
		}
	}

	/**
	 * Reads the engine's current page, fetches that page's note and shows it; mPageNum records the
	 * page so GetBitmap can detect a change.
	 */
	private void getSlideNoteString() {

		mPageNum = mEvInterface.IGetConfig().nCurPage;
		mNoteString = mEvInterface.IGetSlideNoteString_Editor(mPageNum);

		mNoteEditText.setText(mNoteString);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick changes nothing. On OK the old swatch is unmarked and the returned
		// color, 0 if the extra is missing, becomes the marker color; no swatch is marked. The
		// engine sees it on the next MARKER_MODE entry.
		if (Activity.RESULT_OK == resultCode) {

			switch (requestCode) {

			case 21:

				final SlideShowColorImageView slideShowColorImageView = onGetMarkerColor();

				if (null != slideShowColorImageView) {
					slideShowColorImageView.setSelected(false);
				}

				mMarkerColor = data.getIntExtra("color_value", 0);
				mMarkerPreview.setColor(mMarkerColor);
				break;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent event) {

		// A touch-down outside an open option panel closes it by returning to its tool mode and is
		// consumed, so that tap never reaches the slide. The pointer panel is checked first;
		// touches inside the panel and all other actions pass through.
		if (MotionEvent.ACTION_DOWN == event.getAction()) {

			final Rect rect = new Rect();
			View view = null;

			if (View.VISIBLE == mPointerOption.getVisibility()) {
				view = mPointerOption;
			} else if (View.VISIBLE == mMarkerOption.getVisibility()) {
				view = mMarkerOption;
			}

			if (null != view) {

				view.getGlobalVisibleRect(rect);

				if (!rect.contains((int) event.getX(), (int) event.getY()))

				{

					if (mSlideShowMode == SlideShowMode.POINTER_OPTION_MODE) {
						onChangeMode(SlideShowMode.POINTER_MODE);
					} else if (mSlideShowMode == SlideShowMode.MARKER_OPTION_MODE) {
						onChangeMode(SlideShowMode.MARKER_MODE);
					}

					return true;
				}
			}
		}

		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Disconnects the external surface while in the background; onResume reconnects it unless
		// the user paused TV-out.
		if (null != mSlideExternalImage) {
			mSlideExternalImage.setConnected(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A PPS file uses the native handle set up in onCreate, so it is made current again each
		// time the activity returns.
		if (mbPPSFile) {

			mEvInterface.SetInterfaceHandleAddress(mEvInterface.getNativeInterfaceHandle());
		}

		// Registered on every resume, not only in onCreate, so engine callbacks come back to this
		// activity whenever it returns to the foreground.
		mEvInterface.ISetListener(this, null, null, this, null, null);

		if (null != mSlideExternalImage && !mbPauseTVOut) {
			mSlideExternalImage.setConnected(true);
		}
	}

	@Override
	protected void onDestroy() {

		mSlideImage.setOnTouchListener(null);

		// Only a PPS file was opened here, so only then is it removed from the opened list and
		// closed.
		if (mbPPSFile) {
			mEvInterface.DeleteOpenedFileList(mFilePath);
			mEvInterface.IClose();
		}

		// Pairs with the registerReceiver in onCreate.
		unregisterReceiver(mBroadcastReceiver);

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		// Back unwinds one layer at a time: note panel, then mode chooser, then option panel, and
		// only at the top level ends the show. In the chooser the eraser highlight is tested
		// before the marker one because eraser mode highlights both.
		if (View.VISIBLE == mNote.getVisibility()) {

			onClickNote(mNoteMode);

		} else if (mSlideShowMode == SlideShowMode.SELECT_MODE) {

			if (mEraserMode.isSelected()) {
				onChangeMode(SlideShowMode.ERASER_MODE);
			} else if (mSlideMode.isSelected()) {
				onChangeMode(SlideShowMode.SLIDE_MODE);
			} else if (mPointerMode.isSelected()) {
				onChangeMode(SlideShowMode.POINTER_MODE);
			} else if (mMarkerMode.isSelected()) {
				onChangeMode(SlideShowMode.MARKER_MODE);
			}
		} else if (mSlideShowMode == SlideShowMode.POINTER_OPTION_MODE) {
			onChangeMode(SlideShowMode.POINTER_MODE);
		} else if (mSlideShowMode == SlideShowMode.MARKER_OPTION_MODE) {
			onChangeMode(SlideShowMode.MARKER_MODE);
		} else {
			onFinish();
		}
	}

	/**
	 * Discards the show's pen strokes and resets pen mode before leaving. The four tool settings
	 * go back under the same keys onInitPointerOption and onInitMarkerOption read, so a caller can
	 * pass them in on the next start.
	 */
	private void onFinish() {

		mEvInterface.IDeletePenDataForSlideShow();

		mEvInterface.ISetPenMode(0);

		Intent intent = getIntent();

		intent.putExtra("POINTER_COLOR", mPointerColor);
		intent.putExtra("MARKER_TYPE", mMarkerType);
		intent.putExtra("MARKER_THICKNESS", mMarkerThickness);
		intent.putExtra("MARKER_COLOR", mMarkerColor);

		setResult(Activity.RESULT_OK, intent);

		finish();
	}

	@Override
	public void OnPptSlidenoteStart() {
	}

	@Override
	public void OnPptSlideexInsert() {
	}

	/**
	 * PPT Slide Page Prev Move
	 */
	@Override
	public void OnPptSlideMovePrev() {
	}

	/**
	 * PPT Slide Page Next Move
	 */
	@Override
	public void OnPptSlideMoveNext() {
	}

	/**
	 * PPT Slide Delete
	 */
	@Override
	public void OnPptSlideDelete() {
	}

	/**
	 * PPT DrawBitmap Get
	 */
	@Override
	public Bitmap OnPptGetSlidesBitmap(int bBitmapIamage, int nPageNum, int w, int h, String strSlideTitle) {
		return null;
	}

	/**
	 * PPT DrawBitmap Get
	 */
	@Override
	public Bitmap OnPptGetSlidenoteBitmap(int w, int h) {
		return null;
	}

	/**
	 * PPT DrawBitmap Get
	 */
	@Override
	public Bitmap OnPptSlideShowGetBitmap(final int nWidth, final int nHeight) {
		// Called by the engine for the external display's frame; the surface supplies a bitmap of
		// the requested size.
		return mSlideExternalImage.getBitmap(nWidth, nHeight);
	}

	/**
	 * PPT DrawBitmap Draw
	 */
	@Override
	public void OnPptSlideShowDrawBitmap() {
		// Tells the external surface to paint what the engine has drawn into its bitmap.
		mSlideExternalImage.drawAllContents();
	}

	@Override
	public void OnPptOnDrawSlidenote(int pageNum) {
	}

	@Override
	public void OnLoadComplete() {
	}

	@Override
	public void OnTotalLoadComplete() {

		// Only a PPS file opened in onCreate starts the show here; ordinary files start from
		// onSurfaceCreated. The start is posted to mHandler rather than done inside the callback.
		if (mbPPSFile) {
			mHandler.sendEmptyMessage(MSG_START_SLIDE_SHOW);
		}
	}

	@Override
	public void OnLoadFail(int EEV_ERROR_CODE) {
	}

	@Override
	public void OnCloseDoc() {
	}

	@Override
	public void OnPageMove(int nCurrentPage, int nTotalPage, int nErrorCode) {
	}

	@Override
	public void OnProgressStart(int EV_PROGRESS_TYPE) {
	}

	@Override
	public void OnProgress(int EV_PROGRESS_TYPE, int nProgressValue) {
	}

	@Override
	public void OnTerminate() {
	}

	@Override
	public void OnSearchMode(int EEV_SEARCH_TYPE, int nCurrentPage, int nTotalPage, int nReplaceAllCount) {
	}

	@Override
	public Bitmap GetThumbnailBitmap(int nPageNum, int w, int h) {
		return null;
	}

	@Override
	public void OnDrawThumbnailBitmap(int nPageNum) {
	}

	/**
	 * Main DrawBitmap Get
	 */
	@Override
	public Bitmap GetBitmap(int nWidth, int nHeight) {

		// While the note is shown, a page change seen at draw time triggers a note reload through
		// mHandler; the reload updates mPageNum, which stops further posts.
		if (View.VISIBLE == mNote.getVisibility()) {
			if (mPageNum != mEvInterface.IGetConfig().nCurPage) {
				mHandler.sendEmptyMessage(MSG_UPDATE_SLIDE_NOTE);
			}
		}

		// Before the show starts there is no bitmap, so the engine gets null.
		if (mbSlideShow) {

			Bitmap bm = mSlideImage.getBitmap(nWidth, nHeight);
			return bm;
		}

		return null;
	}

	/**
	 * Main DrawBitmap Draw
	 */
	@Override
	public void OnDrawBitmap(int nCallId, int bShowAutomap) {

		// Draws the local surface only once the show has started, matching the null bitmap
		// returned before then.
		if (mbSlideShow) {
			mSlideImage.drawAllContents();
		}
	}

	@Override
	public void OnPrintMode(String strPrintFile) {
	}

	@Override
	public void OnPrintedCount(int nTotalCount) {
	}

	@Override
	public void OnTextToSpeachString(String strTTS) {
	}

	@Override
	public String OnGetResID(int nStrID) {
		// No string lookup is done here; the engine always gets an empty string.
		return ""; //$NON-NLS-1$
	}

	@Override
	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY setValue) {
	}

	@Override
	public void onLocaleChange(int nLocale) {
	}

	@Override
	public void OnEditCopyCut(int caller, int nType, String text, String data, int nMode) {
	}

	@Override
	public Bitmap GetPrintBitmap(int w, int h) {
		return null;
	}

	@Override
	public void OnPrintCompleted(int zoomScale) {
	}

	@Override
	public void OnBFinalDrawBitmap(int nReserved) {
	}

	@Override
	public Bitmap GetPageThumbnailBitmap(int nPageNum, int w, int h) {
		return null;
	}

	@Override
	public void OnDrawGetPageThumbnail(int nPageNum) {
	}

}
