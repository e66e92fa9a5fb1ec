/*
 * Sets up a read-only document screen and, when the USE_SBEAM() model flag is on and the device
 * has an NFC adapter, registers one NfcCallback both to build the outgoing NDEF message and to
 * react when the push completes. On each push, createNdefMessage runs first and stores in
 * mSBeamEnabled whether sharing is enabled, then onNdefPushComplete reads that stored value. The
 * options menu is kept in mMenu so that onLocaleChange can rebuild it in the new language before
 * the base class handles the change.
 */
package com.privenex.polarisoffice4.viewer;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.SBeamUtils;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.polarisviewer4.R;

public class ViewerActivity extends EvBaseViewerActivity {
	/**
	 * Stays null until onCreateOptionsMenu runs, and onLocaleChange checks for that.
	 */
	protected Menu mMenu = null;
	private NfcAdapter mNfcAdapter = null;
	private NfcCallback mNfcCallback = null;
	/**
	 * Written only by createNdefMessage and read by onNdefPushComplete, so the completion step
	 * acts on the state seen when the message was built; it stays false until a message has been
	 * built.
	 */
	private boolean mSBeamEnabled = false;	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestFeature has to come before setContentView, because the window rejects feature
		// requests once content has been set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		super.onCreate(savedInstanceState);
		mView.setOnCreateContextMenuListener(this);
        setNfcCallback();
	}

	@Override
	public void setEvListener() {
		// Only the first of the six listener slots gets this activity; the other five stay null.
		mEvInterface.ISetListener(this, null, null, null, null, null);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	 @Override
	public boolean onContextItemSelected(MenuItem item) {
	 	return super.onContextItemSelected(item);
	 }
	 
	 @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		mMenu = menu;
	    return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onLocaleChange(int nLocale) {
		// Rebuilding is skipped when the menu was never created or shows no items; in that case
		// only the base class reacts.
		if(mMenu != null) {
			if(mMenu.hasVisibleItems()) {
				mMenu.clear();
				// Clearing and inflating again reloads item titles from resources in the new
				// locale, but it also resets item state, so the edit-mode item is disabled again
				// after every rebuild.
				getMenuInflater().inflate(R.menu.view_menu, mMenu);
				mMenu.findItem(R.id.change_to_edit_mode).setEnabled(false);
				// Vendor strings that contain FV09 get a different title for the send item.
				if(getString(R.string.javaui_vendor).contains("FV09")){
					mMenu.findItem(R.id.sendfile_viewmenu).setTitle(R.string.sk_menu_item_send);
				}
			}
		}
		
		super.onLocaleChange(nLocale);
	}

	private void setNfcCallback() {
		// When the flag is off or there is no adapter, nothing is registered and neither callback
		// below ever runs.
		if(CMModelDefine.SAMSUNG.USE_SBEAM() == true) {
			mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
			if(mNfcAdapter != null) {
				mNfcCallback = new NfcCallback();
				mNfcAdapter.setNdefPushMessageCallback(mNfcCallback, this);
				mNfcAdapter.setOnNdefPushCompleteCallback(mNfcCallback, this);
			}
		}
	}
	
	private class NfcCallback implements NfcAdapter.CreateNdefMessageCallback, NfcAdapter.OnNdefPushCompleteCallback {
		@Override
		public void onNdefPushComplete(NfcEvent event) {
			if (CMModelDefine.SAMSUNG.USE_SBEAM() == true) {
				// Nothing happens when the device check fails.
				boolean sbeamSupport = SBeamUtils.isSBeamSupportedDevice(ViewerActivity.this);
				if (sbeamSupport == true) {
					if (mSBeamEnabled == true) {
						SBeamUtils.startSBeamDirectShareService(ViewerActivity.this);
					} else {
						SBeamUtils.startSBeamPopupActivity(ViewerActivity.this, SBeamUtils.SBeamPopupType.POPUP_SBEAM_DISABLED);
					}

				}
			}
		}

		@Override
		public NdefMessage createNdefMessage(NfcEvent event) {
			NdefMessage ret = null;
			if (CMModelDefine.SAMSUNG.USE_SBEAM() == true) {
				boolean sbeamSupport = SBeamUtils.isSBeamSupportedDevice(ViewerActivity.this);
				if (sbeamSupport == true) {
					// Refreshed on every push, so a setting changed between pushes is picked up.
					mSBeamEnabled = SBeamUtils.isSBeamEnabled(ViewerActivity.this);

					NdefRecord record = SBeamUtils.createSBeamNdefRecord(ViewerActivity.this, new String[]{mstrOpenFilePath});
					// The payload bytes are decoded with the platform default charset, and an
					// empty result is treated as no file selected.
					String fileNameAction = new String(record.getPayload());
					// A disabled share setting takes precedence: the "off" error replaces the
					// record even when a file path is present.
					if (mSBeamEnabled == false) {
						record = SBeamUtils.createSBeamNdefErrorRecord(SBeamUtils.SBeamErrorType.ERROR_SBEAM_OFF);
					} else {
						if (fileNameAction.equals("")) {
							record = SBeamUtils.createSBeamNdefErrorRecord(SBeamUtils.SBeamErrorType.ERROR_FILE_NOT_SELECTED);
						}
					}
					ret = SBeamUtils.createSBeamNdefMessage(record);
				}
			}
			// Stays null when the flag is off or the device is unsupported; returning null makes
			// the adapter push nothing.
			return ret;
		}
	}
}
