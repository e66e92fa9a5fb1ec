/*
 * Reads document text aloud with the Android TextToSpeech engine, one string at a time. The
 * constructor pauses music, takes audio focus and starts the engine asynchronously. initialize
 * asks EvInterface for text, and each string handed to speechString is stored, then spoken once
 * the engine is ready and reading is in auto-play. Every utterance carries one utterance id, so
 * its completion posts message 0, and messageHandler then requests the next string, forming a read
 * loop. m_nTTSStatus and m_bClose are shared by all these paths: after finalizeSpeech sets
 * m_bClose, speechString, onInit and the handler do nothing.
 */
package com.privenex.office.baseframe.porting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice4.word.WordEditorActivity;
import com.privenex.polarisviewer4.R;

import java.util.HashMap;
import java.util.Locale;

public class EvTextToSpeechHelper implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener, E.EV_DOCEXTENSION_TYPE, EvBaseE, EvBaseE.BaseActivityEventType, EvBaseE.EV_ACTIONBAR_EVENT 
{
	
	
	private EvBaseViewerActivity mActivity 				= null;
	private TextToSpeech 		 m_TtsEngine 			= null;
	/**
	 * Parameter map for every speak call; it carries strHashMap as the utterance id so
	 * onUtteranceCompleted can recognise this helper's utterances.
	 */
	private HashMap 			 DUMMY_PARAMS 			= new HashMap();
	private String				 strHashMap 			= "officeTTS";
	/**
	 * Last string received, kept so play and the restart in messageHandler can speak it again;
	 * null until the first string arrives.
	 */
	private String				 m_strReadTTS			= null;
	private boolean 			 m_bTTSInit 			= false;
	/**
	 * Set only by finalizeSpeech and never cleared here, so a helper cannot resume reading after
	 * it.
	 */
	private boolean 			 m_bClose 				= false;
	final int 					 eTTSStatus_Play_Auto 	= 0;
	final int 					 eTTSStatus_Pause 		= 1;
	final int 					 eTTSStatus_Play_AutoCur = 4;
	/**
	 * Starts paused, so text that arrives before onInit or play is only stored, not spoken;
	 * Play_AutoCur marks a pending restart, where a new string came in while speaking.
	 */
	private int 				 m_nTTSStatus 			= eTTSStatus_Pause;

	private EvInterface 		 mEvInterface 			= null;
	private AudioManager 		 mAudioManager 			= null;
	
	public static boolean isSupportTTS( int EV_DOCEXTENSION_TYPE )
	{
		// True only for the three extension type codes 2, 18 and 12; every other value returns
		// false.
		if( EV_DOCEXTENSION_TYPE == 2 || EV_DOCEXTENSION_TYPE == 18 || EV_DOCEXTENSION_TYPE == 12)
		{
			return true;
		}
		return false;
	}
	
	
	public EvTextToSpeechHelper(EvBaseViewerActivity activity) 
	{
		mActivity = activity;
		mEvInterface = EvInterface.getInterface();
		
		DUMMY_PARAMS.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, strHashMap);
		mAudioManager = (AudioManager)mActivity.getSystemService( Context.AUDIO_SERVICE );
		// Music is paused and audio focus requested before the engine exists; the engine reports
		// readiness later through onInit.
		BGMPause();
		m_TtsEngine = new TextToSpeech(mActivity, this );
		
		m_bTTSInit = false;
	}
	
	
	public void initialize()
	{
		// Asks for the first string to read; false is the same argument messageHandler passes to
		// fetch each next string, while finalizeSpeech passes true.
		mEvInterface.IGetTextToSpeachString(false);
	}
	
	
	
	public void finalizeSpeech()
	{
		m_bClose = true;
		mAudioManager.abandonAudioFocus(mAudioFocusListener) ;
		mEvInterface.IGetTextToSpeachString(true);
		// stop and shutdown run on any engine that was created, even one still initializing.
		if( m_TtsEngine != null )
		{
			m_TtsEngine.stop();
			m_TtsEngine.shutdown();
		}
	}
	
	
	public void speechString(String string)
	{
		if( m_bClose )
			return;
				
		m_strReadTTS = string;
		// Speaks only when the engine is ready, text exists and reading is in auto-play; otherwise
		// the string is just stored for onInit or play.
		if (m_bTTSInit && m_strReadTTS != null && m_nTTSStatus == eTTSStatus_Play_Auto) 
		{
		    // Example: while string A is being spoken, B arrives; status becomes Play_AutoCur, A
		    // is stopped and message 0 is queued, then the handler sets Play_Auto and calls
		    // speechString(B), which, no longer speaking, flushes the queue and speaks B.
		    if(m_TtsEngine.isSpeaking())
		    {
		        m_nTTSStatus = eTTSStatus_Play_AutoCur;
		        m_TtsEngine.stop();
		        // Dropping a queued message 0 first leaves at most one pending, so one event
		        // cannot trigger two fetches or restarts.
		        messageHandler.removeMessages(0);
		        messageHandler.sendEmptyMessage(0);
            }
		    else
		    {
		        m_TtsEngine.speak(string,TextToSpeech.QUEUE_FLUSH, DUMMY_PARAMS);
		    }
		}
	}
	
	
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that created
	 * the helper; completion and restart events are funnelled through it.
	 */
	protected final Handler messageHandler = new Handler() 
	{
    	@Override
        public void handleMessage(Message msg) 
    	{
    		if( m_bClose ) 
    			return;
    		
            switch (msg.what) 
            {
	            case 0:
	            	// In auto-play a finished utterance fetches the next string; in Pause nothing
	            	// happens, which ends the read loop.
	            	if( m_nTTSStatus == eTTSStatus_Play_Auto )
	            		mEvInterface.IGetTextToSpeachString(false);
	            	else if( m_nTTSStatus == eTTSStatus_Play_AutoCur )
	            	{
	            		m_nTTSStatus = eTTSStatus_Play_Auto;
	            		speechString(m_strReadTTS);
	            	}
	            	
	            	break;
            }
    	}
	};
	
	
	@Override
	public void onInit(int status) 
	{
		if( m_bClose )
			return;
		
		if (status == TextToSpeech.SUCCESS)
		{
			m_bTTSInit = true;
			
			// TTS 엔진을 지정한다.
			m_TtsEngine.setEngineByPackageName(m_TtsEngine.getDefaultEngine());
			// 읽기가 완료됐을때 넘어오는 콜백.
			m_TtsEngine.setOnUtteranceCompletedListener(this);
			
			
			// The missing-engine dialog appears when none of the locales in checkLanguage is
			// available at country level, or when the engine's current language is unsupported;
			// nothing is spoken then, and action bar event 65 is raised.
			if( checkLanguage() == 0 || m_TtsEngine.isLanguageAvailable(m_TtsEngine.getLanguage()) == TextToSpeech.LANG_NOT_SUPPORTED)
			{
				AlertDialog mAlertDiag = new AlertDialog.Builder(mActivity)
				.setTitle(R.string.app_name)
				.setMessage(R.string.te_tts_not_found_tts_engine)
				.setPositiveButton(R.string.cm_btn_done, new DialogInterface.OnClickListener() 
				{ 
					public void onClick(DialogInterface dialog, int which) { } 
				}).create();
				mAlertDiag.setCanceledOnTouchOutside(false);
				mAlertDiag.show();
				mActivity.OnActionBarEvent(65);
			}
			else
			{
				// Text that arrived before initialization finished is spoken now, and auto-play is
				// switched on so the read loop continues.
				if( m_strReadTTS != null )
				{
					m_TtsEngine.speak(m_strReadTTS, TextToSpeech.QUEUE_FLUSH, DUMMY_PARAMS);
					m_nTTSStatus = eTTSStatus_Play_Auto;
				}
			}
		} 
		else 
		{
			Toast.makeText(mActivity, "Could not initialize TextToSpeech.", Toast.LENGTH_SHORT).show();
			m_bTTSInit = false;
			// Reading ends as when no language is found. Posted, as a failure may be reported
			// from inside the constructor.
			messageHandler.post(new Runnable()
			{
				public void run()
				{
					if( !m_bClose )
						mActivity.OnActionBarEvent(65);
				}
			});
		}
	}
	
	
	@Override
	public void onUtteranceCompleted(String utteranceId) 
	{
		// Only utterances carrying this helper's id continue the loop; the continuation is handed
		// to messageHandler rather than run inside this callback.
		if(utteranceId.compareTo(strHashMap) == 0)
        {
            messageHandler.removeMessages(0);
            messageHandler.sendEmptyMessage(0);
        }
	}

	/**
	 * Resumes by speaking the stored string again from its start; with no string stored, nothing
	 * is spoken until the next one arrives.
	 */
	public void play() 
	{
		// 읽기를 시작하기 전에 뮤직 플레이어가 실행중이면 일시정지한다.
		BGMPause();
		
		m_nTTSStatus = eTTSStatus_Play_Auto;
		speechString(m_strReadTTS);
	}
	
	/**
	 * Setting Pause before stopping means a later message 0 no longer fetches text; the activity
	 * is then told that reading stopped.
	 */
	public void stop() 
	{
		m_nTTSStatus = eTTSStatus_Pause;
		m_TtsEngine.stop();
		((WordEditorActivity)mActivity).onStopTextToSpeech();
	}

	public void BGMPause()
    {
        // 현재 뮤직 플레이어가 플레이중이면 일시정지한다.
        AudioManager mgr = (AudioManager)mActivity.getSystemService( Context.AUDIO_SERVICE );
        // The pause broadcast is sent only while music plays, but audio focus is requested on
        // every call, including each play.
        if( mgr.isMusicActive() )
        {
 	        Intent intent = new Intent( "com.android.music.musicservicecommand" );
 	        intent.putExtra( "command", "pause" );
 	        mActivity.sendBroadcast( intent );
        }
        mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) ;
    }
    
    // Returns how many of the checked locales the engine reports as available.
    public int checkLanguage()
    {
		int nAvailableCount = 0;
       
        if( m_TtsEngine == null )
        {
            return nAvailableCount;
        }
        
        // Only the exact LANG_COUNTRY_AVAILABLE result counts; a locale reported at language level
        // only, or with a variant match, adds nothing.
        if (   m_TtsEngine.isLanguageAvailable( Locale.US ) == TextToSpeech.LANG_COUNTRY_AVAILABLE )
        {   
            ++nAvailableCount;
        }
        
        if (   m_TtsEngine.isLanguageAvailable( Locale.KOREA ) == TextToSpeech.LANG_COUNTRY_AVAILABLE )
        {   
            ++nAvailableCount;
        }

        if (   m_TtsEngine.isLanguageAvailable( Locale.UK ) == TextToSpeech.LANG_COUNTRY_AVAILABLE )
        {   
            ++nAvailableCount;
        }

        if (   m_TtsEngine.isLanguageAvailable( Locale.GERMANY ) == TextToSpeech.LANG_COUNTRY_AVAILABLE )
        {   
            ++nAvailableCount;
        }
        
        if (   m_TtsEngine.isLanguageAvailable( Locale.FRANCE ) == TextToSpeech.LANG_COUNTRY_AVAILABLE )
        {   
            ++nAvailableCount;
        }
        
        if (   m_TtsEngine.isLanguageAvailable( Locale.ITALY ) == TextToSpeech.LANG_COUNTRY_AVAILABLE )
        {   
            ++nAvailableCount;
        }
        
        if (   m_TtsEngine.isLanguageAvailable( new Locale("spa","ESP") ) == TextToSpeech.LANG_COUNTRY_AVAILABLE )
        {   
            ++nAvailableCount;
        }
        
        if (   m_TtsEngine.isLanguageAvailable( Locale.SIMPLIFIED_CHINESE ) == TextToSpeech.LANG_COUNTRY_AVAILABLE )
        {   
            ++nAvailableCount;
        }
        
        if (   m_TtsEngine.isLanguageAvailable( Locale.TRADITIONAL_CHINESE ) == TextToSpeech.LANG_COUNTRY_AVAILABLE )
        {   
            ++nAvailableCount;
        }
        
        if (   m_TtsEngine.isLanguageAvailable( Locale.TAIWAN ) == TextToSpeech.LANG_COUNTRY_AVAILABLE )
        {   
            ++nAvailableCount;
        }
        
       
        if (   m_TtsEngine.isLanguageAvailable( Locale.JAPAN ) == TextToSpeech.LANG_COUNTRY_AVAILABLE )
        {   
            ++nAvailableCount;
        }
        
	           
        
		return nAvailableCount;	
	}
	
	private OnAudioFocusChangeListener	mAudioFocusListener = new OnAudioFocusChangeListener() 
	{
		@Override
		public void onAudioFocusChange(int focusChange) 
		{
			switch (focusChange) 
			{
				// Regaining focus does nothing, so after a loss reading stays paused until play is
				// called; permanent and transient loss both stop reading, while other changes such
				// as ducking are ignored.
				case AudioManager.AUDIOFOCUS_GAIN:
					break;
					
				case AudioManager.AUDIOFOCUS_LOSS:
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
					stop() ;
					break;
					
				default:
				break ;
			}
		}
	} ;
}
