/*
 * Reads the editor's text aloud one layout line at a time with the platform TextToSpeech engine,
 * highlighting each line as it is spoken. A session starts in onTTS, which pauses background
 * music, takes audio focus and creates the engine. When onInit reports success and checks the
 * language, it posts sayText. sayText speaks one line and moves m_ttsStartingPosition past it;
 * each completion callback then runs sayText again until m_finish is set. doneTTS then shuts the
 * engine down, restores the title mode and releases focus. A non-null m_TTS marks a running
 * session: onPause uses it to save the position, and onResume starts a new engine from that
 * position.
 */
package com.privenex.polarisoffice4.text.manager;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

import com.privenex.common.util.CMLog;
import com.privenex.polarisoffice4.text.main.TextEditorActivity;
import com.privenex.polarisviewer4.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The class registers itself as both the init listener and the utterance listener, and takes the
 * Type and StringReference constants unqualified.
 */
public class TTSManager implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener, TEConstant.Type, TEConstant.StringReference {

	// activity
    private TextEditorActivity m_activity;
	// tts object
	private TextToSpeech m_TTS;
	// audio manager
	private AudioManager m_AudioManager;
	// audio focus listener
	private OnAudioFocusChangeListener m_AudioFocusListener;
	// stop tts position
	private int m_stopTTSPosition = 0;
	// is stop tts during m_TTS
	private boolean m_bStopDuringTTS = false;
	/**
	 * onPause records here whether a non-empty selection existed. onResume then restores either
	 * the saved range or the single caret at m_stopTTSPosition.
	 */
	private boolean m_bIsSelected = false;
	//당장 tts를 시작할 위치
	private int m_ttsStartingPosition = 0;
	/**
	 * These hold the selection start and end that onPause saves and onResume puts back.
	 */
	private int m_ttsSelectionPosition = 0;
	private int m_ttsSelectionPosition2 = 0;
	// is tts finished?
	private boolean m_finish = false;

	/**
	 * No engine is created here. Each session builds a new TextToSpeech in onTTS, and doneTTS
	 * shuts it down.
	 */
	public TTSManager(TextEditorActivity parent) {
		this.m_activity = parent;
		initialize();
	}

	//---------------------------------------------------------------------
	//	initialize
	//---------------------------------------------------------------------
	private void initialize() {
		//AudioManager
		m_AudioManager = (AudioManager) m_activity.getSystemService(Context.AUDIO_SERVICE);
		//AudioFocusChangeListener
		m_AudioFocusListener = new OnAudioFocusChangeListener() {
			public void onAudioFocusChange(int focusChange) {
        		switch (focusChange) {
        			// Both permanent and transient loss end the session. Nothing restarts reading
        			// when focus comes back, because the GAIN case does nothing; a duck-only loss
        			// matches no case, so speech continues.
        			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
        			case AudioManager.AUDIOFOCUS_LOSS: {
						doneTTS();
        				break;
        					
        			}
        			
        			case AudioManager.AUDIOFOCUS_GAIN: {
        				break;
        			}
        		}
			}
		};
	}

	//---------------------------------------------------------------------
	//	called when the tts utterance completed
	//---------------------------------------------------------------------
	@Override
	public void onUtteranceCompleted(String utteranceId) {
		// Android also calls this when doneTTS stops the engine; reading has ended then.
		TextToSpeech tts = m_TTS;
		// The callback may arrive off the UI thread while doneTTS nulls the field there. The local
		// copy keeps the null check and stop() on the same object.
		if (tts == null)
			return;
		tts.stop();
		
		// sayText works on the editor's views, so the decision moves to the UI thread. m_finish is
		// read when the runnable runs, not when the callback fires.
		m_activity.runOnUiThread(new Runnable() {
		
			private boolean runIsFinished() {
								
				return m_finish;
			}

			@Override
			public void run() {
				// If the last sayText set m_finish, the line just completed was the final one, so
				// the session ends instead of reading on.
				if (!runIsFinished()) {
					sayText();
				}
				else
					doneTTS();
			}
		});
	}

	//---------------------------------------------------------------------
	//	called when the tts initialization completed
	//---------------------------------------------------------------------
	@Override
	public void onInit(int status) {	
		if (status == TextToSpeech.SUCCESS) {
			if (m_TTS != null) {
				// The default engine is selected before any language is queried.
				m_TTS.setEngineByPackageName(m_TTS.getDefaultEngine());
				m_TTS.setOnUtteranceCompletedListener(this);
				// A result of 0 means none of checkLanguage's locales is fully available; the
				// second test rejects the engine's current language.
				if (checkLanguage() == 0 || m_TTS.isLanguageAvailable(m_TTS.getLanguage()) == TextToSpeech.LANG_NOT_SUPPORTED) {
					CMLog.e("TextEditorActivity", "Language is not available.");
					AlertDialog.Builder		builder		=	new AlertDialog.Builder(m_activity);
					builder.setTitle(R.string.app_name);
					builder.setMessage(R.string.te_tts_not_found_tts_engine).setPositiveButton(R.string.cm_btn_done, 
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int wich) {
								}
							});
					AlertDialog alert = builder.create();
					alert.setCanceledOnTouchOutside(false);
					alert.show();
					// The dialog only informs the user; doneTTS frees the engine at once, so the
					// button has nothing left to do.
					doneTTS();
				}
				else {
					// This is posted so that sayText runs on the UI thread after the current work,
					// including the rest of onTTS that sets the start position, has finished.
					m_activity.getEditCtrl().post(new Runnable() {
						public void run() {
							sayText();					
						}
					});
				}
			}
		}
		else {
			CMLog.e("TextEditorActivity", "Could not initialize TextToSpeech.");
			// Posted, as a failure may be reported from inside the constructor, before m_TTS is set.
			m_activity.getEditCtrl().post(new Runnable() {
				public void run() {
					doneTTS();
				}
			});
		}
	}
	
	//---------------------------------------------------------------------
	//	onPause
	//---------------------------------------------------------------------
	public void onPause() {
		// Without an engine, pausing leaves the saved state alone, so the next onResume does
		// nothing.
		if (null != m_TTS) {
			doneTTS();
			m_bStopDuringTTS = true;
			if (m_activity.getEditCtrl().getSelectionEnd() - m_activity.getEditCtrl().getSelectionStart() > 0) {
				m_bIsSelected = true;
				m_ttsSelectionPosition = m_activity.getEditCtrl().getSelectionStart();
				m_ttsSelectionPosition2 = m_activity.getEditCtrl().getSelectionEnd();
			}	
			else {
				m_bIsSelected = false;
				// sayText has already moved m_ttsStartingPosition to the end of the line being
				// spoken. Resuming therefore skips the rest of that line and begins at the next
				// one.
				m_stopTTSPosition = m_ttsStartingPosition;
			}			
		}
	}
	
	//---------------------------------------------------------------------
	//	onResume
	//---------------------------------------------------------------------
	public void onResume() {
		// The flag is cleared first so that a second resume does not start another session.
		if (m_bStopDuringTTS) {
			m_bStopDuringTTS = false;
			if (m_bIsSelected) {
				m_activity.getEditCtrl().setSelection(m_ttsSelectionPosition, m_ttsSelectionPosition2);			
			}
			else {
				m_activity.getEditCtrl().setSelection(m_stopTTSPosition);
			}
			
			// This Handler binds to the calling thread's looper. Posting lets onResume return
			// before a new engine is built.
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					// onTTS(int) only moves the highlight to pos. sayText reads from
					// m_ttsStartingPosition, which still holds its value from the pause.
					onTTS(m_stopTTSPosition);
				}
				
			});
			
		}
	}

	//---------------------------------------------------------------------
	//	stop tts
	//---------------------------------------------------------------------
	public void doneTTS() {
		// The mode and highlight are reset even without an engine, as after an init failure or
		// when sayText finds nothing left to read.
		m_activity.setShowMode( TEConstant.Type.TYPE_SHOW_TITLE_MODE );
        m_activity.getEditCtrl().setTTSSelection( 0, 0);
		if (null != m_TTS) {
			m_TTS.stop();
			m_TTS.shutdown();
			m_TTS = null;
			// m_finish is cleared so that the next session reads, instead of stopping at its first
			// completion callback.
			m_finish = false;
			m_AudioManager.abandonAudioFocus(m_AudioFocusListener);
		}
	}
	
	//---------------------------------------------------------------------
	//	start tts
	//---------------------------------------------------------------------
	public void onTTS() {
		// Reading is refused while the named spoken-feedback accessibility service is enabled: a
		// toast is shown and no engine is created.
		AccessibilityManager am = (AccessibilityManager)m_activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
		List<AccessibilityServiceInfo> asList = am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);
		
		for (int i = 0; i < asList.size(); i++) {
			if (asList.get(i).getId().equals("com.google.android.marvin.talkback/.TalkBackService")) {
				
	        	Toast.makeText(m_activity, m_activity.getString(R.string.toastpopup_TTS_Talkback_error), Toast.LENGTH_LONG).show();

	        	return;
			}
		}
		
		m_activity.setShowMode(TEConstant.Type.TYPE_SHOW_TTS_MODE);
		BGMPause();
		// The engine binds asynchronously and onInit continues the start. The positions set below
		// are therefore in place before the posted sayText reads them.
		m_TTS = new TextToSpeech(m_activity, this);
		if (m_activity.getEditCtrl().getSelectionEnd() - m_activity.getEditCtrl().getSelectionStart() > 0) {
			// With a selection, the highlight collapses to the selection start and reading begins
			// there. sayText later stops at the selection end.
			m_activity.getEditCtrl().setTTSSelection(m_activity.getEditCtrl().getSelectionStart(), m_activity.getEditCtrl().getSelectionStart());
			m_ttsStartingPosition = m_activity.getEditCtrl().getSelectionStart();
			
			Rect selRect = m_activity.getEditCtrl().getSelectboundRect(true);
			Rect drawingRect = new Rect();
			m_activity.getEditCtrl().getDrawingRect(drawingRect);
			// This scrolls only when the selection's top lies above the visible area; a selection
			// below the visible area is not brought into view here.
			if (drawingRect.top > selRect.top) {
				m_activity.getEditCtrl().scrollTo(0, selRect.top);
			}
		}
		else {
			m_activity.getEditCtrl().setTTSStartSelection();
			m_ttsStartingPosition = m_activity.getEditCtrl().getTTSSelectStart();
		}
	}
	
	/**
	 * Only onResume calls this. Unlike onTTS(), it skips the accessibility check and the selection
	 * handling.
	 */
	private void onTTS(int pos) {
		m_activity.setShowMode(TEConstant.Type.TYPE_SHOW_TTS_MODE);
		BGMPause();
		m_TTS = new TextToSpeech(m_activity, this);
		
		m_activity.getEditCtrl().setTTSSelection(pos, pos);				
	}	
	//---------------------------------------------------------------------
	//	TTS 수행시 재생 중이던 음악을 pause 
	//---------------------------------------------------------------------
	private void BGMPause(){
		// If music is playing, a pause broadcast is sent to the music player. Focus is then
		// requested on the music stream; the grant result is not checked. doneTTS later abandons
		// the same listener.
		AudioManager mgr = (AudioManager)m_activity.getSystemService(Context.AUDIO_SERVICE);
		
		if (mgr.isMusicActive()) {
    		Intent intent = new Intent(SR_BGM_INTENT);
    		intent.putExtra("command", "pause");  
    		m_activity.sendBroadcast(intent);
    	}
		m_AudioManager.requestAudioFocus(m_AudioFocusListener , AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}
	
	//---------------------------------------------------------------------
	//	execute tts(say text) line by line
	//---------------------------------------------------------------------
	private void sayText() {
		// Each call speaks one layout line. ttsEnd grows one character at a time from
		// m_ttsStartingPosition until it reaches the next line, passes the text end, or passes the
		// end of a non-empty selection.
		String str = m_activity.getEditCtrl().getText().toString();		

		int lineS = m_activity.getEditCtrl().getLayout().getLineForOffset(m_ttsStartingPosition);
		int lineE = m_activity.getEditCtrl().getLayout().getLineForOffset(m_ttsStartingPosition);
		
		int ttsStart = m_ttsStartingPosition;
		int ttsEnd = m_ttsStartingPosition;
		while(true) {
			if (m_finish) {
				break;
			}
			else {
				lineE = m_activity.getEditCtrl().getLayout().getLineForOffset(ttsEnd);
				if (ttsEnd > str.length()) {
					m_finish = true;
				}
				else if (ttsEnd > m_activity.getEditCtrl().getSelectionEnd() && m_activity.getEditCtrl().getSelectionEnd() - m_activity.getEditCtrl().getSelectionStart() > 0 ) {
					m_finish = true;
				}
				else {
					if (lineS == lineE)
						++ttsEnd;
					else
						break;
				}
			}
		}
		if (m_finish) {
			// The loop overshoots by one before finishing, so this brings ttsEnd back to the text
			// length or the selection end. For empty text it returns to 0, and the range check
			// below ends the session.
			--ttsEnd;
		}

		// An empty range queues nothing, so no completion callback would follow; it comes only
		// from a finishing pass, so reading ends here.
		if (ttsStart < ttsEnd) {
			// The spoken string keeps any surrounding whitespace; trim only narrows the
			// highlighted range.
			String strSpeak = str.substring(ttsStart, ttsEnd);
			
			int[] pos = trim(ttsStart, ttsEnd);
			if (null != pos) {
				m_activity.getEditCtrl().setTTSSelection(pos[0], pos[1]);
				// The position advances before speaking, so the next sayText starts after this
				// line.
				m_ttsStartingPosition = ttsEnd;
				HashMap<String, String> params = new HashMap<String, String>();
				final String utterance = "textEditorTTS";
				// The engine reports completion through onUtteranceCompleted only because this
				// utterance id is set. QUEUE_FLUSH drops anything still queued.
				params.put("utteranceId", utterance);
				m_activity.getEditCtrl().invalidate();
				if (m_TTS != null)
					m_TTS.speak(strSpeak, TextToSpeech.QUEUE_FLUSH, params);
			}

		}
		else
			doneTTS();
	}
	
	//---------------------------------------------------------------------
	//	trim the whitespace around the range
	//---------------------------------------------------------------------
	private int[] trim(int s, int e) {
		// The result is [first non-whitespace index, index after the last non-whitespace] within
		// s..e. For example, s=0, e=4 on " ab\ncd" gives [1, 3], the span of "ab".
		String str = m_activity.getEditCtrl().getText().toString();
		
		int[] pos = new int[2];
		pos[0] = s;
		pos[1] = e;
		
		try {
			// The inclusive bound reads charAt(e). When e equals the text length and every earlier
			// character in the range is whitespace, the read throws and the catch ends the
			// session.
			for (int i = s; i < e + 1; ++i) {
				if (' ' == str.charAt(i) ||
						'\n' == str.charAt(i) ||
						'\r' == str.charAt(i) ||
						'\t' == str.charAt(i))
					continue;
				else {
					pos[0] = i;
					break;
				}
			}
			
			// Testing charAt(i - 1) keeps pos[1] an exclusive end, matching substring and the
			// highlight range.
			for (int i = e; i > s; --i) {
				if (0 == i)
					break;
				if (' ' == str.charAt(i - 1) ||
						'\n' == str.charAt(i - 1) ||
						'\r' == str.charAt(i - 1) ||
						'\t' == str.charAt(i - 1))
					continue;
				else {
					pos[1] = i;
					break;
				}
			}
		}
		catch (StringIndexOutOfBoundsException ex) {
			// The session has already stopped when null is returned, so sayText only has to skip
			// speaking.
			this.doneTTS();
			return null;
		}
				
		return pos;
	}
	
	//---------------------------------------------------------------------
	//	check execution possibility of tts by locale
	//---------------------------------------------------------------------
	public int checkLanguage() {
		// The count covers eleven fixed locales and includes only exact LANG_COUNTRY_AVAILABLE
		// results. A language available only without its country, or only with a variant, adds
		// nothing.
		int nAvailableCount = 0;
		
		if (m_TTS == null)
			return 0;
		
		if (m_TTS.isLanguageAvailable(Locale.US) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
			++nAvailableCount;
		if (m_TTS.isLanguageAvailable(Locale.KOREA) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
			++nAvailableCount;
		if (m_TTS.isLanguageAvailable(Locale.UK) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
			++nAvailableCount;
		if (m_TTS.isLanguageAvailable(Locale.GERMANY) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
			++nAvailableCount;
		if (m_TTS.isLanguageAvailable(Locale.FRANCE) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
			++nAvailableCount;
		if (m_TTS.isLanguageAvailable(Locale.ITALY) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
			++nAvailableCount;
		// This locale is built from three-letter codes, not from a Locale constant.
		if (m_TTS.isLanguageAvailable(new Locale("spa", "ESP")) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
			++nAvailableCount;
		if (m_TTS.isLanguageAvailable(Locale.SIMPLIFIED_CHINESE) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
			++nAvailableCount;
		// TRADITIONAL_CHINESE and TAIWAN are the same zh_TW locale, so one engine can add two to
		// the count for it.
		if (m_TTS.isLanguageAvailable(Locale.TRADITIONAL_CHINESE) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
			++nAvailableCount;
		if (m_TTS.isLanguageAvailable(Locale.TAIWAN) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
			++nAvailableCount;
		if (m_TTS.isLanguageAvailable(Locale.JAPAN) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
			++nAvailableCount;
		
		return nAvailableCount;
	}
}
