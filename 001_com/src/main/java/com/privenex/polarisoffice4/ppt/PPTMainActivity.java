/*
 * Adds slide-specific behaviour to the base document editor: a thumbnail list of slides (a sliding
 * overlay panel and a fixed side panel), a slide note editor, slide show launching, external
 * display tracking and an NFC share message. Thumbnails are filled in by a loop on mHandler that
 * finds the first list item with no image, asks the engine to draw that page, and is re-posted
 * from OnPptGetSlidesBitmap, so pages arrive one at a time. The list selection follows the
 * engine's current page in both directions: page moves reported by the engine scroll the list, and
 * list taps move the engine. Broadcasts for HDMI and Wi-Fi display store a row index into
 * ExternalDisplayResolution, and a non-zero index makes the slide show command offer the external
 * display choice. Pen settings (pointer color, marker type, thickness and color) are sent to each
 * slide show activity and read back from its result under request code 11.
 */
package com.privenex.polarisoffice4.ppt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.SBeamUtils;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseEditorActivity;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice4.ppt.dualview.SlideShowExternalDisplayActivity;
import com.privenex.polarisoffice4.ppt.dualview.SlideShowSettingsAdapter;
import com.privenex.polarisviewer4.R;

public class PPTMainActivity extends EvBaseEditorActivity implements EvListener.PptEditorListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, E.EV_SCREENMODE_TYPE, E.EV_MOVE_TYPE {
    /**
     * Log tag passed to every CMLog.d call in this class.
     */
    private final String LOG_CAT = PPTMainActivity.class.getSimpleName();
    
    private static final String ACTION_HDMI_PLUGGED = "android.intent.action.HDMI_PLUGGED";
    private static final String ACTION_WIFI_DISPLAY = "android.intent.action.WIFI_DISPLAY";
    
    /**
     * Message codes for mHandler. 1 reloads the note, 2 is the self-repeating list refresh, 3
     * checks the visible rows for a missing thumbnail, and 4 also searches the rest of the list.
     */
    public static final int MSG_UPDATE_SLIDE_NOTE = 1;
    public static final int MSG_UPDATE_SLIDE_LIST = 2;
    public static final int MSG_ADD_THUMBNAIL = 3;
    public static final int MSG_ADD_THUMBNAIL_DELAYED = 4;
    /**
     * Period of the list refresh in milliseconds, since sendEmptyMessageDelayed takes
     * milliseconds.
     */
    public static final int mUpdateDelay = 5000;
    /**
     * Retry delay in milliseconds for the thumbnail loop, used while the list scrolls or the
     * adapter is not ready.
     */
    public static final int mAddDelay = 100;
    
    /**
     * The P panel is shown over the document and slides in and out. The L panel sits in the left
     * layout and is shown or hidden without animation.
     */
    private View mPSlideManage = null;
    private View mLSlideManage = null;
    private ListView mPSlideList = null;
    private ListView mLSlideList = null;
    /**
     * One adapter is shared by both lists. onUpdateSlideListForShow attaches it to whichever list
     * is being shown. It stays null until the document finishes loading, which is why each use
     * checks it first.
     */
    private SlideDragNDropAdapter mSlideDragNDropAdapter = null;
    private View mSlideNote = null;
    private EditText mSlideNoteEditText = null;
    private TextView mSlideNoteTextView = null;
    private AlertDialog mSlideShowDialog = null;
    private TranslateAnimation mShowAnimation = null;
    private TranslateAnimation mHideAnimation = null;
    /**
     * Thumbnail size in pixels that is requested from the engine, from 94 x 70.67 dp.
     */
    private int mSlideImageWidth = 0;
    private int mSlideImageHeight = 0;
    /**
     * Last scroll state reported by either list. Thumbnail requests are only sent to the engine
     * while this is idle.
     */
    private int mListScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Page whose note was last loaded. OnDrawBitmap compares it with the engine's current page to
     * decide whether the note must be reloaded.
     */
    private int mPageNum = 0;
    
    /**
     * Pen settings for the slide show. They start with the first slide show color and a thickness
     * of 10, and onActivityResult replaces them with the values returned from the slide show.
     */
    private int mPointerColor = 0;
    private int mMarkerType = 0;
    private int mMarkerThickness = 10;
    private int mMarkerColor = 0;
    /**
     * Row indices into ExternalDisplayResolution, where 0 means no display. HDMI is fixed to row 4
     * when connected, and Wi-Fi display uses the largest mode in its broadcast mask.
     */
    private int mHDMIResolution = 0;
    private int mWIFIDisplayResolution = 0;
    /**
     * Set once a whole-list search finds no item without an image. While it is set,
     * getVisibleSlideImage stops falling through to the whole-list phase. onUpdateSlideListForShow
     * clears it.
     */
    private boolean mbDrawAllThumbnail = false;
    /**
     * True for continuous scrolling (screen mode 0) and false for single-page mode (mode 1).
     * onHideSlideNote uses it to restore the mode that was in effect before the note was opened.
     */
    private boolean mbContinueMode = true;
    
    // {resolution bit, width, height}
    public static final int[][] ExternalDisplayResolution =
    {
            {0, 0, 0},
            {1, 640, 480},
            {2, 720, 480},
            {4, 720, 576},
            {8, 1280, 720},
            {16, 1920, 1080},
            {32, 800, 600},
            {64, 1024, 768},
            {128, 1152, 864},
            {256, 1280, 768},
            {512, 1280, 800},
            {1024, 1360, 768},
            {2048, 1366, 768},
            {4096, 1280, 1024},
            {8192, 1400, 1050},
            {16384, 1400, 900}, 
            {32768, 1600, 900},
            {65536, 1600, 1200},
            {131072, 1680, 1024},
            {262144, 1680, 1050},
            {524288, 1920, 1200},
            {1048576, 800, 480}, 
            {2097152, 854, 480},
            {4194304, 864, 480}, 
            {8388608, 640, 360}
    };
    
    /**
     * Builds the NFC push message and reacts when a push completes. Both callbacks do nothing
     * unless the S Beam model flag is set and the device supports it. createNdefMessage records
     * mSBeamEnabled, and onNdefPushComplete reads it, so the value used at completion is the one
     * captured when the message was built.
     */
    private class NfcCallback implements NfcAdapter.CreateNdefMessageCallback, NfcAdapter.OnNdefPushCompleteCallback 
    {
        @Override
        public void onNdefPushComplete(NfcEvent event) {
            // After a push, the share service starts if S Beam was on. Otherwise the disabled
            // popup is shown.
            if(CMModelDefine.SAMSUNG.USE_SBEAM()) {
                boolean bSupport = SBeamUtils.isSBeamSupportedDevice(PPTMainActivity.this);
                if(bSupport) {
                    if(mSBeamEnabled)
                        SBeamUtils.startSBeamDirectShareService(PPTMainActivity.this);
                    else 
                        SBeamUtils.startSBeamPopupActivity(PPTMainActivity.this, SBeamUtils.SBeamPopupType.POPUP_SBEAM_DISABLED);
                }
            }
        }
        
        @Override
        public NdefMessage createNdefMessage(NfcEvent event) {
            // Returns null when S Beam is not used or not supported, so no message is offered.
            NdefMessage msg = null;
            if(CMModelDefine.SAMSUNG.USE_SBEAM()) {
                boolean bSupport = SBeamUtils.isSBeamSupportedDevice(PPTMainActivity.this);
                if(bSupport) {
                    mSBeamEnabled = SBeamUtils.isSBeamEnabled(PPTMainActivity.this);
                    // The record carries the path of the open file, and its payload is turned into
                    // a string only to test whether it is empty.
                    NdefRecord uriRecord = SBeamUtils.createSBeamNdefRecord(PPTMainActivity.this, new String[] {mstrOpenFilePath});
                    String Payload = new String(uriRecord.getPayload());
                    // The S Beam-off error takes precedence over the empty-payload error. Either
                    // error record replaces the file record in the message.
                    if(!mSBeamEnabled){
                        uriRecord = SBeamUtils.createSBeamNdefErrorRecord(SBeamUtils.SBeamErrorType.ERROR_SBEAM_OFF);
                    }else if(Payload.equals("")){
                        uriRecord = SBeamUtils.createSBeamNdefErrorRecord(SBeamUtils.SBeamErrorType.ERROR_FILE_NOT_SELECTED);
                    }
                    msg = SBeamUtils.createSBeamNdefMessage(uriRecord);
                }
            }
            return msg;
        }
    }
    
    /**
     * Filled only by setNfcCallback, and stays null when S Beam is not used or the device has no
     * NFC adapter.
     */
    private NfcAdapter mNfcAdapter = null;
    private NfcCallback mNfcCallback = null;
    private boolean mSBeamEnabled = false;

    /**
     * Runs the note reload, the periodic list refresh and both thumbnail steps on the main thread.
     * Messages that arrive after the activity starts finishing are dropped, so no engine call is
     * made during teardown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if( !isFinishing() ) {
                switch (msg.what) {
                    case MSG_UPDATE_SLIDE_NOTE:
                        getSlideNoteString();
                        break;
                        
                    case MSG_UPDATE_SLIDE_LIST:
                        // Re-arms itself before refreshing, so the list refreshes every 5000 ms
                        // until a hide method removes the message.
                        mHandler.removeMessages(MSG_UPDATE_SLIDE_LIST);
                        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_SLIDE_LIST, mUpdateDelay);
                        getVisibleSlideImage();
                        break;
                        
                    case MSG_ADD_THUMBNAIL:
                        getVisibleSlideImage();
                        break;
                        
                    case MSG_ADD_THUMBNAIL_DELAYED:
                        getInvisibleSlideImage();
                        break;
                }
            }
        }
    };

    /**
     * Keeps the external display state current. An HDMI connect stores row 4 (1280x720), and a
     * disconnect stores 0. A Wi-Fi display connect picks the matching row with the greatest width,
     * breaking ties by height.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            
            if (ACTION_HDMI_PLUGGED.equals(action)) {
                boolean bConnected = intent.getBooleanExtra("state", false);
                if(bConnected) {
                    mHDMIResolution = 4;
                } else {
                    mHDMIResolution = 0;
                }
            } else if (ACTION_WIFI_DISPLAY.equals(action)) {
                int nState = intent.getIntExtra("state", -1);
                // Example: a mask of 8|16|32 matches rows 4 (1280x720), 5 (1920x1080) and 6
                // (800x600). The index moves from 0 to 4 to 5, and row 6 is narrower, so row 5 is
                // kept. A missing extra gives -1, which matches every row. Rows 5 and 20 then both
                // have width 1920, and the taller row 20 (1920x1200) wins.
                if(nState == 1) {//Connected
                    mWIFIDisplayResolution = 0;
                    int nResBitMask = intent.getIntExtra("resBitMask", -1);
                    // Starting at 1 skips the empty row 0, which is also the starting point for
                    // the comparisons.
                    for(int i = 1; i < ExternalDisplayResolution.length; i++) {
                        if((ExternalDisplayResolution[i][0] & nResBitMask) != 0x0) {
                            if(ExternalDisplayResolution[mWIFIDisplayResolution][1] < ExternalDisplayResolution[i][1])
                                mWIFIDisplayResolution = i;
                            else if(ExternalDisplayResolution[mWIFIDisplayResolution][1] == ExternalDisplayResolution[i][1] &&
                                    ExternalDisplayResolution[mWIFIDisplayResolution][2] < ExternalDisplayResolution[i][2])
                                mWIFIDisplayResolution = i;
                        }
                    }
                } else if(nState == 0) {//Disconnected
                    mWIFIDisplayResolution = 0;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // TITLE 바를 제거한다.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Both slide panels and the note views are set up before the base onCreate runs. The base
        // onCreate is given the saved state only after this layout work is done.
        setContentView(R.layout.main);
        
        LayoutInflater inflator = LayoutInflater.from(PPTMainActivity.this);
        mPSlideManage = inflator.inflate(R.layout.slide_manage_portrait, null);
        mPSlideList = (ListView)mPSlideManage.findViewById(R.id.slide_manage_list);
        // The instanceof test is also a null check, so a layout without the list leaves it without
        // listeners.
        if( mPSlideList instanceof ListView ) {
            mPSlideList.setOnScrollListener(this);
            mPSlideList.setOnItemClickListener(this);
        }
        ((RelativeLayout)findViewById(R.id.docViewLayout)).addView(mPSlideManage);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mPSlideManage.getLayoutParams();
        // Both panels are fixed at 124.67 dp wide and fill the parent's height.
        layoutParams.width = Utils.dipToPixel(PPTMainActivity.this, 124.67f);
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        mPSlideManage.setLayoutParams(layoutParams);
        
        mLSlideManage = inflator.inflate(R.layout.slide_manage_landscape, null);
        mLSlideList = (ListView)mLSlideManage.findViewById(R.id.slide_manage_list);
        if( mLSlideList instanceof ListView ) {
            mLSlideList.setOnScrollListener(this);
            mLSlideList.setOnItemClickListener(this);
        }
        ((RelativeLayout)findViewById(R.id.docViewLayoutLeft)).addView(mLSlideManage, 0);
        layoutParams = (RelativeLayout.LayoutParams)mLSlideManage.getLayoutParams();
        layoutParams.width = Utils.dipToPixel(PPTMainActivity.this, 124.67f);
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        mLSlideManage.setLayoutParams(layoutParams);
        
        // The show animation slides the panel in from one parent width to the left, and the hide
        // animation reverses it. Both take 200 ms.
        mShowAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, -1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        mShowAnimation.setDuration(200);
        mHideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, -1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        mHideAnimation.setDuration(200);
        
        mSlideNote = findViewById(R.id.slide_note);
        
        mSlideNoteEditText = (EditText)findViewById(R.id.slide_note_edittext);
        mSlideNoteTextView = (TextView)findViewById(R.id.slide_note_text);
        
        mSlideImageWidth = Utils.dipToPixel(PPTMainActivity.this, 94.0f);
        mSlideImageHeight = Utils.dipToPixel(PPTMainActivity.this, 70.67f);
        
        mPointerColor = mMarkerColor = getResources().getColor(R.color.slide_show_color01);
        
        super.onCreate(savedInstanceState);
        
        // Long presses on the document view open the context menu built in onCreateContextMenu.
        mView.setOnCreateContextMenuListener(this);
        
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_HDMI_PLUGGED);
        intentFilter.addAction(ACTION_WIFI_DISPLAY);
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(mBroadcastReceiver, intentFilter);
        setNfcCallback();
    }
    
    @Override
    protected void onDestroy()
    {
        // Unregistered before the base teardown, matching the registration in onCreate.
        unregisterReceiver(mBroadcastReceiver); 
        super.onDestroy();
    }

    /*
     *    Listener
     */
    @Override
    public void setEvListener() {
        // Registers this activity in three of the engine's listener slots. onActivityResult
        // repeats the same call after a slide show returns.
        mEvInterface.ISetListener( this, this, null, this, null, null );
    }

    /*
     *    Orientation
     */    
    @Override
    public void onChangeScreen(int nType) {
    	// Type 1 hides both slide panels. Any other type hides the note and the overlay panel and
    	// shows the side panel. The hide calls also cancel any pending thumbnail and refresh
    	// messages.
    	if(nType == 1) {
            onHidePSlideManage();
            onHideLSlideManage();
        } else {
            onHideSlideNote();
            onHidePSlideManage();
            onShowLSlideManage();
        }
        
        super.onChangeScreen(nType);
    }
    
    @Override
    public void onLocaleChange(int nLocale) {
        // Reloads the note label and hint so they use the new locale's strings.
        mSlideNoteTextView.setText(R.string.dm_view_slide_note);
        mSlideNoteEditText.setHint(R.string.dm_view_slide_note);
        
        int nOrientation = mView.getResources().getConfiguration().orientation;
        // Re-sends the current screen to the engine, with a flag of 1 when the configuration is
        // landscape.
        int bLandScape = (nOrientation == Configuration.ORIENTATION_LANDSCAPE) ? 1 : 0;
        mEvInterface.IChangeScreen( bLandScape, mView.getWidth(), mView.getHeight() );
        
        super.onLocaleChange(nLocale);
        
    }

    /*
     *    Context Menu
     */    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {        
        case R.id.forward_contextmenu:
            // Passes 1 to the engine for the forward menu item and 2 for the backward menu item.
            mEvInterface.ISetObjPos(1);
            return true;
            
        case R.id.backward_contextmenu:
            mEvInterface.ISetObjPos(2);
            return true;

        default:
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater inflater = getMenuInflater();
        
        // Picks the menu by the engine's object control type: 5, 6 and 10 get the image menu, 9
        // gets the line menu, and 4 and 7 get the table menu. Any other type falls back to the
        // base menu.
        switch (mView.GetObjCtrlType()) {
        case 5:
        case 6:
        case 10:
            inflater.inflate( R.menu.image_slide_contextmenu, menu );
            break;
            
        case 9:
            inflater.inflate( R.menu.line_slide_contextmenu, menu );
            break;

        case 4:
        case 7:
            inflater.inflate( R.menu.table_slide_contextmenu, menu );
            break;
            
        default:
            super.onCreateContextMenu( menu, v, menuInfo );
            break;
        }
    }

    /*
     *    Dialog
     */    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        // Removing dialog 37 after it is prepared makes the next showDialog(37) build it again
        // through onCreateDialog, with a new settings adapter.
        if(id == 37) {
            removeDialog(id);
        }
    }
    
    @Override
    protected Dialog onCreateDialog(int id, Bundle extras) {
        Dialog dialog = null;

        switch(id) {
        case 37:
            SlideShowSettingsAdapter slideShowSettingsAdapter = new SlideShowSettingsAdapter(this);
            // Single-choice list: row 0 starts the slide show on the device, and any other row
            // starts it on the external display. The dialog closes after either choice.
            mSlideShowDialog = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.dm_slide_show))
                .setSingleChoiceItems(slideShowSettingsAdapter, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which == 0)
                            onSlideShowActivity();
                        else
                            onSlideShowExternalDisplayActivity();
                        mSlideShowDialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cm_btn_cancel, null)
                .create();
            mSlideShowDialog.setCanceledOnTouchOutside(false);
            mSlideShowDialog.show();
            dialog = mSlideShowDialog;
            break;
            
        default:
            dialog = super.onCreateDialog( id, extras );
            break;
        }
        return dialog;
    }

    /**************************************************************************
     *
     *                Evas PPT Listener
     *
     **************************************************************************/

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
    public Bitmap OnPptGetSlidesBitmap(int bBitmapImage, int nPageNum, int w, int h, String strSlideTitle) {
        // A zero width or height gets no bitmap and does not advance the thumbnail loop.
        if(w == 0 || h == 0) {
            return null;
        }
        
        Bitmap slideImage = null;
        if(mSlideDragNDropAdapter instanceof SlideDragNDropAdapter) {
            CMLog.d(LOG_CAT, "OnPptGetSlidesBitmap pageNum:" + nPageNum);
            // Engine page numbers start at 1 and adapter positions start at 0, so page 3 updates
            // item 2. A blank RGB_565 bitmap of the requested size is created when the item has
            // none yet.
            slideImage = mSlideDragNDropAdapter.getItemImage(nPageNum-1);
            if(slideImage == null) {
                slideImage = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            }
            
            // The item is marked as having an image only when the engine reports one, so an item
            // with a blank bitmap stays eligible for another request.
            boolean bHaveBitmap = (bBitmapImage == 0) ? false : true;
            mSlideDragNDropAdapter.changeListItems(nPageNum-1, bHaveBitmap, slideImage);            
            mSlideDragNDropAdapter.notifyDataSetChanged();
            CMLog.d(LOG_CAT, "notifyDataSetChanged");
            
            // Advances the thumbnail loop after each page. It posts the next step now if the list
            // is idle, or the whole-list step after 100 ms while it scrolls. Clearing both codes
            // first keeps only one step pending.
            mHandler.removeMessages(MSG_ADD_THUMBNAIL);
            mHandler.removeMessages(MSG_ADD_THUMBNAIL_DELAYED);
            if(mListScrollState == SCROLL_STATE_IDLE) 
                mHandler.sendEmptyMessage(MSG_ADD_THUMBNAIL);
            else
                mHandler.sendEmptyMessageDelayed(MSG_ADD_THUMBNAIL_DELAYED, mAddDelay);
        }
        return slideImage;
    }

    @Override
    public Bitmap OnPptGetSlidenoteBitmap(int w, int h) {
        return null;
    }

    @Override
    public void OnPptOnDrawSlidenote(int pageNum) {
        
    }

    @Override
    public Bitmap OnPptSlideShowGetBitmap(int w, int h) {
        return null;
    }

    @Override
    public void OnPptSlideShowDrawBitmap() {
        
    }

    @Override
    public void OnDrawBitmap(int nCallId, int bShowAutomap) {
        // The note is reloaded only while it is visible and the engine's page differs from the
        // page it was last loaded for.
        if(mSlideNote.getVisibility() == View.VISIBLE && mPageNum != mEvInterface.IGetConfig().nCurPage) {
            mHandler.sendEmptyMessage(MSG_UPDATE_SLIDE_NOTE);
        }
        
        // Call id 61 from the engine triggers a sync of the side list selection to the current
        // page.
        if(nCallId == 61)
            onUpdateSlideListForMovePage();
        
        super.OnDrawBitmap(nCallId, bShowAutomap);
    }

    @Override
    public void OnLoadComplete() {
        // The adapter is built from the engine's page total, so it is created only once loading is
        // complete.
        onCreateSlideList();
        
        super.OnLoadComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 11 is used by both slide show activities.
        if(requestCode == 11) {
            mEvInterface.ISetListener( this, this, null, this, null, null );
            if(data != null) {
                // Missing extras fall back to the first slide show color and a thickness of 10,
                // the same defaults the fields start with.
                Bundle bundle = data.getExtras();
                
                int defaultColor = getResources().getColor(R.color.slide_show_color01);
                mPointerColor = bundle.getInt("POINTER_COLOR", defaultColor);
                mMarkerType = bundle.getInt("MARKER_TYPE", 0);
                mMarkerThickness = bundle.getInt("MARKER_THICKNESS", 10);
                mMarkerColor = bundle.getInt("MARKER_COLOR", defaultColor);
            }

            // The screen is sent to the engine twice. The first call uses the opposite orientation
            // flag with width and height swapped, and the second uses the current orientation with
            // the real size. Afterwards the side list is moved to the page the engine is now on.
            mEvInterface.ISlideShow(mView.getWidth(), mView.getHeight(), 0, 0, 0);
            int orientation = getOrientation();
            int bLandScape = (orientation == 2) ? 1 : 0;
            mEvInterface.IChangeScreen( (orientation != 2) ? 1 : 0, mView.getHeight(), mView.getWidth() );
            mEvInterface.IChangeScreen( bLandScape, mView.getWidth(), mView.getHeight() );
            onUpdateSlideListForMovePage();
        }
    }
    
    /*
     *    Slide show external display activity
     */    
    private void onSlideShowExternalDisplayActivity() {
        Intent intent = new Intent(PPTMainActivity.this, SlideShowExternalDisplayActivity.class);
        // HDMI takes priority over Wi-Fi display. Width and height come from the stored row, and
        // the HDMI row is always 4 (1280x720).
        if(mHDMIResolution != 0) {
            intent.putExtra("HDMI_RESOLUTION", true);
            intent.putExtra("WIFIDISPLAY_RESOLUTION", false);
            intent.putExtra("WIDTH", ExternalDisplayResolution[mHDMIResolution][1]);
            intent.putExtra("HEIGHT", ExternalDisplayResolution[mHDMIResolution][2]);
        } else if(mWIFIDisplayResolution != 0) {
            intent.putExtra("HDMI_RESOLUTION", false);
            intent.putExtra("WIFIDISPLAY_RESOLUTION", true);
            intent.putExtra("WIDTH", ExternalDisplayResolution[mWIFIDisplayResolution][1]);
            intent.putExtra("HEIGHT", ExternalDisplayResolution[mWIFIDisplayResolution][2]);
            
            final String ACTION_WIFI_DISPLAY_REQ = "android.intent.action.WIFI_DISPLAY_REQ";
            Intent resSetActionIntent = new Intent(ACTION_WIFI_DISPLAY_REQ);
            resSetActionIntent.putExtra("res", ExternalDisplayResolution[mWIFIDisplayResolution][0]);
        }
        // The pen settings go with the request, and onActivityResult reads back any changes under
        // code 11.
        intent.putExtra("POINTER_COLOR", mPointerColor);
        intent.putExtra("MARKER_TYPE", mMarkerType);
        intent.putExtra("MARKER_THICKNESS", mMarkerThickness);
        intent.putExtra("MARKER_COLOR", mMarkerColor);
        startActivityForResult(intent, 11);
    }
    
    /*
     *    Slide show activity
     */
    private void onSlideShowActivity() {
        // Closes the dictionary panel, then passes the pen settings and the open file path to the
        // slide show.
        hideDictionaryPanel();
        Intent intent = new Intent(PPTMainActivity.this, SlideShowActivity.class);
        intent.putExtra("POINTER_COLOR", mPointerColor);
        intent.putExtra("MARKER_TYPE", mMarkerType);
        intent.putExtra("MARKER_THICKNESS", mMarkerThickness);
        intent.putExtra("MARKER_COLOR", mMarkerColor);
        intent.putExtra("PPT_FILEPATH", mstrOpenFilePath);
        startActivityForResult(intent, 11);
    }

    /*
     *    Slide manage
     */    
    private void onShowPSlideManage() {
        // Any action bar panel and its inline popup are closed before the overlay panel opens.
        if(mMainActionBar != null) {
            mMainActionBar.hidePanel();
            if(mMainActionBar.mInlinePopupMenu.isShowing())
                mMainActionBar.mInlinePopupMenu.dismiss();
        }
        // Runs only when the panel is hidden, so repeated commands do not restart the animation or
        // reload the list.
        if(mPSlideManage.getVisibility() == View.GONE) {
            onUpdateSlideListForShow(mPSlideList);
            mPSlideManage.setVisibility(View.VISIBLE);
            mPSlideManage.startAnimation(mShowAnimation);
        }
    }
    
    private void onShowLSlideManage() {
        if(mLSlideManage.getVisibility() == View.GONE) {
            // Binding the list restarts the thumbnail loop. The 5-second refresh starts only for
            // this side panel.
            onUpdateSlideListForShow(mLSlideList);
            mHandler.removeMessages(MSG_UPDATE_SLIDE_LIST);
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_SLIDE_LIST, mUpdateDelay); // 5초 마다 리스트를 업데이트 한다.
			// The parent is asked to lay out again so the document area adjusts to the panel's
			// width.
			mLSlideManage.setVisibility(View.VISIBLE);
            mLSlideManage.getParent().requestLayout();
        }
    }
    
    /**
     * Returns true only if the panel was open, and onBackPressed relies on this. Pending thumbnail
     * and refresh messages are cancelled even when the panel is already hidden.
     */
    private boolean onHidePSlideManage() {
        boolean bResult = false;
        mHandler.removeMessages(MSG_UPDATE_SLIDE_LIST);
        mHandler.removeMessages(MSG_ADD_THUMBNAIL);
        mHandler.removeMessages(MSG_ADD_THUMBNAIL_DELAYED);
        if(mPSlideManage.getVisibility() == View.VISIBLE) {
            mPSlideManage.setVisibility(View.GONE);
            mPSlideManage.startAnimation(mHideAnimation);
            bResult = true;
        }
        
        return bResult;
    }
    
    /**
     * Cancels the same messages as onHidePSlideManage, then removes the side panel from layout.
     */
    private void onHideLSlideManage() {
        mHandler.removeMessages(MSG_UPDATE_SLIDE_LIST);
        mHandler.removeMessages(MSG_ADD_THUMBNAIL);
        mHandler.removeMessages(MSG_ADD_THUMBNAIL_DELAYED);
        if(mLSlideManage.getVisibility() == View.VISIBLE) {
            mLSlideManage.setVisibility(View.GONE);
            mLSlideManage.getParent().requestLayout();
        }
    }
    
    private void onCreateSlideList() {
        // One placeholder item with no image is added for each page, so every row starts without a
        // thumbnail. A visible side list is bound at once. Otherwise binding waits until a panel
        // is shown.
        mSlideDragNDropAdapter = new SlideDragNDropAdapter(this);
        if(mSlideDragNDropAdapter instanceof SlideDragNDropAdapter) {
            mSlideDragNDropAdapter.initResources(R.layout.slide_listitem, new int[] {R.id.slide_listitem, R.id.slide_listitem_image, R.id.slide_listitem_pagenum});
            for(int i = 0; i < mEvInterface.IGetConfig().nTotalPages; i++) {
                mSlideDragNDropAdapter.onAdd(new SlideDragNDropListItem(false, null));
            }
            
            if(mLSlideManage.getVisibility() == View.VISIBLE)
                onUpdateSlideListForShow(mLSlideList);
        }
    }
    
    /**
     * Selects the engine's current page without notifying the list, starts the thumbnail loop at
     * once, clears mbDrawAllThumbnail, attaches the shared adapter and scrolls to the selection.
     */
    private void onUpdateSlideListForShow(ListView slideList) {
        if(mSlideDragNDropAdapter instanceof SlideDragNDropAdapter) {
            mSlideDragNDropAdapter.setSelectedPosition(mEvInterface.IGetConfig().nCurPage-1, false);
            mHandler.removeMessages(MSG_ADD_THUMBNAIL);
            mHandler.removeMessages(MSG_ADD_THUMBNAIL_DELAYED);
            mHandler.sendEmptyMessage(MSG_ADD_THUMBNAIL);
            mbDrawAllThumbnail = false;
            
            if( slideList instanceof ListView ) {
                slideList.setAdapter(mSlideDragNDropAdapter);
                onSelectSlideList(slideList, mSlideDragNDropAdapter.getSelectedPosition());
            }
        }
    }
    
    private void onUpdateSlideListForMovePage() {//가로 상태에서만 리스트가 보여지므로 이상태에서만
        if( (mLSlideManage.getVisibility() == View.VISIBLE) && 
                (mSlideDragNDropAdapter instanceof SlideDragNDropAdapter) ) {

            // The adapter holds a 0-based position and the engine a 1-based page. With position 2
            // selected, nPrevPage is 3, so an engine page of 5 moves the selection to position 4
            // and scrolls the side list.
            int nPrevPage = mSlideDragNDropAdapter.getSelectedPosition() + 1;
            int nCurPage = mEvInterface.IGetConfig().nCurPage;
            if(nPrevPage != nCurPage) {
                mView.setPageInfoText();
                mSlideDragNDropAdapter.setSelectedPosition(nCurPage-1, true);
                mSlideDragNDropAdapter.setChangedDataSet(false);
                onSelectSlideList(mLSlideList, mSlideDragNDropAdapter.getSelectedPosition());
            }
        }
    }
    
    /**
     * Scrolls only when the selection is at or past either visible edge. At or above the first
     * visible row it is placed at the top. At or below the last visible row it is placed so its
     * bottom meets the list's bottom, using the first child's height as the row height. Example: a
     * list 600 px tall with 100 px rows gives an offset of 500. With no child yet, a plain
     * setSelection is used.
     */
    public void onSelectSlideList(ListView slideList, int selectedPosition) {
        if( slideList instanceof ListView ) {
            if(selectedPosition <= slideList.getFirstVisiblePosition())
                slideList.setSelectionFromTop(selectedPosition, 0);
            else if(selectedPosition >= slideList.getLastVisiblePosition()) {
                View itemView = slideList.getChildAt(0);
                if(itemView != null)
                    slideList.setSelectionFromTop(selectedPosition, slideList.getMeasuredHeight() - itemView.getMeasuredHeight());
                else
                    slideList.setSelection(selectedPosition);
            }
        }
    }

    /*
     *    Slide note
     */
    private void getSlideNoteString() {
        // Records the page before reading its note, which is what OnDrawBitmap compares against.
        // The cursor is then placed at the end of the text.
        mPageNum = mEvInterface.IGetConfig().nCurPage;
        mSlideNoteEditText.setText(mEvInterface.IGetSlideNoteString_Editor(mPageNum));
        mSlideNoteEditText.setSelection(mSlideNoteEditText.length());
    }
    
    private void onShowSlideNote() {
        if(mMainActionBar != null) {
            mMainActionBar.hidePanel();
            if(mMainActionBar.mInlinePopupMenu.isShowing())
                mMainActionBar.mInlinePopupMenu.dismiss();
        }
        // The note always switches the engine to screen mode 1. mbContinueMode is left unchanged
        // so onHideSlideNote can restore the previous mode.
        mEvInterface.ISetScreenMode(1);
        mSlideNote.setVisibility(View.VISIBLE);
        getSlideNoteString();
    }
    
    /**
     * Returns true only if the note was open. It restores mode 0 in continuous mode and mode 1
     * otherwise.
     */
    private boolean onHideSlideNote() {
        boolean bResult = false;
        if(mSlideNote.getVisibility() == View.VISIBLE) {
        	if(mbContinueMode == true) 
        		mEvInterface.ISetScreenMode(0);
        	else
        		mEvInterface.ISetScreenMode(1);

            mSlideNote.setVisibility(View.GONE);
            bResult = true;
        }
        
        return bResult;
    }

    public boolean getContinuMode() {
    	return mbContinueMode;
    }
    
    /**
     * Toggles between continuous mode (0) and single-page mode (1), and shows the scroll bar only
     * in continuous mode. It does nothing unless getOrientation() returns 1.
     */
    private void onChangeScreenMode() {
    	if(getOrientation() == 1) {
	    	if(mbContinueMode == true) {
	    		mEvInterface.ISetScreenMode(1);
	    		mbContinueMode = false;
	    		setScrollBarEnabled(false);
	    	}else {
	    		mEvInterface.ISetScreenMode(0);
	    		mbContinueMode = true;
	    		setScrollBarEnabled(true);
	    	}
    	}
    }
    
    @Override
    public int ActivityMsgProc(int nMsgType, int wParam, int lParam, int nObjType, int nObjInstance, Object pObj) {
        switch(nMsgType) {
        // Message 9 closes the note, the action bar panel and its inline popup. When hidePanel
        // reports that it closed something, the screen view is flagged. The base class still
        // handles the message, but 1 is returned regardless of its result.
        case 9:
            onHideSlideNote();
            if(mMainActionBar != null) {
                if(mMainActionBar.hidePanel())
                    getScreenView().setChangekeyboradtoPanel(true);
    
                if(mMainActionBar.mInlinePopupMenu.isShowing())
                    mMainActionBar.mInlinePopupMenu.dismiss();
            }
            super.ActivityMsgProc(nMsgType, wParam, lParam, nObjType, nObjInstance, pObj);
            return 1;
            
        case 45:
            // Message 45 returns 0 only when the adapter exists and isChangedDataSet is false.
            // Every other case, including no adapter yet, returns 1.
            if(mSlideDragNDropAdapter instanceof SlideDragNDropAdapter && !mSlideDragNDropAdapter.isChangedDataSet())
                return 0;
            return 1;
        }
        return super.ActivityMsgProc(nMsgType, wParam, lParam, nObjType, nObjInstance, pObj);    
    }

    @Override
    public void onBackPressed() {
        // Back closes the overlay panel first and consumes the press. Because of the
        // short-circuit, a second press is needed to close the note, and only when neither is open
        // does the base handle back.
        if(!onHidePSlideManage() && !onHideSlideNote())
            super.onBackPressed();
    }
    
    @Override
    public void onClickActionBar() {
        // Any action bar click closes both the slide panel and the note.
        super.onClickActionBar();
        
        onHidePSlideManage();
        onHideSlideNote();
    }
    
    @Override
    public void OnActionBarEvent(int eEventType) {
        if(mMainActionBar != null) {
            // The zoom popup is hidden before every action bar event, including events passed on
            // to the base.
            if(mMainActionBar.mPopupZoom.isShown())
                mMainActionBar.mPopupZoom.hide();
        }
    	
        switch(eEventType) {
        // Event 39 starts the slide show, 40 opens the overlay panel, 48 opens the note and 41
        // toggles the screen mode. The slide show asks for the display only when the model
        // supports external display and a display is connected.
        case 39:
        	if(CMModelDefine.B.USE_EXTERNAL_DISPLAY(PPTMainActivity.this) && (mHDMIResolution != 0 || mWIFIDisplayResolution != 0))
                showDialog(37);
            else
                onSlideShowActivity();
            break;
        case 40:
            onShowPSlideManage();
            break;
        case 48:
        	onShowSlideNote();
            break;
            
        case 41:
            onChangeScreenMode();
            break;

        default:
            super.OnActionBarEvent(eEventType);
            break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        // A press outside the open overlay panel closes it and consumes the event, so views
        // beneath never receive that press. Presses inside the panel pass through normally.
        if(ev.getAction() == MotionEvent.ACTION_DOWN && mPSlideManage.getVisibility() == View.VISIBLE) {
            Rect outRect = new Rect();
            mPSlideManage.getGlobalVisibleRect(outRect);
            if(!outRect.contains((int)ev.getX(), (int)ev.getY())) {
                onHidePSlideManage();
                return true;
            }
        }
        
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        CMLog.d(LOG_CAT, "onScrollStateChanged scrollState:" + scrollState);
        
        // Both lists report here, and an idle state restarts the thumbnail loop at once so rows
        // that scrolled into view get images.
        mListScrollState = scrollState;
        if(mListScrollState == SCROLL_STATE_IDLE) {
            mHandler.removeMessages(MSG_ADD_THUMBNAIL);
            mHandler.removeMessages(MSG_ADD_THUMBNAIL_DELAYED);
            mHandler.sendEmptyMessage(MSG_ADD_THUMBNAIL);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignored unless a list is visible and the tapped row is not already selected. The engine
        // moves to the 1-based page position+1.
        if(mSlideDragNDropAdapter instanceof SlideDragNDropAdapter) {
            ListView visibleSlideList = getVisibleSlideList();
            if(visibleSlideList != null) {
                if(mSlideDragNDropAdapter.getSelectedPosition() != position) {
                    mSlideDragNDropAdapter.setSelectedPosition(position, true);
                    mEvInterface.IMovePage(6, position+1);
                }
            }
        }
    }
    
    /**
     * The overlay panel's list wins when both panels are visible. Returns null when neither panel
     * is shown.
     */
    private ListView getVisibleSlideList() {
        ListView visibleList = null;
        if(mPSlideManage.getVisibility() == View.VISIBLE && mPSlideList instanceof ListView) {
            visibleList = mPSlideList;
        } else if(mLSlideManage.getVisibility() == View.VISIBLE && mLSlideList instanceof ListView) {
            visibleList = mLSlideList;
        }
        return visibleList;
    }
    
    /**
     * Returns the 1-based position of the first item in the whole list without an image, or 0 when
     * every item has one or no list is visible.
     */
    private int getHaveToDrawingPageCount() {
        int nHaveToDrawingPageNum = 0;
        ListView visibleList = getVisibleSlideList();
        if(visibleList != null) {
            for(int i = 0; i < visibleList.getCount(); i++) {
                SlideDragNDropListItem item = (SlideDragNDropListItem)visibleList.getItemAtPosition(i);
                if(item != null && !item.getExistImage()) {
                    nHaveToDrawingPageNum = i+1;
                    break;
                }
            }
        }
        return nHaveToDrawingPageNum;
    }
    
    /**
     * Same as getHaveToDrawingPageCount, but it searches only the rows currently on screen. The
     * first and last visible positions are inclusive.
     */
    private int getHaveToDrawingPageCountInViewRect() {
        int nPageNum = 0;
        ListView visibleList = getVisibleSlideList();
        if(visibleList != null) {
            for(int i = visibleList.getFirstVisiblePosition(); i <= visibleList.getLastVisiblePosition(); i++) {
                SlideDragNDropListItem item = (SlideDragNDropListItem)visibleList.getItemAtPosition(i);
                if(item != null && !item.getExistImage()) {
                    nPageNum = i+1;
                    break;
                }
            }
        }
        return nPageNum;
    }
    
    /**
     * First phase of the thumbnail loop. When isChangedDataSet is false it retries itself after
     * 100 ms. Otherwise a visible row with no image is sent to the engine for drawing. When none
     * remain and the whole list has not yet been found complete, it moves on to the whole-list
     * phase after 100 ms.
     */
    private void getVisibleSlideImage() {
        if(mSlideDragNDropAdapter.isChangedDataSet()) {
            int nHaveToDrawingPageNum = getHaveToDrawingPageCountInViewRect();
            if(nHaveToDrawingPageNum > 0) {
                mEvInterface.ISlideObjStartEx(mSlideImageWidth, mSlideImageHeight, nHaveToDrawingPageNum);    
            } else if(!mbDrawAllThumbnail){
                mHandler.removeMessages(MSG_ADD_THUMBNAIL);
                mHandler.removeMessages(MSG_ADD_THUMBNAIL_DELAYED);
                mHandler.sendEmptyMessageDelayed(MSG_ADD_THUMBNAIL_DELAYED, mAddDelay);
            }
        } else {
            mHandler.removeMessages(MSG_ADD_THUMBNAIL);
            mHandler.removeMessages(MSG_ADD_THUMBNAIL_DELAYED);
            mHandler.sendEmptyMessageDelayed(MSG_ADD_THUMBNAIL, mAddDelay);
        }
    }
    
    /**
     * Second phase of the thumbnail loop. It prefers a visible row, then any row in the list, and
     * only calls the engine while the list is idle, retrying every 100 ms otherwise. Finding no
     * item without an image sets mbDrawAllThumbnail, which ends the loop until a list is shown
     * again. While isChangedDataSet is false it keeps retrying this phase.
     */
    private void getInvisibleSlideImage() {
        if(mSlideDragNDropAdapter.isChangedDataSet()) {
            int nHaveToDrawingPageNum = getHaveToDrawingPageCountInViewRect();
            if(nHaveToDrawingPageNum == 0) 
                nHaveToDrawingPageNum = getHaveToDrawingPageCount();
            if(nHaveToDrawingPageNum > 0) {
                if(mListScrollState == SCROLL_STATE_IDLE) {
                    mEvInterface.ISlideObjStartEx(mSlideImageWidth, mSlideImageHeight, nHaveToDrawingPageNum);
                } else {
                    mHandler.removeMessages(MSG_ADD_THUMBNAIL);
                    mHandler.removeMessages(MSG_ADD_THUMBNAIL_DELAYED);
                    mHandler.sendEmptyMessageDelayed(MSG_ADD_THUMBNAIL_DELAYED, mAddDelay);
                }
            } else {
                mbDrawAllThumbnail = true;
            }
        } else {
            mHandler.removeMessages(MSG_ADD_THUMBNAIL);
            mHandler.removeMessages(MSG_ADD_THUMBNAIL_DELAYED);
            mHandler.sendEmptyMessageDelayed(MSG_ADD_THUMBNAIL_DELAYED, mAddDelay);
        }
    }
    
    /**
     * Uses the same rule as action bar event 39: the display choice dialog when an external
     * display is usable, and the device slide show otherwise.
     */
    public void onClickSlideShow(View v) {
        if(CMModelDefine.B.USE_EXTERNAL_DISPLAY(PPTMainActivity.this) && (mHDMIResolution != 0 || mWIFIDisplayResolution != 0))
            showDialog(37);
        else
            onSlideShowActivity();
    }
    
    /**
     * Registers both NFC callbacks only when S Beam is used and the device has a default NFC
     * adapter. Otherwise the NFC fields stay null.
     */
    private void setNfcCallback(){
        if(CMModelDefine.SAMSUNG.USE_SBEAM()){
            mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
            if( mNfcAdapter != null ) {
                mNfcCallback = new NfcCallback();
                mNfcAdapter.setNdefPushMessageCallback( mNfcCallback, this );
                mNfcAdapter.setOnNdefPushCompleteCallback( mNfcCallback, this );
            }
        }
    }
}
