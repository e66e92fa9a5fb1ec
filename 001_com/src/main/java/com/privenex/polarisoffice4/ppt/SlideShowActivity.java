/*
 * Runs the full-screen slide show for a presentation, either one already open in the shared engine
 * behind EvInterface or, when the "key_pps_file" extra is set, a file this activity opens itself
 * from "key_pps_file_path". Everything the user does goes through onChangeMode, which sets the
 * mode in mSlideShowMode, shows or hides the controls from a SlideShowStatus row, tells
 * SlideShowGestureProc the mode and, for marker and eraser, sends pen settings to the engine. The
 * engine calls back through the listener methods: GetBitmap hands it the surface bitmap to render
 * into, and OnDrawBitmap shows the result. Pointer and marker settings arrive as intent extras and
 * go back under the same keys in onFinish. Optional NFC callbacks share the current file path.
 */
package com.privenex.polarisoffice4.ppt;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.privenex.common.baseactivity.BaseActivity;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.SBeamUtils;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice4.common.ColorPickerActivity;
import com.privenex.polarisviewer4.R;

public class SlideShowActivity extends BaseActivity implements EvListener.ViewerListener, EvListener.PptEditorListener, E.EV_MOVE_TYPE, E.EV_PEN_MODE,
																	E.EV_SLIDESHOW_PLAY_TYPE, EvBaseE.PopupDialogEventType, EvBaseE.BaseActivityEventType {
	/**
	 * Message code that mHandler turns into the engine's ISlideShow call; it is sent only for a
	 * file this activity opened itself, once loading is complete.
	 */
	public static final int MSG_START_SLIDE_SHOW = 1;
	/**
	 * Transparency value for the pen marker type (mMarkerType 0), applied both to the preview and
	 * to the engine pen.
	 */
	private static final int PEN_TRANSPARENCY = 255;
	/**
	 * Transparency value for the highlighter marker type (mMarkerType 1), used in the same two
	 * places as PEN_TRANSPARENCY.
	 */
	private static final int HIGHLIGHTER_TRANSPARENCY = 40;

	private EvInterface mEvInterface = null;
	private SlideShowGestureProc mGestureProc = null;
	private SlideShowSurfaceView mSlideImage = null;
	private SlidePointerDrawView mPointerDraw = null;
	private SlideShowModeImageView mShowMode = null;
	private ImageView mSettings = null;
	private ImageView mEraserAllMode = null;
	private ImageView mEraserMode = null;
	private ImageView mPrevPage = null;
	private ImageView mNextPage = null;
	private ImageView mClose = null;
	private LinearLayout mModeOption = null;
	private ImageView mSlideMode = null;
	private ImageView mPointerMode = null;
	private ImageView mMarkerMode = null;
	private LinearLayout mPointerOption = null;
	private SlideShowColorImageView mPointerColor01 = null;
	private SlideShowColorImageView mPointerColor02 = null;
	private SlideShowColorImageView mPointerColor03 = null;
	private SlideShowColorImageView mPointerColor04 = null;
	private SlideShowColorImageView mPointerColor05 = null;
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

	/**
	 * Colour of the pointer trail. onInitPointerOption sets it from the "POINTER_COLOR" extra, and
	 * onFinish returns it under the same key.
	 */
	private int mPointerColor = 0;
	/**
	 * 0 selects the pen type and any other value the highlighter. It changes only the transparency
	 * sent to the preview and the engine.
	 */
	private int mMarkerType = 0;
	/**
	 * Raw seek-bar progress. The engine gets it through onGetMarkerThickness, scaled, and only
	 * when marker mode is entered.
	 */
	private int mMarkerThickness = 10;
	private int mMarkerColor = 0;
	/**
	 * Starts as NONE_MODE, which matches no real mode, so the first onChangeMode(SLIDE_MODE) in
	 * onCreate is not skipped by the same-mode check.
	 */
	private int mSlideShowMode = SlideShowMode.NONE_MODE;
	private String mFilePath = null;
	private boolean mbPPSFile = false;
	/**
	 * Stays false until a slide show has been started on the engine. GetBitmap and OnDrawBitmap do
	 * nothing before then.
	 */
	private boolean mbSlideShow = false;
	private String mPPTFilePath = null;
	private boolean mSBeamEnabled = false; //S-Beam 사용여부
	
	/**
	 * Last locale type seen by onConfigurationChanged; it starts at 0.
	 */
	private int	m_nLocaleType  = 0;
	private SlideShowColorPickerButton m_btnColorPicker = null;
	
	/**
	 * Integer mode constants kept in mSlideShowMode. The two OPTION modes show a settings panel on
	 * top of their base mode, and SELECT_MODE shows the mode picker.
	 */
	public class SlideShowMode {
		public static final int NONE_MODE = 0;
		public static final int SLIDE_MODE = 1;
		public static final int POINTER_MODE = 2;
		public static final int POINTER_OPTION_MODE = 3;
		public static final int MARKER_MODE = 4;
		public static final int MARKER_OPTION_MODE = 5;
		public static final int ERASER_MODE = 6;
		public static final int SELECT_MODE = 7;
	}
	
	/**
	 * Visibility rows read by index in onChangeMode. Index 0 is the mode icon and close button, 1
	 * is settings, 2 is both eraser buttons, 3 is both page buttons, 4 is the mode picker, 5 is
	 * the pointer panel and 6 is the marker panel.
	 */
	public static class SlideShowStatus {
		public static final int[] SLIDE_STATUS = {
			View.VISIBLE,	// SHOW_MODE, CLOSE
			View.GONE,		// SETTINGS
			View.GONE,		// ERASER_ALL, ERASER
			View.GONE,		// PAGE
			View.GONE,		// MODE_OPTION
			View.GONE,		// POINTER_OPTION
			View.GONE		// MARKER_OPTION
		};
		
		public static final int[] POINTER_STATUS = {
			View.VISIBLE,	// SHOW_MODE, CLOSE
			View.VISIBLE,	// SETTINGS
			View.GONE,		// ERASER_ALL, ERASER
			View.VISIBLE,	// PAGE
			View.GONE,		// MODE_OPTION
			View.GONE,		// POINTER_OPTION
			View.GONE		// MARKER_OPTION
		};
		
		public static final int[] POINTER_OPTION_STATUS = {
			View.VISIBLE,	// SHOW_MODE, CLOSE
			View.VISIBLE,	// SETTINGS
			View.GONE,		// ERASER_ALL, ERASER
			View.VISIBLE,	// PAGE
			View.GONE,		// MODE_OPTION
			View.VISIBLE,	// POINTER_OPTION
			View.GONE		// MARKER_OPTION
		};
		
		public static final int[] MARKER_STATUS = {
			View.VISIBLE,	// SHOW_MODE, CLOSE
			View.VISIBLE,	// SETTINGS
			View.VISIBLE,	// ERASER_ALL, ERASER
			View.VISIBLE,	// PAGE
			View.GONE,		// MODE_OPTION
			View.GONE,		// POINTER_OPTION
			View.GONE		// MARKER_OPTION
		};
		
		public static final int[] MARKER_OPTION_STATUS = {
			View.VISIBLE,	// SHOW_MODE, CLOSE
			View.VISIBLE,	// SETTINGS
			View.VISIBLE,	// ERASER_ALL, ERASER
			View.VISIBLE,	// PAGE
			View.GONE,		// MODE_OPTION
			View.GONE,		// POINTER_OPTION
			View.VISIBLE	// MARKER_OPTION
		};
		
		public static final int[] ERASER_STATUS = {
			View.VISIBLE,	// SHOW_MODE, CLOSE
			View.VISIBLE,	// SETTINGS
			View.VISIBLE,	// ERASER_ALL, ERASER
			View.VISIBLE,	// PAGE
			View.GONE,		// MODE_OPTION
			View.GONE,		// POINTER_OPTION
			View.GONE		// MARKER_OPTION
		};
		
		/**
		 * Hides every control except the mode picker. This is the only row where index 0 is GONE.
		 */
		public static final int[] SELECT_STATUS = {
				View.GONE,		// SHOW_MODE, CLOSE
				View.GONE,		// SETTINGS
				View.GONE,		// ERASER_ALL, ERASER
				View.GONE,		// PAGE
				View.VISIBLE,	// MODE_OPTION
				View.GONE,		// POINTER_OPTION
				View.GONE		// MARKER_OPTION
		};
	}
	
	/**
	 * The Handler is created when the activity is constructed, so its messages are handled on that
	 * thread, not inside the engine callback that sent them.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch(msg.what) {
			case MSG_START_SLIDE_SHOW:
				// Set before ISlideShow so GetBitmap already returns a bitmap when the engine asks
				// for one during playback.
				mbSlideShow = true;
				Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				// Starts at page 0 with the full display size. The other path starts at the
				// engine's current page instead.
				mEvInterface.ISlideShow(display.getWidth(), display.getHeight(), 0, 0, 0);
				break;
			}	
		}
	};
	
	/**
	 * Starts the show once the surface exists, but only for a presentation that was already open.
	 * A file this activity opens itself starts from OnTotalLoadComplete, after loading.
	 */
	private SlideShowSurfaceView.SlideShowSurfaceViewListener mSlideShowSurfaceViewListener = new SlideShowSurfaceView.SlideShowSurfaceViewListener() {
		@Override
		public void onSurfaceCreated(int width, int height) {
			if (!mbPPSFile) {
				mbSlideShow = true;
				// The screen switch is sent before ISlideShow, with the same surface size that
				// ISlideShow then gets.
				mEvInterface.IChangeScreen(1 , width, height);
				mEvInterface.ISlideShow(width, height, mEvInterface.IGetConfig().nCurPage, 0, 0);
			}
		}
		
		@Override
		public void onSurfaceChanged(int left, int top) {
		}
	};

	private SlideShowGestureProc.SlideShowGestureProcListener mSlideShowGestureProcListener = new SlideShowGestureProc.SlideShowGestureProcListener() {
		@Override
		public void onDoubleTapConfirmed() {
		}
	};
	
	/**
	 * Only the preview follows the bar live. mMarkerThickness reaches the engine the next time
	 * onChangeMode enters MARKER_MODE.
	 */
	private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
		
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			mMarkerThickness = progress;
			mMarkerPreview.setThickness(mMarkerThickness);
		}
	};
	
	/**
	 * Sets up the views, applies the saved pointer and marker settings, enters slide mode, and in
	 * the open-it-here case prepares folders and opens the file on the engine. Playback then
	 * starts later, from a callback.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.slide_show);
		
		mEvInterface = EvInterface.getInterface();
		// Registers this activity for the viewer and PPT editor callbacks in the second-to-last
		// and second slots, with null elsewhere.
		mEvInterface.ISetListener(this, null, null, this, null, null);
		
		mSlideImage = (SlideShowSurfaceView) findViewById(R.id.slide_show_image);
		mPointerDraw = (SlidePointerDrawView) findViewById(R.id.slide_show_pointer_draw);
		mShowMode = (SlideShowModeImageView) findViewById(R.id.slide_show_mode);
		mSettings = (ImageView) findViewById(R.id.slide_show_settings);
		mEraserAllMode = (ImageView) findViewById(R.id.slide_show_eraserall);
		mEraserMode = (ImageView) findViewById(R.id.slide_show_eraser);
		mPrevPage = (ImageView) findViewById(R.id.slide_show_page_prev);
		mNextPage = (ImageView) findViewById(R.id.slide_show_page_next);
		mClose = (ImageView) findViewById(R.id.slide_show_close);
		mModeOption = (LinearLayout) findViewById(R.id.slide_show_mode_option);
		mSlideMode = (ImageView) findViewById(R.id.slide_show_mode_slide);
		mPointerMode = (ImageView) findViewById(R.id.slide_show_mode_pointer);
		mMarkerMode = (ImageView) findViewById(R.id.slide_show_mode_marker);
		// The gesture processor gets the surface and pointer overlay views. onChangeMode keeps it
		// told of each mode change.
		mGestureProc = new SlideShowGestureProc(this, mSlideShowGestureProcListener, mSlideImage, mPointerDraw);
		mSlideImage.setEvInterface(mEvInterface);
		mSlideImage.setSlideShowSurfaceViewListener(mSlideShowSurfaceViewListener);
		
		m_btnColorPicker = (SlideShowColorPickerButton) findViewById(R.id.marker_btn_color_picker);
		
		Intent intent = getIntent();
		
		// Both option panels must be bound before onChangeMode runs, because it sets
		// mPointerOption and mMarkerOption visibility.
		onInitPointerOption();
		onInitMarkerOption();
		
		// Entering slide mode here sets up the first control layout.
		onChangeMode(SlideShowMode.SLIDE_MODE);
		
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		mbPPSFile = intent.getBooleanExtra("key_pps_file", false);
		if (mbPPSFile) {
			// With the marker button hidden, the pointer mode button takes its size and a
			// right-end background.
			ViewGroup.LayoutParams pointerParams = mPointerMode.getLayoutParams();
			ViewGroup.LayoutParams markerParams = mMarkerMode.getLayoutParams();
			pointerParams.width = markerParams.width;
			pointerParams.height = markerParams.height;
			mPointerMode.setLayoutParams(pointerParams);
			mPointerMode.setBackgroundResource(R.drawable.slideshow_mode_select_right_selector);
			mMarkerMode.setVisibility(View.GONE);
			
			int nLocale = Utils.getCurrentLocaleType(getResources());
						
			mFilePath = intent.getStringExtra("key_pps_file_path");
			mPPTFilePath = intent.getStringExtra("PPT_FILEPATH");
			
			// Picks a writable temp folder by falling back through several makeDirectory calls.
			// The last step is a fixed path, so tempPath is never null at addPathDelemeter.
			String tempPath = null;
			
			if ("/mnt/sdcard/.PolarisViewer/polarisTemp".length() > 0) {
				tempPath = FileUtils.makeDirectory("/mnt/sdcard/.PolarisViewer/polarisTemp", true, this);
			}
			if (tempPath == null) {						
				tempPath = FileUtils.makeDirectory("polarisTemp", false, this);
				if (tempPath == null) {
					tempPath = FileUtils.makeDirectory("/mnt/sdcard/.PolarisViewer/polarisTemp", true, this);
					if (tempPath == null) {
						tempPath = "/mnt/sdcard/";
					}
				}
			}
			// Adds the path separator, as is also done for bookmarkPath.
			tempPath = FileUtils.addPathDelemeter(tempPath);

			String bookmarkPath = null;

			if ("".length() > 0) {
				bookmarkPath = FileUtils.makeDirectory("", true, this);
			}
			if (bookmarkPath == null) {
				bookmarkPath = FileUtils.makeDirectory("polarisBookmark", false, this);
				if (bookmarkPath == null) {
					bookmarkPath = FileUtils.makeDirectory("/mnt/sdcard/.PolarisViewer/polarisBookmark", true, this);
					if (bookmarkPath == null) {
						bookmarkPath = "/mnt/sdcard/";
					}
				}
			}
			bookmarkPath = FileUtils.addPathDelemeter(bookmarkPath);

			// A handle of 0 means no native interface exists yet, so one is created and registered
			// before IInitialize and IOpen use it.
			if (mEvInterface.getNativeInterfaceHandle() == 0) {
				mEvInterface.setNativeInterfaceHandle(mEvInterface.IInitInterfaceHandleAddress());
				mEvInterface.SetInterfaceHandleAddress(mEvInterface.getNativeInterfaceHandle());
			}

			mEvInterface.IInitialize(display.getWidth(), display.getHeight());
			
			// Opening finishes asynchronously. OnTotalLoadComplete then posts
			// MSG_START_SLIDE_SHOW, which starts playback.
			mEvInterface.IOpen(mFilePath, display.getWidth(), display.getHeight(), 32, nLocale,
										1, tempPath, bookmarkPath);
		} else {
			// The file opened here is not used for display. This path is kept only so the NFC
			// callback can share it.
			mPPTFilePath = intent.getStringExtra("PPT_FILEPATH");
		}
		
		//S-Beam
		setNfcCallback();
	}

	/**
	 * Binds the five pointer swatches to their palette colours, then marks as selected the swatch
	 * whose colour equals the "POINTER_COLOR" extra. The default is the first palette colour.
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
		
		Bundle extras = getIntent().getExtras();
		mPointerColor = extras.getInt("POINTER_COLOR", getResources().getColor(R.color.slide_show_color01));
		SlideShowColorImageView view = onGetPointerColor();
		view.setSelected(true);
	}
	
	/**
	 * Binds the marker panel and its twelve swatches, then restores type, thickness and colour
	 * from the extras. The defaults are 0, 10 and the first palette colour, and the preview, bar
	 * and type buttons are set to match.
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
		
		Bundle extras = getIntent().getExtras();
		mMarkerType = extras.getInt("MARKER_TYPE", 0);
		mMarkerThickness = extras.getInt("MARKER_THICKNESS", 10);
		mMarkerColor = extras.getInt("MARKER_COLOR", getResources().getColor(R.color.slide_show_color01));
		mMarkerPreview.setThickness(mMarkerThickness);
		mMarkerPreview.setColor(mMarkerColor);
		mMarkerThicknessBar.setProgress(mMarkerThickness);
		// The listener is attached after setProgress, so restoring the saved value does not go
		// through onProgressChanged.
		mMarkerThicknessBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
		if (mMarkerType == 0) {
			mMarkerPreview.setTransparency(PEN_TRANSPARENCY);
			findViewById(R.id.slide_show_marker_pen_type).setSelected(true);
		} else {
			mMarkerPreview.setTransparency(HIGHLIGHTER_TRANSPARENCY);
			findViewById(R.id.slide_show_marker_highlighter_type).setSelected(true);
		}
		// A colour picked in ColorPickerActivity may match no swatch. Then onGetMarkerColor
		// returns null and no swatch is selected.
		SlideShowColorImageView view = onGetMarkerColor();
		if (view != null) {
			view.setSelected(true);
		}
	}
	
	/**
	 * Checks swatches 01 to 05 in order and returns the first whose colour equals mPointerColor,
	 * or null if none does. With equal palette colours the earliest swatch wins.
	 */
	private SlideShowColorImageView onGetPointerColor() {
		SlideShowColorImageView color = null;
		if (mPointerColor == mPointerColor01.getColor()) {
			color = mPointerColor01;
		} else if (mPointerColor == mPointerColor02.getColor()) {
			color = mPointerColor02;
		} else if (mPointerColor == mPointerColor03.getColor()) {
			color = mPointerColor03;
		} else if (mPointerColor == mPointerColor04.getColor()) {
			color = mPointerColor04;
		} else if (mPointerColor == mPointerColor05.getColor()) {
			color = mPointerColor05;
		}
		return color;
	}
	
	/**
	 * Works like onGetPointerColor over the twelve marker swatches and mMarkerColor. It returns
	 * null for a colour from the colour picker that is not on the palette.
	 */
	private SlideShowColorImageView onGetMarkerColor() {
		SlideShowColorImageView color = null;
		if (mMarkerColor == mMarkerColor01.getColor()) {
			color = mMarkerColor01;
		} else if (mMarkerColor == mMarkerColor02.getColor()) {
			color = mMarkerColor02;
		} else if (mMarkerColor == mMarkerColor03.getColor()) {
			color = mMarkerColor03;
		} else if (mMarkerColor == mMarkerColor04.getColor()) {
			color = mMarkerColor04;
		} else if (mMarkerColor == mMarkerColor05.getColor()) {
			color = mMarkerColor05;
		} else if (mMarkerColor == mMarkerColor06.getColor()) {
			color = mMarkerColor06;
		} else if (mMarkerColor == mMarkerColor07.getColor()) {
			color = mMarkerColor07;
		} else if (mMarkerColor == mMarkerColor08.getColor()) {
			color = mMarkerColor08;
		} else if (mMarkerColor == mMarkerColor09.getColor()) {
			color = mMarkerColor09;
		} else if (mMarkerColor == mMarkerColor10.getColor()) {
			color = mMarkerColor10;
		} else if (mMarkerColor == mMarkerColor11.getColor()) {
			color = mMarkerColor11;
		} else if (mMarkerColor == mMarkerColor12.getColor()) {
			color = mMarkerColor12;
		}
		return color;
	}
	
	/**
	 * Scales the bar value by 72/10 with integer division. For example, 10 gives 72, 5 gives 36,
	 * and 3 gives 21 because 21.6 is truncated.
	 */
	private int onGetMarkerThickness() {
		int thickness = mMarkerThickness * 72 / 10;
		return thickness;
	}
	
	/**
	 * Sets the mode icon. Pointer modes use the drawable of the selected swatch, and no drawable
	 * is changed for an unmatched colour. Marker and eraser modes draw the marker colour with a
	 * pen or highlighter background. Slide mode uses a fixed icon. SELECT_MODE and NONE_MODE leave
	 * the icon unchanged.
	 */
	private void onChangeShowMode(final int newMode) {
		switch(newMode) {
		case SlideShowMode.SLIDE_MODE:
			mShowMode.setMarker(false);
			mShowMode.setBackgroundResource(R.drawable.slide_ico_slide_normal);
			break;
		case SlideShowMode.POINTER_MODE:
		case SlideShowMode.POINTER_OPTION_MODE:
			mShowMode.setMarker(false);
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
		case SlideShowMode.MARKER_MODE:
		case SlideShowMode.MARKER_OPTION_MODE:
		case SlideShowMode.ERASER_MODE:
			mShowMode.setMarker(true);
			mShowMode.setColor(mMarkerColor);
			// The background is cleared before the new resource is set.
			mShowMode.setBackgroundDrawable(null);
			if (mMarkerType == 0) {
				mShowMode.setBackgroundResource(R.drawable.slideshow_mode_pen_selector);
			} else {
				mShowMode.setBackgroundResource(R.drawable.slideshow_mode_highlighter_selector);
			}
			break;
		}
	}
	
	/**
	 * Single place for mode changes: it resets selection states, refreshes the icon, runs the
	 * mode's setup, records the mode, and applies the SlideShowStatus row. A call with the current
	 * mode does nothing. Because of this, onClickEraserAll in MARKER_MODE does not resend the pen
	 * settings.
	 */
	private void onChangeMode(final int newMode) {
		if (mSlideShowMode != newMode) {
			int[] modeStatus = SlideShowStatus.SLIDE_STATUS;
			mSettings.setSelected(false);
			// The eraser stays selected only when moving into SELECT_MODE. onBackPressed can then
			// return from the picker to ERASER_MODE, and leaving to any other mode clears it.
			mEraserMode.setSelected(SlideShowMode.SELECT_MODE == newMode && mEraserMode.isSelected());
			
			onChangeShowMode(newMode);
			
			// MARKER_MODE sends pen mode 1, size, colour and transparency on every entry, so
			// changes made in the marker panel take effect when the panel closes back to
			// MARKER_MODE. ERASER_MODE sends pen mode 2.
			switch(newMode) {
			case SlideShowMode.SLIDE_MODE:
				modeStatus = SlideShowStatus.SLIDE_STATUS;
				break;
			case SlideShowMode.POINTER_MODE:
				modeStatus = SlideShowStatus.POINTER_STATUS;
				mPointerDraw.setColor(mPointerColor);
				break;
			case SlideShowMode.POINTER_OPTION_MODE:
				modeStatus = SlideShowStatus.POINTER_OPTION_STATUS;
				mSettings.setSelected(true);
				break;
			case SlideShowMode.MARKER_MODE:
				modeStatus = SlideShowStatus.MARKER_STATUS;
				mEvInterface.ISetPenMode(1);
				mEvInterface.ISetPenSize(onGetMarkerThickness());
				mEvInterface.ISetPenColor(mMarkerColor);
				if (mMarkerType == 0) {
					mEvInterface.ISetPenTransparency(PEN_TRANSPARENCY);
				} else {
					mEvInterface.ISetPenTransparency(HIGHLIGHTER_TRANSPARENCY);
				}
				break;
			case SlideShowMode.MARKER_OPTION_MODE:
				modeStatus = SlideShowStatus.MARKER_OPTION_STATUS;
				mSettings.setSelected(true);
				break;
			case SlideShowMode.ERASER_MODE:
				modeStatus = SlideShowStatus.ERASER_STATUS;
				mEraserMode.setSelected(true);
				mEvInterface.ISetPenMode(2);
				break;
			case SlideShowMode.SELECT_MODE:
				modeStatus = SlideShowStatus.SELECT_STATUS;
				mSlideMode.setSelected(false);
				mPointerMode.setSelected(false);
				mMarkerMode.setSelected(false);
				// The mode being left is stored as the selected picker button. For example,
				// opening the picker from ERASER_MODE selects the marker button and leaves the
				// eraser selected. Back then returns to eraser, because onBackPressed checks the
				// eraser first.
				if (mSlideShowMode == SlideShowMode.SLIDE_MODE) {
					mSlideMode.setSelected(true);
				} else if (mSlideShowMode == SlideShowMode.POINTER_MODE) {
					mPointerMode.setSelected(true);
				} else if (mSlideShowMode == SlideShowMode.MARKER_MODE || mSlideShowMode == SlideShowMode.ERASER_MODE) {
					mMarkerMode.setSelected(true);
				}
				break;
			}
			// mSlideShowMode is updated only here, after the cases above have read the old value.
			mSlideShowMode = newMode;
			mGestureProc.setSlideShowMode(mSlideShowMode);

			// Each row index controls one or two views, as listed in SlideShowStatus.
			mShowMode.setVisibility(modeStatus[0]);
			mClose.setVisibility(modeStatus[0]);
			mSettings.setVisibility(modeStatus[1]);
			mEraserAllMode.setVisibility(modeStatus[2]);
			mEraserMode.setVisibility(modeStatus[2]);
			mPrevPage.setVisibility(modeStatus[3]);
			mNextPage.setVisibility(modeStatus[3]);
			mModeOption.setVisibility(modeStatus[4]);
			mPointerOption.setVisibility(modeStatus[5]);
			mMarkerOption.setVisibility(modeStatus[6]);
			
			// In SELECT_MODE the pointer overlay keeps its current visibility, so a pointer trail
			// stays on screen behind the mode picker.
			if (mSlideShowMode == SlideShowMode.POINTER_MODE || mSlideShowMode == SlideShowMode.POINTER_OPTION_MODE) {
				mPointerDraw.setVisibility(View.VISIBLE);
			} else if (mSlideShowMode != SlideShowMode.SELECT_MODE) {
				mPointerDraw.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Click handler shared by the mode icon, settings, eraser and the three picker buttons. It is
	 * matched by comparing view identity against the bound fields.
	 */
	public void onClickMode(View v) {
		if (v == mShowMode) {
			onChangeMode(SlideShowMode.SELECT_MODE);
		} else if (v == mSettings) {
			// What the settings button opens depends on the mode. It opens the picker from slide,
			// the panel for pointer or marker, and goes back to marker from eraser. In other modes
			// it does nothing.
			if (mSlideShowMode == SlideShowMode.SLIDE_MODE) {
				onChangeMode(SlideShowMode.SELECT_MODE);
			} else if (mSlideShowMode == SlideShowMode.POINTER_MODE) {
				onChangeMode(SlideShowMode.POINTER_OPTION_MODE);
			} else if (mSlideShowMode == SlideShowMode.MARKER_MODE) {
				onChangeMode(SlideShowMode.MARKER_OPTION_MODE);
			} else if (mSlideShowMode == SlideShowMode.ERASER_MODE) {
				onChangeMode(SlideShowMode.MARKER_MODE);
			}
		} else if (v == mEraserMode) {
			if (mEraserMode != null) {
				mEraserMode.setSelected(true);
			}
			onChangeMode(SlideShowMode.ERASER_MODE);
		} else if (v == mSlideMode) {
			onChangeMode(SlideShowMode.SLIDE_MODE);
		} else if (v == mPointerMode) {
			onChangeMode(SlideShowMode.POINTER_MODE);
		} else if (v == mMarkerMode) {
			onChangeMode(SlideShowMode.MARKER_MODE);
		}
	}
	
	/**
	 * Returns to MARKER_MODE and then clears all pen strokes. From ERASER_MODE this switches the
	 * engine back to pen mode 1 before clearing.
	 */
	public void onClickEraserAll (View v) {
		if (mEraserMode != null) {
			mEraserMode.setSelected(false);
		}
		
		onChangeMode(SlideShowMode.MARKER_MODE);
		mEvInterface.ISetClearAllPen();
	}
	
	/**
	 * Values 1 and 2 are passed to ISlideShowPlay for the previous and next buttons. The pointer
	 * trail is cleared afterwards so it does not carry over to the new slide.
	 */
	public void onClickPage (View v) {
		if (v == mPrevPage) {
			mEvInterface.ISlideShowPlay(1);
		} else if (v == mNextPage) {
			mEvInterface.ISlideShowPlay(2);
		}
		
		if(mSlideShowMode == SlideShowMode.POINTER_MODE)
			mPointerDraw.onClear();
	}
	
	public void onClickClose (View v) {
		onFinish();
	}
	/**
	 * Swatch click handler. The previously selected swatch must be found before the colour field
	 * is overwritten, or it could not be deselected. Pointer colours apply at once and close the
	 * panel, while marker colours only update the preview until the panel closes.
	 */
	public void onClickColor (View v) {
		SlideShowColorImageView view = null;
		if (mSlideShowMode == SlideShowMode.POINTER_OPTION_MODE) {
			view = onGetPointerColor();
			// The colour is stored before onChangeMode so the icon and the pointer draw colour use
			// the new value.
			mPointerColor = ((SlideShowColorImageView)v).getColor();
			onChangeMode(SlideShowMode.POINTER_MODE);
		} else if (mSlideShowMode == SlideShowMode.MARKER_OPTION_MODE) {
			view = onGetMarkerColor();
			mMarkerColor = ((SlideShowColorImageView)v).getColor();
			mMarkerPreview.setColor(mMarkerColor);
		}
		if (view != null) {
			view.setSelected(false);
		}
		
		v.setSelected(true);
	}
	
	/**
	 * Switches between the two type buttons and updates the preview transparency. The engine
	 * receives the type on the next entry into MARKER_MODE.
	 */
	public void onClickMarkerType(View v) {
		ImageView pen = (ImageView) findViewById(R.id.slide_show_marker_pen_type);
		ImageView highlighter = (ImageView) findViewById(R.id.slide_show_marker_highlighter_type);
		if (v == pen) {
			pen.setSelected(true);
			highlighter.setSelected(false);
			mMarkerType = 0;
			mMarkerPreview.setTransparency(PEN_TRANSPARENCY);
		} else if (v == highlighter) {
			pen.setSelected(false);
			highlighter.setSelected(true);
			mMarkerType = 1;
			mMarkerPreview.setTransparency(HIGHLIGHTER_TRANSPARENCY);
		}
	}
	
	/**
	 * Request code 21 ties this launch to the matching case in onActivityResult.
	 */
	public void onClickColorPicker(View v) {
		Intent intent = new Intent(this, ColorPickerActivity.class);
		intent.putExtra("color_value", mMarkerColor);
		startActivityForResult(intent, 21);
	}
	
	/**
	 * Only RESULT_OK with request 21 is handled. The old swatch is deselected, and no swatch is
	 * selected for the picked colour, which reaches the engine on the next entry into MARKER_MODE.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 21: 
				SlideShowColorImageView view = onGetMarkerColor();
				if (view != null) {
					view.setSelected(false);
				}

				// A missing "color_value" extra gives 0.
				mMarkerColor = data.getIntExtra("color_value", 0);
				mMarkerPreview.setColor(mMarkerColor);
				break;
			}
		}
	}
	
	/**
	 * While an option panel is visible, a touch-down outside its visible rectangle closes it back
	 * to its base mode. That touch is then consumed and reaches no other view.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View view = null;
			Rect rect = new Rect();
			
			if (mPointerOption.getVisibility() == View.VISIBLE) {
				 view = mPointerOption;
			} else if (mMarkerOption.getVisibility() == View.VISIBLE) {
				view = mMarkerOption;
			}
			
			if (view != null) {
				view.getGlobalVisibleRect(rect);
				if (!rect.contains((int)ev.getX(), (int)ev.getY())) {
					if (mSlideShowMode == SlideShowMode.POINTER_OPTION_MODE) {
						onChangeMode(SlideShowMode.POINTER_MODE);
					} else if (mSlideShowMode == SlideShowMode.MARKER_OPTION_MODE) {
						onChangeMode(SlideShowMode.MARKER_MODE);
					}
					// Returns true even if the mode matched neither OPTION mode, so any touch-down
					// outside a visible panel is consumed.
					return true;
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Listeners are set again on every resume, so engine callbacks come here whenever this
	 * activity is in the foreground. For a self-opened file, its native handle is also reselected
	 * first.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mbPPSFile) {
			mEvInterface.SetInterfaceHandleAddress(mEvInterface.getNativeInterfaceHandle());
		}
		mEvInterface.ISetListener(this, null, null, this, null, null);
	}
	
	/**
	 * Only a file this activity opened is removed from the open list and closed. A presentation
	 * opened by the caller stays open.
	 */
	@Override
	protected void onDestroy() {
		mSlideImage.setOnTouchListener(null);
		
		if (mbPPSFile) {
			mEvInterface.DeleteOpenedFileList(mFilePath);
			mEvInterface.IClose();
		}
		super.onDestroy();
	}
	
	/**
	 * Back closes what is open, one layer at a time. From the picker it restores the mode recorded
	 * in the button selection states. From a panel it returns to the base mode. From any other
	 * mode it finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		if (mSlideShowMode == SlideShowMode.SELECT_MODE) {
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
	 * Clears the slide-show strokes and sets pen mode 0 before finishing. It then writes the four
	 * settings back into the launching intent under the keys read at startup, and returns it with
	 * RESULT_OK.
	 */
	private void onFinish() {
		mEvInterface.IDeletePenDataForSlideShow();
		mEvInterface.ISetPenMode(0);
		Intent intent = getIntent();
		intent.putExtra("POINTER_COLOR", mPointerColor);
		intent.putExtra("MARKER_TYPE", mMarkerType);
		intent.putExtra("MARKER_THICKNESS", mMarkerThickness);
		intent.putExtra("MARKER_COLOR", mMarkerColor);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void OnPptSlidenoteStart() {
	}


	@Override
	public void OnPptSlideexInsert() {
	}

	@Override
	public void OnPptSlideMovePrev() {
	}

	@Override
	public void OnPptSlideMoveNext() {
	}

	@Override
	public void OnPptSlideDelete() {
	}

	@Override
    public Bitmap OnPptGetSlidesBitmap(int bBitmapIamage, int nPageNum, int w, int h, String strSlideTitle) {
		return null;
	}

	@Override
	public Bitmap OnPptGetSlidenoteBitmap(int width, int height) {
		return null;
	}

	@Override
	public Bitmap OnPptSlideShowGetBitmap(int w, int h) {
		return null;
	}

	@Override
	public void OnPptSlideShowDrawBitmap() {
	}

	@Override
	public void OnPptOnDrawSlidenote(int pageNum) {
	}

	@Override
	public void OnLoadComplete() {
	}

	/**
	 * Only a file opened here starts its show from this callback. For an already open
	 * presentation, onSurfaceCreated starts the show.
	 */
	@Override
	public void OnTotalLoadComplete() {
		if (mbPPSFile)
			mHandler.sendEmptyMessage(MSG_START_SLIDE_SHOW);
	}

	@Override
	public void OnLoadFail(int nErrorCode) {
	}

	@Override
	public void OnCloseDoc() {
	}

	@Override
	public void OnPageMove(int nCurrentPage, int nTotalPage, int nMovePageType) {
	}

	@Override
	public void OnProgressStart(int nProgressType) {
	}

	@Override
	public void OnProgress(int nProgressType, int nPercent) {
	}

	@Override
	public void OnTerminate() {
	}

	@Override
	public void OnSearchMode(int bSearchState, int nPage, int nTotalPage, int nFindCount) {
	}

	@Override
	public Bitmap GetThumbnailBitmap(int nPage, int nWidth, int nHeight) {
		return null;
	}

	@Override
	public void OnDrawThumbnailBitmap(int nCallId) {
	}

	/**
	 * Supplies the engine with a render target from the surface at the requested size, but only
	 * once mbSlideShow is true.
	 */
	@Override
	public Bitmap GetBitmap(int nWidth, int nHeight) {
		return (mbSlideShow) ? mSlideImage.getBitmap(nWidth, nHeight) : null;
	}

	/**
	 * Shows the engine's finished frame on the surface once playback has started.
	 */
	@Override
	public void OnDrawBitmap(int nCallId, int bIsLastBitmap) {
		if (mbSlideShow) {
			mSlideImage.drawAllContents();
		}
	}

	@Override
	public void OnPrintMode(String strPrintFile) {
	}

	@Override
	public void OnPrintedCount(int  nTotalCount) {
	}

	@Override	
	public void OnTextToSpeachString(String strTTS) {
	}

	@Override
	public String OnGetResID(int nStrID) {
		return "";
	}

	@Override
	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY setValue) {
	}

	@Override
	public void onLocaleChange(int nLocale) {
	}

	@Override
	public void OnEditCopyCut(int nCaller, int bVisible, String strLeft, String strTop, int nFocusMode) {
	}
			
	@Override
	public Bitmap GetPrintBitmap(int nWidth, int nHeight) {
		return null;
	}

	@Override
	public void OnPrintCompleted(int nCurPageNum) {
	}

	@Override
	public void OnBFinalDrawBitmap(int nCaller) {
	}
	
	@Override
	public Bitmap GetPageThumbnailBitmap(int nPageNum, int nWidth, int nHeight) {
		return null;
	}
	
	@Override
	public void OnDrawGetPageThumbnail(int nCaller){
	}
	
	//S-Beam
	
	private NfcAdapter mNfcAdapter;
	private NfcCallback mNfcCallback;
	
	/**
	 * Registers the NFC push callbacks only when the model feature flag is on and the device has
	 * an NFC adapter. Otherwise mNfcCallback stays null.
	 */
	private void setNfcCallback()
	{
		if(CMModelDefine.SAMSUNG.USE_SBEAM() == false)
		{
			return;
		}
		
		mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
		if(mNfcAdapter != null) {
			mNfcCallback = new NfcCallback();
			mNfcAdapter.setNdefPushMessageCallback(mNfcCallback, this);
			mNfcAdapter.setOnNdefPushCompleteCallback(mNfcCallback, this);
		}
	}
	
	/**
	 * One object provides both the message to push and the completion handler. mSBeamEnabled, set
	 * in createNdefMessage, tells onNdefPushComplete which action to take.
	 */
	private class NfcCallback implements NfcAdapter.CreateNdefMessageCallback, NfcAdapter.OnNdefPushCompleteCallback{
		/**
		 * Returns null when the feature flag is off or SBeamUtils reports an unsupported device.
		 * Otherwise it wraps a record for the current file, or an error record, in one message.
		 */
		@Override
		public NdefMessage createNdefMessage(NfcEvent event) {
			NdefMessage ndefMessage = null;
			if(CMModelDefine.SAMSUNG.USE_SBEAM() == false)
			{
				return null;
			}
			
			boolean isSupported = SBeamUtils.isSBeamSupportedDevice(SlideShowActivity.this);
			if(isSupported == true) {
				String filePath;

				// Shares the file opened here, or else the caller's "PPT_FILEPATH", which may be
				// null if that extra was absent.
				if (mbPPSFile){
					filePath = mFilePath;
				}else{
					filePath = mPPTFilePath;
				}

				// S-Beam(enable/disable & error record check)이 변경되었을 수 있으므로 ,
		    	// createSBeamNdefRecord()호출할 때마다 mSBeamEnabled를 갱신해준다.
		    	// 만약 S-Beam설정이 off일 경우에는 'disabled'error message 전달
		    	// 설정이 on일 경우에는 우선, sbeam을 위한 udriRecord생성 후
		    	// udriRecord내에 파일 path를 갖고있는 payload를 가져와서 record data가 있는지 없는지를 확인한다.
		    	// record data가 없을 경우에는 filePath가 null일 때이므로 'file is not selected'error message 전달
				mSBeamEnabled = SBeamUtils.isSBeamEnabled(SlideShowActivity.this);
				
				NdefRecord udriRecord = SBeamUtils.createSBeamNdefRecord(SlideShowActivity.this, new String[] {filePath});
				String dataString = new String(udriRecord.getPayload());
				
				if(mSBeamEnabled == false) {
					udriRecord = SBeamUtils.createSBeamNdefErrorRecord(SBeamUtils.SBeamErrorType.ERROR_SBEAM_OFF);
				}
				else {
					if(dataString.equals("")) {
						udriRecord = SBeamUtils.createSBeamNdefErrorRecord(SBeamUtils.SBeamErrorType.ERROR_FILE_NOT_SELECTED);
					}
				}
				
				ndefMessage = SBeamUtils.createSBeamNdefMessage(udriRecord);
			}
			return ndefMessage;
		}

		/**
		 * Runs after a push. If sharing was enabled when the message was built it starts the
		 * direct share service, and otherwise it shows the disabled popup. It does nothing when
		 * the flag is off or the device is unsupported.
		 */
		@Override
		public void onNdefPushComplete(NfcEvent event) {
			if(CMModelDefine.SAMSUNG.USE_SBEAM() == false)
			{
				return;
			}
			
			// S-Beam 전송이 끝나고 SBeamSender를 실행한다.
			boolean isSupported = SBeamUtils.isSBeamSupportedDevice(SlideShowActivity.this);
			if (isSupported == true) {
				// 전송 시작 시에 S-Beam이 enabled일 경우는 SBeamSender를 시작한다.
				// 전송 도중에 S-Beam이 disabled 되어서 SBeamSender를 실행시키지 않고
				// 사용자에게 팝업을 전달한다.
				if (mSBeamEnabled) {
					SBeamUtils.startSBeamDirectShareService(SlideShowActivity.this);
				}
				else {
					SBeamUtils.startSBeamPopupActivity(SlideShowActivity.this,
							SBeamUtils.SBeamPopupType.POPUP_SBEAM_DISABLED);
				}
			}
		}
	}
	
	// Refresh the color picker label when the locale changes.
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The label is refreshed only when the locale type differs from the last one stored.
		int nlocale = Utils.getLocaleType(newConfig.locale);
		if(m_nLocaleType != nlocale){
			m_nLocaleType = nlocale;		
			m_btnColorPicker.setText(R.string.dm_color_picker);
		}

		super.onConfigurationChanged(newConfig);
	}
}
