/*
 * Drives a slide-up dictionary panel for two kinds of host: a document viewer activity and a text
 * editor activity. It inflates the panel for the current orientation, passes keywords and the
 * chosen dictionary to the shared DictionarySearchControl, and shows what comes back. Results
 * return through m_DicHandler, whose messages switch between a meaning view and a no-result view
 * and slide the panel in if it is hidden; a second handler lets other code hide it by posting what
 * 1. isTxt is fixed by the constructor used and decides which activity field and LayoutParams
 * class apply. Rotation and the size button resize or rebuild the panel, tracked by mMode and
 * m_IsFullScreenMode, and a dialog picks or clears the dictionary used by later searches.
 */
package com.privenex.polarisoffice4.panel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.polarisoffice4.common.DictionaryInfo;
import com.privenex.polarisoffice4.common.DictionarySearchControl;
import com.privenex.polarisoffice4.sheet.SheetEditorActivity;
import com.privenex.polarisoffice4.text.main.TextEditorActivity;
import com.privenex.polarisviewer4.R;

/**
 * Listens for clicks on the panel's settings and size buttons; each inflate in attachPortait or
 * attachLand registers it again on the new buttons.
 */
public class DictionaryPanelMain implements View.OnClickListener {
    /**
     * Viewer host; every viewer-path branch (isTxt false) reads this field.
     */
    public EvBaseViewerActivity mActivity = null;
    /**
     * Text editor host; every text path (isTxt true) reads this field instead of mActivity.
     */
    public TextEditorActivity mTxtActivity = null;

    /**
     * Set once by the constructor: true selects mTxtActivity, the RelativeLayout params and the
     * marked-string search, false selects mActivity and LinearLayout params.
     */
    boolean isTxt = false;

    private FrameLayout mPanelLayout = null;
    private FrameLayout mPanelSearchLayout = null;
    protected FrameLayout mPaneNoResult = null;
    protected TextView  m_DicKeyword = null;
    protected TextView  m_DicResult = null;
    protected TextView  m_DicNoResult = null;
    protected Button    m_setting = null;
    protected Button    m_Size = null;
    private TranslateAnimation mHideAnimation = null;
    private TranslateAnimation mShowAnimation = null;
    /**
     * Receives search results from DictionarySearchControl; setSearchKeyword and the constructors
     * register it with the control, so it must exist before any search starts.
     */
    private Handler m_DicHandler = null;
    private DictionarySearchControl m_DicSearchControl = null;
    /**
     * Created at most once; what 1 hides the panel, and getDictionaryHideHandler hands it out so
     * other code can post that message.
     */
    private Handler m_DictionaryPanelHandler = null;
    private boolean m_IsFullScreenMode = false;
    private boolean m_IsPDF = false;
    /**
     * Remembers whether the last shown result was a failure, so onConfigurationChanged can redraw
     * the same kind of view after the layout is rebuilt.
     */
    private boolean m_IsSearchFail = false;
    /**
     * Kept in step by attachPortait, attachLand, onConfigurationChanged and the text-editor
     * constructor; picks between the 226.67 dp and 152 dp heights.
     */
    private int mMode = Configuration.ORIENTATION_PORTRAIT;  // default
    /**
     * Starts as FILL_PARENT and is overwritten with the panel's pixel height the first time
     * hidePanel builds its animation.
     */
    private int mPanelLayoutHeight = LayoutParams.FILL_PARENT;
    /**
     * Stays 0 until setActionbarHeight is called; only the portrait full-screen height subtracts
     * it.
     */
    private int mActionbarHeight = 0;
    /**
     * Null means no dictionary is chosen; it is passed as is to every search request.
     */
    private DictionaryInfo m_UserSelectDictionary = null;
    private AlertDialog m_DictionaryDialog = null;
    private CharSequence[] m_DictionaryNames = null;

    /**
     * The viewer setup; mActivity and mPanelLayout must be assigned before attachPortait or
     * attachLand, because both inflate through mActivity into mPanelLayout and also set mMode.
     */
    public DictionaryPanelMain(EvBaseViewerActivity ebva) {
        this.isTxt = false;
        this.mActivity = ebva;
        this.mPanelLayout = (FrameLayout) ebva.findViewById(R.id.dic_search_panel);
        if (isPortraitMode(this.mActivity)) {
            attachPortait();
        } else {
            attachLand();
        }
        this.mPanelSearchLayout = (FrameLayout) mPanelLayout.findViewById(R.id.frame_dic_search);
        this.mPaneNoResult = (FrameLayout) mPanelLayout.findViewById(R.id.no_result_frame);
        this.m_DicKeyword = (TextView) mPanelLayout.findViewById(R.id.msg);
        this.m_DicResult = (TextView) mPanelLayout.findViewById(R.id.saved);
        this.m_DicNoResult = (TextView) mPanelLayout.findViewById(R.id.no_result_text);
        this.m_setting = (Button) mPanelLayout.findViewById(R.id.btn_chg_setting);
        this.m_setting.setOnClickListener(this);
        this.m_Size = (Button) mPanelLayout.findViewById(R.id.btn_chg_size);
        this.m_Size.setOnClickListener(this);

        // The result handler is built before setHandler below registers it; otherwise the control
        // would receive null.
        setDictionaryHandler();
        setDictionaryHideHandler();

        // getInstance returns one shared control, so setContext and setHandler here redirect its
        // results to this panel and this activity.
        m_DicSearchControl = DictionarySearchControl.getInstance(this.mActivity);
        m_DicSearchControl.setContext(this.mActivity);
        m_DicSearchControl.setHandler(m_DicHandler);
        
        
        m_DicSearchControl.getDicListNSortFromCylazo();
        // Only the viewer constructor reads the dictionary database here; the text editor
        // constructor fetches the sorted list alone.
        m_DicSearchControl.readDictionaryDB();
    }

    /**
     * The text editor setup; it inflates straight into the panel without clearing it first, and
     * sets mMode only for landscape because the field already defaults to portrait.
     */
    public DictionaryPanelMain(TextEditorActivity ebva) {
        this.isTxt = true;
        this.mTxtActivity = ebva;
        this.mPanelLayout = (FrameLayout) ebva.findViewById(R.id.dic_search_panel);
        if ( isPortraitMode(this.mTxtActivity) ) {
            ebva.getLayoutInflater().inflate(R.layout.panel_dictionary_search, this.mPanelLayout);
        } else {
            ebva.getLayoutInflater().inflate(R.layout.panel_dictionary_search_land, this.mPanelLayout);
            mMode = Configuration.ORIENTATION_LANDSCAPE;
        }
        
        this.mPanelSearchLayout    = (FrameLayout) this.mPanelLayout.findViewById(R.id.frame_dic_search);
        this.mPaneNoResult         = (FrameLayout) this.mPanelLayout.findViewById(R.id.no_result_frame);    
        this.m_DicNoResult         = (TextView) this.mPanelLayout.findViewById(R.id.no_result_text);
        this.m_DicKeyword          = (TextView) this.mPanelLayout.findViewById(R.id.msg);
        this.m_DicResult           = (TextView) this.mPanelLayout.findViewById(R.id.saved);
        this.m_setting             = (Button) this.mPanelLayout.findViewById(R.id.btn_chg_setting);
        this.m_setting.setOnClickListener(this);
        this.m_Size                = (Button) this.mPanelLayout.findViewById(R.id.btn_chg_size);
        this.m_Size.setOnClickListener(this);

        setDictionaryHandler();
        setDictionaryHideHandler();

        m_DicSearchControl = DictionarySearchControl.getInstance(mTxtActivity);
        m_DicSearchControl.setContext(mTxtActivity);
        m_DicSearchControl.setHandler(m_DicHandler);
        m_DicSearchControl.getDicListNSortFromCylazo();
    }

    /**
     * Rebinds only the viewer host and the shared control; the control's context and handler are
     * left as they were.
     */
    public void startService(EvBaseViewerActivity ebva) {
        mActivity = ebva;
        m_DicSearchControl = DictionarySearchControl.getInstance(mActivity);
    }

    /**
     * Rebinds only the text editor host and the shared control; goTxtSearch is the call that also
     * resets the control's context and handler.
     */
    public void startService(TextEditorActivity ebva) {
        mTxtActivity = ebva;
        m_DicSearchControl = DictionarySearchControl.getInstance(mTxtActivity);        
    }

    /**
     * Replaces the panel's children with the portrait layout and looks up every view field again.
     * References taken before the call point at detached views, so callers that resize views must
     * do so after this runs.
     */
    private void attachPortait() {
        if (mPanelLayout != null) {
            mMode = Configuration.ORIENTATION_PORTRAIT;

            mPanelLayout.removeAllViews();
            if ( isTxt ) {
                mTxtActivity.getLayoutInflater().inflate(R.layout.panel_dictionary_search, mPanelLayout);
            } else {
                mActivity.getLayoutInflater().inflate(R.layout.panel_dictionary_search, mPanelLayout);
            }

            mPanelSearchLayout = (FrameLayout) mPanelLayout.findViewById(R.id.frame_dic_search);
            mPaneNoResult = (FrameLayout) mPanelLayout.findViewById(R.id.no_result_frame);    
            m_DicNoResult = (TextView) mPanelLayout.findViewById(R.id.no_result_text);
            m_DicKeyword = (TextView) mPanelLayout.findViewById(R.id.msg);
            m_DicResult = (TextView) mPanelLayout.findViewById(R.id.saved);
            m_setting = (Button) mPanelLayout.findViewById(R.id.btn_chg_setting);
            // The button objects are new after inflation, so the click listener has to be set
            // again on each one.
            m_setting.setOnClickListener(this);
            m_Size = (Button) mPanelLayout.findViewById(R.id.btn_chg_size);
            m_Size.setOnClickListener(this);
        }
    }

    /**
     * Landscape twin of attachPortait, with the same re-lookup of every child view and the same
     * re-registration of the click listeners.
     */
    private void attachLand() {
        if (mPanelLayout != null) {
            mMode = Configuration.ORIENTATION_LANDSCAPE;

            mPanelLayout.removeAllViews();

            if (isTxt) {
                mTxtActivity.getLayoutInflater().inflate(R.layout.panel_dictionary_search_land, mPanelLayout);
            } else {
                mActivity.getLayoutInflater().inflate(R.layout.panel_dictionary_search_land, mPanelLayout);
            }

            mPanelSearchLayout = (FrameLayout) mPanelLayout.findViewById(R.id.frame_dic_search);
            mPaneNoResult = (FrameLayout) mPanelLayout.findViewById(R.id.no_result_frame);    
            m_DicNoResult = (TextView) mPanelLayout.findViewById(R.id.no_result_text);
            m_DicKeyword = (TextView) mPanelLayout.findViewById(R.id.msg);
            m_DicResult = (TextView) mPanelLayout.findViewById(R.id.saved);
            m_setting = (Button) mPanelLayout.findViewById(R.id.btn_chg_setting);
            m_setting.setOnClickListener(this);
            m_Size = (Button) mPanelLayout.findViewById(R.id.btn_chg_size);
            m_Size.setOnClickListener(this);
        }
    }

    /**
     * Creates a fresh result handler on each call and points the shared control at the text editor
     * and that handler; the hide handler is reused if it already exists.
     */
    public void goTxtSearch() {
        this.setDictionaryHandler();
        this.setDictionaryHideHandler();

        this.m_DicSearchControl = DictionarySearchControl.getInstance(this.mTxtActivity);
        this.m_DicSearchControl.setContext(this.mTxtActivity);
        this.m_DicSearchControl.setHandler(this.m_DicHandler);
    }

    /**
     * Entry point for a search. The handlers are created lazily because they may still be null
     * when this runs, and a search started without them would have nowhere to report its result.
     */
    public void setSearchKeyword(String keyword) {
        if (m_DicHandler == null) {
            setDictionaryHandler();
        }
        if (m_DictionaryPanelHandler == null) {
            setDictionaryHideHandler();
        }
        // A null keyword asks the control to search again with only the dictionary, while any
        // other keyword goes with the dictionary to setKeywordSearch; both kinds of host use the
        // same call.
        if (keyword == null) {
            m_DicSearchControl.setSearch(m_UserSelectDictionary);
        } else {
            if (isTxt) {
                m_DicSearchControl.setKeywordSearch(keyword, m_UserSelectDictionary);
            } else {
                m_DicSearchControl.setKeywordSearch(keyword, m_UserSelectDictionary);
            }
        }
    }

    public void showPanel() {
        // The animation is built once and cached, so its start offset reflects the orientation at
        // the first show and is not recomputed after a rotation.
        if (mShowAnimation == null) {
            int height;
            if (isTxt) {
                if (isPortraitMode(mTxtActivity)) {
                    height = Utils.dipToPixel(mTxtActivity, 226.67f);
                } else { 
                    height = Utils.dipToPixel(mTxtActivity, 152);
                }
            } else {
                if (isPortraitMode(mActivity)) {
                    height = Utils.dipToPixel(mActivity, 226.67f);
                } else { 
                    height = Utils.dipToPixel(mActivity, 152);
                }
            }

            // Slides from height pixels below the final position up to 0 over 200 ms; with density
            // 2.0 in portrait that is a start offset of about 453 px. setFillBefore applies the
            // start offset before the slide begins.
            mShowAnimation = new TranslateAnimation(0, 0, height, 0);
            mShowAnimation.setDuration(200);
            mShowAnimation.setFillBefore(true);
            mShowAnimation.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation){}
                @Override
                public void onAnimationRepeat(Animation animation){}
                @Override
                public void onAnimationStart(Animation animation){}
            });
        }
        // The panel is made visible before the animation starts, so the slide plays on a view that
        // is already laid out.
        mPanelLayout.setVisibility(View.VISIBLE);
        mPanelLayout.startAnimation(mShowAnimation);

        if (isTxt == false) {
            // On the viewer host the soft keyboard is hidden through the screen view so it does
            // not cover the panel.
            mActivity.getScreenView().onShowIme(false);
            // doc type 2: sheet document
            if (mActivity.getDocType() == 2 &&
                ((SheetEditorActivity)mActivity).getSheetBar() != null) {
                ((SheetEditorActivity)mActivity).getSheetBar().show(false);
            }
        }
    }

    /**
     * Does nothing unless the panel is VISIBLE. The default size is restored first, so a panel
     * hidden while in full-screen mode reopens at normal size.
     */
    public void hidePanel() {
        if (isShown()) {
            setPanelDefaultSize();
            if (mHideAnimation == null) {
                // The hide distance is the panel height read at the first hide and cached with the
                // animation, so later size changes keep the old distance.
                mPanelLayoutHeight = mPanelLayout.getHeight();
                mHideAnimation = new TranslateAnimation(0, 0, 0, mPanelLayoutHeight);
                mHideAnimation.setDuration(200);
                mHideAnimation.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation){}
                    @Override
                    public void onAnimationEnd(Animation animation){}
                    @Override
                    public void onAnimationRepeat(Animation animation){}
                });
            }
            // The view goes GONE at once; isShown reports false from here on, even while the slide
            // animation runs.
            mPanelLayout.setVisibility(View.GONE);
            mPanelLayout.startAnimation(mHideAnimation);

            if (isTxt == false) {
                // doc type 2: sheet document
                if (mActivity.getDocType() == 2 &&
                    ((SheetEditorActivity)mActivity).getSheetBar() != null) {
                    ((SheetEditorActivity)mActivity).getSheetBar().show(true);
                }
            }
        }
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
     */
    public boolean isShown() {
        return mPanelLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Rebuilds the panel for the new orientation and, if it was open, refills it, since inflating
     * a new layout leaves the text views empty.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // Visibility is read before the children are removed, because the rebuild below must know
        // whether to refill the panel.
        boolean isShown = isShown();
        if (mPanelLayout != null) {
            mPanelLayout.removeAllViewsInLayout();
        }

        // Only ORIENTATION_PORTRAIT selects the portrait sizes in setPanelSize; every other value,
        // undefined included, takes the landscape branch.
        mMode = newConfig.orientation;
        if (mPanelLayout != null) {
            setPanelSize();
        }

        if (isShown) {
            // Repeats whichever view was last shown, using the flag set by showFailResult or
            // showDicResult.
            if (m_IsSearchFail) {
                showFailResult();
            } else {
                showDicResult();
            }
        }
    }

    /**
     * Fetches the dictionary list again and drops the cached names so the next dialog is rebuilt
     * from it; an open dialog is closed and reopened with the new list.
     */
    public void onLocaleChange() {
        m_DicSearchControl.getDicListNSortFromCylazo();
        if (m_DictionaryNames != null) {
            m_DictionaryNames = null;
        }
        if (m_DictionaryDialog != null && m_DictionaryDialog.isShowing() == true) {
            m_DictionaryDialog.dismiss();
            showDictionaryDialog();
        }
    }

    private void setDictionaryHandler() {
         // A new Handler is created on each call, so callers must register it with the control
         // again, as the constructors and goTxtSearch do.
         m_DicHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                 switch (msg.what) {
                    // Message what -1 is ignored; the panel stays as it is.
                    case -1:
                        break;
                    case 0:
                        showFailResult();
                        break;
                    // what 2 applies the font and then falls through into default, so it also
                    // shows the result; any other unlisted value shows the result without this
                    // extra font step.
                    case 2:
                        // apply the font, then show the result as well
                        setFont();
                    default:
                        showDicResult();
                        break;
                }
            }
        };
    }

    private void setFont() {
        m_DicSearchControl.setFont(m_DicKeyword, m_DicResult);
    }

    /**
     * Guarded by a null check, so every caller gets the same handler instance and posted messages
     * go to one place.
     */
    private void setDictionaryHideHandler() {
        if (m_DictionaryPanelHandler == null) {
            m_DictionaryPanelHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                       case 1:
                        hidePanel();
                           break;
                      default:
                        break;
                   }
               }
           };
        }
    }
    
    /**
     * Creates the hide handler on demand, so callers never receive null.
     */
    public Handler getDictionaryHideHandler() {
        setDictionaryHideHandler();
        return m_DictionaryPanelHandler;
    }

    /**
     * Shows the no-result frame and clears the old meaning text so nothing stale stays behind it.
     * The panel is opened first if it is hidden, then the font is applied before the texts are
     * set.
     */
    private void showFailResult() {
        m_IsSearchFail = true;
        mPaneNoResult.setVisibility(View.VISIBLE);
        m_DicResult.setText("");
        if (!isShown()) {
            showPanel();
        }

        setFont();

        // The failure view takes the word from getword() and puts the control's getMeaning() text
        // into the no-result label.
        m_DicKeyword.setText(m_DicSearchControl.getword());
        m_DicNoResult.setText(m_DicSearchControl.getMeaning());
        m_DicKeyword.setSelected(true);
    }

    /**
     * The success path hides the no-result frame and fills the keyword and meaning views, opening
     * the panel first if needed.
     */
    private void showDicResult() {
        m_IsSearchFail = false;
        mPaneNoResult.setVisibility(View.GONE);
        if (!isShown()) {
            showPanel();
        }

        setFont();

        m_DicKeyword.setText(m_DicSearchControl.getKeyword());
        m_DicResult.setText(m_DicSearchControl.getMeaning());
        m_DicKeyword.setSelected(true);
    }

    /**
     * Compares the default display's pixel size; a square screen counts as portrait because of the
     * <=, and 800 x 1280 gives portrait while 1280 x 800 gives landscape.
     */
    private boolean isPortraitMode(Activity act) {
        int Width = act.getWindowManager().getDefaultDisplay().getWidth();
        int Height = act.getWindowManager().getDefaultDisplay().getHeight();
         return Width <= Height;
    }

    /**
     * Converts dp to pixels with the host's display metrics, and the cast truncates the result: at
     * density 1.5, 226.67 dp gives 340.005 and then 340 px, while 152 dp gives 228 px.
     */
    public int dipToPx(float value) {
        if (isTxt) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mTxtActivity.getResources().getDisplayMetrics());
        } else {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mActivity.getResources().getDisplayMetrics());
        }
    }

    /**
     * The size button toggles between the normal height (226.67 dp portrait, 152 dp landscape) and
     * a height that fills the screen; the settings button opens the dictionary picker.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_chg_setting:
                showDictionaryDialog();
                break;

            case R.id.btn_chg_size:
                // Leaving full-screen mode: the icon switches back to btn_dictionary_full and both
                // the panel and its inner search frame return to the normal height for the current
                // mode.
                if (m_IsFullScreenMode) {
                    m_IsFullScreenMode = false;
                    m_Size.setBackgroundResource(R.drawable.btn_dictionary_full);
                    if (mMode == Configuration.ORIENTATION_LANDSCAPE) {
                        if (!isTxt) {
                            // The params class has to match the panel's parent in each host:
                            // LinearLayout params for the viewer, RelativeLayout params for the
                            // text editor.
                            mPanelLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                                LayoutParams.FILL_PARENT, dipToPx(152)));
                        } else {
                            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, dipToPx(152));
                            // The text editor params keep the panel pinned to the bottom of its
                            // RelativeLayout parent at normal height.
                            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            mPanelLayout.setLayoutParams(param);
                        }

                        mPanelSearchLayout.setLayoutParams(new FrameLayout.LayoutParams(
                                LayoutParams.FILL_PARENT, dipToPx(152)));
                    } else {
                        if (!isTxt) {
                            mPanelLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                                LayoutParams.FILL_PARENT, dipToPx(226.67f)));
                        } else {
                            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, dipToPx(226.67f));
                            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            mPanelLayout.setLayoutParams(param);
                        }
                        mPanelSearchLayout.setLayoutParams(new FrameLayout.LayoutParams(
                                LayoutParams.FILL_PARENT, dipToPx(226.67f)));
                    }

                } else {
                    // Entering full-screen mode: the icon switches to btn_dictionary_normal,
                    // marking the tap that restores the normal size.
                    m_IsFullScreenMode = true;
                    m_Size.setBackgroundResource(R.drawable.btn_dictionary_normal);
                    if (mMode == Configuration.ORIENTATION_LANDSCAPE) {
                        if (!isTxt) {
                            mPanelLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                    LayoutParams.FILL_PARENT, getScreenHeight() - getIndicatorHeight() - 1));
                        } else {
                            mPanelLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                                    LayoutParams.FILL_PARENT, getScreenHeight() - getIndicatorHeight() - 1));
                        }
                        mPanelSearchLayout.setLayoutParams(new FrameLayout.LayoutParams(
                            LayoutParams.FILL_PARENT, getScreenHeight() - getIndicatorHeight() - 1));

                    } else {
                        if (!isTxt) {
                            mPanelLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                    LayoutParams.FILL_PARENT, getScreenHeight() - getIndicatorHeight() - mActionbarHeight - 1));

                        } else {
                            mPanelLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                                    LayoutParams.FILL_PARENT, getScreenHeight() - getIndicatorHeight() - mActionbarHeight - 1));
                        }
                        mPanelSearchLayout.setLayoutParams(new FrameLayout.LayoutParams(
                                LayoutParams.FILL_PARENT, getScreenHeight() - getIndicatorHeight() - mActionbarHeight - 1));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The list is cached in m_DictionaryNames until a locale change. index -1 opens the dialog with no item
     * checked; an empty or null list shows a toast instead.
     */
    private void showDictionaryDialog() {
        // Build the picker with the host that matches isTxt; the names are cached, and if there
        // are none a toast is shown instead.
        int index = -1;
        AlertDialog.Builder builder;
        if ( isTxt ) {
            builder = new AlertDialog.Builder(mTxtActivity);
        } else {
            builder = new AlertDialog.Builder(mActivity);
        }
        builder.setTitle(R.string.po_dictinoary_select_title);

        // testDicList runs before the list is read, and the names are fetched only when no cached
        // copy exists.
        m_DicSearchControl.testDicList();
        if (m_DictionaryNames == null) {
            m_DictionaryNames = m_DicSearchControl.getSortedAllList();
        }

        if (m_UserSelectDictionary != null && m_DictionaryNames != null) {
            // Assumes the stored dictionary index is its position in m_DictionaryNames.
            index = m_UserSelectDictionary.index;
        }

        if (m_DictionaryNames != null && m_DictionaryNames.length > 0) {
            // Each tap either clears the current choice (when the same row is tapped again) or
            // selects a new dictionary, then searches again at once and closes the dialog.
            builder.setSingleChoiceItems(m_DictionaryNames, index, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // choosing the selected dictionary again clears the selection
                    if (m_UserSelectDictionary != null && m_UserSelectDictionary.index == which) {
                        m_DictionaryDialog.getListView().clearChoices();
                        m_UserSelectDictionary = null;
                    } else {
                        selectDictionary(which);
                    }

                    // The viewer re-runs the search with a null keyword, while the text editor
                    // passes its currently marked text.
                    if (!isTxt) {
                        setSearchKeyword(null);
                    } else {
                        setSearchKeyword(mTxtActivity.getMarkedString());
                    }

                    m_DictionaryDialog.dismiss();
                }
            });

            // m_DictionaryDialog is assigned before show, so the item listener above can reach it
            // for clearChoices and dismiss.
            m_DictionaryDialog = builder.create();
            // Touching outside does not close the dialog; it closes through an item tap or the
            // system back action.
            m_DictionaryDialog.setCanceledOnTouchOutside(false);
            m_DictionaryDialog.show();
        } else {
            if (!isTxt) {
                Toast.makeText(mActivity, R.string.string_toast_no_installed_dictionay, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mTxtActivity, R.string.string_toast_no_installed_dictionay, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The chosen DictionaryInfo comes from the shared control for the tapped row index, and it
     * replaces whatever the field held before.
     */
    private void selectDictionary(int index) {
        if (m_UserSelectDictionary == null) {
            m_UserSelectDictionary = new DictionaryInfo();
        }
        m_UserSelectDictionary = m_DicSearchControl.getUserSelectDictionary(index);
    }

    /**
     * Resets to the normal height for the current mode and clears the full-screen flag so the next
     * toggle starts from normal, showing the full-screen icon.
     */
    private void setPanelDefaultSize() {
        m_IsFullScreenMode = false;
        m_Size.setBackgroundResource(R.drawable.btn_dictionary_full);
        // Portrait selects 226.67 dp; every other mode value selects 152 dp.
        if (mMode == Configuration.ORIENTATION_PORTRAIT) {
            if (!isTxt) {
                mPanelLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                    LayoutParams.FILL_PARENT, dipToPx(226.67f)));
            } else {
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, dipToPx(226.67f));
                param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mPanelLayout.setLayoutParams(param);
            }
        } else {
            if (!isTxt) {
                mPanelLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                    LayoutParams.FILL_PARENT, dipToPx(152)));
            } else {
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, dipToPx(152));
                param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mPanelLayout.setLayoutParams(param);
            }
        }
    }

    /**
     * Sizes the panel for mMode and the current full-screen flag, then re-inflates its children
     * for that orientation. The inner search frame is sized after attachPortait or attachLand,
     * because the inflation replaces the view that mPanelSearchLayout points to.
     */
    private void setPanelSize() {
        if (mMode == Configuration.ORIENTATION_PORTRAIT) {
            if (m_IsFullScreenMode) {
                if (!isTxt) {
                    mPanelLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            LayoutParams.FILL_PARENT, getScreenHeight() - getIndicatorHeight() - mActionbarHeight - 1));
                } else {
                    mPanelLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                            LayoutParams.FILL_PARENT, getScreenHeight() - getIndicatorHeight() - mActionbarHeight - 1));
                }
                // Re-inflating removes only the children, so the panel params set just above stay
                // in place.
                attachPortait();
                // The new button comes from the layout, so the full-screen icon is set again to
                // match the flag.
                m_Size.setBackgroundResource(R.drawable.btn_dictionary_normal);
                mPanelSearchLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, getScreenHeight() - getIndicatorHeight() - mActionbarHeight - 1));

            } else {
                if (!isTxt) {
                    mPanelLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                        LayoutParams.FILL_PARENT, dipToPx(226.67f)));
                } else {
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, dipToPx(226.67f));
                    param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    mPanelLayout.setLayoutParams(param);
                }
                attachPortait();
                mPanelSearchLayout.setLayoutParams(new FrameLayout.LayoutParams(
                            LayoutParams.FILL_PARENT, dipToPx(226.67f)));
            }

        } else {
            if (m_IsFullScreenMode) {
                if (!isTxt) {
                    mPanelLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            LayoutParams.FILL_PARENT, getScreenHeight() - getIndicatorHeight() - 1));
                } else {
                    mPanelLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                            LayoutParams.FILL_PARENT, getScreenHeight() - getIndicatorHeight() - 1));
                }
                // Same order in landscape: panel params first, then the re-inflation, then the
                // icon and the size of the new search frame.
                attachLand();
                m_Size.setBackgroundResource(R.drawable.btn_dictionary_normal);
                mPanelSearchLayout.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.FILL_PARENT, getScreenHeight() - getIndicatorHeight() - 1));

            } else {
                if (!isTxt) {
                    mPanelLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                LayoutParams.FILL_PARENT, dipToPx(152)));
                } else {
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, dipToPx(152));
                    param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    mPanelLayout.setLayoutParams(param);
                }
                attachLand();
                mPanelSearchLayout.setLayoutParams(new FrameLayout.LayoutParams(
                            LayoutParams.FILL_PARENT, dipToPx(152)));
            }
        }
    }

    /**
     * Returns the top of the window's visible display frame, the pixels taken above it such as a
     * status bar; the rect stays all zeros if no frame has been computed yet.
     */
    private int getIndicatorHeight() {
        Rect rect = new Rect();
        Window window;
        if (isTxt) {
            window = mTxtActivity.getWindow();
        } else {
            window = mActivity.getWindow();
        }
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    /**
     * Height of the default display in pixels, the base from which the full-screen heights
     * subtract the top inset and, in portrait, the action bar height.
     */
    private int getScreenHeight() {
        Display display;
        if (isTxt) {
            display = ((WindowManager)mTxtActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        } else {
            display = ((WindowManager)mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        }
        return display.getHeight();
    }

    /**
     * Used only by the portrait full-screen height in onClick and setPanelSize; it does not resize
     * a panel that is already shown.
     */
    public void setActionbarHeight(int height) {
        this.mActionbarHeight = height;
    }

    public void setPDF() {
        this.m_IsPDF = true;
    }

    /**
     * Passes the stop call to the shared control when one exists; since the control is shared,
     * every panel using it is affected.
     */
    public void stopDictionaryService() {
        if (m_DicSearchControl != null) {
            m_DicSearchControl.stopDictionaryService();
        }
    }
}
