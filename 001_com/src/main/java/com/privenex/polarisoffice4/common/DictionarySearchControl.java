/*
 * Looks up the marked or given word in an external dictionary service, and keeps the user's chosen
 * dictionary for each source language in shared preferences. The service wrapper, the loaded
 * typeface, the current dictionary type and the singleton are static, so every instance shares one
 * binding. Each constructor unbinds any earlier wrapper and binds a new one; the connect callback
 * then loads the font and, for the singleton, rebuilds the dictionary lists. A search detects the
 * keyword's language and fills four per-language lists from the service's entry names. It then
 * checks the stored choices against those lists, picks a dictionary type and queries the service.
 * Results stay in fields for the getters, and the caller's Handler gets -1 (service missing or
 * unbound), 0 (no result) or 1 (found).
 */
package com.privenex.polarisoffice4.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;
import android.widget.Toast;

import com.cylazo.diodict3.phone.service.WrapperIDioDictService;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;

public class DictionarySearchControl {

    // preference
    public static final String PREFERENCE_DICTIONARY		= "pref_dict";
    /**
     * The keys come in pairs per source language: an int dictionary type (0 when nothing is
     * chosen) and a digit-string target language ("0" when unknown). readDB and getCurrentDicType
     * read them; updateDB and inputInitData write them.
     */
    public static final String PREFERENCE_KOR_TYPE			= "kor_type";
    public static final String PREFERENCE_KOR_DES_LANG		= "kor_des";
    public static final String PREFERENCE_ENG_TYPE			= "eng_type";
    public static final String PREFERENCE_ENG_DES_LANG		= "eng_des";
    public static final String PREFERENCE_JPN_TYPE			= "jpn_type";
    public static final String PREFERENCE_JPN_DES_LANG		= "jpn_des";
    public static final String PREFERENCE_CHN_TYPE			= "chn_type";
    public static final String PREFERENCE_CHN_DES_LANG		= "chn_des";

    // keyword language
    public static int KEYWORD_KOREAN    = 1;
    /**
     * Language codes returned by findLang. Their decimal strings also become dicLang and dicWhat,
     * so the order in sortNInsertDictionary follows these values, and readDB's entry i belongs to
     * the language whose code is i+1.
     */
    public static int KEYWORD_ENGLISH   = 2;
    public static int KEYWORD_CHINESE   = 3;
    public static int KEYWORD_JAPANESE  = 4;
    public static int KEYWORD_GREEK     = 5;
    public static int KEYWORD_CYRILLIC  = 6;

    // dic type
    private static int DIODIC_KOREAN    = 3328;
    private static int DIODIC_CHINESE   = 3329;
    private static int DIODIC_JAPANESE  = 2817;
    private static int DIODIC_ENGLISH   = 4;

    private static Typeface mTypeface           = null;
    /**
     * Static because the static prepareTypeface reads it from the connect callback; it holds the
     * type of the last search, so a font loaded on reconnect follows that dictionary.
     */
    private static int mCurDicType              = 2820;

    /**
     * One wrapper shared by all instances: constructors replace it, stopDictionaryService sets it
     * to null, and bindService recreates it when it is null.
     */
    private static WrapperIDioDictService mDioDictService = null;
    /**
     * Set when a constructor starts a bind, and cleared by the connect callback whatever the
     * status.
     */
    private static boolean isBinding = false;
    private Context m_Context;
    private Handler m_Handler = null;

    /**
     * Hold the last search's result; resetData clears all three before each search, so a failed
     * lookup never leaves the previous word's meaning behind.
     */
    private String m_Keyword = null;
    private Spanned m_DicKeyword = null;
    private Spanned m_Meaning = null;

    /**
     * Only this singleton, made by getInstance, has its lists refreshed by the connect callback;
     * objects built directly with a constructor are not stored here.
     */
    private static DictionarySearchControl instance = null;

    private int mDicType = 0;
    /**
     * mSearchType, mMeanType, mContentsType and mMeanKinds are passed unchanged to searchWord and
     * getMeaning and stay 0 in this class.
     */
    private int mSearchType = 0;
    private int mMeanType = 0;
    private int mContentsType = 0;
    private int mMeanKinds = 0;

    private ArrayList<String> mWordList = new ArrayList<String>();

    private boolean mIsTxt = false;
    private int mCurrentText = KEYWORD_ENGLISH;

    /**
     * Per-source-language dictionaries parsed from the service list, each kept in ascending
     * priority by sortNInsertDictionary; the first entry is the default that inputInitData stores.
     */
    private ArrayList<DictionaryInfo> m_KorList = null;
    private ArrayList<DictionaryInfo> m_EngList = null;
    private ArrayList<DictionaryInfo> m_ChnList = null;
    private ArrayList<DictionaryInfo> m_JpnList = null;

    /**
     * Holds the four stored choices after readDictionaryDB, in the order kor, eng, chn, jpn.
     */
    private ArrayList<DictionaryInfo> m_DicInfo = null;

    /**
     * Lets sortDictionary parse the service list only once per instance, until resetDioDicList
     * clears it.
     */
    private boolean isGetDB = false;

    // db info
    public static final int DICTIONARY_DB_LANGUAGE_COUNT = 4;

    // Dioservice Callback
    private static WrapperIDioDictService.RunnableCallback mInitCallback = new WrapperIDioDictService.RunnableCallback() {
        @Override
        public void run(boolean status) {
            isBinding = false;
            if(status == true) {
                // Passing true drops the old typeface, so a null font path leaves no font from an
                // earlier connection.
                prepareTypeface(true);
                // The dictionary list can be read only now that the service is connected.
                if(instance != null) instance.getDicListNSortFromCylazo();
            }
        }
    };

    /**
     * Used by getInstance; m_Handler stays unset until setHandler is called, and setSearch and
     * setKeywordSearch report through it.
     */
    public DictionarySearchControl(Context context) {
        isGetDB = false;
        m_Context = context;
        // The static field is about to be overwritten, so the previous wrapper is unbound first to
        // keep a single live binding.
        if(mDioDictService != null) mDioDictService.unbindService();
        mDioDictService = new WrapperIDioDictService(m_Context,m_Context.getPackageName(),mInitCallback);
        // bindservice is called only when the new wrapper is not already bound; the result arrives
        // later through mInitCallback.
        if(mDioDictService.isServiceBinded() == false) {
            mDioDictService.bindservice();
            isBinding = true;
        }

        m_KorList = new ArrayList<DictionaryInfo>();
        m_EngList = new ArrayList<DictionaryInfo>();
        m_ChnList = new ArrayList<DictionaryInfo>();
        m_JpnList = new ArrayList<DictionaryInfo>();
        m_DicInfo = new ArrayList<DictionaryInfo>();
    }

    /**
     * Same binding steps as the first constructor, but with the Handler set, so search results can
     * be reported right away.
     */
    public DictionarySearchControl(Context context, Handler handler) {
        m_Context = context;
        m_Handler = handler;

        if(mDioDictService != null) mDioDictService.unbindService();
        mDioDictService = new WrapperIDioDictService(m_Context,m_Context.getPackageName(),mInitCallback);
        if(mDioDictService.isServiceBinded() == false) {
            mDioDictService.bindservice();
            isBinding = true;
        }

        m_KorList = new ArrayList<DictionaryInfo>();
        m_EngList = new ArrayList<DictionaryInfo>();
        m_ChnList = new ArrayList<DictionaryInfo>();
        m_JpnList = new ArrayList<DictionaryInfo>();
        m_DicInfo = new ArrayList<DictionaryInfo>();
    }

    /**
     * Also sets the keyword up front, taking the marked string from EvInterface when none is
     * given; setSearch replaces it again later.
     */
    public DictionarySearchControl(Context context, Handler handler, String keyword) {
        m_Context = context;
        m_Handler = handler;
        m_Keyword = keyword;
        if(m_Keyword == null) {
            m_Keyword = EvInterface.getInterface().IGetMarkString();
        }
        if(mDioDictService != null) mDioDictService.unbindService();
        mDioDictService = new WrapperIDioDictService(m_Context,m_Context.getPackageName(),mInitCallback);
        if(mDioDictService.isServiceBinded() == false) {
            mDioDictService.bindservice();
            isBinding = true;
        }

        m_KorList = new ArrayList<DictionaryInfo>();
        m_EngList = new ArrayList<DictionaryInfo>();
        m_ChnList = new ArrayList<DictionaryInfo>();
        m_JpnList = new ArrayList<DictionaryInfo>();
        m_DicInfo = new ArrayList<DictionaryInfo>();
    }

    public void setTxt(boolean txt) {
        mIsTxt = txt;
    }

    /**
     * readDB only appends, so without the clear each call would add four more entries.
     */
    public void readDictionaryDB() {
        m_DicInfo.clear();
        readDB(m_DicInfo);
    }

    /**
     * Appends exactly four entries, one per source language in the order kor, eng, chn, jpn, each
     * with the stored type (0 if unset) and target digit ("0" if unset).
     */
    public void readDB(ArrayList<DictionaryInfo> info) {
        SharedPreferences pref = m_Context.getSharedPreferences(PREFERENCE_DICTIONARY, Context.MODE_PRIVATE);
        for(int i=0; i<DICTIONARY_DB_LANGUAGE_COUNT; i++) {
            DictionaryInfo newDic = new DictionaryInfo();
            if(i==0) {
                newDic.dicType = pref.getInt(PREFERENCE_KOR_TYPE, 0);
                newDic.dicWhat = pref.getString(PREFERENCE_KOR_DES_LANG, "0");
            } else if(i==1) {
                newDic.dicType = pref.getInt(PREFERENCE_ENG_TYPE, 0);
                newDic.dicWhat = pref.getString(PREFERENCE_ENG_DES_LANG, "0");
            } else if(i==2) {
                newDic.dicType = pref.getInt(PREFERENCE_CHN_TYPE, 0);
                newDic.dicWhat = pref.getString(PREFERENCE_CHN_DES_LANG, "0");
            } else if(i==3) {
                newDic.dicType = pref.getInt(PREFERENCE_JPN_TYPE, 0);
                newDic.dicWhat = pref.getString(PREFERENCE_JPN_DES_LANG, "0");
            }
            info.add(newDic);
        }
    }

    public ArrayList<DictionaryInfo> getDicInfo() {
        return m_DicInfo;
    }

    /**
     * Creates the singleton on the first call only; later calls reuse it even when a different
     * Context is passed, and still make sure the shared service is bound.
     */
    public static DictionarySearchControl getInstance(Context context) {
        if(instance == null) instance = new DictionarySearchControl(context);
        bindService(context);
        return instance;
    }

    /**
     * Rebuilds the wrapper if stopDictionaryService released it, then binds if needed; unlike the
     * constructors it does not touch isBinding.
     */
    static private void bindService(Context context){
        if(mDioDictService == null) {
            mDioDictService = new WrapperIDioDictService(context,context.getPackageName(),mInitCallback);
        }
        if(mDioDictService.isServiceBinded() == false)
        {
            mDioDictService.bindservice();
        }
    }

    public void setContext(Context context) {
        m_Context = context;
    }

    public void setHandler(Handler handler) {
        m_Handler = handler;
    }

    /**
     * Searches the marked text. The order matters: getDBListName must fill the lists before initDB
     * checks the stored choices, and those must be checked before getCurrentDicType reads them.
     */
    public void setSearch(DictionaryInfo info) {

        resetData();

        m_Keyword = EvInterface.getInterface().IGetMarkString();

        // A missing service and an unbound one both send message -1 to the Handler, then show a
        // toast.
        if(mDioDictService == null) {
            // Diodic is not installed
            sendNotInstalledMessage();
            Toast.makeText(m_Context, "Diodic service isn't installed.", Toast.LENGTH_SHORT).show();
        } else if(!mDioDictService.isServiceBinded()) {
            // Diodic is not binded
            sendNotInstalledMessage();
            Toast.makeText(m_Context, "Diodic service isn't binded.", Toast.LENGTH_SHORT).show();
        } else {

            // An empty marked string only shows a toast; the Handler gets no message in that case.
            if (m_Keyword.length()>0) {
                int lang = findLang(m_Keyword);

                getDBListName();
                initDB();
                // Example: a keyword whose first matching character is Hangul gives
                // KEYWORD_KOREAN, so the stored Korean type is used; a non-null info overrides it
                // with its own dicType.
                mCurDicType = getCurrentDicType(lang);
                if(info != null) mCurDicType = info.dicType;
                // Loads the font for mCurDicType without a reset, so a null font path keeps the
                // previous typeface.
                prepareTypeface(false);

                if(mDioDictService.searchWord(m_Keyword, mCurDicType, mSearchType)) {

                    // Only this variant takes the service's own keyword, so getword returns the
                    // word the service matched rather than the marked text.
                    if(mDioDictService.getKeyword() != null) m_Keyword = mDioDictService.getKeyword();

                    int dicType = mDioDictService.getDicType();
                    // The service's entry at its keyword position, with its suid, selects the
                    // meaning that getMeaning fetches; result index 0 goes to m_DicKeyword and
                    // index 1 to m_Meaning.
                    String keyword_ = mDioDictService.getKeyword(mDioDictService.getKeywordPosition());
                    int suid = mDioDictService.getSuid(mDioDictService.getKeywordPosition());

                    mDioDictService.getMeaning(keyword_,suid,dicType,mMeanType, mContentsType,mMeanKinds);
                    m_DicKeyword = (Spanned) mDioDictService.getMeaning(0);
                    m_Meaning = (Spanned) mDioDictService.getMeaning(1);

                    // Message 1 tells the handler the getters now hold a result; message 0 below
                    // means only m_Meaning is set, holding the no-result text.
                    m_Handler.sendMessage(m_Handler.obtainMessage(1));
                } else {
                    m_Meaning = Html.fromHtml("NO result for '"+m_Keyword+"'");
                    m_Handler.sendMessage(m_Handler.obtainMessage(0));
                }
            } else {
                Toast.makeText(m_Context, "Input search word", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Maps a findLang code to the stored dictionary type; Greek, Cyrillic and any other code fall
     * back to DIODIC_KOREAN, and a stored 0 is returned as it is.
     */
    private int getCurrentDicType(int lang) {
        int type = DIODIC_KOREAN;
        if(lang == KEYWORD_KOREAN) {
            type = getKorDicType();
        } else if(lang == KEYWORD_ENGLISH) {
            type = getEngDicType();
        } else if(lang == KEYWORD_CHINESE) {
            type = getChnDicType();
        } else if(lang == KEYWORD_JAPANESE) {
            type = getJpnDicType();
        }
        return type;
    }

    /**
     * These four helpers each read the type that the user or inputInitData stored for one
     * language, or 0 if none was ever stored.
     */
    private int getKorDicType() {
        SharedPreferences pref = m_Context.getSharedPreferences(PREFERENCE_DICTIONARY, Context.MODE_PRIVATE);
        return pref.getInt(PREFERENCE_KOR_TYPE, 0);
    }

    private int getEngDicType() {
        SharedPreferences pref = m_Context.getSharedPreferences(PREFERENCE_DICTIONARY, Context.MODE_PRIVATE);
        return pref.getInt(PREFERENCE_ENG_TYPE, 0);
    }

    private int getChnDicType() {
        SharedPreferences pref = m_Context.getSharedPreferences(PREFERENCE_DICTIONARY, Context.MODE_PRIVATE);
        return pref.getInt(PREFERENCE_CHN_TYPE, 0);
    }

    private int getJpnDicType() {
        SharedPreferences pref = m_Context.getSharedPreferences(PREFERENCE_DICTIONARY, Context.MODE_PRIVATE);
        return pref.getInt(PREFERENCE_JPN_TYPE, 0);
    }

    /**
     * Same flow as setSearch, but for a caller-supplied keyword, and getword afterwards keeps the
     * word as given instead of the one the service matched.
     */
    public void setKeywordSearch(String keyword, DictionaryInfo info) {

        resetData();

        m_Keyword = keyword;

        if(mDioDictService == null) {
            // Diodic is not installed
            sendNotInstalledMessage();
            Toast.makeText(m_Context, "Diodic service isn't installed.", Toast.LENGTH_SHORT).show();
        } else if(!mDioDictService.isServiceBinded()) {
            // Diodic is not binded
            sendNotInstalledMessage();
            Toast.makeText(m_Context, "Diodic service isn't binded.", Toast.LENGTH_SHORT).show();
        } else {

            if (m_Keyword.length()>0) {
                int lang = findLang(m_Keyword);

                getDBListName();
                initDB();
                mCurDicType = getCurrentDicType(lang);
                if(info != null) mCurDicType = info.dicType;
                prepareTypeface(false);

                if(mDioDictService.searchWord(m_Keyword, mCurDicType, mSearchType)) {

                    int dicType = mDioDictService.getDicType();
                    String keyword_ = mDioDictService.getKeyword(mDioDictService.getKeywordPosition());
                    int suid = mDioDictService.getSuid(mDioDictService.getKeywordPosition());

                    mDioDictService.getMeaning(keyword_,suid,dicType,mMeanType, mContentsType,mMeanKinds);
                    m_DicKeyword = (Spanned) mDioDictService.getMeaning(0);
                    m_Meaning = (Spanned) mDioDictService.getMeaning(1);

                    m_Handler.sendMessage(m_Handler.obtainMessage(1));
                } else {
                    m_Meaning = Html.fromHtml("NO result for '"+m_Keyword+"'");
                    m_Handler.sendMessage(m_Handler.obtainMessage(0));
                }
            } else {
                Toast.makeText(m_Context, "Input search word", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Both fields get the same shared typeface, which is null if prepareTypeface reset it and
     * found no font path.
     */
    public void setFont(TextView keywordField, TextView meanField) {
        keywordField.setTypeface(mTypeface);
        meanField.setTypeface(mTypeface);
    }

    /**
     * Clears the result fields; the getters return null until a search stores new values.
     */
    private void resetData() {
        m_Meaning = null;
        m_DicKeyword = null;
        m_Keyword = null;
    }

    public String getword() {
        return m_Keyword;
    }

    public Spanned getKeyword() {
        return m_DicKeyword;
    }

    public Spanned getMeaning() {
        return m_Meaning;
    }

    /**
     * The single signal code used for both the missing and the unbound service.
     */
    private void sendNotInstalledMessage() {
        m_Handler.sendMessage(m_Handler.obtainMessage(-1));
    }

    /**
     * After this, each search reports -1 until a constructor or getInstance builds a new wrapper.
     */
    public void stopDictionaryService() {
        if(mDioDictService != null) {
            // release memory; a bind still pending or lost is released too

            mDioDictService.unbindService();
            mDioDictService.onDestroy();
            mDioDictService = null;
        }
    }

    /**
     * Static so the connect callback can call it; a reset first drops the old typeface, otherwise
     * a null font path keeps whatever was loaded before.
     */
    private static void prepareTypeface(boolean isReset) {

        if(isReset == true && mTypeface != null) {
            mTypeface = null;
        }

        // load font configuration
        String fontPath = mDioDictService.getFontPath(mCurDicType);
        if(fontPath != null) {
            mTypeface = Typeface.createFromFile(fontPath);
        }
    }

    /**
     * Fills the lists only when reqDBList succeeds; otherwise they stay as they were, and if they
     * are empty, initDB then resets the stored choices to 0.
     */
    public void getDBListName() {
        // sortDictionary skips the read once the lists are read, so repeated calls don't
        // duplicate entries.
        if(mDioDictService.reqDBList()) {
            CharSequence strs[] = mDioDictService.getDBListName(true);
            sortDictionary(strs);
        }
    }

    /**
     * i is a position in the service's entry list; sortDictionary passes the same position it
     * parsed, so each dictionary gets the type of its own entry.
     */
    public int getAvaliableDBType(int i) {
        return mDioDictService.getAvaliableDBType(i);
    }

    /**
     * Writes both keys for one source language; a Greek, Cyrillic or unknown code writes nothing,
     * though commit still runs.
     */
    public void updateDB(int langType, int dicType, String dicDes) {
        SharedPreferences pref = m_Context.getSharedPreferences(PREFERENCE_DICTIONARY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        if(langType == KEYWORD_KOREAN) {
            editor.putInt(PREFERENCE_KOR_TYPE, dicType);
            editor.putString(PREFERENCE_KOR_DES_LANG, dicDes);
        } else if(langType == KEYWORD_ENGLISH) {
            editor.putInt(PREFERENCE_ENG_TYPE, dicType);
            editor.putString(PREFERENCE_ENG_DES_LANG, dicDes);
        } else if(langType == KEYWORD_CHINESE) {
            editor.putInt(PREFERENCE_CHN_TYPE, dicType);
            editor.putString(PREFERENCE_CHN_DES_LANG, dicDes);
        } else if(langType == KEYWORD_JAPANESE) {
            editor.putInt(PREFERENCE_JPN_TYPE, dicType);
            editor.putString(PREFERENCE_JPN_DES_LANG, dicDes);
        }

        editor.commit();
    }

    /**
     * The first character that falls in any listed range decides, and each character is tested
     * against the Korean ranges first, then Japanese, Chinese, Greek and Cyrillic. Example: "abc한"
     * returns KEYWORD_KOREAN at index 3, while "hello" or an empty string scans to the end and
     * returns KEYWORD_ENGLISH.
     */
    public int findLang(String word) {
        int lang;
        char c;

        for (int i = 0, size = word.length(); i < size; i++) {
            c = word.charAt(i);
            if ((44032 <= c && c <= 55203) || (12593 <= c && c <= 12686)) { // Korean
                lang = KEYWORD_KOREAN;
                return lang;
            } else if ( (12352 <= c && c<= 12447) ||(12448 <= c && c<= 12543) ||(12688 <= c && c<= 12703) ||(12544 <= c && c<= 12591) ) { // Japanese
                lang = KEYWORD_JAPANESE;
                return lang;
            } else if ((19968 <= c && c <= 40959) || (63744 <= c && c<= 64255)) { // Chinese
                lang = KEYWORD_CHINESE;
                return lang;
            } else if ((880 <= c && c <= 1023)) { // Greek
                lang = KEYWORD_GREEK;
                return lang;
            } else if ((1024 <= c && c <= 1279)) { // Cyrillic
                lang = KEYWORD_CYRILLIC;
                return lang;
            }
        }
        return KEYWORD_ENGLISH;
    }

    /**
     * True only when a wrapper exists and reports itself bound.
     */
    public boolean isBindedService()
    {
        if(mDioDictService != null && mDioDictService.isServiceBinded())
        {
            return true;
        }
        return false;
    }

    /**
     * The connect callback calls this on the singleton; if the list request fails, the old lists
     * are kept.
     */
    public void getDicListNSortFromCylazo() {
        if(mDioDictService.reqDBList()) {
            CharSequence strs[] = mDioDictService.getDBListName(true);
            // Clearing the lists (and isGetDB) first makes sortDictionary's duplicate guard pass,
            // so this re-reads the service's list every time.
            resetDioDicList();
            sortDictionary(strs);
        }
    }

    /**
     * Builds display labels as "name(source-target)" from the summaries, in the order kor, eng,
     * chn, jpn. getUserSelectDictionary uses the same order to map a picked position back to an
     * entry.
     */
    public CharSequence[] getSortedAllList() {
        CharSequence[] newList = new CharSequence[m_KorList.size()+m_EngList.size()+m_ChnList.size()+m_JpnList.size()];

        int cnt = 0;
        for(int i=0 ; i<m_KorList.size() ; i++) {
            newList[cnt++] = m_KorList.get(i).dicName + "(" + m_KorList.get(i).dicNameSummary + "-" + m_KorList.get(i).dicWhatSummary + ")";
        }

        for(int i=0 ; i<m_EngList.size() ; i++) {
            newList[cnt++] = m_EngList.get(i).dicName + "(" + m_EngList.get(i).dicNameSummary + "-" + m_EngList.get(i).dicWhatSummary + ")";
        }

        for(int i=0 ; i<m_ChnList.size() ; i++) {
            newList[cnt++] = m_ChnList.get(i).dicName + "(" + m_ChnList.get(i).dicNameSummary + "-" + m_ChnList.get(i).dicWhatSummary + ")";
        }

        for(int i=0 ; i<m_JpnList.size() ; i++) {
            newList[cnt++] = m_JpnList.get(i).dicName + "(" + m_JpnList.get(i).dicNameSummary + "-" + m_JpnList.get(i).dicWhatSummary + ")";
        }

        return newList;
    }

    /**
     * Returns the service's raw names, not split and not sorted, or null when the list request
     * fails.
     */
    public CharSequence[] getUnsortedDBList() {
        boolean result = mDioDictService.reqDBList();
        if(!result) return null;
        CharSequence strs[] = mDioDictService.getDBListName(true);
        return strs;
    }

    public void initDB() {
        inputInitData();
    }

    /**
     * For each language: an empty list resets both keys to 0 and "0"; a stored type of 0, or one
     * not found in the list, is replaced by the list's first entry; any other stored choice is
     * kept. Example: stored English type 7 with list types 4 and 9 gives the first entry's type
     * and target. One commit writes all four.
     */
    public void inputInitData() {
        SharedPreferences pref = m_Context.getSharedPreferences(PREFERENCE_DICTIONARY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        int type = pref.getInt(PREFERENCE_KOR_TYPE, 0);
        if((m_KorList != null) && (m_KorList.size() >= 1)) {
            if (type==0) {
                editor.putInt(PREFERENCE_KOR_TYPE, m_KorList.get(0).dicType);
                editor.putString(PREFERENCE_KOR_DES_LANG, m_KorList.get(0).dicWhat);
            } else if(isExistDicDB(type, KEYWORD_KOREAN) == false) {
                editor.putInt(PREFERENCE_KOR_TYPE, m_KorList.get(0).dicType);
                editor.putString(PREFERENCE_KOR_DES_LANG, m_KorList.get(0).dicWhat);
            }
        } else {
            editor.putInt(PREFERENCE_KOR_TYPE, 0);
            editor.putString(PREFERENCE_KOR_DES_LANG, "0");
        }

        type = pref.getInt(PREFERENCE_ENG_TYPE, 0);
        if ((m_EngList != null) && (m_EngList.size() >= 1)) {
            if (type==0) {
                editor.putInt(PREFERENCE_ENG_TYPE, m_EngList.get(0).dicType);
                editor.putString(PREFERENCE_ENG_DES_LANG, m_EngList.get(0).dicWhat);
            } else if(isExistDicDB(type, KEYWORD_ENGLISH) == false) {
                editor.putInt(PREFERENCE_ENG_TYPE, m_EngList.get(0).dicType);
                editor.putString(PREFERENCE_ENG_DES_LANG, m_EngList.get(0).dicWhat);
            }
        } else {
            editor.putInt(PREFERENCE_ENG_TYPE, 0);
            editor.putString(PREFERENCE_ENG_DES_LANG, "0");
        }

        type = pref.getInt(PREFERENCE_CHN_TYPE, 0);
        if ((m_ChnList != null) && (m_ChnList.size() >= 1)) {
            if (type==0) {
                editor.putInt(PREFERENCE_CHN_TYPE, m_ChnList.get(0).dicType);
                editor.putString(PREFERENCE_CHN_DES_LANG, m_ChnList.get(0).dicWhat);
            } else if(isExistDicDB(type, KEYWORD_CHINESE) == false) {
                editor.putInt(PREFERENCE_CHN_TYPE, m_ChnList.get(0).dicType);
                editor.putString(PREFERENCE_CHN_DES_LANG, m_ChnList.get(0).dicWhat);
            }
        } else {
            editor.putInt(PREFERENCE_CHN_TYPE, 0);
            editor.putString(PREFERENCE_CHN_DES_LANG, "0");
        }

        type = pref.getInt(PREFERENCE_JPN_TYPE, 0);
        if ((m_JpnList != null) && (m_JpnList.size() >= 1)) {
            if (type==0) {
                editor.putInt(PREFERENCE_JPN_TYPE, m_JpnList.get(0).dicType);
                editor.putString(PREFERENCE_JPN_DES_LANG, m_JpnList.get(0).dicWhat);
            } else if(isExistDicDB(type, KEYWORD_JAPANESE) == false) {
                editor.putInt(PREFERENCE_JPN_TYPE, m_JpnList.get(0).dicType);
                editor.putString(PREFERENCE_JPN_DES_LANG, m_JpnList.get(0).dicWhat);
            }
        } else {
            editor.putInt(PREFERENCE_JPN_TYPE, 0);
            editor.putString(PREFERENCE_JPN_DES_LANG, "0");
        }

        editor.commit();
    }

    /**
     * Scans the list for the given source language; any other language code gives false.
     */
    private boolean isExistDicDB(int type, int lang) {
        if(KEYWORD_KOREAN == lang) {
            for(int i = 0; i<m_KorList.size(); i++) {
                if(m_KorList.get(i).dicType == type) return true;
            }
            return false;
        } else if (KEYWORD_ENGLISH == lang) {
            for(int i = 0; i<m_EngList.size(); i++) {
                if(m_EngList.get(i).dicType == type) return true;
            }
            return false;
        } else if (KEYWORD_CHINESE == lang) {
            for(int i = 0; i<m_ChnList.size(); i++) {
                if(m_ChnList.get(i).dicType == type) return true;
            }
            return false;
        } else if (KEYWORD_JAPANESE == lang) {
            for(int i = 0; i<m_JpnList.size(); i++) {
                if(m_JpnList.get(i).dicType == type) return true;
            }
            return false;
        }
        return false;
    }

    public ArrayList<DictionaryInfo> getKorList() {
        return m_KorList;
    }

    public ArrayList<DictionaryInfo> getEngList() {
        return m_EngList;
    }

    public ArrayList<DictionaryInfo> getChnList() {
        return m_ChnList;
    }

    public ArrayList<DictionaryInfo> getJpnList() {
        return m_JpnList;
    }

    /**
     * isGetDB is cleared together with the lists, so the next sortDictionary parses again.
     */
    private void resetDioDicList() {
        m_KorList.clear();
        m_EngList.clear();
        m_ChnList.clear();
        m_JpnList.clear();
        isGetDB = false;
    }

    /**
     * Each entry is split on "/", then its second part on "-": "Name/KOR-ENG" gives name "Name",
     * source "KOR" and target "ENG". Entries missing either separator are skipped, but the loop
     * index still feeds getAvaliableDBType, so later entries keep their own types.
     */
    private void sortDictionary(CharSequence[] strs) {

        // isGetDB stands for "read already"; resetDioDicList clears it.
        if(strs != null && !isGetDB) { // prevent duplicate read
            for (int i = 0; i < strs.length; i++) {
                String[] word = strs[i].toString().split("/");

                if (word.length > 1 && word[1] != null) {
                    String[] word1 = word[1].split("-");
                    if (word1.length > 1 && word1[1] != null) {
                        insertList(word[0], word1[0], word1[1], getAvaliableDBType(i));
                    }
                }
            }
            isGetDB = true;
        }
    }

    /**
     * Keeps each list in ascending priority: a new entry goes before the first one with a strictly
     * larger value and after any equal ones, so ties keep their arrival order.
     */
    private void sortNInsertDictionary(int dic, DictionaryInfo dicInfo) {
        ArrayList<DictionaryInfo> originDicInfo = new ArrayList<DictionaryInfo>();

        if(dic == KEYWORD_KOREAN) {
            originDicInfo = m_KorList;
        } else if(dic == KEYWORD_CHINESE) {
            originDicInfo = m_ChnList;
        } else if(dic == KEYWORD_JAPANESE) {
            originDicInfo = m_JpnList;
        } else {
            originDicInfo = m_EngList;
        }

        // Priority joins the two digit strings; for example dicLang "2" with dicWhat "1" gives 21.
        // An unknown target ("0") ranks as 9, after the four known ones.
        int priority2 = Integer.parseInt(dicInfo.dicLang+dicInfo.dicWhat.replace('0', '9'));

        boolean isInserted = false;
        for(int j=0; j<originDicInfo.size(); j++) {
            int priority1 = Integer.parseInt(originDicInfo.get(j).dicLang+originDicInfo.get(j).dicWhat.replace('0', '9'));

            if(priority1>priority2) {
                originDicInfo.add(j, dicInfo);
                isInserted = true;
                break;
            }
        }

        // Example: priorities 12 and 14 with a new 13 insert at index 1, while a new 14 or 15
        // appends, as does the first entry of an empty list.
        if((originDicInfo.size()<1) || (!isInserted)) originDicInfo.add(dicInfo);
    }

    /**
     * An entry whose source is neither one of the four three-letter codes nor one of the four
     * Korean names is built but added to no list.
     */
    private void insertList(String name, String type, String what, int dicType) {
        DictionaryInfo dicInfo = new DictionaryInfo();
        dicInfo.dicName = name;
        dicInfo.dicType = dicType;
        dicInfo.dicNameSummary = type;
        dicInfo.dicWhatSummary = what;

        // Stored as the digit string of a KEYWORD_* value, or "0" when the target name is not one
        // of the four known languages.
        dicInfo.dicWhat = getDesLang(what);

        if (type.equalsIgnoreCase("KOR") || type.equalsIgnoreCase("한국어")) {
            dicInfo.dicLang = Integer.toString(KEYWORD_KOREAN);
            sortNInsertDictionary(KEYWORD_KOREAN,dicInfo);
        } else if (type.equalsIgnoreCase("ENG") || type.equalsIgnoreCase("영어")) {
            dicInfo.dicLang = Integer.toString(KEYWORD_ENGLISH);
            sortNInsertDictionary(KEYWORD_ENGLISH,dicInfo);
        } else if (type.equalsIgnoreCase("JPN") || type.equalsIgnoreCase("일본어")) {
            dicInfo.dicLang = Integer.toString(KEYWORD_JAPANESE);
            sortNInsertDictionary(KEYWORD_JAPANESE,dicInfo);
        } else if (type.equalsIgnoreCase("CHN") || type.equalsIgnoreCase("중국어")) {
            dicInfo.dicLang = Integer.toString(KEYWORD_CHINESE);
            sortNInsertDictionary(KEYWORD_CHINESE,dicInfo);
        }   }

    /**
     * Matches case-insensitively against the same names as insertList and returns the matching
     * code as a string, or "0" if none matches.
     */
    private String getDesLang(String lang) {
        if (lang.equalsIgnoreCase("KOR") || lang.equalsIgnoreCase("한국어")) {
            return Integer.toString(KEYWORD_KOREAN);
        } else if (lang.equalsIgnoreCase("ENG") || lang.equalsIgnoreCase("영어")) {
            return Integer.toString(KEYWORD_ENGLISH);
        } else if (lang.equalsIgnoreCase("JPN") || lang.equalsIgnoreCase("일본어")) {
            return Integer.toString(KEYWORD_JAPANESE);
        } else if (lang.equalsIgnoreCase("CHN") || lang.equalsIgnoreCase("중국어")) {
            return Integer.toString(KEYWORD_CHINESE);
        }
        return "0";
    }

    /**
     * Prints the type and name of every entry to standard output, list by list in the order kor,
     * eng, chn, jpn.
     */
    public void testDicList() {

        for (int i = 0 ; i < m_KorList.size() ; i++) {
            System.out.println("[[[ kor list "+m_KorList.get(i).dicType);
            System.out.println("[[[ kor list "+m_KorList.get(i).dicName);
        }

        for (int i = 0 ; i < m_EngList.size() ; i++) {
            System.out.println("[[[ eng list "+m_EngList.get(i).dicType);
            System.out.println("[[[ eng list "+m_EngList.get(i).dicName);
        }

        for (int i = 0 ; i < m_ChnList.size() ; i++) {
            System.out.println("[[[ chn list "+m_ChnList.get(i).dicType);
            System.out.println("[[[ chn list "+m_ChnList.get(i).dicName);
        }

        for (int i = 0 ; i < m_JpnList.size() ; i++) {
            System.out.println("[[[ jpn list "+m_JpnList.get(i).dicType);
            System.out.println("[[[ jpn list "+m_JpnList.get(i).dicName);
        }

    }

    /**
     * Example: with 2 Korean and 3 English entries, which = 3 is English entry 1, and which = 5 or
     * more (past all four lists) returns null. The combined position is also written into the
     * returned entry's index field.
     */
    public DictionaryInfo getUserSelectDictionary(int which) {
        // index runs over the kor, eng, chn and jpn lists in that order
        if (m_KorList.size() > which) {
            m_KorList.get(which).index = which;
            return m_KorList.get(which);
        } else if ((m_KorList.size()+m_EngList.size()) > which) {
            m_EngList.get(which-m_KorList.size()).index = which;
            return m_EngList.get(which-m_KorList.size());
        } else if ((m_KorList.size()+m_EngList.size()+m_ChnList.size()) > which) {
            m_ChnList.get(which-m_KorList.size()-m_EngList.size()).index = which;
            return m_ChnList.get(which-m_KorList.size()-m_EngList.size());
        } else if ((m_KorList.size()+m_EngList.size()+m_ChnList.size()+m_JpnList.size()) > which) {
            m_JpnList.get(which-m_KorList.size()-m_EngList.size()-m_ChnList.size()).index = which;
            return m_JpnList.get(which-m_KorList.size()-m_EngList.size()-m_ChnList.size());
        }
        return null;
    }

}
