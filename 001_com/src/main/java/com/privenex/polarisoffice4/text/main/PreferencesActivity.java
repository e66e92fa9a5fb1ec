package com.privenex.polarisoffice4.text.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.privenex.common.util.Utils;
import com.privenex.common.util.text.CharsetDetector;
import com.privenex.polarisoffice4.text.manager.TEConstant;
import com.privenex.polarisviewer4.R;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The text viewer's preferences: font size (0-4 = 8/9/10/12/16 pt), theme (0 yellow, 1 light grey,
 * 2 black) and encoding (0 = detect, n = the n-th charset of the same list TextEditorActivity
 * builds). The values come in and go back as the int extras "FontSize", "Theme" and "Encoding";
 * every pick sets RESULT_OK with all three, so Back returns them.
 */
public class PreferencesActivity extends Activity implements View.OnClickListener, TEConstant.Size, TEConstant.StringReference
{
	private static final int[] FONT_BUTTON_IDS = { R.id.btnFontSize8, R.id.btnFontSize9, R.id.btnFontSize10, R.id.btnFontSize12, R.id.btnFontSize16 };
	private static final int[] THEME_VIEW_IDS = { R.id.ivYellowTheme, R.id.ivLightGrayTheme, R.id.ivBlackTheme };
	
	private int m_nFontSize = 0;
	private int m_nTheme = 0;
	private int m_nEncoding = 0;
	
	/** Rows of the encoding list before the charsets; each of them stands for encoding 0. */
	private int m_nFixedEncodingRows = 0;
	private ListView m_lvEncoding = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.te_preferences);
		
		Intent intent = getIntent();
		m_nFontSize = intent.getIntExtra(SR_FONTSIZE, 0);
		m_nTheme = intent.getIntExtra(SR_THEME, 0);
		m_nEncoding = intent.getIntExtra(SR_ENCODING, 0);
		
		String[] fontSizes = getResources().getStringArray(R.array.te_fontsize_list);
		for( int i = 0; i < FONT_BUTTON_IDS.length; i++ )
		{
			Button button = (Button)findViewById(FONT_BUTTON_IDS[i]);
			button.setText(fontSizes[i]);
			button.setOnClickListener(this);
		}
		
		for( int i = 0; i < THEME_VIEW_IDS.length; i++ )
			findViewById(THEME_VIEW_IDS[i]).setOnClickListener(this);
		
		initEncodingList();
		updateSelection();
	}
	
	/**
	 * The fixed rows of te_encoding_list, then the detectable charsets this runtime can decode, in
	 * the order TextEditorActivity indexes them.
	 */
	private void initEncodingList()
	{
		ArrayList<String> items = new ArrayList<String>();
		String[] fixedRows = getResources().getStringArray(R.array.te_encoding_list);
		items.addAll(Arrays.asList(fixedRows));
		m_nFixedEncodingRows = fixedRows.length;
		
		String[] charsets = CharsetDetector.getAllDetectableCharsets();
		for( int i = 0; i < charsets.length; i++ )
		{
			if( Charset.isSupported(charsets[i]) )
				items.add(charsets[i]);
		}
		
		m_lvEncoding = (ListView)findViewById(R.id.lvEncoding);
		m_lvEncoding.setAdapter(new ArrayAdapter<String>(this, R.layout.te_encodinglist_row, R.id.tvEncodingItem, items)
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				View row = super.getView(position, convertView, parent);
				if( position == getEncodingRow() )
					row.setBackgroundColor(getResources().getColor(R.color.te_preference_encoding_selected));
				else
					row.setBackgroundColor(Color.TRANSPARENT);
				return row;
			}
		});
		
		// The list lies inside the preferences ScrollView, so it is made tall enough for all rows.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)m_lvEncoding.getLayoutParams();
		params.height = items.size() * ((int)Utils.dipToPx(this, SIZE_ENCODING_ROW_HEIGHT) + 1);
		m_lvEncoding.setLayoutParams(params);
		
		m_lvEncoding.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				m_nEncoding = position < m_nFixedEncodingRows ? 0 : position - m_nFixedEncodingRows + 1;
				updateSelection();
			}
		});
	}
	
	private int getEncodingRow()
	{
		return m_nEncoding == 0 ? 0 : m_nEncoding - 1 + m_nFixedEncodingRows;
	}
	
	@Override
	public void onClick(View v)
	{
		for( int i = 0; i < FONT_BUTTON_IDS.length; i++ )
		{
			if( v.getId() == FONT_BUTTON_IDS[i] )
				m_nFontSize = i;
		}
		
		for( int i = 0; i < THEME_VIEW_IDS.length; i++ )
		{
			if( v.getId() == THEME_VIEW_IDS[i] )
				m_nTheme = i;
		}
		
		updateSelection();
	}
	
	/**
	 * Marks the current picks and sets them as the result.
	 */
	private void updateSelection()
	{
		for( int i = 0; i < FONT_BUTTON_IDS.length; i++ )
			findViewById(FONT_BUTTON_IDS[i]).setSelected(i == m_nFontSize);
		
		for( int i = 0; i < THEME_VIEW_IDS.length; i++ )
		{
			ImageView theme = (ImageView)findViewById(THEME_VIEW_IDS[i]);
			theme.setSelected(i == m_nTheme);
			theme.setBackgroundResource(i == m_nTheme ? R.drawable.texteditor_preferences_theme_selected : 0);
		}
		
		m_lvEncoding.setItemChecked(getEncodingRow(), true);
		((ArrayAdapter<?>)m_lvEncoding.getAdapter()).notifyDataSetChanged();
		
		Intent data = new Intent();
		data.putExtra(SR_FONTSIZE, m_nFontSize);
		data.putExtra(SR_THEME, m_nTheme);
		data.putExtra(SR_ENCODING, m_nEncoding);
		setResult(RESULT_OK, data);
	}
}
