/*
 * Builds page-sized bitmap previews of a text file. The constructor picks a charset from a saved
 * preference, loads the file through a TextBufferManager and sizes a content area inside the
 * standard print page. getPreview runs cut, which wraps the loaded text block by block into
 * m_lineList using measured widths, and then draw, which paints those lines onto content bitmaps.
 * draw hands each full page to save, which frames it with margins and adds it to m_bitmapList. The
 * requested 1-based page is then scaled to the requested height. cut and draw share the block
 * counters, m_blockText and the line list, so they must run in that order.
 */
package com.privenex.polarisoffice4.text.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.util.text.CharsetDetector;
import com.privenex.polarisoffice4.text.main.TextEditorActivity;
import com.privenex.polarisviewer4.R;

import java.nio.charset.Charset;
import java.util.ArrayList;

public class PreviewManager implements TEConstant.Size, TEConstant.Type {

	
	private TextBufferManager m_BufferManager = null;
	private Context m_context = null;
	
	/**
	 * Left and right margin. initialize subtracts it twice from the page width, and save truncates
	 * it to 80 pixels when it places the content bitmap.
	 */
	private float m_marginDefault = 80.98f;
	/**
	 * Top margin. save truncates it to 92, and initialize subtracts it together with the side
	 * margin from the page height.
	 */
	private float m_marginTop = 92.6f;
	
	/**
	 * Wrapped lines that cut produces and draw reads in order.
	 */
	private ArrayList<String> m_lineList = null;
	/**
	 * Charset names that the detector knows and the runtime supports, in the detector's order; the
	 * saved encoding preference indexes it starting from 1.
	 */
	private ArrayList<String> m_AvailableCharsetList = null;
	/**
	 * Finished full-page bitmaps, one per page, in page order.
	 */
	private ArrayList<Bitmap> m_bitmapList = null;
	
	/**
	 * Size of the text area inside the margins. It stays 0 when the file cannot be loaded, which
	 * makes getPreview return null.
	 */
	private int m_bitmapWidth = 0;
	private int m_bitmapHeight = 0;
	
	/**
	 * Full page size of each bitmap that save stores.
	 */
	private int m_outputWidth = 0;
	private int m_outputHeight = 0;
	
	/**
	 * Total number of blocks the buffer manager reports, and the 1-based block that cut is working
	 * on.
	 */
	private int m_blockCnt = 1;
	private int m_currentBlockCnt = 1;
	/**
	 * Text still to be wrapped: the current block plus any remainder carried over from the
	 * previous block.
	 */
	private String m_blockText ="";
	private String m_strFilePath = null;
	
	/**
	 * Text size used by draw; the line height is the vertical step between baselines.
	 */
	private float m_fontSize= 12;
	private int m_lineHeight = 18;
	/**
	 * 1-based page that getPreview returns; m_requestHeight is the pixel height that page is
	 * scaled to.
	 */
	private int m_requestPage = 1;
	private int m_requestHeight = 0;
	
	private int m_parentTheme = 0;
	
	/**
	 * Colors kept when the editor theme matches none of the cases in getParentTheme.
	 */
	private int m_penColor = Color.BLACK;
	private int m_paperColor = Color.WHITE;
	
	/**
     * Constructor
     */
    public PreviewManager(Context context, String strPath, int width, int height, int page) {
    	m_strFilePath = strPath;
    	m_context = context;
    	m_requestHeight = height;
    	m_requestPage = page;
    	initialize();
    	initializeVariable();
    }
   
    /**
     * Initialize 멤버 변수 및 객체 생성
     * */
    private void initialize(){
    	// Load Available Encoding Lists
		loadAvailableCharsetList();
		
		// A preference value of 0 keeps UTF-8. Any other value n selects the nth supported
		// charset, so the value 1 maps to index 0.
		String strCharset = "UTF-8";
		
		int nEncoding = RuntimeConfig.getInstance().getIntPreference( m_context, 23, 0 );
		
		if( nEncoding != 0 ) {
			
			strCharset = m_AvailableCharsetList.get( nEncoding - 1 );
		}
		
		m_BufferManager = new TextBufferManager( strCharset );
		if( m_strFilePath != null ) {
			
			// On a failed load the method returns before the sizes below are set. They stay 0, so
			// getPreview gives null.
			if( m_BufferManager.initBufferFromFile( m_strFilePath ) == false ) {
				
				return ;
			}
			
			m_BufferManager.loadBuffer(m_currentBlockCnt);
		}
		
		// A4 page size: 595 x 842
		m_bitmapHeight = SIZE_PRINT_STANDARDHEIGHT - (int) ( m_marginDefault + m_marginTop);
		m_bitmapWidth = SIZE_PRINT_STANDARDWIDTH - (int) (m_marginDefault *2);
		
		m_outputHeight = SIZE_PRINT_STANDARDHEIGHT;
		m_outputWidth = SIZE_PRINT_STANDARDWIDTH;
		
    }
    
    /**
	 * Load Available Encoding Lists
	 */
	private void loadAvailableCharsetList(){
		
		m_AvailableCharsetList = new ArrayList<String>();
		// Only names that Charset.isSupported accepts are kept.
		String[] encodingItems = CharsetDetector.getAllDetectableCharsets();
		for( int i = 0; i < encodingItems.length; i++){
			if( Charset.isSupported(encodingItems[i]) )
				m_AvailableCharsetList.add(encodingItems[i]);
		}
	}
	
	
	
    /**
     * 프로세스에서 쓰일 여러 변수 초기화    
     * */
    private void initializeVariable(){
    	m_marginTop = 92.6f;
        m_marginDefault = 80.98f;
        m_lineList = new ArrayList<String>();
        m_bitmapList = new ArrayList<Bitmap>();
        // Starts from block 1, the initial value of m_currentBlockCnt; cut loads the later blocks
        // itself.
        m_blockText = m_BufferManager.getBlockTextFromFile(m_currentBlockCnt);
        m_blockCnt = m_BufferManager.getBlockCount();
    }
    
    /**
     * Cut 프로세스와 데이터 가공이 끝난 후
     * Draw 프로세스를 수행한다.   
     * */
    private void makeProcess(){
        
    	// draw reads m_lineList, so cut has to fill it first.
    	cut();
    	draw();
    	
    }
    
    /**
     * 직접적으로 인쇄될 문자열가공을 수행한다.    
     * */
    private void cut(){
    	Paint oPaint = new Paint();
    	boolean isLast = false;
    	
    	int nInitPos = 0;
    	int nNewLineCheck = 1;
    	
    	// Widths are measured with a Paint left at its default text size, not the size that draw
    	// sets.
    	float fLimit = (float)m_bitmapWidth;
    	
    	// If the whole block fits within one line width, it is only split at newlines and no
    	// wrapping is done.
    	if(oPaint.measureText(m_blockText.substring(0, m_blockText.length())) < fLimit) {
    		
    		String [] temArray = m_blockText.substring(0, m_blockText.length()).split("\n");
    		
    		for(String oTemp : temArray) {
    			m_lineList.add(oTemp);
    		}
    		
    	} else {
    		
    		// Scans one character at a time from nInitPos and measures the candidate line from
    		// nInitPos to nInitPos+nIndex. The loop ends only through the catch block, which runs
    		// when an index goes past the end of m_blockText and throws.
    		for( int nIndex = 0; true ; nIndex++) {
    			try {
    				
                    float fMeasure = oPaint.measureText(m_blockText.substring(nInitPos,nInitPos+nIndex));
                    
                    // A line ends either when the candidate grows wider than the content width or
                    // when a newline is reached.
                    if( fMeasure > fLimit || m_blockText.charAt(nInitPos+nIndex) == '\n') {
                    	
                    	if( m_blockText.charAt(nInitPos+nIndex) == '\n') {
                    		
                    		// The newline itself is not kept. nInitPos moves past it, and nIndex =
                    		// -1 becomes 0 after the loop increment, so scanning resumes at the
                    		// next character.
                    		String strLine = m_blockText.substring(nInitPos, nInitPos + nIndex);
                    		
                    		m_lineList.add(strLine);
                    		
                            if(m_blockText.charAt(nInitPos+nIndex) == '\n') {
                            	nInitPos++;
                            }
                            
                            nInitPos += nIndex;
                            
                            nIndex = -1;
                            
                    	}
                    	else {
                    		
                            // When the overflow is next to a space, the line keeps nIndex - 1
                            // characters and the next line starts right after them.
                            if(m_blockText.charAt(nInitPos+nIndex-2) == ' ' || m_blockText.charAt(nInitPos+nIndex-1) == ' ') { 
                                    
                                    String strLine = m_blockText.substring(nInitPos, nInitPos + nIndex - 1);
                                    m_lineList.add(strLine);
                                    
                                    if(m_blockText.charAt(nInitPos+nIndex) == '\n') {
                                    	nInitPos++;
                                    }
                                    
                                    nInitPos += nIndex-1;
                                    
                                    nIndex = 0;
                                    
                            } else {
                            	
                                    // Otherwise the break point is set two characters back. If the
                                    // character before that point is a space, the line ends there.
                                    int nEndWordPos = nInitPos + nIndex - 2;
                                    if(m_blockText.charAt(nEndWordPos-1) == ' ') {
                                            
                                    	String strLine = m_blockText.substring(nInitPos, nEndWordPos);
                                    	m_lineList.add(strLine);
                                            
                                        nInitPos = nEndWordPos;
                                        nIndex = 0;
                                            
                                    } else {
                                            // Walks back from nEndWordPos looking for a space. If
                                            // none is found within 10 steps, the word is split
                                            // hard instead.
                                            int nBlankCheck = 2;
                                            boolean isWrap = true; 
                                            
                                            // 단어 시작 위치 탐색 (10자 초과 시 강제 줄바꿈)
                                            while(m_blockText.charAt(nEndWordPos - nBlankCheck) != ' ') {
                                                    
                                                    if( nBlankCheck > 10) {
                                                    	isWrap = false;
                                                    	break;
                                                    }
                                                    
                                                    nBlankCheck++;
                                                    
                                            }
                                            
                                            if(isWrap == true) {
                                            	
                                            	// Example: nInitPos 0 and nIndex 20 give nEndWordPos
                                            	// 18. A space at 14 stops the walk at nBlankCheck 4,
                                            	// so the line is characters 0 to 14, including the
                                            	// space, and the next line starts at 15.
                                            	String strLine = m_blockText.substring(nInitPos, nEndWordPos - nBlankCheck + 1);
                                            	m_lineList.add(strLine);
                                            	
                                                nInitPos = nEndWordPos - nBlankCheck + nNewLineCheck;
                                                nIndex = 0;
                                                
                                            } else {
                                            	
                                            	// Hard split: with nEndWordPos 18, the line is
                                            	// characters 0 to 18 and the next line starts at 19.
                                            	String strLine = m_blockText.substring(nInitPos, nEndWordPos + 1);
                                            	m_lineList.add(strLine);
                                            	
                                                nInitPos = nEndWordPos + nNewLineCheck;
                                                nIndex = 0;
                                                
                                            }
                                            
                                    }
                            } 
                    	}
                    	
                        
                    }    
            } catch (Exception e) {
            		// 루프빠져나가는 부분
            		
            		if(m_currentBlockCnt < m_blockCnt) {
            			
            			// The scan ran off the end of a block that is not the last. The unfinished
            			// tail is put in front of the next block's text, so a line that crosses
            			// blocks is wrapped as one, and scanning restarts at position 0.
            			String strLine = m_blockText.substring(nInitPos);
                    	nIndex = 0;
                    	nInitPos = 0;
                    	m_currentBlockCnt++;
                    	m_blockText = m_BufferManager.getBlockTextFromFile(m_currentBlockCnt);
                    	m_blockText = strLine + m_blockText;
            		}
            		else {
            			
            			// At the last block the tail gets one more full scan with isLast set. When
            			// that scan also runs off the end, the rest is added as the final line and
            			// the loop stops.
            			if( m_currentBlockCnt == m_blockCnt && !isLast ) {
            				
            				String strLine = m_blockText.substring(nInitPos);
            				m_blockText = strLine;
                        	nIndex = 0;
                        	nInitPos = 0;
                        	
                        	isLast = true;
                        	
            			} else {
            				
            				String strLine = m_blockText.substring(nInitPos);
                        	m_lineList.add(strLine);
                        	break;
            			}
                   }
            }
    		
    	}
    	}
    }
    
    /**
     * 미리보기 배경색상 결정     
     * */
    private void getParentTheme(){
    	
    	// Requires m_context to be a TextEditorActivity; the cast throws otherwise.
    	int nBackgroundTheme = ((TextEditorActivity)m_context).getEditCtrl().getBackgroundTheme();
        
        // Themes 0 to 2 take the pen color from resources and the paper color from a fixed packed
        // value. Any other value keeps the black-on-white defaults.
        switch(nBackgroundTheme) {
            
            case 0:
                    m_penColor = m_context.getResources().getColor(R.color.te_textcolor_yellow);
                    m_paperColor = -921683;
                    break;
            case 1:
                    m_penColor = m_context.getResources().getColor(R.color.te_textcolor_lightgray);
                    m_paperColor = -723724;
                    break;
            case 2:
                    m_penColor = m_context.getResources().getColor(R.color.te_textcolor_black);
                    m_paperColor = -14342875;
                    break;
            default:
                    break;
            
	    }
        
    }
    
    private int getPenColor(){
    	return m_penColor;
    }
    
    private int getPaperColor(){
    	return m_paperColor;
    }
    
    /**
     * 직접적으로 인쇄될 문자열 가공에 대한
     * 비트맵 생성과 페이지 구분 저장을 수행한다.    
     * */
    private void draw(){

    	// One content-area bitmap is reused for every page. save copies it onto a new page bitmap
    	// before it is cleared.
    	Bitmap oBitmap = Bitmap.createBitmap(m_bitmapWidth, m_bitmapHeight, Bitmap.Config.RGB_565);
    	
        Canvas canvas = new Canvas(oBitmap);
        Paint oPaint = new Paint();
        
         // 배경색 변경
        getParentTheme();
        
        canvas.drawColor(getPaperColor());
        
        Typeface normalFont = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        
        oPaint.setColor(getPenColor());
        oPaint.setTypeface(normalFont);
        
        oPaint.setTextSize(m_fontSize);
          
        int nLineNum = 0;
        
        int nLineSpace = m_lineHeight;
    	
    	// A line is drawn only while (nLineNum + 1) * line height stays below the content height.
    	// With height 669 and 36 lines drawn, 37 * 18 = 666 < 669 lets a 37th line in, but 38 * 18
    	// = 684 starts a new page.
    	int nBottomCondition = m_bitmapHeight;
        
        for( int i = 0 ; i < m_lineList.size(); i++ ) {
        	
        	if (((nLineNum + 1) * nLineSpace) < nBottomCondition) {
                
                String strLine = m_lineList.get(i);
                nLineNum++;
                canvas.drawText(strLine, 0, strLine.length(), 0, nLineSpace * nLineNum, oPaint);
                
            } else { 
            	
            		save(oBitmap);
            		
            		Paint newPaint = new Paint();
            		newPaint.setColor(getPaperColor());
            		
            		canvas.drawPaint(newPaint);
                    
                    String strLine = m_lineList.get(i);
                    nLineNum = 1;
                    canvas.drawText(strLine, 0, strLine.length(), 0, nLineSpace * nLineNum, oPaint);
            }
        }
        
        // Stores the last, possibly partial, page. The bitmap can then be recycled because every
        // page has been copied.
        save(oBitmap);
       
        oBitmap.recycle();
    }
    
    /**
     * Draw 프로세스에서 생성된 Bitmap을 
     * 심플하게 연산해서(여백추가) 저장한 뒤 
     * ArrayList에 Add한다.   
     * @param convertBitmap
     * */
    private synchronized void save(Bitmap convertBitmap){
        // Each page is a new bitmap at the full output size, so recycling the content bitmap after
        // draw leaves stored pages untouched.
        Bitmap oBitmap = Bitmap.createBitmap(m_outputWidth, m_outputHeight, Bitmap.Config.RGB_565);
        
        Canvas canvas = new Canvas(oBitmap);
        canvas.drawColor(getPaperColor());
        
        Rect rectStart = new Rect(0, 0, convertBitmap.getWidth(), convertBitmap.getHeight());
        // The content is copied unscaled, offset by the truncated margins to (80, 92).
        Rect rectEnd = new Rect( (int)m_marginDefault, (int)m_marginTop, (int)m_marginDefault + convertBitmap.getWidth(),(int) m_marginTop + convertBitmap.getHeight());
        
        canvas.drawBitmap(convertBitmap, rectStart, rectEnd, new Paint());
        
        m_bitmapList.add(oBitmap);
        
    }
    
    /**
     * 요청된 페이지의 Bitmap을 반환한다.   
     * */
    public Bitmap getPreview(){
    	// The sizes are 0 when the file failed to load in initialize.
    	if( m_bitmapWidth <= 0 || m_bitmapHeight <= 0 ) {
    		return null;
    	}
    	
    	// Runs cut and draw on every call, starting from the manager's current line, block and
    	// bitmap state.
    	makeProcess();
    	
    	Bitmap bitmap = null;
    	
    	// Pages are 1-based. A page number beyond the number built gives null.
    	if(m_bitmapList.size() >= m_requestPage) {
    		
    		// Keeps the page's aspect ratio using integer division: a height of 421 on a 595 by
    		// 842 page gives 421 * 595 / 842 = 297.
    		int setWidth = (m_requestHeight * SIZE_PRINT_STANDARDWIDTH) / SIZE_PRINT_STANDARDHEIGHT;
    		int setHeight = m_requestHeight;
    		
    		bitmap = Bitmap.createScaledBitmap(m_bitmapList.get(m_requestPage-1), setWidth, setHeight, true);
    		
    	}
    	return bitmap;
    }
}
