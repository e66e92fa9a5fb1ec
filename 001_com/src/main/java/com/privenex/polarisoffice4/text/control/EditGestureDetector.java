/*
 * Translates gestures reported by the platform GestureDetector into editing actions on the shared
 * EditCtrl. Flings scroll the control, taps move the cursor or show the toast popup, double taps
 * select a word and send it for dictionary lookup, and scrolls drag the selection handles. Its
 * only state of its own is the after-fling flag: onDown sets it when a touch stops a running
 * fling, and the next confirmed single tap consumes it so that tap does nothing else.
 */
package com.privenex.polarisoffice4.text.control;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.privenex.polarisoffice4.text.main.TextEditorActivity;
import com.privenex.polarisoffice4.text.manager.TEConstant;

public class EditGestureDetector extends GestureDetector.SimpleOnGestureListener implements TEConstant.Type, TEConstant.Size, TEConstant.Flag 
{
	EditCtrl m_Edit = null;
    private boolean m_bAfterFling = false;
    
	public EditGestureDetector(EditCtrl aEdit)
	{
	   m_Edit = aEdit;
	}
	
	/**
	 * Stopping the fling here and remembering that it happened lets onSingleTapConfirmed ignore
	 * the tap that was only meant to halt the scroll.
	 */
	@Override
	public boolean onDown(MotionEvent evt) 
	{
		//fling이 끝나기 전에 손가락을 감지하면 즉시 스크롤 멈춤 실행
		if(!m_Edit.isFlingFinished())
		{
			m_Edit.stopFling();
			m_bAfterFling = true;
		}
		return false;
	}
	@Override
	public boolean onSingleTapUp(MotionEvent evt) { return false; }
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
	{
		m_Edit.dismissPopup();
		m_Edit.hideSoftKeyboard();
		m_Edit.setShowSoftKeyBoard(false);
		
		// The vertical velocity is negated before flickProcess, so an upward fling with velocityY
		// -1200 passes 1200.
		m_Edit.flickProcess((int)-velocityY);
		
		return true;
	}
	@Override
	public boolean onSingleTapConfirmed(MotionEvent evt) 
	{
		// This local result shadows the field. After a fling-stop tap it receives the field that
		// was just cleared, so the method returns false. Show modes 2 and 3 return true without
		// touching the cursor.
		boolean m_bAfterFling ;
        if(this.m_bAfterFling)
		{
			this.m_bAfterFling = false;
			m_bAfterFling = this.m_bAfterFling;
		}
		else if(((TextEditorActivity)m_Edit.getActParent()).getShowMode() == 2 
        		|| ((TextEditorActivity)m_Edit.getActParent()).getShowMode() == 3)
		{
			m_bAfterFling = true;
		}
        else
		{
        	// With a non-empty selection, a tap on either selection end opens the toast popup in
        	// state 0. A tap anywhere else collapses the selection to the touched offset.
        	if(m_Edit.getSelectionEnd()-m_Edit.getSelectionStart()>0) // 선택이 된 상태면... 선택옵션
        	{
				if(m_Edit.isFitTouchSelectionStart((int)evt.getX(), (int)evt.getY()) || m_Edit.isFitTouchSelectionEnd((int)evt.getX(), (int)evt.getY()))
				{
					m_Edit.setToastPopupState(0);
					m_Edit.showToastPopup(evt.getX(), evt.getY());
				}
				else
				{
					m_Edit.setSelection(m_Edit.getTouchOffset((int)evt.getX(), (int)evt.getY()));
				}				
			}
			else
			{
				// View modes 1 and 2 end here and return false before the cursor moves.
				if(((TextEditorActivity)m_Edit.getActParent()).getViewMode() == 1 
						|| ((TextEditorActivity)m_Edit.getActParent()).getViewMode() == 2)
					return false;
				
				m_Edit.setSelection(m_Edit.getTouchOffset((int)evt.getX(), (int)evt.getY())); // 키보드 유무 상관업이 커서 이동
				// With the soft keyboard up, a tap reveals a hidden cursor, and a tap while the
				// cursor is visible opens the toast popup in state 1. With the keyboard down, the
				// tap only shows the keyboard again.
				if(m_Edit.isShowSoftKey())	//키보드 나와 있는 상태에서 (상태바 제외)
				{
					if(m_Edit.isShowCursor())			//커서가 보인 상태이면...
					{
						m_Edit.setToastPopupState(1);
						m_Edit.showToastPopup(evt.getX(), evt.getY());
						if ( !m_Edit.isTexteditorInstance() )
							m_Edit.clearFocus();
					}
					else								//커서가 없으면...
					{
						m_Edit.setShowCursor(true);
						m_Edit.invalidate();
					}
				}
				else								//키보드가 없으면 커서 복귀
				{
					m_Edit.showSoftKeyboard(); // 키보드 출력
				}
			}
			m_bAfterFling = false;
		}
		return m_bAfterFling;
	}

	@Override
	public boolean onDoubleTap(MotionEvent evt) 
	{
		// Show modes 2, 3 and 4 ignore double taps, but the event is still reported as handled.
		if(((TextEditorActivity)m_Edit.getActParent()).getShowMode() == 2 
				|| ((TextEditorActivity)m_Edit.getActParent()).getShowMode() == 3
				|| ((TextEditorActivity)m_Edit.getActParent()).getShowMode() == 4)
		{
		}
		else
		{
			m_Edit.setSelectWord((int)evt.getX(), (int)evt.getY()); // double 선택
			
			// State 1 is used when word selection produced an empty range and state 0 when a word
			// was selected. The popup itself is shown on ACTION_UP in onDoubleTapEvent.
			if(m_Edit.getSelectionEnd() == m_Edit.getSelectionStart()) 
			{
				m_Edit.setToastPopupState(1);
			}
			else // 선택 토스트 팝업
			{
				m_Edit.setToastPopupState(0);
			}
			
			// Only a non-empty selected substring is sent for dictionary lookup.
			if(m_Edit.getText().toString().substring(m_Edit.getSelectionStart(), m_Edit.getSelectionEnd()) != null && m_Edit.getText().toString().substring(m_Edit.getSelectionStart(), m_Edit.getSelectionEnd()).length() > 0)
			{
			    String keyword = m_Edit.getText().toString().substring(m_Edit.getSelectionStart(), m_Edit.getSelectionEnd());
			    m_Edit.sendDictionaryMessage(keyword);
			}
		}  
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e)
	{
		int nShowMode = ((TextEditorActivity)m_Edit.getActParent()).getShowMode();
		if(e.getAction() == MotionEvent.ACTION_UP && nShowMode != 2 && nShowMode != 3 && nShowMode != 4)
			m_Edit.showToastPopup(e.getX(), e.getY());
		return false;
	}
	
	@Override
	public boolean onScroll (MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{	
		// The scrolling flag is set before any mode check, so show mode 2, which returns right
		// away, is still marked as scrolling.
		m_Edit.setIsScrolling(true);
		
		if( ((TextEditorActivity)m_Edit.getActParent()).getShowMode() == 2 )
		{
			return true;
		}

		if(m_Edit.getSelectionEnd()-m_Edit.getSelectionStart()>0)
		{
			int nStart = m_Edit.getSelectionStart();
			int nEnd = m_Edit.getSelectionEnd();
			
			// For a start-handle drag, the touch point is shifted by 21 pixels plus half a line
			// height before it is mapped to an offset: upward on the first line, downward
			// otherwise. If the result reaches the end, start becomes end - 1 and selDownChange is
			// called; for example, end 10 and a mapped offset of 12 give 9.
			if(m_Edit.isSelStartDown()) // 선택이 된 상태면...(핸들 진행중, 시작 범위 변경)
			{
				if(m_Edit.getLayout().getLineForOffset(m_Edit.getSelectionStart()) == 0) // 시작 range가 첫번째 라인일 경우
				{
					nStart = m_Edit.getTouchOffset((int)e2.getX(), (int)e2.getY() - 21 - m_Edit.getLineHeight()/2);
				}
				else
				{
					nStart = m_Edit.getTouchOffset((int)e2.getX(), (int)e2.getY() + 21 + m_Edit.getLineHeight()/2);
				}
				
				if(nStart >= nEnd)
				{
					nStart = nEnd - 1;
					m_Edit.selDownChange();
				}
				
				m_Edit.setSelection(nStart, nEnd);
			}
			else if(m_Edit.isSelEndDown()) // 선택이 된 상태면...(핸들 진행중, 끝 범위 변경)
			{
				int nTempEnd = 0;
				Rect rectf = new Rect();
				m_Edit.getDrawingRect(rectf);
				// For the end handle the shift direction flips: it is downward near the last two
				// lines of a multi-line view whose drawing rect top is not 0, and upward
				// otherwise. An end at or before start becomes start + 1.
				if((m_Edit.getLayout().getLineForOffset(m_Edit.getSelectionEnd()) == m_Edit.getLineCount()-1 || m_Edit.getLayout().getLineForOffset(m_Edit.getSelectionEnd()) == m_Edit.getLineCount()-2)
						&& m_Edit.getLineCount() != 1 && rectf.top != 0) // 끝 range가 마지막 line일 경우
				{
					nTempEnd = m_Edit.getTouchOffset((int)e2.getX(), (int)e2.getY() + 21 + m_Edit.getLineHeight()/2);
				}
				else
				{
					nTempEnd = m_Edit.getTouchOffset((int)e2.getX(), (int)e2.getY() - 21 - m_Edit.getLineHeight()/2);
				}
				
				if(nTempEnd <= nStart)
				{
					nTempEnd = nStart + 1;
					m_Edit.selDownChange();
				}
				
				m_Edit.setSelection(nStart, nTempEnd);
			}
		}
		else // 일반 스크롤 기능 방지
		{
			// Without a selection, only an end-handle drag acts, and it moves the caret to the
			// shifted touch offset.
			int nSelStart = m_Edit.getSelectionStart();
			
			if(m_Edit.isSelEndDown())
			{
				int nSelEnd = 0;
				Rect rectf = new Rect();
				m_Edit.getDrawingRect(rectf);
				if((m_Edit.getLayout().getLineForOffset(nSelStart) == m_Edit.getLineCount()-1 || m_Edit.getLayout().getLineForOffset(nSelStart) == m_Edit.getLineCount()-2)
						&& m_Edit.getLineCount() != 1 && rectf.top != 0) // 끝 range가 마지막 line일 경우
				{
					nSelEnd = m_Edit.getTouchOffset((int)e2.getX(), (int)e2.getY() + 21 + m_Edit.getLineHeight()/2);
				}
				else
				{
					nSelEnd = m_Edit.getTouchOffset((int)e2.getX(), (int)e2.getY() - 21 - m_Edit.getLineHeight()/2);
				}
				
				m_Edit.setSelection(nSelEnd);
			}
		}
		return false;
	}
}
