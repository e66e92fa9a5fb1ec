/*
 * Tracks whether an HDMI or Wi-Fi display is attached by listening for two broadcasts, and reports
 * its size through the ExternalDisplayWorker methods. The receiver stores a row index into the
 * resolution table in one of two fields, and getWidth, getHeight and hasExternalDisplay read those
 * fields, with HDMI taking precedence when both are set. registerListener must run before
 * unRegisterListener, and both fields stay zero until a matching broadcast arrives. show and
 * dismiss toggle the surface view looked up from the activity layout, and do nothing when it is
 * absent.
 */
package com.privenex.polarisoffice4.ppt.dualview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.privenex.polarisviewer4.R;

/**
 * 외부 연결 화면을 관리한다.
 */
public class ExternalDisplayWorkerForExternalSurfaceView extends ExternalDisplayWorker {
	
	/**
	 * Stays null when the layout has no such view or its class cannot be loaded, and every use of
	 * it is null-checked.
	 */
	private SlideShowExternalSurfaceView m_oSurfaceView = null; 
	
	/**
	 * 해상도 정보를 저장한다.
	 * [0] 해상도 식별
	 * [1] 넓이 
	 * [2] 높이  
	 */
	private final int[][] ExternalDisplayResolution = {
		{0, 0, 0},
		{1, 640, 480}, // WIFI_DISPLAY_RESOLUTION_WVGA
		{2, 720, 480}, // WIFI_DISPLAY_RESOLUTION_WVGA_120HZ
		{4, 720, 576}, // WIFI_DISPLAY_RESOLUTION_WVGA_50HZ
		{8, 1280, 720}, //WIFI_DISPLAY_RESOLUTION_720P_60HZ
		{16, 1920, 1080}, //WIFI_DISPLAY_RESOLUTION_1080p_60HZ
		
		{32, 800, 600}, // WIFI_DISPLAY_RESOLUTION_SVGA_60HZ
		{64, 1024, 768}, // WIFI_DISPLAY_RESOLUTION_XGA_60HZ
		{128, 1152, 864}, //WIFI_DISPLAY_RESOLUTION_XGAPLUS_60HZ
		{256, 1280, 768}, //WIFI_DISPLAY_RESOLUTION_WXGA_60HZ
		{512, 1280, 800}, //WIFI_DISPLAY_RESOLUTION_WXGAPLUS_60HZ
		{1024, 1360, 768}, //WIFI_DISPLAY_RESOLUTION_WXGA_HD_60HZ
		{2048, 1366, 768}, //WIFI_DISPLAY_RESOLUTION_WXGA_FHD_60HZ
		{4096, 1280, 1024}, //WIFI_DISPLAY_RESOLUTION_SXGA_60HZ
		{8192, 1400, 1050}, //WIFI_DISPLAY_RESOLUTION_SXGAPLUS_60HZ
		{16384, 1400, 900}, //WIFI_DISPLAY_RESOLUTION_WSXGA_60HZ
		{32768, 1600, 900}, //WIFI_DISPLAY_RESOLUTION_WSXGAPLUS_60HZ
		{65536, 1600, 1200}, //WIFI_DISPLAY_RESOLUTION_UXGA_60HZ
		{131072, 1680, 1024}, //WIFI_DISPLAY_RESOLUTION_WSXGA_FHD_60HZ
		{262144, 1680, 1050}, //WIFI_DISPLAY_RESOLUTION_WSXGAPLUS_60HZ
		{524288, 1920, 1200}, //WIFI_DISPLAY_RESOLUTION_WUXGA_60HZ
		
		{1048576, 800, 480}, //WIFI_DISPLAY_RESOLUTION_DEDICATE_800_480
		{2097152, 854, 480}, //WIFI_DISPLAY_RESOLUTION_DEDICATE_854_480
		{4194304, 864, 480}, //WIFI_DISPLAY_RESOLUTION_DEDICATE_864_480
		{8388608, 640, 360} //WIFI_DISPLAY_RESOLUTION_DEDICATE_640_360
	};
	
	/**
	 * Both fields hold a row index into ExternalDisplayResolution, not a bitmask; 0 selects the
	 * all-zero row and means nothing is connected.
	 */
	private int mHDMIResolution = 0;				///< HDMI 해상도
	private int mWIFIDisplayResolution = 0;		///< WIFI 해상도 
	
	/**
	 * Wi-Fi Disapy의 Broadcast 메시지
	 */
	private final String ACTION_HDMI_PLUGGED = "android.intent.action.HDMI_PLUGGED";				// HDMI 이벤트
	private final String ACTION_WIFI_DISPLAY = "android.intent.action.WIFI_DISPLAY";				// WIFI_DISPLAY 이벤트.
	
	/**
	 * 생성자.
	 * @param a_oActivity {@link Activity}정보
	 */
	public ExternalDisplayWorkerForExternalSurfaceView(Activity a_oActivity) {
		super();
		
		m_oActivity = a_oActivity;
		
	    try {
			// The lookup runs once, so the view must already be in the activity's content layout
			// when this constructor is called.
			m_oSurfaceView = (SlideShowExternalSurfaceView)m_oActivity.findViewById(R.id.slide_show_external_image);
		} catch(NoClassDefFoundError e){
			m_oSurfaceView = null;
		} 
	}
	
	@Override
	public boolean hasExternalDisplay() {
		
		// In the external display activity, a missing surface view means there is nothing to draw
		// on, so a connected display is still reported as absent.
		if ( m_oActivity != null && m_oActivity instanceof SlideShowExternalDisplayActivity && m_oSurfaceView == null )
			return false;
		
		if ( mHDMIResolution != 0 ||  mWIFIDisplayResolution != 0 ) 
			return true;
		
		return false;
	}
	
	@Override
	public void registerListener() {
			
		//	브로드케스트 액션을 등록한다.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_HDMI_PLUGGED);
		intentFilter.addAction(ACTION_WIFI_DISPLAY); 
		m_oActivity.registerReceiver(mBroadcastReceiver, intentFilter);
	}
	
	@Override
	public void unRegisterListener() {
		
		// Android throws IllegalArgumentException if this receiver was never registered, so this
		// call must follow registerListener.
		m_oActivity.unregisterReceiver(mBroadcastReceiver);
	}
	
	@Override
	public int getHeight() {
		
		// With HDMI plugged in, its row wins even if a Wi-Fi display is also chosen.
		if ( mHDMIResolution != 0 )
			return ExternalDisplayResolution[mHDMIResolution][2];
		else if ( mWIFIDisplayResolution != 0 )
			return ExternalDisplayResolution[mWIFIDisplayResolution][2];

		return 0;
	}
	
	@Override
	public int getWidth() {

		if ( mHDMIResolution != 0 )
			return ExternalDisplayResolution[mHDMIResolution][1];
		else if (  mWIFIDisplayResolution != 0 ) 
			return ExternalDisplayResolution[mWIFIDisplayResolution][1];

		return 0;
	}
	
	@Override
	public int getExternalDisplayResolution() {
		
		// Only the Wi-Fi choice is reported here, as its bit value from column 0; HDMI alone gives
		// 0.
		if ( mWIFIDisplayResolution != 0 ) 
			return ExternalDisplayResolution[mWIFIDisplayResolution][0];
			
		return 0;
	}
	
	@Override
	public SlideShowExternalSurfaceView getSurfaceView() {
		return m_oSurfaceView;
	}
	
	@Override
	public void show() {

		if ( m_oSurfaceView != null)
			m_oSurfaceView.setVisibility(View.VISIBLE);
	}

	@Override
	public void dismiss() { 

		if ( m_oSurfaceView != null)
			m_oSurfaceView.setVisibility(View.GONE);
	}
	
	/**
	 * HDMI의 입력 변경 이벤트와 WIFI_DISPLAY의 연결 이벤트를 확인한다.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		   @Override
		   public void onReceive(Context context, Intent intent) {
		      String action = intent.getAction();
		                
		      // HDMI 이면
		      if (ACTION_HDMI_PLUGGED.equals(action)) {
		    	  
		    	  boolean state = intent.getBooleanExtra("state", false);

		    	  if ( state ) {
		    		  // Row 4 of the table is {8, 1280, 720}, so HDMI is always sized 1280x720.
		    		  mHDMIResolution = 4; // 1280x720
		    	  	} else {
		    	  		mHDMIResolution = 0;
		    	  }
		      }
		      
		      // Wi-fi Display 이면
		      else if (ACTION_WIFI_DISPLAY.equals(action)) {
		    	  
		    	  int state = intent.getIntExtra("state", -1);
		    	  if ( state == 1 ) {
		    		  // The scan starts from the zero row so an earlier choice cannot carry over;
		    		  // if no bit matches, the display counts as absent.
		    		  mWIFIDisplayResolution = 0;
		    		  
		    		  // A missing extra gives -1, whose bits match every row, so the scan picks
		    		  // the 1920x1200 row.
		    		  int resBitMask = intent.getIntExtra("resBitMask", -1);
		    		 
		    		  // 해상도가 높은 것을 선택해준다.
		    		  for ( int i = 1; i < ExternalDisplayResolution.length; i++ ) {
		    			  
		    			  // Widest width wins, starting from index 1 to skip the zero row. For
		    			  // example, mask 8|16|64 matches 1280x720, then 1920x1080 (wider, taken),
		    			  // then 1024x768 (narrower, skipped), ending at 1920x1080.
		    			  if ( (ExternalDisplayResolution[i][0] & resBitMask) != 0 ) {
		    				  if( ExternalDisplayResolution[mWIFIDisplayResolution][1] < ExternalDisplayResolution[i][1] ) {
		    					  
		    					  mWIFIDisplayResolution = i;
		    					  
		    				  } else if( ExternalDisplayResolution[mWIFIDisplayResolution][1] == ExternalDisplayResolution[i][1] ) {
		    					  
		    					  // For equal widths the greater height wins, so 1280x720 and
		    					  // 1280x768 give 1280x768; an exact tie keeps the earlier row.
		    					  if ( ExternalDisplayResolution[mWIFIDisplayResolution][2] < ExternalDisplayResolution[i][2] )   
		    						  	mWIFIDisplayResolution = i;
		    				  }
		    			  }
		    		  } // end for
		    		  
		    	  } else if ( state == 0 ) {
		    		  // Any state other than 0 or 1, including a missing extra (-1), leaves the
		    		  // current choice unchanged.
		    		  mWIFIDisplayResolution = 0;
		    	  }
		      }
		   }
		};

}
