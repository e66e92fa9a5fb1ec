/*
 * Shows a settings list made of one title row and four language rows (Korean, English, Chinese,
 * Japanese), each summarising the dictionary direction currently chosen. onCreate binds the list
 * to a DictionarySettingAdapter and prepares the shared DictionarySearchControl. onResume copies
 * that control's four per-language candidate lists into fields and rebuilds the rows from its
 * stored dictionary info. Tapping an enabled row opens a dialog of candidate names, and picking
 * one rewrites that row's summary and stores the choice through updateDB. m_CurrentPopupIndex
 * links dialog and row: it holds language index 0–3, while the row position and the updateDB index
 * are that value plus 1.
 */
package com.privenex.polarisoffice4.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privenex.common.util.Utils;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice4.common.DictionaryInfo;
import com.privenex.polarisoffice4.common.DictionarySearchControl;
import com.privenex.polarisviewer4.R;

import java.util.ArrayList;

public class DictionarySettingActivity extends Activity
{
		/**
		 * These row ids are also the rows' positions in m_oSettingList, because the title occupies
		 * position 0. showDictionaryDialog uses them to choose a language list.
		 */
		public static final int		DICTIONARY_SETTING_KOREAN			= 1;
		public static final int		DICTIONARY_SETTING_ENGLISH			= 2;
		public static final int		DICTIONARY_SETTING_CHINESE			= 3;
		public static final int		DICTIONARY_SETTING_JAPANESE			= 4;
		private Context				m_Context;
		private ListView			m_lvSettingList;
		private DictionarySettingAdapter m_oSettingAdapter;
		private ArrayList<DictionaryInfo> m_KorList							= new ArrayList<DictionaryInfo>();
		private ArrayList<DictionaryInfo> m_EngList							= new ArrayList<DictionaryInfo>();
		private ArrayList<DictionaryInfo> m_ChnList							= new ArrayList<DictionaryInfo>();
		private ArrayList<DictionaryInfo> m_JpnList							= new ArrayList<DictionaryInfo>();
		/**
		 * Language index 0–3 of the dialog opened last. setSummary uses it to pick the candidate
		 * list, the row (index+1) and the DB slot (index+1). onLocaleChange uses it to reopen the
		 * same dialog.
		 */
		private int							m_CurrentPopupIndex				= 0;
		private ArrayList<DictSettingItem> m_oSettingList					= new ArrayList<DictSettingItem>();
		private DictionarySearchControl		m_DictionarySearchControl		= null;
		private int							m_nLocaleType					= 0;
		private int							m_nOrientation					= 0;
		/**
		 * Kept so that a locale change can dismiss an open dialog and rebuild it with refreshed
		 * names.
		 */
		private AlertDialog					m_DictionaryDialog				= null;
		
		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
			// The locale is recorded before super.onCreate so that onConfigurationChanged can
			// later tell whether it really changed.
			m_nLocaleType = Utils.getCurrentLocaleType(getResources());
			m_nOrientation = getResources().getConfiguration().orientation;
			
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.cm_settings_dictionary);
			m_Context = this;
			
			// The control is a shared instance, so setContext rebinds it to this activity before
			// any of its lists or DB calls are used.
			m_DictionarySearchControl = DictionarySearchControl.getInstance(this);
			m_DictionarySearchControl.setContext(this);
			
			m_lvSettingList = (ListView)findViewById(R.id.cm_setting_dictionary_list);
			
			m_oSettingAdapter = new DictionarySettingAdapter(this);
			m_lvSettingList.setAdapter(m_oSettingAdapter);
			m_lvSettingList.setOnItemClickListener(m_oSettingClickListener);
			m_lvSettingList.setSelector(getResources().getDrawable(R.drawable.cm_list_item_selector));		
			m_lvSettingList.setDivider(null);
			
			// The candidate lists are fetched and sorted first, then the search DB is initialised.
			// onResume reads both results.
			m_DictionarySearchControl.getDicListNSortFromCylazo();	
			
			/**
			 * DictionarySearch DB초기화 
			 */
			m_DictionarySearchControl.initDB();		
		}
		
		/**
		 * The candidate lists are refreshed before the rows are rebuilt, and the adapter is then
		 * told to redraw from the rebuilt list.
		 */
		@Override
		public void onResume()
		{			
			// get dic list
			getDBList();
			
			setSettingList();
			m_oSettingAdapter.notifyDataSetChanged();
			
			super.onResume();			
		}
		
		// set Setting List
		private void setSettingList()
		{
			m_DictionarySearchControl.readDictionaryDB();
			ArrayList<DictionaryInfo> dicInfo = m_DictionarySearchControl.getDicInfo();
			
			m_oSettingList.clear();
			DictSettingItem Item = new DictSettingItem();
			Item.m_IsTitle = true;
			Item.m_nTitleId = R.string.cm_dictionary_setting_title;
			Item.m_bIsEnable = false;
			m_oSettingList.add(Item);
			
			Item = new DictSettingItem();
			Item.m_nId = DICTIONARY_SETTING_KOREAN;
			Item.m_nTitleId = R.string.cm_dictionary_korea;
			// Example: entry 0 with dicType 5 and dicWhat "2" gives an enabled Korean row with the
			// Korean-to-English summary.
			if (dicInfo.size() == 0 || dicInfo.get(0).dicType == 0) { // 다이오텍이 없으면
				Item.m_bIsEnable = false;
				Item.m_nSummary = getResources().getString(R.string.cm_dictionary_no_dict_summary);	
			} else {				
				Item.m_bIsEnable = true;
				if (dicInfo.get(0).dicWhat.equals(Integer.toString(1)))
					Item.m_nSummary = getResources().getString(R.string.cm_dictionary_ko_ko_summary);	//  "Korean To Korean";
				else if (dicInfo.get(0).dicWhat.equals(Integer.toString(2)))
					Item.m_nSummary = getResources().getString(R.string.cm_dictionary_ko_en_summary);	//  "Korean To English"
				else if (dicInfo.get(0).dicWhat.equals(Integer.toString(3)))
					Item.m_nSummary = getResources().getString(R.string.cm_dictionary_ko_zh_summary);	//  "Korean To Chinese";
				else if (dicInfo.get(0).dicWhat.equals(Integer.toString(4)))
					Item.m_nSummary = getResources().getString(R.string.cm_dictionary_ko_ja_summary);	//  "Korean To Japanese";	
			}
			m_oSettingList.add(Item);
			
			Item = new DictSettingItem();
			Item.m_nId = DICTIONARY_SETTING_ENGLISH;
			Item.m_nTitleId = R.string.cm_dictionary_english;
			if (dicInfo.size() == 0 || dicInfo.get(1).dicType == 0) { // 다이오텍이 없으면
				Item.m_bIsEnable = false;
				Item.m_nSummary = getResources().getString(R.string.cm_dictionary_no_dict_summary);
			} else {			
				Item.m_bIsEnable = true;
				if (dicInfo.get(1).dicWhat.equals(Integer.toString(1))) 
					Item.m_nSummary = getResources().getString(R.string.cm_dictionary_en_ko_summary);	//  "English To Korean";
				else if (dicInfo.get(1).dicWhat.equals(Integer.toString(2)))
					Item.m_nSummary = getResources().getString(R.string.cm_dictionary_en_en_summary);	//  "English To English";
				else if (dicInfo.get(1).dicWhat.equals(Integer.toString(3)))
					Item.m_nSummary = getResources().getString(R.string.cm_dictionary_en_zh_summary);	//  "English To Chinese";
				else if (dicInfo.get(1).dicWhat.equals(Integer.toString(4)))
					Item.m_nSummary = getResources().getString(R.string.cm_dictionary_en_ja_summary);	//  "English To Japanese";	
			}
			m_oSettingList.add(Item);
			
			Item = new DictSettingItem();
			Item.m_nId = DICTIONARY_SETTING_CHINESE;
			Item.m_nTitleId = R.string.cm_dictionary_chinese;
			if (dicInfo.size() == 0 || dicInfo.get(2).dicType == 0) { // 다이오텍이 없으면
				Item.m_bIsEnable = false;
				Item.m_nSummary = getResources().getString(R.string.cm_dictionary_no_dict_summary);
			} else {			
				Item.m_bIsEnable = true;
				if (dicInfo.get(2).dicWhat.equals(Integer.toString(1)))
					Item.m_nSummary = getResources().getString(R.string.cm_dictionary_zh_ko_summary);	//  "Chinese To Korean";
				else if (dicInfo.get(2).dicWhat.equals(Integer.toString(2)))
					Item.m_nSummary = getResources().getString(R.string.cm_dictionary_zh_en_summary);	//  "Chinese To English";
				else if (dicInfo.get(2).dicWhat.equals(Integer.toString(3)))
					Item.m_nSummary = getResources().getString(R.string.cm_dictionary_zh_zh_summary);	//  "Chinese To Chinese";
				else if (dicInfo.get(2).dicWhat.equals(Integer.toString(4)))
					Item.m_nSummary = getResources().getString(R.string.cm_dictionary_zh_ja_summary);	//  "Chinese To Japanese";
			}
			m_oSettingList.add(Item);
			
			Item = new DictSettingItem();
			Item.m_nId = DICTIONARY_SETTING_JAPANESE;
			Item.m_nTitleId = R.string.cm_dictionary_japanese;
			if (dicInfo.size() == 0 || dicInfo.get(3).dicType == 0) { // 다이오텍이 없으면
				Item.m_bIsEnable = false;
				Item.m_nSummary = getResources().getString(R.string.cm_dictionary_no_dict_summary);
			} else {			
				Item.m_bIsEnable = true;
				if (dicInfo.get(3).dicWhat.equals(Integer.toString(1))) 
					Item.m_nSummary = getResources().getString(R.string.cm_dictionary_ja_ko_summary);	//  "Japanese To Korean";
				else if (dicInfo.get(3).dicWhat.equals(Integer.toString(2))) 
					Item.m_nSummary = getResources().getString(R.string.cm_dictionary_ja_en_summary);	//  "Japanese To English";
				else if (dicInfo.get(3).dicWhat.equals(Integer.toString(3)))
					Item.m_nSummary = getResources().getString(R.string.cm_dictionary_ja_zh_summary);	//  "Japanese To Chinese";
				else if (dicInfo.get(3).dicWhat.equals(Integer.toString(4)))
					Item.m_nSummary = getResources().getString(R.string.cm_dictionary_ja_ja_summary);	//  "Japanese To Japanese";				
			}
			m_oSettingList.add(Item);
						
			// The adapter keeps this same list object, so summaries that setSummary changes later
			// appear after notifyDataSetChanged.
			m_oSettingAdapter.setList(m_oSettingList);
		}	
		
		// show dictionary dialog
		private void showDictionaryDialog( int index )
		{		
			final ArrayList<String> dicList = new ArrayList<String>();
			AlertDialog.Builder builder = new AlertDialog.Builder(m_Context).
					setTitle(R.string.po_dictinoary_select_title);
			int i = 0;
			
			//  dic list 팝업창에 append
			switch( index ) {
				case DICTIONARY_SETTING_KOREAN :
					for(i = 0; i < m_KorList.size(); i++) {
						m_CurrentPopupIndex = 0;
						dicList.add(m_KorList.get(i).dicName);
					}
					break;					
				case DICTIONARY_SETTING_ENGLISH:
					for(i = 0; i < m_EngList.size(); i++) {
						m_CurrentPopupIndex = 1;
						dicList.add(m_EngList.get(i).dicName);
					}
					break;
				case DICTIONARY_SETTING_CHINESE:
					for(i = 0; i < m_ChnList.size(); i++) {
						m_CurrentPopupIndex = 2;
						dicList.add(m_ChnList.get(i).dicName);
					}
					break;
				case DICTIONARY_SETTING_JAPANESE:
					for(i = 0; i < m_JpnList.size(); i++) {
						m_CurrentPopupIndex = 3;
						dicList.add(m_JpnList.get(i).dicName);
					}
					break;
			}
			
			final CharSequence[] cs = dicList.toArray(new CharSequence[dicList.size()]);
			// With no candidates the dialog is still shown, carrying only its title.
			if(dicList != null && dicList.size() > 0) {
				builder.setItems(cs, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setSummary(which);
					}
				});
			}
			m_DictionaryDialog = builder.create();
			// Touches outside the dialog do not close it, so a choice is made only by tapping an
			// item or by cancelling through other means.
			m_DictionaryDialog.setCanceledOnTouchOutside(false);
			m_DictionaryDialog.show();
		}
		
		// set summary
		private void setSummary( int index )
		{
			if(m_CurrentPopupIndex == 0) {
				if (m_KorList.get(index).dicWhat.equals(Integer.toString(1))){	//  "Korean To Korean";		
					m_oSettingList.get(m_CurrentPopupIndex+1).m_nSummary = getResources().getString(R.string.cm_dictionary_ko_ko_summary);
				} else if (m_KorList.get(index).dicWhat.equals(Integer.toString(2))) { //  "Korean To English"			
					m_oSettingList.get(m_CurrentPopupIndex+1).m_nSummary = getResources().getString(R.string.cm_dictionary_ko_en_summary);
				} else if (m_KorList.get(index).dicWhat.equals(Integer.toString(3))) { //  "Korean To Chinese";
					m_oSettingList.get(m_CurrentPopupIndex+1).m_nSummary = getResources().getString(R.string.cm_dictionary_ko_zh_summary);
				} else if (m_KorList.get(index).dicWhat.equals(Integer.toString(4))) { //  "Korean To Japanese";
					m_oSettingList.get(m_CurrentPopupIndex+1).m_nSummary = getResources().getString(R.string.cm_dictionary_ko_ja_summary);
				}
				m_DictionarySearchControl.updateDB(m_CurrentPopupIndex+1, m_KorList.get(index).dicType, m_KorList.get(index).dicWhat);
				
			}else if(m_CurrentPopupIndex == 1) {
				if (m_EngList.get(index).dicWhat.equals(Integer.toString(1))) {	// "English To Korean";			
					m_oSettingList.get(m_CurrentPopupIndex+1).m_nSummary = getResources().getString(R.string.cm_dictionary_en_ko_summary);
				} else if (m_EngList.get(index).dicWhat.equals(Integer.toString(2))) {	// "English To English";
					m_oSettingList.get(m_CurrentPopupIndex+1).m_nSummary = getResources().getString(R.string.cm_dictionary_en_en_summary);
				} else if (m_EngList.get(index).dicWhat.equals(Integer.toString(3))) {	// "English To Chinese";
					m_oSettingList.get(m_CurrentPopupIndex+1).m_nSummary = getResources().getString(R.string.cm_dictionary_en_zh_summary);
				} else if (m_EngList.get(index).dicWhat.equals(Integer.toString(4))) {	// "English To Japanese";
					m_oSettingList.get(m_CurrentPopupIndex+1).m_nSummary = getResources().getString(R.string.cm_dictionary_en_ja_summary);
				} 
				m_DictionarySearchControl.updateDB(m_CurrentPopupIndex+1, m_EngList.get(index).dicType, m_EngList.get(index).dicWhat);					
				
			}else if(m_CurrentPopupIndex == 2)	{
				if (m_ChnList.get(index).dicWhat.equals(Integer.toString(1))) {	// "Chinese To Korean";
					m_oSettingList.get(m_CurrentPopupIndex+1).m_nSummary = getResources().getString(R.string.cm_dictionary_zh_ko_summary);
				} else if (m_ChnList.get(index).dicWhat.equals(Integer.toString(2))) {	// "Chinese To English";			
					m_oSettingList.get(m_CurrentPopupIndex+1).m_nSummary = getResources().getString(R.string.cm_dictionary_zh_en_summary);
				} else if (m_ChnList.get(index).dicWhat.equals(Integer.toString(3))) {	// "Chinese To Chinese";
					m_oSettingList.get(m_CurrentPopupIndex+1).m_nSummary = getResources().getString(R.string.cm_dictionary_zh_zh_summary);
				} else if (m_ChnList.get(index).dicWhat.equals(Integer.toString(4))) {	// "Chinese To Japanese";
					m_oSettingList.get(m_CurrentPopupIndex+1).m_nSummary = getResources().getString(R.string.cm_dictionary_zh_ja_summary);
				}
				m_DictionarySearchControl.updateDB(m_CurrentPopupIndex+1, m_ChnList.get(index).dicType, m_ChnList.get(index).dicWhat);					
				
			}else if(m_CurrentPopupIndex == 3){
				if (m_JpnList.get(index).dicWhat.equals(Integer.toString(1)))	{ // "Japanese To Korean";
					m_oSettingList.get(m_CurrentPopupIndex+1).m_nSummary = getResources().getString(R.string.cm_dictionary_ja_ko_summary);
				} else if ( m_JpnList.get(index).dicWhat.equals(Integer.toString(2)) ) { // "Japanese To English";			
					m_oSettingList.get(m_CurrentPopupIndex+1).m_nSummary = getResources().getString(R.string.cm_dictionary_ja_en_summary);
				} else if (m_JpnList.get(index).dicWhat.equals(Integer.toString(3))) { // "Japanese To Chinese";
					m_oSettingList.get(m_CurrentPopupIndex+1).m_nSummary = getResources().getString(R.string.cm_dictionary_ja_zh_summary);
				} else if (m_JpnList.get(index).dicWhat.equals(Integer.toString(4))) { // "Japanese To Japanese";
					m_oSettingList.get(m_CurrentPopupIndex+1).m_nSummary = getResources().getString(R.string.cm_dictionary_ja_ja_summary);;
				} 
				m_DictionarySearchControl.updateDB(m_CurrentPopupIndex+1, m_JpnList.get(index).dicType, m_JpnList.get(index).dicWhat);					
		
			}
			m_oSettingAdapter.notifyDataSetChanged();
		}
		
		// get dic list from DB
		private void getDBList()
		{
			// The fields are replaced with whatever the control returns, so their initial empty
			// lists last only until the first onResume.
			m_KorList = m_DictionarySearchControl.getKorList();
			m_EngList = m_DictionarySearchControl.getEngList();
			m_ChnList = m_DictionarySearchControl.getChnList();
			m_JpnList = m_DictionarySearchControl.getJpnList();
		}
		
		// item click listener
		private AdapterView.OnItemClickListener m_oSettingClickListener = new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View v, int position,long id)
			{
				DictSettingItem item = m_oSettingList.get(position);
				
				if (item.m_bIsEnable == true){
					v.setSelected(false);
					
					m_oSettingAdapter.notifyDataSetChanged();		
					showDictionaryDialog(item.m_nId);
				}
			}
		};
		
		@Override
		public void onConfigurationChanged(Configuration newConfig)
		{
			// Only a real locale change triggers work. The engine is told the new locale before
			// the rows and dialog are rebuilt.
			int nlocale = Utils.getLocaleType(newConfig.locale);
			if (m_nLocaleType != nlocale)
			{
				m_nLocaleType = nlocale;
				EvInterface.getInterface().ISetLocale(m_nLocaleType);
				
				onLocaleChange(m_nLocaleType);
			}
				
			super.onConfigurationChanged(newConfig);
		}
		
		/**
		 * Re-fetches the sorted candidate lists and rebuilds the rows so that names and summaries
		 * follow the new locale. An open dialog is reopened for row id m_CurrentPopupIndex+1,
		 * which is the same language it showed before.
		 */
		public void onLocaleChange(int nLocale)
		{
		
			m_DictionarySearchControl.getDicListNSortFromCylazo();
			getDBList();
			setSettingList();
			
			if(m_DictionaryDialog != null && m_DictionaryDialog.isShowing()){
				m_DictionaryDialog.dismiss();
				showDictionaryDialog(m_CurrentPopupIndex+1);
			}
		}
		
}
