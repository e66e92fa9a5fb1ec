/*
 * Turns the editor's text into printable page images at a chosen DPI. print resets the per-run
 * state and empties the image folder. cut then wraps the editor's text block by block into a
 * LineList, scaling each measured character width by the DPI multiplier. draw counts the wrapped
 * lines and feeds them to the native TextInterface, which writes page files under the print image
 * folder. A stop flag on the owning TextEditorActivity is checked during both passes, and an
 * unhandled DPI makes print return -1 without wrapping anything.
 */
package com.privenex.polarisoffice4.text.manager;

import android.graphics.Paint;

import com.privenex.polarisoffice4.text.control.EditCtrl;
import com.privenex.polarisoffice4.text.main.TextEditorActivity;
import com.privenex.polarisoffice4.text.nativeinterface.TextInterface;

import java.io.File;

public class PrintManager implements TEConstant.Path, TEConstant.Type, TEConstant.Size, TEConstant.Flag {

	private EditCtrl m_EditText = null;
	/**
	 * Side margin at 72 DPI; the other DPI cases scale it by their multiplier.
	 */
	private float m_marginDefault= 80.98f;
	/**
	 * initializeVariable sets this to false when the DPI is not one of the handled cases.
	 */
	private boolean m_bIsSupportDPI= true;
	
    /**
     * Usable line width in pixels for the selected DPI.
     */
    private int m_bitmapWidth = 0;
    private int m_dpiInfo= 0;
  
    
    /**
     * Total block count, and the 1-based block being wrapped.
     */
    private int m_blockCnt = 1;
    private int m_currentBlockCnt = 1;
    /**
     * Text still to be wrapped: the carried-over tail plus the current block.
     */
    private StringBuffer m_blockText;
    /**
     * Running width of the current line. It is built one character at a time and reset at each
     * break.
     */
    private float m_oneLineWidth= 0;
    
    /**
     * Factor applied to every measured width; it stays 1 for the 72 DPI case.
     */
    private float m_multiinfo= 1;
    
    /**
     * Wrapped lines. cut fills the list and closes it with finishAdd, and draw reads it twice.
     */
    private LineList m_linelist = null;
        
    /**
     * Constructor
     */
    public PrintManager(EditCtrl oEdit, int nDpiInfo) {
        
        m_EditText = oEdit;
        m_dpiInfo = nDpiInfo;
        
    }
    
    /**
     * 인쇄에 쓰일 저장 폴더 초기화
     * */
    public static void folderInitialize(){
    
        // Deletes each entry directly inside the folder, or creates the folder and its parents if
        // it is missing.
        File folder = new File(PATH_LOCALROOTPATH + "/.PolarisViewer/TextEditorPrintImage");
        
        if( folder.exists() ) {
            
            String[] fileList = folder.list();
            
            for( int i = 0; i < fileList.length; i++ ) {
            	
                File temp = new File(PATH_LOCALROOTPATH + "/.PolarisViewer/TextEditorPrintImage/" + fileList[i]);
                temp.delete();
            }
            
        } else {
        	
            folder.mkdirs();
        }
        
    }

    /**
     * 프로세스에서 쓰일 여러 변수 초기화    
     * */
    private void initializeVariable(){
    	
        m_marginDefault = 80.98f;
        m_currentBlockCnt = 1;
        m_blockText = new StringBuffer();
        m_blockText.append( m_EditText.getBlockText(m_currentBlockCnt) );
        
        m_blockCnt = m_EditText.getBlockCount();
        
        m_linelist= new LineList();
        
        // Each handled case sets the line width to a fixed page pixel width minus both margins,
        // scaled by that case's multiplier and truncated to int.
        switch( m_dpiInfo )
        {
        	case TYPE_DPIINFO_A4_72 :
        		
        		// At 72 DPI the margins are not scaled: (int)161.96 = 161 is taken from the
        		// standard width.
        		m_bitmapWidth = SIZE_PRINT_STANDARDWIDTH - (int) (m_marginDefault * 2);
        		break;
        		
        	case TYPE_DPIINFO_A4_100 :
        		
        		m_bitmapWidth = 826 - (int) (m_marginDefault * SIZE_DPI_MULTIPLIER_100 * 2);
        		m_multiinfo = SIZE_DPI_MULTIPLIER_100;
        		break;
        		
        	case TYPE_DPIINFO_A4_150 :
        		
        		m_bitmapWidth = 1240 - (int) (m_marginDefault * SIZE_DPI_MULTIPLIER_150 * 2);
        		m_multiinfo = SIZE_DPI_MULTIPLIER_150;
        		break;
        		
        	case TYPE_DPIINFO_A4_200 :
        		
        		m_bitmapWidth = 1653 - (int) (m_marginDefault * SIZE_DPI_MULTIPLIER_200 * 2);
        		m_multiinfo = SIZE_DPI_MULTIPLIER_200;
        		break;
        		
        	case TYPE_DPIINFO_A4_300 :
        		
        		m_bitmapWidth = 2480 - (int) (m_marginDefault * SIZE_DPI_MULTIPLIER_300 * 2);
        		m_multiinfo = SIZE_DPI_MULTIPLIER_300;
        		break;
        		
        	case TYPE_DPIINFO_A4_600 :
        		
        		m_bitmapWidth = 4961 - (int) (m_marginDefault * SIZE_DPI_MULTIPLIER_600 * 2);
        		m_multiinfo = SIZE_DPI_MULTIPLIER_600;
        		break;
        		
        	default :
        		
        		// Leaves m_bIsSupportDPI false, so print returns -1.
        		m_bIsSupportDPI = false;
        		break;
        		
        }

    }
    
    public int print() {
    	
    	// Must run before cut: it reloads block 1, the line list and the line width for this run.
    	initializeVariable();
    	folderInitialize();
    	
    	if( m_bIsSupportDPI ) {
    		
    		return printProcess();
        	
    	} else {
    		
    		return -1;
    	}
    	
    }


    /**
     * Cut 프로세스와 데이터 가공이 끝난 후
     * Draw 프로세스를 수행한다.   
     * */
    private int printProcess(){
        
    	cut();
    	
    	int nMaxLine = draw();

        try{
        	
        	// Ends reading of the line list after draw; a NullPointerException from this call is
        	// ignored.
        	m_linelist.finishGet();

        } catch(NullPointerException e){
        	
            
        }
        
        return nMaxLine;

    }
    
    /**
     * 직접적으로 인쇄될 문자열 가공을 수행한다.    
     * */
    private void cut(){
    	
    	Paint oPaint = new Paint();
    	
    	boolean isLast = false;
    	
    	int nInitPos = 0;
    	int nNewLineCheck = 1;
    	
    	// Compared against widths that have already been multiplied by m_multiinfo.
    	int nLimit = m_bitmapWidth;
 
    	// If the whole block fits within one scaled line, it is split at newlines only and the
    	// list is closed.
    	if(oPaint.measureText(m_blockText.substring(0, m_blockText.length())) * m_multiinfo < nLimit) {
    		
    		String [] temArray = m_blockText.substring(0, m_blockText.length()).split("\n");
    		
    		for(String oTemp : temArray) {
    			m_linelist.add(oTemp);
    		}
    		
    		m_linelist.finishAdd();
    		
    	} else {
    		
    		for( int nIndex = 0; true ; nIndex++) {
    			
    			// Checked once per character. A stop request closes the list with the lines
    			// gathered so far.
    			if(((TextEditorActivity)m_EditText.getActParent()).getPrintStopFlag() == true) {
    				m_linelist.finishAdd();
    				break;
    			}
    			
    			try {
    				// Adds the scaled width of the single character that ends at the current
    				// position, rather than measuring the whole candidate line again.
    				m_oneLineWidth += oPaint.measureText(m_blockText.substring(nInitPos + nIndex -1, nInitPos + nIndex))* m_multiinfo;
                    if( m_oneLineWidth > nLimit || m_blockText.charAt(nInitPos+nIndex) == '\n') {
                        
                    	// Reset before the branch, so the next line starts measuring from zero.
                    	m_oneLineWidth = 0;
                    

                    	if( m_blockText.charAt(nInitPos+nIndex) == '\n') {
                    		
                    		// The newline is dropped. nInitPos skips it, and nIndex = -1 becomes 0
                    		// on the next loop step.
                    		String strLine = m_blockText.substring(nInitPos, nInitPos + nIndex);
                    		
                    		m_linelist.add(strLine);
        					
                            if(m_blockText.charAt(nInitPos+nIndex) == '\n') {
                            	nInitPos++;
                            }
        					
                            nInitPos += nIndex;
                            
                            nIndex = -1;
        					
                    	} else {
                    		
                            // When the overflow is next to a space, the line keeps nIndex - 1
                            // characters and the next line starts right after them.
                            if(m_blockText.charAt(nInitPos+nIndex-2) == ' ' || m_blockText.charAt(nInitPos+nIndex-1) == ' ') { 
                                    
                                    String strLine = m_blockText.substring(nInitPos, nInitPos + nIndex - 1);
                                    m_linelist.add(strLine);
                                    
                                    if(m_blockText.charAt(nInitPos+nIndex) == '\n') {
                                    	nInitPos++;
                                    }
                                    
                                    nInitPos += nIndex-1;
                                    
                                    nIndex = 0;
                                    
                            } else {
                            	
                                // Otherwise the break is tried two characters back, ending at a
                                // space just before that point if there is one.
                                int nEndWordPos = nInitPos + nIndex - 2;
                                
                                if(m_blockText.charAt(nEndWordPos-1) == ' ') {
                                        
                                	String strLine = m_blockText.substring(nInitPos, nEndWordPos);
                                	m_linelist.add(strLine);
                                        
                                    nInitPos = nEndWordPos;
                                    
                                    nIndex = 0;
                                        
                                } else {
                                	
                                        // Searches up to 10 characters back for the space before
                                        // the current word. For example, nEndWordPos 18 with a
                                        // space at 14 stops the walk at nBlankCheck 4, giving a
                                        // line of characters 0 to 14 and a next start of 15.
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
                                        	String strLine = m_blockText.substring(nInitPos, nEndWordPos - nBlankCheck + 1);
                                        	m_linelist.add(strLine);
                                        	
                                            nInitPos = nEndWordPos - nBlankCheck + nNewLineCheck;
                                            nIndex = 0;
                                        } else {
                                        	
                                        	// No space found: the word is cut hard after
                                        	// nEndWordPos, for example characters 0 to 18, with
                                        	// the next line starting at 19.
                                        	String strLine = m_blockText.substring(nInitPos, nEndWordPos + 1);
                                        	m_linelist.add(strLine);
                                            nInitPos = nEndWordPos + nNewLineCheck;
                                            nIndex = 0;
                                        
                                        }
                                }
                            } 
                    	}
                    	
                        
                    }
            } catch (Exception e) {
            	
            	// Running off the end of a block that is not the last carries its unfinished tail
            	// into the next block's text. Scanning restarts from position 0 with a zero width.
            	if(m_currentBlockCnt < m_blockCnt) {
            		
                	String strLine = m_blockText.substring(nInitPos);
                	
                	nIndex = 0;
                	nInitPos = 0;
                	
                	m_currentBlockCnt++;
                	
                	m_blockText.setLength(0);
                	m_blockText.append(strLine);
                	
                	m_blockText.append( m_EditText.getBlockText(m_currentBlockCnt) );
                	
                	m_oneLineWidth = 0;
                	
            	} else {
            		
            		// The last block's tail gets one more scan with isLast set. The next overrun
            		// adds whatever remains as the final line and closes the list.
            		if( m_currentBlockCnt == m_blockCnt && !isLast ) {

            			String strLine = m_blockText.substring(nInitPos);
            			
        				m_blockText.setLength(0);
                    	m_blockText.append(strLine);
                    	
                    	nIndex = 0;
                    	nInitPos = 0;
                    	
                    	isLast = true;
                    	m_oneLineWidth = 0;
                    	
            		} else {
            			
                    	String strLine = m_blockText.substring(nInitPos);
                    	m_linelist.add(strLine);
                    	
                    	m_linelist.finishAdd();
                    	m_oneLineWidth = 0;
                    	
                    	break;
                    	
            		}
            	}
            }
    		
    	}
    	}
    }

        
    /**
     * 가공된 문자열의 줄 수를 센 뒤
     * 인쇄 이미지 생성을 수행한다.    
     * */
    private int draw(){
    	
    	int nMaxLine = 0;
    	
    	while( true ) {
    		
    		// The first pass only counts lines; get returning null marks the end.
    		String m_strTemp = m_linelist.get();
            
            if( m_strTemp == null ) {
            	break ;
            }
            
            nMaxLine++;
    	}
    	
    	// reset comes before the second pass, which reads the same lines again in order to send
    	// them.
    	m_linelist.reset();
    	
        int nRsult = -1;
        
        // The native side gets the file prefix under the print folder, the DPI type and the line
        // count before any line is sent. If it returns false, draw returns -1.
        boolean isMakePageFile = TextInterface.getInterface().ISetInitializeInfo(PATH_LOCALROOTPATH + "/.PolarisViewer/TextEditorPrintImage/printPage", m_dpiInfo, nMaxLine);
    	
    	if( isMakePageFile ) {
    		
    		for( int i = 0 ; i < nMaxLine ; i++ ) {
    			
    			// A stop request ends the pass with -1 before the next line is sent.
    			if(((TextEditorActivity)m_EditText.getActParent()).getPrintStopFlag() == true) {
    				return -1;
    			}
    			
    			String strTemp = m_linelist.get();
                
                if( strTemp != null ) {
                	
                	// Lines are sent one at a time. The first result other than -1 ends the loop
                	// and is returned minus one, so 3 gives 2.
                	nRsult = TextInterface.getInterface().IMakeImage(strTemp);
                }
                
                if( nRsult != -1 )
                	return nRsult - 1;
    		}
    		
    		// Reached when every line was sent and each result was -1.
    		return -1;
            
    	} else {

    		return -1;
    		
    	}
    	
    	
    }
    
    
    /**
     * 인쇄 이미지 저장 경로
     * */
    public String getStoragePath() {
    	return PATH_LOCALROOTPATH + "/.PolarisViewer/TextEditorPrintImage";
    }
}
