/*
 * Drives spreadsheet editing in an Android activity: the engine behind mEvInterface calls back
 * into it with redraws, partial loads, protection results, comment navigation, auto-filter menus,
 * hyperlink clicks and requests for formatted dates and times, and it answers by refreshing cached
 * state, posting handler messages or sending sheet commands back. OnDrawBitmap copies cell, format
 * and sheet info into m_sCellInfo, m_sFormatInfo and m_sSheetInfo, and the Is* predicates read
 * those snapshots, so they need at least one refresh first. Sheet pages that finish loading are
 * tracked in mLoadedSheetPages until the whole document is loaded, so isSheetPageLoaded and the
 * progress dialog can react to single pages. UI built here includes the comment bar, a merge
 * confirmation dialog, the sheet tab bar, the auto-filter popup with its sort and value buttons,
 * and an NFC push callback.
 */
package com.privenex.polarisoffice4.sheet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.SBeamUtils;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseEditorActivity;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice4.common.DlgFactory;
import com.privenex.polarisviewer4.R;

import java.util.ArrayList;
import java.util.Date;

public class SheetEditorActivity extends EvBaseEditorActivity implements EvListener.SheetEditorListener,
        View.OnClickListener, E.EV_SHEET_EDIT, E.EV_SHEET_SHPW_ROWCOL, E.EV_SHEET_EDITOR_STATUS, E.EV_STATUS,
        E.EV_SHEET_CELL_TYPE, E.EV_SHEET_FORMAT, E.EV_SHEET_CHART_TYPE, E.EV_SHEET_CHART_SERIES,
        E.EV_SHEET_CHART_LEGEND, E.EV_SHEET_FUNCTION, E.EV_SHEET_CLEAR, E.EV_SHEET_INSERT_CELL,
        E.EV_SHEERT_CHART_DIMENSIONS, E.EV_SHEET_COMMENT_EDIT, SheetEnum.SHEET_FUNCTION_LIST
{
    /**
     * Tag for the CMLog warnings written when dismissDialog throws for a dialog that was never
     * shown.
     */
    private final String LOG_CAT = "SheetEditorActivity";

    private static final String endl = System.getProperty("line.separator");
    private static final int REQUEST_OK = 0;

    private final int SHEET_INPUT_CONFIRM = 0;
    private final int SHEET_INPUT_CANCEL = 1;

    // VIEW
    private TextView mTvCheckBox;
    private Button[] fiterBtn;
    private TextView mTvSymbol;
    private TextView mTxtDecimal;
    private TextView mTxtNagativeNum;

    // POPUP
    private AlertDialog mListPopup;
    private Toast mToast;

    InputMethodManager mImm;
    /**
     * Snapshots of engine state, null until OnDrawBitmap or IsProtectSheet fills them; the
     * predicates below dereference them without a null check, so calling one before the first
     * refresh throws NullPointerException.
     */
    EV.SHEET_CELL_INFO m_sCellInfo = null;
    EV.SHEET_FORMAT_INFO m_sFormatInfo = null;
    EV.SHEET_INFO m_sSheetInfo = null;

    // POPUP
    private int m_nPopupType = 0;
    /**
     * Dialog id that onLocaleChange passes to showDialog to rebuild mListPopup when the locale
     * changes while it is showing.
     */
    private int m_nPopupListType = 0;
    /**
     * String resource id set by OnSheetProtection; it is also sent as the message code, and
     * mEventHandler's default branch shows a toast only while this is above zero.
     */
    private int m_nErrMsgId = 0;
    /**
     * Start and end offsets returned as a pair by OnGetFormulaFieldSelection; both stay 0 unless
     * set elsewhere.
     */
    private int mStartSelPosition = 0;
    private int mEndSelPosition = 0;
    // EDIT_MODE
    int m_nEditMode = 0;
    // LOCALE
    int m_nLocaleCode = 0;

    /**
     * Holds 35 from the moment onPrepareDialog runs for the merge dialog until OK, Cancel or a
     * back-key cancel resets it to 0; OnShowDialog uses it to swallow one repeated request for the
     * same id.
     */
    int m_nDialogType = 0;

    // CONFIG
    int m_nOrientation = 0;

    // EDIT_STATUS
    long m_nEditStatus = 0;

    // INPUT_TEXT
    private String mCellText = "";
    private String m_strInputValue = "";

    // Time & Date
    private String strSystemTime = null;
    private String strSystemDate = null;

    // Popup
    private AlertDialog mMsgPopup = null;

    // Memo
    protected LinearLayout linear_memo_view = null;

    // Formula
    Spannable espan = null;
    /**
     * Seven opaque ARGB colours; each value has alpha 0xFF.
     */
    private int[] m_nFormulaColorTable = { 0xFF0048FF, 0xFF008200, 0xFF9C00CE, 0xFF840000, 0xFF00CF31, 0xFFFF6500,
            0xFFCE009C
    };

    TextView txt_memo = null;

    // button
    ImageButton btn_memo_prev = null;
    ImageButton btn_memo_next = null;

    // Merged cells
    protected boolean m_bSheetFormatMerge = true;
    protected String m_strSheetFormatMerge = null;

    private int m_nSortType = -1;
    boolean mbFormulaInputByInternalProcess = false;

    // Sheet Tab
    private SheetTabBar m_oSheetbar = null;

    // AutoFilter
    PopupWindow       mAutoFilterPopup = null;
    /**
     * Filter entries that get buttons, indexed by each button's tag; rebuilt by
     * makeAutoFilterPopup from m_sfilter_list_item without the sort entries.
     */
    private ArrayList<String> arraylist_filter = null;
    private ImageButton mAscSortBtn;
    private ImageButton mDesSortBtn;
    /**
     * These five fields hold exactly what OnSheetAutoFilterMenu received, the same array objects,
     * and are read again whenever the popup is rebuilt, for example after a rotation.
     */
    private String[] m_sfilter_list_item = null;
    private int m_nTotalCount = 0;
    private int m_nFocusedIndex = 0;
    private boolean[] m_baFixedItem;
    private boolean[] m_baCheckedItem;
    /**
     * Positions of the ascending and descending entries in m_sfilter_list_item and
     * m_baCheckedItem; makeAutoFilterPopup leaves these positions out of the button list when
     * their text matches.
     */
    private int FILTER_ASC = 1;
    private int FILTER_DES = 2;
    static final int AUTOFILTER_BTN_HEIGHT = 60;
    static final int AUTOFILTER_ITEM_HEIGHT = 55;

    // Nfc
    private NfcAdapter mNfcAdapter = null;
    private NfcCallback mNfcCallback = null;
    /**
     * Written in createNdefMessage and read in onNdefPushComplete, so the completion callback acts
     * on the enable state seen when the last message was built.
     */
    private boolean mSBeamEnabled = false;

    /**
     * One-based numbers of sheets loaded so far; null means no partial load is in progress, and
     * isSheetPageLoaded then treats every page as loaded.
     */
    private ArrayList<Integer> mLoadedSheetPages;
    /**
     * Page the user asked for, or -1 for none; OnSheetPartialLoad closes progress dialog 36 when
     * this page arrives.
     */
    private int mRequestSheetPage = -1;

    @Override
    public void onPause()
    {
        if (mImm != null)
        {
            mImm.isActive();
        }

        super.onPause();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        // Window features must be requested before content is set; Android throws if
        // requestFeature follows setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);

        // The layout is in place before the base class runs its own creation.
        super.onCreate(savedInstanceState);

        m_nLocaleCode = Utils.getCurrentLocaleType(getResources());
        // Kept because makeAutoFilterPopup caps rows by orientation, and onBackPressed and
        // ActivityMsgProc show bars only in one orientation.
        m_nOrientation = getResources().getConfiguration().orientation;

        linear_memo_view = (LinearLayout)findViewById(R.id.memo_view);
        txt_memo = (TextView)findViewById(R.id.memo_text);

        btn_memo_next = (ImageButton)findViewById(R.id.memo_next_btn);
        btn_memo_prev = (ImageButton)findViewById(R.id.memo_prev_btn);

        // Both arrows share one listener, which branches on the view id.
        btn_memo_next.setOnClickListener(mClickListener_memo);
        btn_memo_prev.setOnClickListener(mClickListener_memo);

        setNfcCallback();
    }

    public boolean IsMemo()
    {
        // Any non-null comment counts as a memo, including an empty string.
        String memo_content = mEvInterface.IGetCommentText();
        if (memo_content != null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Shows the comment bar with the current cell's comment text, or clears the text and sets the
     * bar to GONE so it takes no layout space.
     */
    public void ShowMemo()
    {
        String memo_content = mEvInterface.IGetCommentText();
        if (memo_content != null)
        {
            linear_memo_view.setVisibility(View.VISIBLE);
            txt_memo.setText(memo_content);
        }
        else
        {
            txt_memo.setText((CharSequence) null);
            linear_memo_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void HideMemo()
    {
        // Same as the null branch of ShowMemo; onBackPressed uses it to close the bar.
        txt_memo.setText((CharSequence) null);
        linear_memo_view.setVisibility(View.GONE);
    }

    @Override
    public boolean isShowMemo()
    {
        return linear_memo_view.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
        // Orientation is updated before the popup is rebuilt because makeAutoFilterPopup reads it
        // to cap the visible rows at 8 in portrait or 5 in landscape.
        m_nOrientation = newConfig.orientation;

        if (mAutoFilterPopup != null && mAutoFilterPopup.isShowing())
        {
            mAutoFilterPopup.dismiss();
            // The popup is rebuilt from the stored filter arrays, so the engine need not resend
            // the menu.
            makeAutoFilterPopup();
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLocaleChange(final int nLocale)
    {
        // Only an actual change triggers work; an open list popup is dismissed and shown again
        // through showDialog so its strings load for the new locale.
        if (m_nLocaleCode != nLocale)
        {
            m_nLocaleCode = nLocale;

            if (mListPopup != null && mListPopup.isShowing())
            {
                mListPopup.dismiss();
                showDialog(m_nPopupListType);
            }
        }

        super.onLocaleChange(nLocale);
    }

    @Override
    public void OnLoadComplete()
    {
        // Created lazily on the first load callback; later calls add to the same list until
        // OnTotalLoadComplete, OnCoreNotify or a new document sets it back to null.
        if( mLoadedSheetPages == null ) {
            mLoadedSheetPages = new ArrayList<Integer>();
        }

        if(CMModelDefine.B.USE_TAB_VIEW_LIST() )
            initSheetBar();

        // The engine index is zero-based and the list stores one-based numbers, so index 0 is
        // recorded as 1.
        int loadedSheetNumber = mEvInterface.IGetCurrentSheetIndex() + 1;
        mLoadedSheetPages.add( loadedSheetNumber );

        super.OnLoadComplete();
    }

    @Override
    public void OnTotalLoadComplete()
    {
        // Setting the list to null makes isSheetPageLoaded return true for every page from now on.
        mLoadedSheetPages = null;

        // Each dismissDialog sits in its own try because Activity.dismissDialog throws
        // IllegalArgumentException for an id that was never shown, and one failure must not skip
        // the other.
        try {
            dismissDialog(9);
        }catch(Exception e) {
            CMLog.w(LOG_CAT, "Can't dismissdialog : index : 9");
        }

        try {
            dismissDialog(36);
        }
        catch(Exception e) {
            CMLog.w(LOG_CAT, "Can't dismissdialog : index : 36");
        }

        super.OnTotalLoadComplete();
        // The tab bar is rebuilt after the base class finishes so it reflects the fully loaded
        // document.
        if( m_oSheetbar != null )
            m_oSheetbar.constructSheetbar();
    }

    @Override
    public void OnCoreNotify(final int nNotifyCode)
    {
        // Every notify code gets the same handling here: page tracking is dropped, the tab bar is
        // rebuilt and dialog 36 is dismissed.
        super.OnCoreNotify(nNotifyCode);

        mLoadedSheetPages = null;
        if( m_oSheetbar != null )
            m_oSheetbar.constructSheetbar();

        try {
            dismissDialog(36);
        }
        catch(Exception e) {
            CMLog.w(LOG_CAT, "Can't dismissdialog : index : 36");
        }
    }

    protected void initSheetBar()
    {
        // The bar is created once; later calls only show it again.
        if( m_oSheetbar == null )
        {
            m_oSheetbar = new SheetTabBar(this);
            m_oSheetbar.createView();
        }

        m_oSheetbar.show(true);
    }

    /**
     * set edit mode
     *
     * @param editMode
     *            edit mode flags
     */
    public void setEditMode(int editMode)
    {
        // Read as flags elsewhere: IsEditInFieldMode tests bit 4, IsSelectionFunctionMode tests
        // bit 0x10, value 8 is compared whole, and 0 means IsSheetEditMode is false; setting 1
        // clears all of these.
        m_nEditMode = editMode;
    }

    @Override
    public void setEvListener()
    {
        // Registers this activity in three of the six listener slots and passes null for the rest.
        mEvInterface.ISetListener(this, this, null, null, this, null);
    }

    /**
     * check if cell is merged
     *
     * @return true or false
     */
    public boolean IsMergeCells()
    {
        // True when bit 0x20 of the cell type is set and the value is not all ones; for example
        // 0x21 gives true, 0x01 false and 0xffffffff false even though its bit is set.
        return ((m_sFormatInfo.dwCellType & 0x20) != 0 && m_sFormatInfo.dwCellType != 0xffffffff);
    }

    boolean IsSingleMergeCell()
    {
        // Needs both the merge flag and a one-row, one-column selection; a selection of rows 3..3
        // and columns 2..2 passes, rows 3..4 does not.
        return (IsMergeCells() && m_sCellInfo.tSelectedRange.nRow2 - m_sCellInfo.tSelectedRange.nRow1 == 0
                && m_sCellInfo.tSelectedRange.nCol2 - m_sCellInfo.tSelectedRange.nCol1 == 0);
    }

    boolean IsSingleCell()
    {
        // A first column of -1 means nothing is selected, and the result stays false.
        boolean bSingleCell = false;

        if (m_sCellInfo.tSelectedRange.nCol1 != -1)
        {
            // A one-by-one range counts as single, and so does any range equal to the active
            // range; selected and active both covering rows 2..4, columns 1..1 gives true.
            if (m_sCellInfo.tSelectedRange.nRow2 - m_sCellInfo.tSelectedRange.nRow1 == 0
                    && m_sCellInfo.tSelectedRange.nCol2 - m_sCellInfo.tSelectedRange.nCol1 == 0)
            {
                bSingleCell = true;
            }
            else if (m_sCellInfo.tSelectedRange.nRow1 == m_sCellInfo.tActiveRange.nRow1
                    && m_sCellInfo.tSelectedRange.nRow2 == m_sCellInfo.tActiveRange.nRow2
                    && m_sCellInfo.tSelectedRange.nCol1 == m_sCellInfo.tActiveRange.nCol1
                    && m_sCellInfo.tSelectedRange.nCol2 == m_sCellInfo.tActiveRange.nCol2)
            {
                bSingleCell = true;
            }
        }

        return bSingleCell;
    }

    public boolean IsCellSelected()
    {
        // A first column of -1 marks no selection, the same test IsSingleCell starts with.
        return (m_sCellInfo.tSelectedRange.nCol1 != -1);
    }

    boolean IsEmptyCell()
    {
        // A cell type of exactly zero counts as empty; any set bit, merge flag included, makes it
        // non-empty.
        return (m_sFormatInfo.dwCellType == 0);
    }

    public boolean IsHiddenRow()
    {
        // Same shape as IsMergeCells, testing bit 0x40; IsHiddenCol tests bit 0x80.
        return ((m_sFormatInfo.dwCellType & 0x40) != 0 && m_sFormatInfo.dwCellType != 0xffffffff);
    }

    public boolean IsHiddenCol()
    {
        return ((m_sFormatInfo.dwCellType & 0x80) != 0 && m_sFormatInfo.dwCellType != 0xffffffff);
    }

    // format dialog
    boolean IsWholeRows()
    {
        // A column span of at least 32767 counts as whole rows, for example nCol1 0 and nCol2
        // 32767; IsWholeCols uses a row span of at least 65535.
        return (m_sCellInfo.tSelectedRange.nCol2 - m_sCellInfo.tSelectedRange.nCol1 >= 32767);
    }

    boolean IsWholeCols()
    {
        return (m_sCellInfo.tSelectedRange.nRow2 - m_sCellInfo.tSelectedRange.nRow1 >= 65535);
    }

    boolean IsPartRows()
    {
        // A zero span means one row here; IsPartCols does the same for columns.
        return (m_sCellInfo.tSelectedRange.nRow2 - m_sCellInfo.tSelectedRange.nRow1 == 0);
    }

    boolean IsPartCols()
    {
        return (m_sCellInfo.tSelectedRange.nCol2 - m_sCellInfo.tSelectedRange.nCol1 == 0);
    }

    public boolean IsProtectSheet()
    {
        // Refreshes m_sSheetInfo for the current sheet as a side effect, so IsFreezeSheet and
        // IsCanFreeze read fresh data after it; the object comes from the engine and is then
        // filled for the current index.
        m_sSheetInfo = mEvInterface.EV().getSheetInfo();
        mEvInterface.IGetSheetInfo(m_sSheetInfo, mEvInterface.IGetCurrentSheetIndex());
        return (m_sSheetInfo.bProtectSheet != 0 ? true : false);
    }

    boolean IsFreezeSheet()
    {
        // Any non-zero value counts, while IsCanFreeze needs a value above zero, so a negative
        // value makes the two disagree.
        return (m_sSheetInfo.bFreeze != 0 ? true : false);
    }

    boolean IsSheetEditMode()
    {
        return (m_nEditMode == 0 ? false : true);
    }

    boolean IsEditInFieldMode()
    {
        // Bit 4 only; IsSheetEditMode accepts any non-zero mode.
        return ((m_nEditMode & 4) != 0);
    }

    // is selection function mode ?
    public boolean IsSelectionFunctionMode()
    {
        return ((m_nEditMode & 0x10) != 0);
    }

    // ////////////////////////////////////////////////
    // insert
    // ////////////////////////////////////////////////
    public void OnInsertFunction()
    {
    }

    // sheet filter
    public void sheetFilter()
    {
        // The filter command is sent first; if the engine then reports no filter running, the
        // filter cell rect is cleared on the screen view and everything is redrawn so the old rect
        // is not left on screen.
        mEvInterface.ISheetFilter();
        if(mEvInterface.ISheetFilterIsRunning() == false)
        {
            getScreenView().OnSheetAutoFilterIndexCellRect(null);
            getScreenView().drawAllContents();
        }
    }

    // ////////////////////////////////////////////////
    // format
    // ////////////////////////////////////////////////
    public void OnEVSheetFuction(final int eSheetFormatType, int nParam1, int nParam2)
    {
        // Any open list popup closes before the command runs.
        if (mListPopup != null && mListPopup.isShowing())
            mListPopup.dismiss();

        switch (eSheetFormatType)
        {
            case 768:
            case 769:
                // Both codes take the same call and pass the two parameters through unchanged.
                mEvInterface.ISheetSetAlignment(nParam1, nParam2);
                break;

            case 770:
            {
                // Only formats 0 to 8 are re-applied, each time with every field from the cached
                // m_sFormatInfo and a final true; other values do nothing.
                if (m_sFormatInfo.wFormat >= 0 && m_sFormatInfo.wFormat <= 8)
                    mEvInterface.ISheetFormat(m_sFormatInfo.wFormat, m_sFormatInfo.wDecimalPlaces, m_sFormatInfo.bSeparate,
                            m_sFormatInfo.wCurrency, m_sFormatInfo.wNegative, m_sFormatInfo.wDate, m_sFormatInfo.wTime,
                            m_sFormatInfo.wFraction, true);
            }
                break;
            case 771:
            {
                // Function numbers 0 to 4 go to the engine; others are ignored.
                if (nParam1 >= 0 && nParam1 <= 4)
                    mEvInterface.ISheetFunction(nParam1);
            }
                break;

            case 772:
                mEvInterface.ISheetRecalculate();
                break;

            case 773:
                mEvInterface.ISheetEdit(nParam1, null, 0, 0, 0, 0);
                break;

            case 774:
                mEvInterface.ISheetFixFrame();
                break;

            case 776:
                mEvInterface.ISheetProtection();
                break;

            case 778:
                mEvInterface.ISheetInsertRows(nParam1, nParam2, 0);
                break;

            case 779:
                mEvInterface.ISheetInsertColumns(nParam1, nParam2, 0);
                break;

            // show or hide rows / columns
            case 780:
            case 781:
                // ActivityMsgProc reaches these two codes with parameter pairs (1,0), (1,1), (0,0)
                // and (0,1), all passed straight to ISheetShowHideRowCol.
                mEvInterface.ISheetShowHideRowCol(nParam1, nParam2, 0);
                break;

            case 782:
                // The first argument selects the axis: 0 here, 1 for code 783; ActivityMsgProc
                // messages 21 and 22 use the same call with a third argument of 1.
                mEvInterface.ISheetSetRowColSize(0, nParam1, 0);
                break;

            case 783:
                mEvInterface.ISheetSetRowColSize(1, nParam1, 0);
                break;

            // merge cells, asking first when the cells hold data
            case 791:
                // Merging immediately only when the selection is already merged, empty, or the
                // engine reports cell type 256; otherwise dialog 35 asks first, and its OK button
                // performs the merge.
                if (!IsMergeCells() && !IsEmptyCell() && mEvInterface.IGetCellType() != 256)
                    OnShowDialog(35);
                else
                    mEvInterface.ISheetMerge();
                break;

            default:
                break;
        }
    }

    /**
     * Example: after dialog 35 is prepared m_nDialogType is 35, so a second OnShowDialog(35)
     * before any button is pressed only resets it to 0, and a third call shows the dialog.
     */
    protected void OnShowDialog(int id)
    {
        // If the dialog was just prepared, the same id is swallowed once and the flag is cleared
        // instead of showing again. OK and Cancel both clear the flag.
        if (m_nDialogType != 0 && m_nDialogType == id)
            m_nDialogType = 0;
        else
            showDialog(id);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args)
    {
        // Id 36 is the sheet progress dialog from DlgFactory, 35 the merge confirmation, and every
        // other id goes to the base class.
        Dialog dialog = null;
        switch (id)
        {
            case 36:
                dialog = DlgFactory.getInstance().createSheetProgressDlg(this);
                break;
            case 35:
                dialog = onCreateMsgPopup(id);
                break;

            default:
                dialog = super.onCreateDialog(id, args);
                break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
        super.onPrepareDialog(id, dialog);

        switch (id)
        {
            case 35:
            {
                // Recording the id here makes OnShowDialog swallow a repeat request until the
                // dialog's buttons reset it.
                m_nDialogType = id;
                if (mListPopup != null && mListPopup.isShowing())
                    mListPopup.dismiss();

                // removeDialog drops the managed instance, so the next showDialog(35) builds a new
                // one through onCreateDialog.
                removeDialog(id);
            }
                break;
            default:
                break;
        }
    }

    private AlertDialog onCreateMsgPopup(int nType)
    {
        // Stored so the OK listener knows which action to run; only type 35 has a message and an
        // action.
        m_nPopupType = nType;

        int nMsgId = 0;

        switch (nType)
        {
            case 35:
                nMsgId = R.string.dm_merge_cells_msg;
                break;
            default:
                break;
        }
        // Each way out of the dialog, OK, Cancel or a cancel through the back key, resets
        // m_nDialogType so a later OnShowDialog(35) shows it again.
        mMsgPopup = new AlertDialog.Builder(this).setMessage(nMsgId)
                .setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        // Reset before the action so the flag is clear even if the merge call
                        // fails.
                        m_nDialogType = 0;

                        switch (m_nPopupType)
                        {
                            case 35:
                                mEvInterface.ISheetMerge();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setNegativeButton(R.string.cm_btn_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        m_nDialogType = 0;
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog)
                    {
                        m_nDialogType = 0;
                    }
                }).create();

        return mMsgPopup;
    }

    @Override
    protected void TemplateDocumetMode()
    {
        // Marks loading done and drops page tracking so every page counts as loaded, then runs the
        // base NewDocumentMode, the same base path as NewDocumentMode below.
        mbLoadComplete = true;
        mLoadedSheetPages = null;

        super.NewDocumentMode();
    }

    @Override
    protected void NewDocumentMode()
    {
        mbLoadComplete = true;
        mLoadedSheetPages = null;

        super.NewDocumentMode();
    }

    @Override
    public void OnSheetPartialLoad(int nLoadPage)
    {
        // The list must exist, since it is created in OnLoadComplete; a partial-load callback
        // after it has been set to null would throw NullPointerException.
        mLoadedSheetPages.add(nLoadPage);

        // The progress dialog closes only when the page the user requested arrives; other pages
        // are just recorded.
        if( mRequestSheetPage == nLoadPage )
        {
            try
            {
                dismissDialog(36);
            }
            catch (Exception e)
            {
                CMLog.w(LOG_CAT, "Can't dismissdialog : index : 36");
            }
        }
    }

    @Override
    @Deprecated
    public void OnSheetEdit(int nEditType, int nResult)
    {

    }

    @Override
    public void OnSheetProtection(int nResult)
    {
        // Only result -5 is handled; its string id is sent as the message code, and
        // mEventHandler's default branch shows it as a toast because m_nErrMsgId is then above
        // zero.
        switch(nResult)
        {
            case -5:    // a locked range exists
                m_nErrMsgId = R.string.dm_sheet_lock_protect;
                mEventHandler.sendEmptyMessage(m_nErrMsgId);
                break;
        }
    }

    @Override
    public void OnSheetMemoNavigate( int nStatus )
    {
        // Status 1 shows the comment for the new cell; other statuses leave the bar as it is.
        if( nStatus == 1 )
        {
            ShowMemo();
        }
    }

    @Override
    public void OnSheetSort(int nResult)
    {
    }

    @Override
    public void OnDrawBitmap(int nCallId, int bShowAutomap)
    {
        Log.d("SheetTrace", "in ondrawbitmap : nCallId = " + nCallId);
        // Each group of call ids refreshes a different subset of the cached state, and every path
        // ends in the base OnDrawBitmap.
        switch (nCallId)
        {
            case 2:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 45:
            case 256:
            case 261:
            case 263:
            case 264:
            case 773:
            {
                // This group does the fullest refresh: edit mode back to 1, edit status, cell,
                // format and sheet info, a menu check and a tab bar rebuild.
                setEditMode(1);

                m_nEditStatus = mEvInterface.IGetEditStauts_Editor();
                m_sCellInfo = mEvInterface.IGetCellInfo();
                m_sFormatInfo = mEvInterface.IGetFormatInfo();

                m_sSheetInfo = mEvInterface.EV().getSheetInfo();
                mEvInterface.IGetSheetInfo(m_sSheetInfo, mEvInterface.IGetCurrentSheetIndex());

                // IsProtectSheet fetches the sheet info again, and the menu check is posted only
                // for an unprotected sheet.
                if (!IsProtectSheet())
                    mEventHandler.sendEmptyMessage(CHECK_MENU);

                if( m_oSheetbar != null ){
                    m_oSheetbar.constructSheetbar();
                }
            }
                break;
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 44:
            {
                // Cell, format and sheet info are refreshed, but edit status and edit mode stay as
                // they were.
                m_sCellInfo = mEvInterface.IGetCellInfo();
                m_sFormatInfo = mEvInterface.IGetFormatInfo();

                m_sSheetInfo = mEvInterface.EV().getSheetInfo();
                mEvInterface.IGetSheetInfo(m_sSheetInfo, mEvInterface.IGetCurrentSheetIndex());
            }
                break;

            case 33:
            case 262:
            {
                // Unlike the first group, sheet info is not refreshed, so m_sSheetInfo may still
                // describe the previous state.
                m_nEditStatus = mEvInterface.IGetEditStauts_Editor();
                m_sCellInfo = mEvInterface.IGetCellInfo();
                m_sFormatInfo = mEvInterface.IGetFormatInfo();
                setEditMode(1);
            }
                break;

            case 265:
            case 266:
            case 267:
            case 268:
            case 269:
            case 270:
            case 271:
            case 285:
            {
                // Only the edit status is refreshed for these ids.
                m_nEditStatus = mEvInterface.IGetEditStauts_Editor();
            }
                break;

            case 272:
            case 273:
            case 274:
            case 276:
            case 277:
            case 278:
            case 279:
            case 280:
            case 281:
            case 282:
            case 283:
            case 286:
            case 287:
            case 288:
            case 289:
            case 304:
            case 305:
            case 768:
            case 769:
            case 772:
            case 777:
            case 778:
            case 779:
            case 780:
            case 781:
            case 785:
            case 787:
            {
                // Status, cell and format info are refreshed without posting a menu check.
                m_nEditStatus = mEvInterface.IGetEditStauts_Editor();
                m_sCellInfo = mEvInterface.IGetCellInfo();
                m_sFormatInfo = mEvInterface.IGetFormatInfo();
            }
                break;

            case 275:
            case 299:
            case 512:
            case 770:
            case 784:
            case 786:
            case 790:
            case 791:
            {
                m_nEditStatus = mEvInterface.IGetEditStauts_Editor();
                m_sCellInfo = mEvInterface.IGetCellInfo();
                m_sFormatInfo = mEvInterface.IGetFormatInfo();
                // This group also posts CHECK_MENU, here without checking protection.
                mEventHandler.sendEmptyMessage(CHECK_MENU);
            }
                break;

            case 284:
            {
                m_nEditStatus = mEvInterface.IGetEditStauts_Editor();
                m_sCellInfo = mEvInterface.IGetCellInfo();
                m_sFormatInfo = mEvInterface.IGetFormatInfo();

                mEventHandler.sendEmptyMessage(CHECK_MENU);
            }
                break;

            case 774:
            case 775:
            case 776:
            {
                m_nEditStatus = mEvInterface.IGetEditStauts_Editor();

                // Only status and sheet info are refreshed, which is enough for protection and
                // freeze queries.
                m_sSheetInfo = mEvInterface.EV().getSheetInfo();
                mEvInterface.IGetSheetInfo(m_sSheetInfo, mEvInterface.IGetCurrentSheetIndex());
                // For 776, the code OnEVSheetFuction also uses for ISheetProtection, the sheet
                // info is read once more and the tab bar rebuilt.
                if(nCallId == 776 )
                {
                    IsProtectSheet();
                    if( m_oSheetbar != null )
                        m_oSheetbar.constructSheetbar();
                }
            }
                break;

            case 782:
            case 783:
            {
                m_nEditStatus = mEvInterface.IGetEditStauts_Editor();
                // Format info is not refreshed for 782 and 783.
                m_sCellInfo = mEvInterface.IGetCellInfo();
            }
                break;

            case 789:
            {
                m_nEditStatus = mEvInterface.IGetEditStauts_Editor();
                m_sCellInfo = mEvInterface.IGetCellInfo();
                m_sFormatInfo = mEvInterface.IGetFormatInfo();
            }
                break;

            default:
                break;
        }

        super.OnDrawBitmap(nCallId, bShowAutomap);
    }

    @Override
    public void OnSheetFocus()
    {
        // These reads need m_sFormatInfo to be set already, so this callback relies on an earlier
        // OnDrawBitmap.
        int nHAlign = m_sFormatInfo.wHorizontalAlignment;
        int wVerticalAlignment = m_sFormatInfo.wVerticalAlignment;

        // Mode 8 is left alone; any other mode with bit 0x10 switches to 4, so 0x11 becomes 4 and
        // 0x18 also becomes 4.
        if (m_nEditMode != 8)
        {
            if (IsSelectionFunctionMode())
            {
                setEditMode(4);
            }
        }
    }

    @Override
    public void OnSheetChart(int nStatus)
    {
    }

    @Override
    public void OnSetNameBoxText(String strText)
    {
    }

    @Override
    public String OnGetSystemTime(int nHour, int nMinute, double nSecond)
    {
        Log.d("SheetTrace", "nHour = " + nHour + ", nMinute = " + nMinute + ", nSecond" + nSecond);

        // Starts from the current instant and overwrites hour, minute and second; fractional
        // seconds are truncated, so 59.9 becomes 59.
        Date date = new Date();

        date.setHours(nHour);
        date.setMinutes(nMinute);
        date.setSeconds((int) nSecond);

        // The result uses the device's time format, which follows the user's 12 or 24 hour
        // setting.
        strSystemTime = DateFormat.getTimeFormat(this).format(date).toString();

        return strSystemTime != null ? strSystemTime : null;
    }

    @Override
    public String OnGetSystemDate(int nYear, int nMonth, int nDay)
    {
        Log.d("SheetTrace", "nYear = " + nYear + ", nMonth = " + nMonth + ", nDay" + nDay);

        Date date = new Date();

        // Date counts years from 1900 and months from zero, so month 1 is passed as 0; the year is
        // offset the same way.
        date.setYear(nYear - 1900);
        date.setMonth(nMonth - 1);
        date.setDate(nDay);

        // Formatted with the device's long date format and kept in strSystemDate as well as
        // returned.
        strSystemDate = DateFormat.getLongDateFormat(this).format(date).toString();

        Log.d("SheetTrace", "strSystemDate = " + strSystemDate);

        return strSystemDate != null ? strSystemDate : null;
    }

    @Override
    public String OnGetFormulaFieldText()
    {
        return null;
    }

    @Override
    public void OnSetFormulaFieldText(String strText)
    {
    }

    @Override
    public int[] OnGetFormulaFieldSelection()
    {
        // A new array each call, holding the start then the end offset.
        int[] cellPostion =
        {
                mStartSelPosition, mEndSelPosition
        }; // {nStart,nEnd}
        return cellPostion;
    }

    @Override
    public void OnSetFormulaFieldSelection(int nStartPos, int nEndPos)
    {
    }

    @Override
    public int[] OnGetSheetScrollIInfo()
    {
        return null;
    }

    @Override
    public void OnSetSheetScrollIInfo(int nValue, int nMin, int nMax, int nSize, int bHorizontal)
    {
    }

    @Override
    public void  OnSheetAutoFilterStatusChanged(int nAutoFilterResult)
    {
    }

    @Override
    public void OnSheetAutoFilterMenu(int nFocusedIndex, String[] filterObjArr, boolean[] bFixedItemArr, boolean[] bCheckedItemArr, int nCount)
    {
        // The fields keep references to the engine's arrays, and the popup is built from them
        // right away.
        m_nTotalCount = nCount;
        m_sfilter_list_item = filterObjArr;
        m_nFocusedIndex = nFocusedIndex;
        m_baFixedItem = bFixedItemArr;
        m_baCheckedItem = bCheckedItemArr;

        makeAutoFilterPopup();
    }

    @Override
    public void OnSheetAutoFilterIndexCellRect(int[] a_aRect)
    {
        // The rect reaches the screen view only while a filter is running; otherwise it is
        // dropped.
        if(mEvInterface.ISheetFilterIsRunning())
        {
            getScreenView().OnSheetAutoFilterIndexCellRect(a_aRect);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void afterMoveSheet()
    {
        // IsProtectSheet reads the now-current sheet, so the action bar shows that sheet's state.
        if (IsProtectSheet())
            mMainActionBar.sheetProtect();
        else
            mMainActionBar.sheetUnProtect();
    }

    @Override
    public void onBackPressed()
    {
        // Each back press handles only the first open item in this order: inline menu, comment
        // bar, replace bar, field or mode-8 editing, and only when none applies does the activity
        // handle back normally.
        if (getMainActionBar().mInlinePopupMenu.isShowing())
        {
            getMainActionBar().mInlinePopupMenu.dismiss();
        }
        else if( isShowMemo() )
        {
            HideMemo();
        }
        else if (ReplaceBarClose())
        {
            // The action bar is shown again only in portrait after the replace bar closes.
            if (m_nOrientation == Configuration.ORIENTATION_PORTRAIT)
                mMainActionBar.show();
        }
        else if ((IsEditInFieldMode()) || (m_nEditMode == 8))
        {
            // In field editing or mode 8, back only posts a menu check and the activity stays
            // open.
            mEventHandler.sendEmptyMessage(CHECK_MENU);
        }
        else
        {
            // Menus are re-enabled before the base class handles back.
            allMenuEnableforNormalMode();

            super.onBackPressed();
        }
    }

    public void DisableCurrentSheetStatus()
    {
        // Any of the three input modes returns to mode 1 and the engine input field is set to 1.
        if (IsEditInFieldMode() || IsSelectionFunctionMode() || m_nEditMode == 8)
        {
            setEditMode(1);
            mEvInterface.ISheetInputField(1);
        }
    }

    public boolean IsCanFreeze()
    {
        return (m_sSheetInfo.bFreeze > 0 ? true : false);
    }

    public boolean IsA1Selected()
    {
        boolean bA1Selected = false;
        // A local with the field's name takes fresh cell info, so the cached m_sCellInfo is not
        // changed.
        EV.SHEET_CELL_INFO m_sCellInfo = mEvInterface.IGetCellInfo();

        // True only when the active range is exactly row 0, column 0.
        if (m_sCellInfo.tActiveRange.nRow1 == 0 && m_sCellInfo.tActiveRange.nCol1 == 0
                && m_sCellInfo.tActiveRange.nRow2 == 0 && m_sCellInfo.tActiveRange.nCol2 == 0)
            bA1Selected = true;

        return bA1Selected;
    }

    public boolean IsCanSort()
    {
        // Sorting needs a non-empty cell type, an existing selection and more than one cell by
        // IsSingleCell's rules.
        return (!IsEmptyCell() && IsCellSelected() && !IsSingleCell());
    }



    private void allMenuDisableforFunctionMode() {
        // Each item is switched only if not already in the target state; enable below mirrors this
        // for the same three items.
        if (mMainActionBar.getActionBarInsert().isEnabled())
            mMainActionBar.getActionBarInsert().setEnabled(false);

        if (mMainActionBar.getActionBarProperty().isEnabled())
            mMainActionBar.getActionBarProperty().setEnabled(false);

        if (mMainActionBar.getActionBarMenu().isEnabled())
            mMainActionBar.getActionBarMenu().setEnabled(false);

    }

    private void allMenuEnableforNormalMode() {

        if (!mMainActionBar.getActionBarInsert().isEnabled())
            mMainActionBar.getActionBarInsert().setEnabled(true);
        if (!mMainActionBar.getActionBarProperty().isEnabled())
            mMainActionBar.getActionBarProperty().setEnabled(true);
        if (!mMainActionBar.getActionBarMenu().isEnabled())
            mMainActionBar.getActionBarMenu().setEnabled(true);

    }


    public void menuDisable()
    {
        // Insert is always disabled; Property is disabled unless the object control type is 8 or
        // 0, and the Menu item is left as it is.
        mMainActionBar.getActionBarInsert().setEnabled(false);
        if( getScreenView().GetObjCtrlType() != 8 && getScreenView().GetObjCtrlType() != 0 )
            mMainActionBar.getActionBarProperty().setEnabled(false);
    }

    public void menuEnable()
    {
        IsSingleCell();
        mMainActionBar.getActionBarInsert().setEnabled(true);
        mMainActionBar.getActionBarProperty().setEnabled(true);
        mMainActionBar.getActionBarMenu().setEnabled(true);
    }



    @Override
    public int ActivityMsgProc(int msg, int nParam1, int nParam2, int nParam3, int nParam4, Object obj)
    {
        // Result is 1 unless message 1 closes the replace bar, which gives 0, or the message falls
        // through to the base class, whose result is returned.
        int bResult = 1;

        // While the search bar is shown every message is ignored and 1 is returned.
        if (isShowSearchBar())
        {
            return bResult;
        }

        switch (msg)
        {
            case 1:
                if (ReplaceBarClose())
                    bResult = 0;
                break;

            case 3:

                // Message 3 keeps selection-function mode and otherwise resets to mode 1; in
                // landscape, orientation value 2, the tab bar is shown; the base class then also
                // handles message 3.
                if (!IsSelectionFunctionMode())
                    setEditMode(1);
                if (m_nOrientation == 2 && m_oSheetbar != null)
                    m_oSheetbar.show(true);
                super.ActivityMsgProc(msg, nParam1, nParam2, nParam3, nParam4, obj);
                break;

            case 4:
            case 18:
            case 19:
            case 20:
            case 30:
                // These codes are consumed with no action, so the base class never sees them.
                break;

            case 15:
                ShowMemo();
                break;

            case 21:
                // Messages 21 and 22 differ only in the axis argument, 1 and 0, and both pass a
                // third argument of 1.
                mEvInterface.ISheetSetRowColSize(1, 0, 1);
                break;

            case 22:
                mEvInterface.ISheetSetRowColSize(0, 0, 1);
                break;

            case 23:
                // Maps to show or hide with parameters (1,0); message 35 uses (1,1), 24 uses (0,0)
                // and 36 uses (0,1), all ending in ISheetShowHideRowCol.
                OnEVSheetFuction(781, 1, 0);
                break;

            case 24:
                OnEVSheetFuction(780, 0, 0);
                break;

            case 25:
                // Messages 25 and 29 both take the merge path, including its confirmation dialog.
                OnEVSheetFuction(791, 0, 0);
                break;

            case 29:
                OnEVSheetFuction(791, 0, 0);
                break;

            case 35:
                OnEVSheetFuction(781, 1, 1);
                break;

            case 36:
                OnEVSheetFuction(780, 0, 1);
                break;

            case 46:
                // The object must be a SHEET_HYPERLINK_INFO, or the cast throws
                // ClassCastException.
                EV.SHEET_HYPERLINK_INFO info = (EV.SHEET_HYPERLINK_INFO)obj;
                OnSheetHyperlinkClick( info );
                break;

            default:
                bResult = super.ActivityMsgProc(msg, nParam1, nParam2, nParam3, nParam4, obj);
                break;
        }

        return bResult;
    }

    private void OnSheetHyperlinkClick( EV.SHEET_HYPERLINK_INFO linkInfo )
    {
        // The sheet name is the text before the first "!", so "Sales!B2" gives "Sales"; link text
        // without "!" is used whole.
        String[] sheetInfo = linkInfo.szHyperLinkText.split("!");
        String sheetName = sheetInfo[0];

        String[] pPageList = mEvInterface.IGetSheetNameList(); // current sheet names
        // A null list or a null first name ends the method without moving.
        if (pPageList == null)
            return;

        if (pPageList[0] == null)
            return;

        int moveIndex = -1 ;
        // Positions are stored one-based, and if two sheets share a name the last match wins.
        for( int i = 0; i < pPageList.length; i++ )
        {
            if( pPageList[i].equals(sheetName) )
                moveIndex = i+1;
        }

        if( moveIndex == -1 )
        {
            Log.w( "SheetLink", "sheet move fail, sheet name [" + sheetName + "] is not exist");
            return;
        }

        // current sheet is different
        if( moveIndex != mEvInterface.IGetCurrentSheetIndex() + 1 )
        {
            mEvInterface.IMovePage( 6, moveIndex );
        }
    }

    /**
     * Message code that mEventHandler accepts and ignores; several callbacks post it.
     */
    private static final int CHECK_MENU = 256;

    @Override
    public void OnSearchMode(int nResult, int nCurrentPage, int nTotalPage, int nReplaceAllCount)
    {
        CMLog.d( "SheetEditorActivity", "OnSearchMode nReuslt = " + nResult);

        switch (nResult)
        {
            case 51:
                // Result 51 becomes a handler message built by fillMsg with code 1; the handler
                // reads the int stored under searchResultCode and calls ReplaceText(0) when it is
                // 51.
                mEventHandler.sendMessage(fillMsg(1, searchResultCode, 51, searchContent, 1));
                break;

            default:
                super.OnSearchMode(nResult, nCurrentPage, nTotalPage, nReplaceAllCount);
                break;
        }
    }

    // ////////////////////////////////////////////////
    // Message Handler
    // ////////////////////////////////////////////////
    private void onToastMessage(int id)
    {
        // One Toast is reused, so a new message replaces the text instead of queuing behind the
        // last one; it is centred each time.
        if (mToast == null)
        {
            mToast = Toast.makeText(getBaseContext(), id, Toast.LENGTH_SHORT);
        }
        else
        {
            mToast.setText(id);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    /**
     * Created during activity construction on the main thread, so messages are handled on the UI
     * thread.
     */
    Handler mEventHandler = new Handler()
    {
        @Override
        public void handleMessage(final Message msg)
        {
            Bundle bundle = msg.getData();

            switch (msg.what)
            {
                case 1:
                    CMLog.d( "SheetEditorActivity", "messageHandler CloseDialog");
                    int nResult = bundle.getInt(searchResultCode);
                    if (nResult == 51)
                    {
                        ReplaceText(0);
                    }
                    break;

                    case CHECK_MENU:
                    {
                        break;
                    }

                default:
                {
                    // Any code other than 1 and CHECK_MENU is treated as a string resource id and
                    // shown only while m_nErrMsgId is above zero.
                    if (m_nErrMsgId > 0)
                    {
                        onToastMessage(msg.what);
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void OnFindDialog()
    {

    }

    public void functionMenuShow()
    {
    }

    @Override
    public void onClickActionBar()
    {
        // The base class is notified after functionMenuShow.
        functionMenuShow();

        super.onClickActionBar();
    }

    ////////////////////////////////////////////////
    // Sheet Bar
    ////////////////////////////////////////////////

    public SheetTabBar getSheetBar()
    {
        return m_oSheetbar;
    }

    ////////////////////////////////////////////////
    // MEMO
    ////////////////////////////////////////////////

    View.OnClickListener mClickListener_memo = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Only asks the engine to step to the next or previous comment.
            switch(v.getId())
            {
            case R.id.memo_next_btn:
                mEvInterface.IGetNextCommentText();
                break;
            case R.id.memo_prev_btn:
                mEvInterface.IGetPrevCommentText();
                break;
            }
        }
    };

    public boolean isSheetPageLoaded( int aReqPage )
    {
        // With tracking active this is a plain membership test; the int is boxed so contains
        // compares Integer values, and a list of 1 and 3 asked for 2 gives false.
        return mLoadedSheetPages == null ? true : mLoadedSheetPages.contains(aReqPage);
    }

    public void requestSheetPageIndex( int aReqPage )
    {
        // Only records the page; OnSheetPartialLoad compares each arriving page against it.
        mRequestSheetPage =  aReqPage;
    }

    public EV.SHEET_INFO getCurrentSheetInfo(){
        // Reads the current sheet's info into a separate variable and leaves m_sSheetInfo
        // unchanged.
        int currentSheetIndex = mEvInterface.IGetCurrentSheetIndex();
        EV.SHEET_INFO sheetInfo = mEvInterface.EV().getSheetInfo();
        mEvInterface.IGetSheetInfo(sheetInfo, currentSheetIndex);

        return sheetInfo;
    }

    public void ShowToast()
    {
        String strToast = "";
        int CurrentSheetNum = mEvInterface.IGetConfig().nCurPage;
        String[] pPageList = mEvInterface.IGetSheetNameList();
        // nCurPage is used one-based here, so a value of 2 picks the second sheet name.
        strToast += pPageList[CurrentSheetNum - 1];
        strToast += " ";

        // The toast reads as the sheet name, a space, then the protected or unprotected string.
        if (IsProtectSheet())
            strToast += getResources().getString(R.string.dm_sheet_protected);
        else
            strToast += getResources().getString(R.string.dm_sheet_unprotected);

        Toast.makeText(this, strToast, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onClick(View view) {

    }

    ////////////////////////////////////////////////
    // Formula
    ////////////////////////////////////////////////

    @Override
    public void OnSheetInputField(final int nInitInputField, final int nStartFormulaInputPos)
    {
    }

    @Override
    public void OnSheetFunction(final int nStatus, final int nError, final int nErrorCode)
    {
    }

    // Sort button click event.
    View.OnClickListener mClick_sortby = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // The chosen direction is marked in the checked flags at positions 1 and 2 and
            // mirrored on the two buttons; any other view id changes no flags.
            if (view.getId() == R.id.btn_filter_asc)
            {
                m_baCheckedItem[FILTER_ASC] = true;
                m_baCheckedItem[FILTER_DES] = false;
                mAscSortBtn.setSelected(true);
                mDesSortBtn.setSelected(false);
            }
            else if (view.getId() == R.id.btn_filter_des)
            {
                m_baCheckedItem[FILTER_ASC] = false;
                m_baCheckedItem[FILTER_DES] = true;
                mAscSortBtn.setSelected(false);
                mDesSortBtn.setSelected(true);
            }
            // ascending

            if (m_baCheckedItem[FILTER_ASC])
            {
                mEvInterface.ISheetFilterCommand(m_nFocusedIndex, 1, m_sfilter_list_item[FILTER_ASC]);
            }
            // descending
            else if (m_baCheckedItem[FILTER_DES])
            {
                mEvInterface.ISheetFilterCommand(m_nFocusedIndex, 1, m_sfilter_list_item[FILTER_DES]);
            }
            mAutoFilterPopup.dismiss();
        }
    };

    // filter button click event.
    View.OnClickListener mClick_filter = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // The tag is the position in arraylist_filter that makeDynamicFilterList stored.
            int index = (Integer) view.getTag();

            updateFilterListSelection(view);

            // Position 0 is never skipped when the list is built, so it is the same entry in both
            // lists and goes with mode 1; any other position goes with mode 0 and the text from
            // the filtered list.
            if (index == 0)
            {
                mEvInterface.ISheetFilterCommand(m_nFocusedIndex, 1,
                        m_sfilter_list_item[index]);
            }
            else
            {
                mEvInterface.ISheetFilterCommand(m_nFocusedIndex, 0, arraylist_filter.get(index));
            }
            mAutoFilterPopup.dismiss();
        }
    };

    // Auto Filter pop-up
    public void makeAutoFilterPopup()
    {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupListView = inflater.inflate(R.layout.sheet_autofilter_popup, null);

        int nListCount = 0;

        arraylist_filter = new ArrayList<String>();
        // Sized two below the total, one slot for each sort entry expected to be dropped.
        boolean[] m_baCheckedItem_Inlist = new boolean[m_nTotalCount - 2];
        for (int i = 0; i < m_nTotalCount; i++)
        {
            // Positions 1 and 2 are dropped only when their text is "Ascending" or "Descending",
            // ignoring case; with 6 entries and both present, entries 0, 3, 4 and 5 become four
            // buttons.
            if ((i == FILTER_ASC && m_sfilter_list_item[i]
                    .compareToIgnoreCase("Ascending") == 0)
                    || (i == FILTER_DES && m_sfilter_list_item[i]
                    .compareToIgnoreCase("Descending") == 0))
            {
                continue;
            }

            arraylist_filter.add(nListCount, m_sfilter_list_item[i]);
            m_baCheckedItem_Inlist[nListCount] = m_baCheckedItem[i];
            nListCount++;
        }

        // Visible rows are clamped to at least 3 and at most 8 in portrait or 5 in landscape, so
        // 12 entries in landscape size the popup for 5 rows.
        if (nListCount < 3)
            nListCount = 3;
        if (m_nOrientation == Configuration.ORIENTATION_PORTRAIT && nListCount > 8)
            nListCount = 8;
        if (m_nOrientation == Configuration.ORIENTATION_LANDSCAPE && nListCount > 5)
            nListCount = 5;

        mAscSortBtn = (ImageButton) popupListView.findViewById(R.id.btn_filter_asc);
        mDesSortBtn = (ImageButton) popupListView.findViewById(R.id.btn_filter_des);

        // asce, des button click event registration
        mAscSortBtn.setOnClickListener(mClick_sortby);
        mDesSortBtn.setOnClickListener(mClick_sortby);

        // The sort buttons reflect the current flags, ascending first; with neither flag set both
        // are unselected.
        if (m_baCheckedItem[FILTER_ASC])
        {
            mAscSortBtn.setSelected(true);
            mDesSortBtn.setSelected(false);
        }
        else if (m_baCheckedItem[FILTER_DES])
        {
            mAscSortBtn.setSelected(false);
            mDesSortBtn.setSelected(true);
        }
        else
        {
            mAscSortBtn.setSelected(false);
            mDesSortBtn.setSelected(false);
        }

        LinearLayout autoFilter_listView = (LinearLayout) popupListView.findViewById(R.id.sheet_autofilter_popup_list);

        makeDynamicFilterList(autoFilter_listView, m_baCheckedItem_Inlist);

        int listHeight = Utils.dipToPixel(this, 36.67f);
        int btnHeight = Utils.dipToPixel(this, 40f);
        int popupwidth = Utils.dipToPixel(this, 228f );
        int offset = 6;
        // Height is rows times 36.67 dp, plus 40 dp for the sort buttons, plus 6 raw pixels; four
        // rows give 4 × 36.67 dp + 40 dp + 6 px.
        mAutoFilterPopup = new PopupWindow(popupListView, popupwidth, (nListCount * listHeight) + btnHeight + offset);

        mAutoFilterPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popover_bg_filter));

        // With a background drawable set, focusable and outside-touchable let a tap outside or the
        // back key dismiss the popup.
        mAutoFilterPopup.setFocusable(true);
        mAutoFilterPopup.setTouchable(true);
        mAutoFilterPopup.setOutsideTouchable(true);

        // Centred on the sheet view, then updated so the new settings apply.
        mAutoFilterPopup.showAtLocation(getScreenView(), Gravity.CENTER, 0, 0);
        mAutoFilterPopup.update();

    }

    public void makeDynamicFilterList(LinearLayout autoFilter_listView, boolean[] m_baCheckedItem_Inlist)
    {
        clearButtonArray();

        // A new array each time; the container is freshly inflated, so it holds no buttons from an
        // earlier popup.
        fiterBtn = new Button[arraylist_filter.size()];

        for (int i = 0; i < arraylist_filter.size(); i++)
        {
            fiterBtn[i] = new Button(this);

            // Tag and id both hold the position, which mClick_filter reads back to pick the entry.
            fiterBtn[i].setTag(i);
            fiterBtn[i].setOnClickListener(mClick_filter);
            fiterBtn[i].setId(i);
            fiterBtn[i].setText(arraylist_filter.get(i));

            // The first button gets the top selector and the rest the plain one.
            if (i == 0)
                fiterBtn[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.number_list_selector_top));
            else
                fiterBtn[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.number_list_selector));

            fiterBtn[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.33f);
            fiterBtn[i].setTextColor(getResources().getColorStateList(R.color.sheet_autofilter_text));
            fiterBtn[i].setSingleLine();

            fiterBtn[i].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            int paddingLeft = Utils.dipToPixel(this, 8.67f);
            fiterBtn[i].setPadding(paddingLeft, 0, 0, 0);

            {
                int height = Utils.dipToPixel(this, 36f);

                ViewGroup.LayoutParams oListItemParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, height);
                fiterBtn[i].setLayoutParams(oListItemParams);
            }

            autoFilter_listView.addView(fiterBtn[i]);

            // line make
            ImageView filterLine = new ImageView(this);

            {
                int height = Utils.dipToPixel(this, 0.67f);
                ViewGroup.LayoutParams oLineParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, height);
                filterLine.setLayoutParams(oLineParams);
            }

            filterLine.setImageResource(R.color.common_edit_panel_divider2);
            autoFilter_listView.addView(filterLine);
        }

        // If entry 0 is checked only it is selected; otherwise each button mirrors its flag, so
        // flags false, true, false, true select buttons 1 and 3.
        if (m_baCheckedItem_Inlist[0] == true)
        {

            for (int i = 0; i < m_baCheckedItem_Inlist.length; i++)
                fiterBtn[i].setSelected(false);
            fiterBtn[0].setSelected(true);
            return;
        }

        for (int i = 0; i < m_baCheckedItem_Inlist.length; i++)
            if (m_baCheckedItem_Inlist[i] == true)
                fiterBtn[i].setSelected(true);
            else
                fiterBtn[i].setSelected(false);

    }

    public void clearButtonArray()
    {
        // Drops references to the previous buttons; the array itself is replaced right after.
        if (fiterBtn != null)
        {
            for (int i = 0; i < fiterBtn.length; i++)
            {
                if (fiterBtn[i] != null)
                {
                    fiterBtn[i] = null;
                }
            }
        }

    }

    public void updateFilterListSelection(View a_arg0)
    {
        // Clears every button, then selects the tapped one, so exactly one value shows as
        // selected.
        for (int i = 0; i < fiterBtn.length; i++)
            fiterBtn[i].setSelected(false);

        a_arg0.setSelected(true);
    }

    /**
     * Both callbacks act only when the USE_SBEAM flag is on and SBeamUtils reports the device
     * supported; otherwise createNdefMessage returns null and Android pushes no message.
     */
    private class NfcCallback implements NfcAdapter.CreateNdefMessageCallback,
            NfcAdapter.OnNdefPushCompleteCallback {

        @Override
        public void onNdefPushComplete(NfcEvent event) {
            if (CMModelDefine.SAMSUNG.USE_SBEAM()) {
                boolean sbeamSupport = SBeamUtils
                        .isSBeamSupportedDevice(SheetEditorActivity.this);
                if (sbeamSupport) {
                    // Uses the enable state recorded when the message was built: enabled starts
                    // the direct share service, disabled opens the disabled notice.
                    if (mSBeamEnabled) {
                        SBeamUtils.startSBeamDirectShareService(SheetEditorActivity.this);
                    } else {
                        SBeamUtils.startSBeamPopupActivity(SheetEditorActivity.this,
                                SBeamUtils.SBeamPopupType.POPUP_SBEAM_DISABLED);
                    }
                }
            }
        }

        @Override
        public NdefMessage createNdefMessage(NfcEvent event) {
            NdefMessage message = null;
            if (CMModelDefine.SAMSUNG.USE_SBEAM()) {
                boolean sbeamSupport = SBeamUtils
                        .isSBeamSupportedDevice(SheetEditorActivity.this);

                if (sbeamSupport) {
                    mSBeamEnabled = SBeamUtils.isSBeamEnabled(SheetEditorActivity.this);

                    // The record carries the open file path; its payload is decoded with the
                    // platform default charset to check for emptiness.
                    NdefRecord record = SBeamUtils.createSBeamNdefRecord(SheetEditorActivity.this,
                            new String[] {
                                mstrOpenFilePath
                            });
                    String payload = new String(record.getPayload());

                    // The disabled state takes precedence; only when enabled does an empty payload
                    // become the no-file error record.
                    if (!mSBeamEnabled) {
                        record = SBeamUtils.createSBeamNdefErrorRecord(SBeamUtils.SBeamErrorType.ERROR_SBEAM_OFF);
                    } else if (payload.equals("")) {
                        record = SBeamUtils.createSBeamNdefErrorRecord(SBeamUtils.SBeamErrorType.ERROR_FILE_NOT_SELECTED);
                    }
                    message = SBeamUtils.createSBeamNdefMessage(record);
                }
            }

            return message;
        }
    }

    private void setNfcCallback() {

        // NfcAdapter.getDefaultAdapter returns null on devices without NFC, and then no callback
        // is registered.
        if (CMModelDefine.SAMSUNG.USE_SBEAM()) {
            mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
            if (mNfcAdapter != null) {
                mNfcCallback = new NfcCallback();
                mNfcAdapter.setNdefPushMessageCallback(mNfcCallback, this);
                mNfcAdapter.setOnNdefPushCompleteCallback(mNfcCallback, this);
            }
        }
    }
}
