/*
 * Holds the shared numeric codes and string keys the app's screens use to tell each other apart:
 * request and result codes, tab and list kinds, pending input actions, confirmation dialog kinds,
 * menu item ids and keys for passed values. Each nested class is its own namespace, so the same
 * number can mean different things in different classes. All members are compile-time constants
 * with no state or methods. Their values are copied into the code that uses them, so any change
 * needs those callers recompiled.
 */
package com.privenex.polarisoffice4.define;

public interface PODefine
{
    /**
     * Request codes are a fixed base plus a small offset, grouped by tens: main tabs 10 to 13,
     * open actions 20 to 23, folder and file transfers 30 to 34, name and password input 40 to 42,
     * menus 50 to 52, and templates 60.
     */
    public static class Request
    {
        /**
         * The base 0x1000 is 4096, so DIALOG_MAIN_BROWSER works out to 4106 and
         * DIALOG_TEMPLATE_LIST to 4156. Keeping the base private leaves callers with only the
         * named codes.
         */
        private static final int PORequest = 0x1000;

        public static final int DIALOG_MAIN_BROWSER = PORequest + 10;
        public static final int DIALOG_MAIN_CLOUDS = PORequest + 11;
        public static final int DIALOG_MAIN_TYPES = PORequest + 12;
        public static final int DIALOG_MAIN_FAVORITE = PORequest + 13;

        public static final int DIALOG_USER_REGIST = PORequest + 1;
        public static final int DIALOG_ADD_ACCOUNT = PORequest + 2;
        /**
         * Offset zero makes this the lowest request code, 4096, even though it is listed after the
         * codes at offsets 1 and 2.
         */
        public static final int DIALOG_SHOW_LOGO = PORequest + 0;
        public static final int DIALOG_VIEW_SPLASH = PORequest + 3;

        public static final int DIALOG_OPEN_DOCUMENT = PORequest + 20;
        public static final int DIALOG_OPEN_SETTINGS = PORequest + 21;
        public static final int DIALOG_OPEN_EXTRACT = PORequest + 22;
        public static final int DIALOG_OPEN_SEARCH = PORequest + 23;

        public static final int DIALOG_MANAGE_FILES = PORequest + 30;
        public static final int DIALOG_COPY_FOLDER = PORequest + 31;
        public static final int DIALOG_MOVE_FOLDER = PORequest + 32;
        public static final int DIALOG_DOWNLOAD_FOLDER = PORequest + 33;
        public static final int DIALOG_UPLOAD_FILE = PORequest + 34;
        public static final int DIALOG_CREATE_FOLDER = PORequest + 40;
        public static final int DIALOG_RENAME_FILE = PORequest + 41;
        public static final int DIALOG_INPUT_PASSWORD = PORequest + 42;

        public static final int DIALOG_MENU_NEW_FORM = PORequest + 50;
        public static final int DIALOG_MENU_SORTBY = PORequest + 51;
        public static final int DIALOG_MENU_CHARSET = PORequest + 52;

        public static final int DIALOG_TEMPLATE_LIST = PORequest + 60;
    }

    public static class Result
    {
        /**
         * This uses the same 0x1000 base as Request, so RESULT_MOVE_STORAGE (4096) equals
         * DIALOG_SHOW_LOGO and RESULT_GOTO_FOLDER (4097) equals DIALOG_USER_REGIST. Which set a
         * value belongs to depends on where it is read.
         */
        private static final int POResult = 0x1000;

        public static final int RESULT_MOVE_STORAGE = POResult + 0;
        public static final int RESULT_GOTO_FOLDER = POResult + 1;
    }

    /**
     * Tab or list kinds are numbered from 0 to 5 without gaps, with NONE at -1 meaning no kind.
     */
    public static class Type
    {
        public static final int NONE = -1;
        public static final int RECENT = 0;
        public static final int BROWSER = 1;
        public static final int CLOUDS = 2;
        public static final int TYPES = 3;
        public static final int FAVORITE = 4;
        public static final int TEMPLATE = 5;
    }

    /**
     * These are the kinds of pending name or password entry. CREATE_FOLDER here is 0 while
     * MenuId.NEW_FOLDER is 1, so the two sets cannot be swapped for each other.
     */
    public static class ActionType
    {
        public static final int NONE = -1;
        public static final int CREATE_FOLDER = 0;
        public static final int RENAME_FOLDER = 1;
        public static final int RENAME_FILE = 2;
        public static final int UNZIP_INPUT_PASSWORD = 3;
    }

    /**
     * These are the kinds of confirmation dialog, again with -1 as NONE.
     */
    public static class DialogType
    {
        public static final int NONE = -1;
        public static final int DELETE_FILE = 0;
        public static final int CLEAR_HISTORY = 1;
        public static final int DELETE_FAVORITE = 2;
        public static final int REMOVE_ACCOUNT = 3;
        public static final int SELVAS_SYNC = 4;
    }

    /**
     * Menu ids are grouped by range rather than by declaration order: top menu 0 to 10, new items
     * 20 to 28, sort 30 to 34, search 40 to 44, charset 50, storage moves 60 to 64, selection 91
     * and 92, and more 99. Every value in this class is distinct, so a new id must avoid the
     * existing ranges.
     */
    public static class MenuId
    {
        public static final int NEW_FORM = 0;
        public static final int NEW_FOLDER = 1;
        public static final int SEARCH_FILE = 2;
        public static final int MANAGE_FILE = 3;
        public static final int UPLOAD = 4;
        public static final int REFRESH = 5;
        public static final int SORTBY = 6;
        public static final int HELP = 7;
        public static final int SETTINGS = 8;

        public static final int SYNC_FOLDER = 9;
        public static final int SYNC_CANCEL = 10;

        // Sort Menu
        public static final int SORT_NAME = 30;
        public static final int SORT_DATE = 31;
        public static final int SORT_SIZE = 32;
        public static final int SORT_TYPE = 33;
        public static final int SORT_RECENT = 34;

        // New Menu
        public static final int NEW_DOC = 20;
        public static final int NEW_DOCX = 21;
        public static final int NEW_XLS = 22;
        public static final int NEW_XLSX = 23;
        public static final int NEW_PPT = 24;
        public static final int NEW_PPTX = 25;
        public static final int NEW_TEXT = 26;
        public static final int NEW_TEMPLATE = 27;
        public static final int NEW_ACCOUNT = 28;

        // Search Menu
        public static final int SEARCH_DOC = 40;
        public static final int SEARCH_XLS = 41;
        public static final int SEARCH_PPT = 42;
        public static final int SEARCH_PDF = 43;
        public static final int SEARCH_TXT = 44;

        // Charset changer
        public static final int CHANGE_CHARSET = 50;

        // Manage File
        public static final int MOVE_STORAGE = 60;
        public static final int MOVE_LOCAL = 61;
        public static final int MOVE_CLOUD = 62;
        public static final int MOVE_TYPES = 63;
        public static final int MOVE_FAVORITE = 64;

        public static final int SELECT_ALL = 91;
        public static final int UNSELECT_ALL = 92;
        public static final int MENU_MORE = 99;

        public static final int NONE = -1;
    }

    /**
     * Every key text begins with key_ and is distinct from the others. A value stored under one
     * key is found only by that same text, so changing a string stops reads of anything stored
     * under the old text.
     */
    public static class ExtraKey
    {
        public static final String CURRENT_TAB = "key_current_tab";
        public static final String SERVICE_TYPE = "key_service_type";
        public static final String LIST_TYPE = "key_list_type";
        public static final String ACCOUNT_ID = "key_account_id";
        public static final String ACCOUNT_TOKEN1 = "key_account_token1";
        public static final String ACCOUNT_TOKEN2 = "key_account_token2";

        public static final String STORAGE_FILE = "key_storage_file";
        public static final String STORAGE_TYPE = "key_storage_type";
        public static final String STORAGE_PATH = "key_storage_path";

        public static final String SEARCH_TYPE = "key_search_type";
        public static final String SEARCH_PATH = "key_search_path";
        public static final String SEARCH_KEY = "key_search_key";

        public static final String TAB_INDEX = "key_tab_index";
        public static final String FILE_PATH = "key_file_path";
        public static final String FILE_ID = "key_file_id";
        public static final String FILE_NAME = "key_file_name";
        public static final String FILE_EXT = "key_file_ext";
        public static final String FILELIST_ITEM = "key_filelist_item";
        public static final String WEB_TITLE = "key_web_title";
        public static final String WEB_URL = "key_web_url";
        public static final String FILE_WEBEXT = "key_file_web_ext";

        public static final String ZIP_FILE = "key_zip_file";
        public static final String ZIP_CHARSET = "key_zip_charset";
        public static final String ZIP_MOVE = "key_zip_move";

        public static final String MENU_ID = "key_menu_id";
        /**
         * The key text is key_action_type rather than one that follows the constant name, so
         * readers must go through this constant instead of writing the text by hand.
         */
        public static final String DIALOG_TYPE = "key_action_type";
        public static final String IS_ACCOUNT = "key_is_account";
        public static final String IS_ROOT = "key_is_root";
        public static final String SHOW_TIME = "key_show_time";
    }

}
