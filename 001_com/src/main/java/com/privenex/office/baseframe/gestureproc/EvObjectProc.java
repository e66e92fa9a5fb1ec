/*
 * Keeps the on-screen selection state for a document editor, and draws and hit-tests its handles.
 * setObjectInfo takes an object description from the engine and maps its type to a base type
 * (cell, rectangle, text, line or multi). It then copies the coordinates into the holder class for
 * that base type. drawObjectProc paints marks and handles from those holders, and checkObjectPoint
 * tests touch-down and touch-up points against the same positions, storing the grabbed handle in
 * mObjectInfo.mSelectedImage. FlingObjCtrl, checkPopupShow and isPointInObject read that shared
 * state and the last touch-down point, so setObjectInfo must run first for their answers to match
 * the current object.
 */
package com.privenex.office.baseframe.gestureproc;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice4.sheet.SheetEditorActivity;
import com.privenex.polarisviewer4.R;

import java.util.Arrays;

public class EvObjectProc  implements E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_EDIT_OBJECT_POINT_TYPE {
	
	private OBJECT_INFO mObjectInfo = null;
	private OBJECT_TEXT_INFO mTextInfo = null;
	private OBJECT_RECT_INFO mRectInfo = null;
	private OBJECT_LINE_INFO mLineInfo = null;
	private OBJECT_CELL_INFO mCellInfo = null;
	private OBJECT_MULTI_INFO mMultiInfo = null;
	private OBJECT_CARET_INFO mCaretInfo = null;
	
	/**
	 * Supplies resources and, for doc type 2, the SheetEditorActivity context; mListener receives
	 * message 2 after an accepted hit.
	 */
	private View	mView = null;
	private EvGestureCallback mListener = null;
	
	/**
	 * Position of the last touch-down, reset to (-1,-1) on touch-up; FlingObjCtrl and
	 * checkPopupShow compare against it.
	 */
	private Point mTouchDown = new Point(-1, -1);
	
	/**
	 * Document kind set through setDocType. The code treats 2 as a sheet, since it casts the
	 * context to SheetEditorActivity, and checks 3 in checkPopupShow.
	 */
	private int mDocType = 4;
	/**
	 * While set, checkObjectPoint ignores non-down events and FlingObjCtrl consumes the fling;
	 * each of them clears the flag when it does so.
	 */
	public boolean mFreeformDrawingMode = false;
	
	/**
	 * True while a caret indicator is shown instead of an object; set by setCaretInfo and cleared
	 * once a real object is selected.
	 */
	private boolean mIsCaretDisplay = false; 
	
	/**
	 * Flat array of autofilter button bounds, four ints per button in left, top, right, bottom
	 * order; null means no buttons are drawn or hit-tested.
	 */
	private int mSheetAutofilterInfo[] = null;
	
	
	/**
	 * Set when a touch-down lands on an autofilter button, so the pressed image is drawn and the
	 * matching touch-up is accepted.
	 */
	boolean bPressedFilterBtn = false;
	
	/**
	 * mObjectType holds the engine type with its flag bits masked off, or 31 for a multi
	 * selection. eEditing is 0 when idle; the rectangle branch of setObjectInfo reads 1, 2 and 3
	 * as move, resize and rotate.
	 */
	public class OBJECT_INFO {
		public int mObjectType = 0;
		public int mBaseType = 0;
		public int mSelectedImage = 0;
		public Point startRangePoint = new Point(0, 0);
		public Point endRangePoint = new Point(0, 0);
		public Point sObjectSize = new Point(0, 0);
		public Point editStartPoint = new Point();
		public Point editEndPoint = new Point();
		public Point clipStartPoint = new Point();
		public Point clipEndPoint = new Point();
		public boolean bClipEnable = false;
		public int eEditing = 0;
		
		/**
		 * The clip fields are not touched here; setObjectInfo overwrites them whenever a non-empty
		 * object arrives.
		 */
		public void SetInit() {
			mObjectType = 0;
			mBaseType = 0;
			mSelectedImage = 0;
			startRangePoint.set(0, 0);
			endRangePoint.set(0, 0);
			sObjectSize.set(0, 0);
			editStartPoint.set(0, 0);
			editEndPoint.set(0, 0);
			eEditing = 0;
		}
	}
	
	public OBJECT_INFO getObjectInfo() {
		return mObjectInfo;
	}
	
	/**
	 * Text selection data. mTextRectInfos stores up to 100 highlight rectangles as four shorts
	 * each (left, top, right, bottom), and the two image corners place the start and end handle
	 * bitmaps.
	 */
	private class OBJECT_TEXT_INFO {
		public final int MAX_OBJECT_TEXTRECT_COUNT = 100;
		public int nTextRectCount = 0;
		public short[] mTextRectInfos = new short[MAX_OBJECT_TEXTRECT_COUNT*4];
		public Point startImageLeftTop = new Point(0, 0);
		public Point endImageLeftTop = new Point(0, 0);
		/**
		 * False for a zero-length selection; the highlight is then drawn at higher opacity and no
		 * handle bitmaps appear.
		 */
		public boolean mIsDrawBar = true;
		public int barWidth = 0;
		public Point iconSize = new Point(0, 0);
		
		public void SetInit() {
			startImageLeftTop.set(0, 0);
			endImageLeftTop.set(0, 0);
			nTextRectCount = 0;
			Arrays.fill(mTextRectInfos, (short)0);
			mIsDrawBar = true;
		}
	}
	
	/**
	 * Rectangle handle data. ptControls is indexed by the PT_ constants: slots 1 to 4 are the
	 * corners clockwise from top-left, 5 to 8 the side midpoints (top, right, bottom, left), 9 the
	 * rotation handle, and slot 0 stays at (0,0).
	 */
	public class OBJECT_RECT_INFO {
		public Point startRangePoint = new Point(0, 0);
		public Point endRangePoint = new Point(0, 0);
		
		public int rotateAngle = 0;
		public Point[] ptControls = new Point[10];
		
		public final int PT_LeftTop		= 1;
		public final int PT_RightTop	= 2;
		public final int PT_RightBottom = 3;
		public final int PT_LeftBottom	= 4;
		public final int PT_TopSide		= 5;
		public final int PT_RightSide	= 6;
		public final int PT_BottomSide	= 7;
		public final int PT_LeftSide	= 8;
		public final int PT_Rotate		= 9;
		
		/**
		 * Copied from the engine; while it is 0, checkObjectPoint discards hits on the rotation
		 * handle.
		 */
		public int bRotationEnabled = 0;	// boolean
		
		/**
		 * Set when a touch-down lands inside the rectangle but on no handle; cleared on touch-up
		 * and by setFastMoveAction.
		 */
		public boolean mIsMove = false;
		public Point iconSize = new Point(0, 0);
		
		public final int edgeImageNormal = R.drawable.touch_scale_normal;
		public final int edgeImagePress =  R.drawable.touch_scale_pressed;
		public final int midImageNormal = R.drawable.touch_scale_oneway_normal;
		public final int midImagePress =  R.drawable.touch_scale_oneway_pressed;
		public final int rotateImageNormal = R.drawable.touch_rotation_normal;
		public final int rotateImagePress =  R.drawable.touch_rotation_pressed;
		
		public OBJECT_RECT_INFO() {
			
			for(int i=0;i<10;i++) {
				ptControls[i] = new Point(0, 0);
			}
		}
		
		public void SetInit() {
			startRangePoint.set(0, 0);
			endRangePoint.set(0, 0);
			rotateAngle = 0;
			bRotationEnabled = 0;	// boolean
			mIsMove = false;
			
			for(int i=0; i<10; ++i) {
				ptControls[i].set(0,0);
			}
		}
	}
	
	/**
	 * startPoint and endPoint are the committed ends, and the editing points are the ends during a
	 * drag. pointImageSize 35 centres the endpoint dots and sets the size of their hit boxes.
	 */
	private class OBJECT_LINE_INFO {
		public Point startPoint = new Point(0, 0);
		public Point endPoint = new Point(0, 0);
		public Point startEditingPoint = new Point(0, 0);
		public Point endEditingPoint = new Point(0, 0);
		public final int pointImageSize = 35;
		public int rotateAngle = 0;
		
		public void SetInit() {
			startPoint.set(0, 0);
			endPoint.set(0, 0);
			startEditingPoint.set(0, 0);
			endEditingPoint.set(0, 0);
			rotateAngle = 0;
		}
	}
	
	/**
	 * Cell selection data. RightPoint and BottomPoint locate the width and height handles,
	 * RegionPoint locates the range handle, and mCellRectInfos holds up to 200 marking rectangles
	 * as four shorts each.
	 */
	private class OBJECT_CELL_INFO {
		public Point startSelectPoint = new Point(0, 0);
		public Point endSelectPoint = new Point(0, 0);
		public Point BottomPoint = new Point(0, 0);
		public Point RightPoint = new Point(0, 0);
		public Point RegionPoint = new Point(0, 0);
		public boolean bAutoFill = false;
		/**
		 * Half the width of the scale-handle bitmap; it centres the region handle and pads the
		 * cell hit-test areas.
		 */
		public int halfIconSize = 0;	//- To Region Size
		/**
		 * Half the width of the column-width handle bitmap; it centres the right and bottom
		 * handles.
		 */
		public int halfSheetIconSize = 0;		//- To Sheet Size
		
		
		public final int MAX_OBJECT_CELLRECT_COUNT = 200;
		public int nCellRectCount = 0;
		public short[] mCellRectInfos = new short[MAX_OBJECT_CELLRECT_COUNT*4];
		
		public void SetInit() {
			startSelectPoint.set(0, 0);
			endSelectPoint.set(0, 0);
			RightPoint.set(0, 0);
			BottomPoint.set(0,0);
			RegionPoint.set(0,0);
			bAutoFill = false;
			
			nCellRectCount = 0;
			Arrays.fill(mCellRectInfos, (short)0);
		}
	}
	
	/**
	 * One entry of a multi selection, filled from a 12-int engine record; the edit points and
	 * editRotateAngle describe the object while it is moved or rotated.
	 */
	public class OBJECT_MULTIITEM_INFO {
		public int mObjectType = 0;
		public Point startRangePoint = new Point(0, 0);
		public Point endRangePoint = new Point(0, 0);
		
		public Point editStartPoint = new Point(0, 0);
		public Point editEndPoint = new Point(0, 0);
		public int rotateAngle = 0;
		public int editRotateAngle = 0;
		
		public int bRotationEnabled = 0;	// boolean
		
		public void SetInit() {
			mObjectType = 0;
			startRangePoint.set(0, 0);
			endRangePoint.set(0, 0);
			editStartPoint.set(0, 0);
			editEndPoint.set(0, 0);
			rotateAngle = 0;
			editRotateAngle = 0;
			bRotationEnabled = 0;
		}
		
		/**
		 * Layout: [0] type, [1..4] start and end range, [5..8] start and end editing points, [9]
		 * angle, [10] editing angle, [11] rotation flag. The assert only runs when assertions are
		 * enabled.
		 */
		public void setData(int[] pointarray) {
			assert pointarray.length == 12;
			mObjectType = pointarray[0];
			startRangePoint.set(pointarray[1], pointarray[2]);
			endRangePoint.set(pointarray[3], pointarray[4]);
			editStartPoint.set(pointarray[5], pointarray[6]);
			editEndPoint.set(pointarray[7], pointarray[8]);
			
			rotateAngle = pointarray[9];
			editRotateAngle = pointarray[10];
			bRotationEnabled = pointarray[11];
		}
	}
	/**
	 * Holds up to 10 selected objects. The items are created once here and reused, so SetInit and
	 * setData overwrite them in place.
	 */
	public class OBJECT_MULTI_INFO {
		public final int MAX_OBJECT_MULTIITEM_INFO = 10;
		public int nObjectCount = 0;
		public OBJECT_MULTIITEM_INFO[] mMultiItems = new OBJECT_MULTIITEM_INFO[MAX_OBJECT_MULTIITEM_INFO];
		public int eEditing = 0; // DO_NONE/DO_MOVE/DO_RESIZE/DO_ROTATE
		
		public OBJECT_MULTI_INFO() {
			for (int i=0; i<MAX_OBJECT_MULTIITEM_INFO; ++i) {
				mMultiItems[i] = new OBJECT_MULTIITEM_INFO();
			}
		}
		
		public void SetInit() {
			nObjectCount = 0;
			eEditing = 0;
			
			for (int i=0; i<MAX_OBJECT_MULTIITEM_INFO; ++i) {
				mMultiItems[i].SetInit();
			}
		}
		
		/**
		 * Indices outside 0 to 9 are dropped without error, which matches the clamp on
		 * nObjectCount in setObjectInfo.
		 */
		public void setData(int idx, int[] pointarry) {
			if (0 <= idx && idx < MAX_OBJECT_MULTIITEM_INFO) {
				mMultiItems[idx].setData(pointarry);
			}
		}
		
		/**
		 * Only the first nObjectCount items count, so entries beyond that are ignored even if
		 * their flag is set.
		 */
		public boolean isRotatable() {
			for (int i=0; i<nObjectCount; ++i) {
				if (mMultiItems[i].bRotationEnabled != 0) {
					return true;
				}
			}
			return false;
		}
	}
	
	
	
	/**
	 * Caret indicator placement. indicatorLeftTop is where the caret handle bitmap sits and is the
	 * area checkObjectPoint tests.
	 */
	private class OBJECT_CARET_INFO {
		public Point caretStartPoint = new Point(0, 0);
		public Point indicatorLeftTop = new Point(0, 0);
		public Point iconSize = new Point(0, 0);
		public int barWidth = 0;
		
		public void SetInit() {
			caretStartPoint.set(0, 0);
			indicatorLeftTop.set(0, 0);
			barWidth = 0;
		}
	}
	
	/**
	 * Each bitmap is decoded only to read its size and is recycled right away. Those sizes later
	 * centre handles and set hit boxes, so changing a drawable also changes the touch areas.
	 */
	EvObjectProc(View view, EvGestureCallback listener) {
		
		Resources resource = view.getContext().getResources();
		Bitmap bitmap;
		mObjectInfo = new OBJECT_INFO();
		mTextInfo = new OBJECT_TEXT_INFO();
		
		// 1.34 dp in pixels. Text handle images are shifted by this amount so they meet the
		// selection edge.
		mTextInfo.barWidth = Utils.dipToPixel(view.getContext(), 1.34f);
		bitmap = BitmapFactory.decodeResource(resource, R.drawable.touch_txtselection_top_normal);
		mTextInfo.iconSize.x = bitmap.getWidth();
		mTextInfo.iconSize.y = bitmap.getHeight();
		bitmap.recycle();

		mRectInfo = new OBJECT_RECT_INFO();
		bitmap = BitmapFactory.decodeResource(resource,
				R.drawable.touch_scale_normal);
		mRectInfo.iconSize.x = bitmap.getWidth();
		mRectInfo.iconSize.y = bitmap.getHeight();
		bitmap.recycle();
		
		mLineInfo = new OBJECT_LINE_INFO();
		mCellInfo = new OBJECT_CELL_INFO();
		// The region handle reuses the scale-handle size, so both are centred the same way.
		mCellInfo.halfIconSize = mRectInfo.iconSize.x/2;
		bitmap = BitmapFactory.decodeResource(resource, R.drawable.sheet_width_normal);
		mCellInfo.halfSheetIconSize = bitmap.getWidth()/2;
		bitmap.recycle();
		
		mMultiInfo = new OBJECT_MULTI_INFO();
		
		mCaretInfo = new OBJECT_CARET_INFO();
		bitmap = BitmapFactory.decodeResource(resource,
				R.drawable.touch_txtselection_center_bottom_normal);
		mCaretInfo.iconSize.x = bitmap.getWidth();
		mCaretInfo.iconSize.y = bitmap.getHeight();
		bitmap.recycle();
		
		mView = view;
		mListener = listener;
	}
	
	/**
	 * Drops references to the holders, the view and the listener; a later call that dereferences
	 * them throws NullPointerException, so this must be the last call on the object.
	 */
	public void EvObjectProcfinalize() {
		mObjectInfo = null;
		mTextInfo = null;
		mRectInfo = null;
		mLineInfo = null;
		mCellInfo = null;
		
		mView = null;
		mListener = null;
	}
	
	/**
	 * Clears only the holder that matches the current base type, then the caret and the common
	 * record. The common record must be reset last because its SetInit zeros mBaseType, which the
	 * switch reads.
	 */
	public void unsetObjetInfo() {
		switch (mObjectInfo.mBaseType) {
		case 1:	// cell
			mCellInfo.SetInit();
			break;
		case 2:	// rectangle
			mRectInfo.SetInit();
			break;
		case 3:	// text
			mTextInfo.SetInit();
			break;
		case 4:	// line
			mLineInfo.SetInit();
			break;
		case 5:	// multi
			mMultiInfo.SetInit();
			break;
		default: 
			break;
		}
		
		// init caret info
		mCaretInfo.SetInit();
		
		// init object info
		mObjectInfo.SetInit();
		
	}
	
	/**
	 * A null object clears everything. Otherwise the type is masked to its low 12 bits and mapped
	 * to a base type. The engine's coordinates are copied into the common record and then into the
	 * matching holder, where rectangle corners become handle positions.
	 */
	public void setObjectInfo(EV.EDITOR_OBJECT_POINTARRAY object) {
		
		if(object == null)
		{
			unsetObjetInfo();
		}
		else {
			// Bits above 0xfff carry flags; the cell branch below reads 0x1000 to mark the region
			// handle as selected.
			int nObjectType = object.ptObjRange.nObjectType & 0xfff;
			int nBaseType = GetObjectBaseType(nObjectType);
			
			// several rectangles or lines selected at once are handled as a multi selection
			if (object.nMultiObj > 1 && (nBaseType == 2 || nBaseType == 4) ) {
				// Type 31 is the value that isGroupInMulti and checkPopupShow test for a multi
				// selection.
				nBaseType = 5;
				nObjectType = 31;
			}
			
			// Base type 0 means no object, and the caret may be shown instead.
			if(nBaseType == 0)
			{
				int nObjectType2 = mObjectInfo.mBaseType;
				
				// Keeps the caret while its handle is being dragged (mSelectedImage 1) and
				// refreshes its position from the engine; otherwise all selection and caret state
				// is dropped.
				if(mIsCaretDisplay && mObjectInfo.mSelectedImage == 1)
				{
					EV.CARET_INFO c_info = EvInterface.getInterface().IGetCaretInfo_Editor();
					setCaretInfo(c_info);
				}
				else
				{
					unsetObjetInfo();
					setCaretInfo(null);
				}
			}
			else {
				// A real object replaces the caret.
				mIsCaretDisplay = false;
				
				// clear existing info
				if (mObjectInfo.mBaseType != nBaseType) {
					unsetObjetInfo();
				}
				
				// set object info
				mObjectInfo.mObjectType = nObjectType;
				mObjectInfo.mBaseType = nBaseType;
				mObjectInfo.startRangePoint.set(object.ptObjRange.startPoint.x, object.ptObjRange.startPoint.y);
				mObjectInfo.endRangePoint.set(object.ptObjRange.endPoint.x, object.ptObjRange.endPoint.y);
				mObjectInfo.sObjectSize.set(object.ptObjRange.sObjectSize.x, object.ptObjRange.sObjectSize.y);
				mObjectInfo.eEditing = object.ptObjRange.eEditing;
							
				mObjectInfo.editStartPoint.set(object.ptObjRange.editingStartPoint.x, object.ptObjRange.editingStartPoint.y);
				mObjectInfo.editEndPoint.set(object.ptObjRange.editingEndPoint.x, object.ptObjRange.editingEndPoint.y);
				
				mObjectInfo.clipStartPoint.set(object.clipStart.x, object.clipStart.y);
				mObjectInfo.clipEndPoint.set(object.clipEnd.x, object.clipEnd.y);
				
				// A nonzero engine flag makes drawObjectProc clip the handles to the clip
				// rectangle.
				mObjectInfo.bClipEnable = object.bClipEnable == 0 ? false : true;
				
				PointF pt0;
				PointF pt1;
				PointF pt2;
				PointF pt3;
				PointF center;
				PointF pt_rotate;
				PointF match0;
				PointF match1;
				PointF match2;
				PointF match3;
				
				switch (mObjectInfo.mBaseType) {
					case 1:	// cell
					{
						mCellInfo.startSelectPoint.set(mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y);
						mCellInfo.endSelectPoint.set(mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y);
																		
						// Type 1 takes the region handle from the first object point, 11 the
						// bottom handle and 12 the right handle. Type 2 derives the region handle
						// from the range end and reads both title handles.
						switch (mObjectInfo.mObjectType) {
							case 1:
							{
								mCellInfo.RegionPoint.set(object.ptObjPoint[0].point.x, object.ptObjPoint[0].point.y);
								// An object point of type 4 sets the autofill flag.
								if (object.ptObjPoint[0].nObjectType == 4) {
									mCellInfo.bAutoFill = true;
								} else {
									mCellInfo.bAutoFill = false;
								}
							}
								break;
							case 11:	
							{
								mCellInfo.BottomPoint.set(object.ptObjPoint[0].point.x, object.ptObjPoint[0].point.y);	
							}
								break;
							case 12:
							{
								mCellInfo.RightPoint.set(object.ptObjPoint[0].point.x, object.ptObjPoint[0].point.y);
							}
								break;
							case 2:	{
								// setting region
								mCellInfo.RegionPoint.set(mCellInfo.endSelectPoint.x, mCellInfo.endSelectPoint.y);
								
								// setting title row/column
								if (object.nObjPointCnt != 0) {
									mCellInfo.RightPoint.set(object.ptObjPoint[0].point.x, object.ptObjPoint[0].point.y);
								} else {
									// (-100,-100) fails the x > 40 and y > 33 tests in
									// drawBaseCell, so the handle is not drawn, and its hit box
									// sits at negative coordinates.
									mCellInfo.RightPoint.set(-100,-100);
								}
								if (object.nObjPointCnt != 0) {
									// Reads ptObjPoint[1], so a nonzero count is taken to mean
									// both title points are present.
									mCellInfo.BottomPoint.set(object.ptObjPoint[1].point.x, object.ptObjPoint[1].point.y);
								} else {
									mCellInfo.BottomPoint.set(-100,-100);
								}
								
								// apply mark rects
								if ((object.ptObjRange.nObjectType & 0x1000) != 0) {
									mObjectInfo.mSelectedImage = 3;
								}
								// get rect array
								int nRectCount = object.ptObjRange.nMarkingRectCount;
								if (nRectCount > 0) {
									// Caps the request at 200 rectangles to fit the 800-short
									// buffer. For 250 rectangles the engine is asked for 800
									// values, and the count it returns is stored.
									nRectCount = (nRectCount > mCellInfo.MAX_OBJECT_CELLRECT_COUNT) ? mCellInfo.MAX_OBJECT_CELLRECT_COUNT : nRectCount;
									mCellInfo.nCellRectCount = EvInterface.getInterface().IGetCellMarkRectInfo(mCellInfo.mCellRectInfos, nRectCount*4);
								} else {
									mCellInfo.nCellRectCount = 0;
								}
								
							}
							break;
						}
					}
					break;
				case 3:	// text
				{
					int top = mObjectInfo.startRangePoint.y;
					int bottom = mObjectInfo.endRangePoint.y;
					
					// The start handle's right edge sits barWidth inside the selection start and
					// its bottom touches the top line. For example, icon 30x40, barWidth 2 and
					// start (100,50) give (72,10). The end handle hangs from (end.x - barWidth,
					// bottom - 1).
					mTextInfo.startImageLeftTop.set(mObjectInfo.startRangePoint.x - mTextInfo.iconSize.x + mTextInfo.barWidth,
							top - mTextInfo.iconSize.y);
					mTextInfo.endImageLeftTop.set(mObjectInfo.endRangePoint.x - mTextInfo.barWidth, bottom -1);
					
					// check is zero range text
					if (object.ptObjPoint[0].nObjectType == 0) {
						mTextInfo.mIsDrawBar = false;
					} else {
						mTextInfo.mIsDrawBar = true;
					}
					
					// get rect array
					int nRectCount = object.ptObjRange.nMarkingRectCount;
					if (nRectCount > 0) {
						// Same cap as the cell branch: at most 100 rectangles, or 400 shorts.
						nRectCount = (nRectCount > mTextInfo.MAX_OBJECT_TEXTRECT_COUNT) ? mTextInfo.MAX_OBJECT_TEXTRECT_COUNT : nRectCount;
						mTextInfo.nTextRectCount = EvInterface.getInterface().IGetTextMarkRectInfo(mTextInfo.mTextRectInfos, nRectCount*4);
					} else {
						mTextInfo.nTextRectCount = 0;
					}
				}
					break;
				case 2:	// rectangle
				{					
					mRectInfo.bRotationEnabled = object.ptObjRange.bRotationEnabled;
					// eEditing picks the source. Idle (0) and rotate (3) use the committed range;
					// move (1) and resize (2) use the editing range. Only rotate takes the
					// in-progress angle nEditingAngle. Any other value keeps the previous range
					// and angle.
					if( mObjectInfo.eEditing == 0 )
					{
						mRectInfo.startRangePoint.set(mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y);
						mRectInfo.endRangePoint.set(mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y);
						mRectInfo.rotateAngle = object.ptObjRange.nRotateAngle;
					}
					else if(mObjectInfo.eEditing == 1) // move
					{
						mRectInfo.startRangePoint.set(mObjectInfo.editStartPoint.x, mObjectInfo.editStartPoint.y);
						mRectInfo.endRangePoint.set(mObjectInfo.editEndPoint.x, mObjectInfo.editEndPoint.y);
						mRectInfo.rotateAngle = object.ptObjRange.nRotateAngle;
					}
					else if(mObjectInfo.eEditing == 2) // resize
					{
						mRectInfo.startRangePoint.set(mObjectInfo.editStartPoint.x, mObjectInfo.editStartPoint.y);
						mRectInfo.endRangePoint.set(mObjectInfo.editEndPoint.x, mObjectInfo.editEndPoint.y);
						mRectInfo.rotateAngle = object.ptObjRange.nRotateAngle;
					}
					
					else if(mObjectInfo.eEditing == 3) // rotate
					{
						mRectInfo.startRangePoint.set(mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y);
						mRectInfo.endRangePoint.set(mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y);
						mRectInfo.rotateAngle = object.ptObjRange.nEditingAngle;
					}
					
					// Corners run clockwise from top-left, and the rotation handle sits 55 px
					// above the centre of the top edge. For example, range (100,200)-(300,400)
					// gives corners (100,200), (300,200), (300,400), (100,400) and a rotation
					// handle at (200,145).
					pt0 = new PointF(mRectInfo.startRangePoint.x, mRectInfo.startRangePoint.y);
					pt1 = new PointF(mRectInfo.endRangePoint.x, mRectInfo.startRangePoint.y);
					pt2 = new PointF(mRectInfo.endRangePoint.x, mRectInfo.endRangePoint.y);
					pt3 = new PointF(mRectInfo.startRangePoint.x, mRectInfo.endRangePoint.y);
					pt_rotate = new PointF(((pt0.x + pt1.x)/2), pt0.y - 55);
										
					// Every handle turns about the rectangle centre, (200,300) in that example, so
					// the rotation handle stays above the turned top edge.
					if(mRectInfo.rotateAngle != 0) {
						center = new PointF( (pt0.x+pt1.x)/2, (pt1.y+pt2.y)/2 );
	                	
						pt0 = getRotatePoint(pt0, center, mRectInfo.rotateAngle);
						pt1 = getRotatePoint(pt1, center, mRectInfo.rotateAngle);
						pt2 = getRotatePoint(pt2, center, mRectInfo.rotateAngle);
						pt3 = getRotatePoint(pt3, center, mRectInfo.rotateAngle);	
						
						pt_rotate = getRotatePoint(pt_rotate, center, mRectInfo.rotateAngle);
					}

					// set matched pointer type for each corner point
					match0 = new PointF( (pt0.x+pt1.x)/2, (pt0.y+pt1.y)/2 );
					match1 = new PointF( (pt1.x+pt2.x)/2, (pt1.y+pt2.y)/2 );
					match2 = new PointF( (pt2.x+pt3.x)/2, (pt2.y+pt3.y)/2 );
					match3 = new PointF( (pt3.x+pt0.x)/2, (pt3.y+pt0.y)/2 );
					
					// Adding 0.5 before the int cast rounds non-negative values to the nearest
					// pixel. In the unrotated example the side midpoints become (200,200),
					// (300,300), (200,400) and (100,300).
					mRectInfo.ptControls[1].set((int)(pt0.x+0.5f), (int)(pt0.y+0.5f));
					mRectInfo.ptControls[2].set((int)(pt1.x+0.5f), (int)(pt1.y+0.5f));
					mRectInfo.ptControls[3].set((int)(pt2.x+0.5f), (int)(pt2.y+0.5f));
					mRectInfo.ptControls[4].set((int)(pt3.x+0.5f), (int)(pt3.y+0.5f));
					mRectInfo.ptControls[5].set((int)(match0.x+0.5f), (int)(match0.y+0.5f));
					mRectInfo.ptControls[6].set((int)(match1.x+0.5f), (int)(match1.y+0.5f));
					mRectInfo.ptControls[7].set((int)(match2.x+0.5f), (int)(match2.y+0.5f));
					mRectInfo.ptControls[8].set((int)(match3.x+0.5f), (int)(match3.y+0.5f));
					mRectInfo.ptControls[9].set((int)(pt_rotate.x+0.5f), (int)(pt_rotate.y+0.5f));
				}
					break;
				case 4:	// line

					mLineInfo.startPoint.set(object.ptObjRange.startPoint.x, object.ptObjRange.startPoint.y);
					mLineInfo.endPoint.set(object.ptObjRange.endPoint.x, object.ptObjRange.endPoint.y);
					
					// The common range becomes the line's bounding box, so hit tests work
					// whichever way the line points; start (50,80) and end (10,20) give
					// (10,20)-(50,80).
					mObjectInfo.startRangePoint.set(Math.min(mLineInfo.startPoint.x, mLineInfo.endPoint.x),
													Math.min(mLineInfo.startPoint.y, mLineInfo.endPoint.y));
					mObjectInfo.endRangePoint.set(Math.max(mLineInfo.startPoint.x, mLineInfo.endPoint.x),
												  Math.max(mLineInfo.startPoint.y, mLineInfo.endPoint.y));
					
					mLineInfo.startEditingPoint.set(object.ptObjRange.editingStartPoint.x, object.ptObjRange.editingStartPoint.y);
					mLineInfo.endEditingPoint.set(object.ptObjRange.editingEndPoint.x, object.ptObjRange.editingEndPoint.y);
					
					mLineInfo.rotateAngle = object.ptObjRange.nRotateAngle;

					break;
				case 5:	// multi
					{
						mMultiInfo.nObjectCount = object.nMultiObj;
						mMultiInfo.eEditing = object.ptObjRange.eEditing;
						// Clamped to 10 to fit mMultiItems; selected objects beyond ten are not
						// loaded.
						mMultiInfo.nObjectCount = (mMultiInfo.nObjectCount > mMultiInfo.MAX_OBJECT_MULTIITEM_INFO) ? mMultiInfo.MAX_OBJECT_MULTIITEM_INFO : mMultiInfo.nObjectCount;
						
						// One buffer is reused for every index because setData copies each value
						// out of it.
						int[] pointarray = new int[12];
						for (int i=0; i<mMultiInfo.nObjectCount; ++i) {
							EvInterface.getInterface().IGetMultiSelectPointInfo(i, pointarray);
							mMultiInfo.setData(i, pointarray);
						}
					}
					break;
				}
			
			}
		}
	}
	
	/**
	 * Clipping is applied only when the engine enabled it. Handles and the caret are drawn inside
	 * the clip, while autofilter buttons are drawn after the restore, so they are never clipped.
	 */
	public void drawObjectProc(Canvas canvas) {

		// 현재 Clip을 저장한다.
		Rect curClip = null;
		
		if(mObjectInfo.bClipEnable == true) {
			
			curClip = canvas.getClipBounds();
			canvas.save();
			canvas.clipRect(mObjectInfo.clipStartPoint.x, mObjectInfo.clipStartPoint.y, 
							mObjectInfo.clipEndPoint.x, mObjectInfo.clipEndPoint.y);
		}
		
		Resources resource = mView.getResources();
		
		// Only the cell, rectangle and text base types are drawn here.
		switch(mObjectInfo.mBaseType) {
			case 1:	// cell
			{
				drawBaseCell(canvas, resource);	
			}
				break;
			case 2:	// rectangle
				drawBaseRectAngle(canvas, resource);
				break;
			case 3:	// text
			{
				drawBaseTextMark(canvas, resource);
			}
				break;
		default: 
			break;
		}
		
		if (mIsCaretDisplay) {
			drawCaret(canvas, resource);
		}
		
		// Restore Clip
		if (curClip != null) 
			canvas.restore();
		
		// Do Not Clip
		if(mSheetAutofilterInfo != null) {
			drawSheetAutoFilter(canvas, resource);
		}
		
	}
	
	/**
	 * Draws each multi item the way drawBaseRectAngle draws one rectangle, but rotates its corners
	 * here rather than reading ptControls. Move (1) switches to edit coordinates and pressed
	 * corner images; rotate (3) switches to editRotateAngle.
	 */
	private void drawBaseMulti(Canvas canvas, Resources resource) {
		for (int idx = 0; idx < mMultiInfo.nObjectCount; idx++) {
			int nObjectType = mMultiInfo.mMultiItems[idx].mObjectType;
			
			Point top_left;
			Point bottom_right;
			
			if (mMultiInfo.eEditing == 1) { 
				top_left = mMultiInfo.mMultiItems[idx].editStartPoint;
				bottom_right = mMultiInfo.mMultiItems[idx].editEndPoint;
			} else {
				top_left = mMultiInfo.mMultiItems[idx].startRangePoint;
				bottom_right = mMultiInfo.mMultiItems[idx].endRangePoint;
			}
			
			int rotateAngle = 0;
			if (mMultiInfo.eEditing == 3) {
				rotateAngle = mMultiInfo.mMultiItems[idx].editRotateAngle;
			} else {
				rotateAngle = mMultiInfo.mMultiItems[idx].rotateAngle;
			}
			
			PointF[] pt = new PointF[4];
			
			pt[0] = new PointF((float)top_left.x, (float)top_left.y); 
			pt[1] = new PointF((float)bottom_right.x, (float)top_left.y);
			pt[2] = new PointF((float)bottom_right.x, (float)bottom_right.y);
			pt[3] = new PointF((float)top_left.x, (float)bottom_right.y);
			
			// Rotation handle, 55 px above the centre of the top edge, as in setObjectInfo.
			PointF _pt = new PointF((pt[0].x + pt[1].x)/2, pt[0].y - 55);
			
			if (rotateAngle != 0) {
				PointF center = new PointF( (pt[0].x+pt[1].x)/2, (pt[1].y+pt[2].y)/2 );

				pt[0] = getRotatePoint(pt[0], center, rotateAngle);
				pt[1] = getRotatePoint(pt[1], center, rotateAngle);
				pt[2] = getRotatePoint(pt[2], center, rotateAngle);
				pt[3] = getRotatePoint(pt[3], center, rotateAngle);	
				
				_pt = getRotatePoint(_pt, center, rotateAngle);
			}
			
			// set matched pointer type for each corner point
			PointF[] match = new PointF[4];
			
			match[0] = new PointF( (float)(pt[0].x+pt[1].x)/2, (float)(pt[0].y+pt[1].y)/2 );
			match[1] = new PointF( (float)(pt[1].x+pt[2].x)/2, (float)(pt[1].y+pt[2].y)/2 );
			match[2] = new PointF( (float)(pt[2].x+pt[3].x)/2, (float)(pt[2].y+pt[3].y)/2 );
			match[3] = new PointF( (float)(pt[3].x+pt[0].x)/2, (float)(pt[3].y+pt[0].y)/2 );
			
			Paint fillPaint = new Paint();
			fillPaint.setStyle(Paint.Style.FILL);
			// Type 5 gets a slightly stronger fill, alpha 64 against 48.
			if (nObjectType == 5) {
				fillPaint.setARGB(64, 119, 181, 240);
			} else {
				fillPaint.setARGB(48, 119, 181, 240);
			}
			
			Path path = new Path();
			path.setFillType(Path.FillType.WINDING);
			path.moveTo(pt[0].x, pt[0].y);
			path.lineTo(pt[1].x, pt[1].y);
			path.lineTo(pt[2].x, pt[2].y);
			path.lineTo(pt[3].x, pt[3].y);
			path.lineTo(pt[0].x, pt[0].y);
			path.close();
			
	        canvas.drawPath(path, fillPaint);
			
			Paint mLinePaint1 = new Paint();
			mLinePaint1.setColor(0xff1b80c7);
			mLinePaint1.setStrokeWidth(1);
			
			canvas.drawLine(pt[0].x, pt[0].y, pt[1].x, pt[1].y, mLinePaint1);
			canvas.drawLine(pt[1].x, pt[1].y, pt[2].x, pt[2].y, mLinePaint1);
			canvas.drawLine(pt[2].x, pt[2].y, pt[3].x, pt[3].y, mLinePaint1);
			canvas.drawLine(pt[3].x, pt[3].y, pt[0].x, pt[0].y, mLinePaint1);
			
			// The rotation stem is drawn only outside doc type 2, when the item allows rotation,
			// and for types other than 8 and 4; the same test controls the rotation handle below.
			if (mDocType != 2 && mMultiInfo.mMultiItems[idx].bRotationEnabled != 0 && nObjectType != 8 && nObjectType != 4) {
				mLinePaint1.setColor(0xff5a767c);
				canvas.drawLine(match[0].x, match[0].y, _pt.x, _pt.y, mLinePaint1);
			}
			
			int halfBitmapWidth = mRectInfo.iconSize.x/2, halfBitmapHeight = mRectInfo.iconSize.y/2;
			Bitmap ctrlBitmap1 = BitmapFactory.decodeResource(resource, mRectInfo.edgeImageNormal);
			Bitmap ctrlBitmap2 = BitmapFactory.decodeResource(resource, mRectInfo.edgeImagePress);
			
			if (mMultiInfo.eEditing == 1) {
				canvas.drawBitmap(ctrlBitmap2, pt[0].x - halfBitmapWidth, pt[0].y - halfBitmapHeight, null);
				canvas.drawBitmap(ctrlBitmap2, pt[1].x - halfBitmapWidth, pt[1].y - halfBitmapHeight, null);
				canvas.drawBitmap(ctrlBitmap2, pt[2].x - halfBitmapWidth, pt[2].y - halfBitmapHeight, null);
				canvas.drawBitmap(ctrlBitmap2, pt[3].x - halfBitmapWidth, pt[3].y - halfBitmapHeight, null);
			} else {
				canvas.drawBitmap(ctrlBitmap1, pt[0].x - halfBitmapWidth, pt[0].y - halfBitmapHeight, null);
				canvas.drawBitmap(ctrlBitmap1, pt[1].x - halfBitmapWidth, pt[1].y - halfBitmapHeight, null);
				canvas.drawBitmap(ctrlBitmap1, pt[2].x - halfBitmapWidth, pt[2].y - halfBitmapHeight, null);
				canvas.drawBitmap(ctrlBitmap1, pt[3].x - halfBitmapWidth, pt[3].y - halfBitmapHeight, null);
			}

			ctrlBitmap1.recycle();
			ctrlBitmap2.recycle();
			
			// middle point
			ctrlBitmap1 = BitmapFactory.decodeResource(resource, mRectInfo.midImageNormal);
			// Side handles are rotated to follow the edges. Their half sizes come from the rotated
			// bitmap because rotation changes its bounds; a 20x40 image turned 90 degrees becomes
			// about 40x20.
			if ( rotateAngle != 0 ) {
				ctrlBitmap1 = rotate(ctrlBitmap1, rotateAngle);
			}
			
			ctrlBitmap2 = BitmapFactory.decodeResource(resource, mRectInfo.midImagePress);
			if ( rotateAngle != 0) {
				ctrlBitmap2 = rotate(ctrlBitmap2, rotateAngle);
			}
			int halfMidWidth = ctrlBitmap1.getWidth()/2;
			int halfMidHeight = ctrlBitmap1.getHeight()/2;
			if (mMultiInfo.eEditing == 1) {
				canvas.drawBitmap(ctrlBitmap2, match[0].x - halfMidWidth, match[0].y - halfMidHeight, null);
				canvas.drawBitmap(ctrlBitmap2, match[1].x - halfMidWidth, match[1].y - halfMidHeight, null);
				canvas.drawBitmap(ctrlBitmap2, match[2].x - halfMidWidth, match[2].y - halfMidHeight, null);
				canvas.drawBitmap(ctrlBitmap2, match[3].x - halfMidWidth, match[3].y - halfMidHeight, null);
			} else {
				canvas.drawBitmap(ctrlBitmap1, match[0].x - halfMidWidth, match[0].y - halfMidHeight, null);
				canvas.drawBitmap(ctrlBitmap1, match[1].x - halfMidWidth, match[1].y - halfMidHeight, null);
				canvas.drawBitmap(ctrlBitmap1, match[2].x - halfMidWidth, match[2].y - halfMidHeight, null);
				canvas.drawBitmap(ctrlBitmap1, match[3].x - halfMidWidth, match[3].y - halfMidHeight, null);
			}

			ctrlBitmap1.recycle();
			ctrlBitmap2.recycle();
			
			if ( mDocType != 2 && mMultiInfo.mMultiItems[idx].bRotationEnabled != 0 && nObjectType != 8 && nObjectType != 4){
				// rotate point
				if (mMultiInfo.eEditing == 3) {
					ctrlBitmap2 = BitmapFactory.decodeResource(resource, mRectInfo.rotateImagePress);
					canvas.drawBitmap(ctrlBitmap2, _pt.x - halfBitmapWidth, _pt.y - halfBitmapHeight, null);
					ctrlBitmap2.recycle();
				} else {
					ctrlBitmap1 = BitmapFactory.decodeResource(resource, mRectInfo.rotateImageNormal);
					canvas.drawBitmap(ctrlBitmap1, _pt.x - halfBitmapWidth, _pt.y - halfBitmapHeight, null);
					ctrlBitmap1.recycle();
				}
			}
		}
	}
	
	/**
	 * Uses committed endpoints when idle and editing endpoints otherwise, and draws the connecting
	 * line only while resizing (eEditing 2). Each dot is offset by 35/2 = 17 px, and
	 * mSelectedImage 1 or 2 picks which end shows the pressed image.
	 */
	private void drawBaseLine(Canvas canvas, Resources resource) {
		Bitmap normaldot = BitmapFactory.decodeResource(resource, R.drawable.touch_scale_normal);
		Bitmap selectdot = BitmapFactory.decodeResource(resource, R.drawable.touch_scale_pressed);
		
		Point pt_sta = new Point();
		Point pt_end = new Point();
		if(mObjectInfo.eEditing == 0)
		{
			pt_sta.set(mLineInfo.startPoint.x, mLineInfo.startPoint.y);
			pt_end.set(mLineInfo.endPoint.x, mLineInfo.endPoint.y);
		}else{
			pt_sta.set(mLineInfo.startEditingPoint.x, mLineInfo.startEditingPoint.y);
			pt_end.set(mLineInfo.endEditingPoint.x, mLineInfo.endEditingPoint.y);
		}
		
		
		if(mObjectInfo.eEditing == 2)
		{
			Paint mLinePaint = new Paint();
			mLinePaint.setColor(0xff1b80c7);
			mLinePaint.setStrokeWidth(1);
			
			canvas.drawLine(pt_sta.x, pt_sta.y, pt_end.x, pt_end.y, mLinePaint);
			
		}
		
		if (mObjectInfo.mSelectedImage == 1) {
			canvas.drawBitmap(selectdot, pt_sta.x - (mLineInfo.pointImageSize/2),
					pt_sta.y - (mLineInfo.pointImageSize/2), null);
		} else {
			canvas.drawBitmap(normaldot, pt_sta.x - (mLineInfo.pointImageSize/2),
					pt_sta.y - (mLineInfo.pointImageSize/2), null);
		}
		
		if (mObjectInfo.mSelectedImage == 2) {
			canvas.drawBitmap(selectdot, pt_end.x - (mLineInfo.pointImageSize/2),
					pt_end.y - (mLineInfo.pointImageSize/2), null);
		} else {
			canvas.drawBitmap(normaldot, pt_end.x - (mLineInfo.pointImageSize/2),
					pt_end.y - (mLineInfo.pointImageSize/2), null);
		}
		
		normaldot.recycle();
		selectdot.recycle();
	}
	
	/**
	 * Draws fill and outline only for object types 5, 4 and 7, using the already rotated handle
	 * points in ptControls.
	 */
	private void drawBaseRectAngle(Canvas canvas, Resources resource) {
			if (mObjectInfo.mObjectType == 5 ||
					mObjectInfo.mObjectType == 4 ||
					mObjectInfo.mObjectType == 7) {
				
				Paint fillPaint = new Paint();
				fillPaint.setStyle(Paint.Style.FILL);
				if (mObjectInfo.mObjectType == 5) {
					fillPaint.setARGB(64, 119, 181, 240);
				} else {
					fillPaint.setARGB(48, 119, 181, 240);
				}
				
				Point[] whole_pt = mRectInfo.ptControls;
				
				Path path = new Path();
				path.setFillType(Path.FillType.WINDING);
				path.moveTo(whole_pt[1].x, whole_pt[1].y);
				path.lineTo(whole_pt[2].x, whole_pt[2].y);
				path.lineTo(whole_pt[3].x, whole_pt[3].y);
				path.lineTo(whole_pt[4].x, whole_pt[4].y);
				path.lineTo(whole_pt[1].x, whole_pt[1].y);
				path.close();
				
		        canvas.drawPath(path, fillPaint);
			
				Paint mLinePaint1 = new Paint();
				mLinePaint1.setColor(0xff1b80c7);
				
				int w = 1;
				int h = 1;
				
				// nearly axis-aligned edges are drawn thicker
				if((mRectInfo.rotateAngle > 345 && mRectInfo.rotateAngle < 360)
					||(mRectInfo.rotateAngle > 0 && mRectInfo.rotateAngle < 15)
					||(mRectInfo.rotateAngle > 165 && mRectInfo.rotateAngle < 180)
					||(mRectInfo.rotateAngle > 180 && mRectInfo.rotateAngle < 195))
				{
					w = 2;
				}
				else if((mRectInfo.rotateAngle > 75 && mRectInfo.rotateAngle < 90)
					||(mRectInfo.rotateAngle > 90 && mRectInfo.rotateAngle < 105)
					||(mRectInfo.rotateAngle > 255 && mRectInfo.rotateAngle < 270)
					||(mRectInfo.rotateAngle > 270 && mRectInfo.rotateAngle < 285))
				{
					h = 2;
				}
				
				// For example, angle 10 sets w to 2, which thickens edges 1-2 and 3-4, while angle
				// 80 thickens the other pair. Exactly 0, 90, 180 and 270 fall outside every range
				// and keep width 1.
				mLinePaint1.setStrokeWidth(w);
				canvas.drawLine(whole_pt[1].x, whole_pt[1].y, whole_pt[2].x, whole_pt[2].y, mLinePaint1);
				canvas.drawLine(whole_pt[3].x, whole_pt[3].y, whole_pt[4].x, whole_pt[4].y, mLinePaint1);
				
				mLinePaint1.setStrokeWidth(h);
				canvas.drawLine(whole_pt[2].x, whole_pt[2].y, whole_pt[3].x, whole_pt[3].y, mLinePaint1);
				canvas.drawLine(whole_pt[4].x, whole_pt[4].y, whole_pt[1].x, whole_pt[1].y, mLinePaint1);
				
			}
	}
	
	/**
	 * The highlight uses alpha 77 when handles are shown and 127 for a zero-length selection,
	 * which has no handles.
	 */
	private void drawBaseTextMark(Canvas canvas, Resources resource) {

		Paint mRectPaint = new Paint();
		
		if(mTextInfo.mIsDrawBar)
			mRectPaint.setARGB(77, 0x00, 0x8f, 0xe1);
		else
			mRectPaint.setARGB(0xff/2, 0x00, 0x8f, 0xe1);
		mRectPaint.setStyle(Paint.Style.FILL);
		
		// Reads four shorts per rectangle in left, top, right, bottom order.
		for (int ncnt = 0; ncnt < mTextInfo.nTextRectCount; ncnt++) {
			short l = mTextInfo.mTextRectInfos[ncnt*4];
			short t = mTextInfo.mTextRectInfos[ncnt*4+1];
			short r = mTextInfo.mTextRectInfos[ncnt*4+2];
			short b = mTextInfo.mTextRectInfos[ncnt*4+3];
			
			canvas.drawRect(l, t, r, b, mRectPaint);
		}
		
		if(mTextInfo.mIsDrawBar) {
			//selected Image 0 : off, 1: start, 2: end
			if(mObjectInfo.mSelectedImage == 1 || mObjectInfo.mSelectedImage == 2) {
				Bitmap selecttopBitmap = BitmapFactory.decodeResource(resource, R.drawable.touch_txtselection_top_pressed);
				Bitmap selectbtmBitmap = BitmapFactory.decodeResource(resource, R.drawable.touch_txtselection_bottom_pressed);
				
				canvas.drawBitmap(selecttopBitmap, mTextInfo.startImageLeftTop.x, mTextInfo.startImageLeftTop.y, null);
				canvas.drawBitmap(selectbtmBitmap, mTextInfo.endImageLeftTop.x, mTextInfo.endImageLeftTop.y, null);
				
				selecttopBitmap.recycle();
				selectbtmBitmap.recycle();
			} else {
				Bitmap normaltopBitmap = BitmapFactory.decodeResource(resource, R.drawable.touch_txtselection_top_normal);
				Bitmap normalbtmBitmap = BitmapFactory.decodeResource(resource, R.drawable.touch_txtselection_bottom_normal);
				
				canvas.drawBitmap(normaltopBitmap, mTextInfo.startImageLeftTop.x, mTextInfo.startImageLeftTop.y, null);
				canvas.drawBitmap(normalbtmBitmap, mTextInfo.endImageLeftTop.x, mTextInfo.endImageLeftTop.y, null);
				
				normaltopBitmap.recycle();
				normalbtmBitmap.recycle();
			}
		}
	}
	
	/**
	 * Chooses one handle per cell object type. For types 1, 11 and 12 the handle is drawn only
	 * when its point lies past x 40 and y 33, so points such as (-100,-100) hide it.
	 */
	private void drawBaseCell(Canvas canvas, Resources resource) {
		Bitmap drawBitmap=null;
		switch (mObjectInfo.mObjectType) {
			case 1:
				if(mObjectInfo.mSelectedImage == 3) {
					if (mCellInfo.RegionPoint.x > 40 && mCellInfo.RegionPoint.y > 33) {
						drawBitmap = BitmapFactory.decodeResource(resource, R.drawable.touch_scale_pressed);
					}
				} else {
					if (mCellInfo.RegionPoint.x > 40 && mCellInfo.RegionPoint.y > 33) {
						drawBitmap = BitmapFactory.decodeResource(resource, R.drawable.touch_scale_normal);
					}
				}
				if (drawBitmap != null)
				{
					canvas.drawBitmap(drawBitmap, 
							mCellInfo.RegionPoint.x - mCellInfo.halfIconSize, 
							mCellInfo.RegionPoint.y - mCellInfo.halfIconSize, null);
					drawBitmap.recycle();
				}
				break;
			case 12:
				if(mCellInfo.RightPoint.x > 40 && mCellInfo.RightPoint.y > 33) {
					if(mObjectInfo.mSelectedImage == 1)
						drawBitmap = BitmapFactory.decodeResource(resource, R.drawable.sheet_width_pressed);
					else
						drawBitmap = BitmapFactory.decodeResource(resource, R.drawable.sheet_width_normal);
					
					// On a sheet whose current info has bProtectSheet > 0, the width handle is not
					// drawn; the break leaves the whole switch after recycling the bitmap.
					if (mDocType == 2) {
						EvBaseView eba = (EvBaseView)mView;
						SheetEditorActivity sheetEditorActivity = (SheetEditorActivity)(eba.getContext());
						EV.SHEET_INFO m_sSheetInfo = sheetEditorActivity.getCurrentSheetInfo();
						if (m_sSheetInfo.bProtectSheet > 0) {
							drawBitmap.recycle();
							break;
						}
					}
					canvas.drawBitmap(drawBitmap, mCellInfo.RightPoint.x-mCellInfo.halfSheetIconSize, mCellInfo.RightPoint.y-mCellInfo.halfSheetIconSize, null);
					drawBitmap.recycle();
				}
				break;
			case 11:
			{
				
				if(mCellInfo.BottomPoint.x > 40 && mCellInfo.BottomPoint.y > 33) {
					if(mObjectInfo.mSelectedImage == 2)
						drawBitmap = BitmapFactory.decodeResource(resource, R.drawable.sheet_height_pressed);
					else
						drawBitmap = BitmapFactory.decodeResource(resource, R.drawable.sheet_height_normal);
					
					if (mDocType == 2) {
						EvBaseView eba = (EvBaseView)mView;
						SheetEditorActivity sheetEditorActivity = (SheetEditorActivity)(eba.getContext());
						EV.SHEET_INFO m_sSheetInfo = sheetEditorActivity.getCurrentSheetInfo();
						if (m_sSheetInfo.bProtectSheet > 0) {
							drawBitmap.recycle();
							break;
						}
					}
					canvas.drawBitmap(drawBitmap, mCellInfo.BottomPoint.x-mCellInfo.halfSheetIconSize, mCellInfo.BottomPoint.y-mCellInfo.halfSheetIconSize, null);
					drawBitmap.recycle();
				}
			}
			break;
			case 2:
			{
				// mark rect
				Paint rectPaint = new Paint();
				rectPaint.setARGB(77, 0x00, 0x8f, 0xe1);
				rectPaint.setStyle(Paint.Style.FILL);
				
				// Marking rectangles, in the same four-short layout as the text marks.
				for (int i = 0; i < mCellInfo.nCellRectCount; ++i) {
					short l = mCellInfo.mCellRectInfos[i*4];
					short t = mCellInfo.mCellRectInfos[i*4+1];
					short r = mCellInfo.mCellRectInfos[i*4+2];
					short b = mCellInfo.mCellRectInfos[i*4+3];
					
					canvas.drawRect(l, t, r, b, rectPaint);
				}
				
				Bitmap ctrlRegionBitmap = null;
				//selected Image 0 : off, 1: top bar, 2: left bar, 3:region
				if (this.mObjectInfo.mSelectedImage == 1) {
						ctrlRegionBitmap = (BitmapFactory.decodeResource(resource, R.drawable.touch_scale_oneway_pressed));
						Bitmap ctrlBitmap2 = (BitmapFactory.decodeResource(resource, R.drawable.touch_scale_oneway_normal));
						ctrlRegionBitmap.recycle();
						ctrlBitmap2.recycle();
						ctrlRegionBitmap = (BitmapFactory.decodeResource(resource, R.drawable.touch_scale_normal));
				} else if (this.mObjectInfo.mSelectedImage == 2) {
					ctrlRegionBitmap = (BitmapFactory.decodeResource(resource, R.drawable.touch_scale_oneway_normal));
					Bitmap ctrlBitmap2 = (BitmapFactory.decodeResource(resource, R.drawable.touch_scale_oneway_pressed));
					ctrlRegionBitmap.recycle();
					ctrlBitmap2.recycle();
					
					ctrlRegionBitmap = (BitmapFactory.decodeResource(resource, R.drawable.touch_scale_normal));
				} else if (this.mObjectInfo.mSelectedImage == 3) {
					ctrlRegionBitmap = (BitmapFactory.decodeResource(resource, R.drawable.touch_scale_oneway_normal));
					ctrlRegionBitmap.recycle();
					ctrlRegionBitmap = (BitmapFactory.decodeResource(resource, R.drawable.touch_scale_pressed));
				} else {
					ctrlRegionBitmap = (BitmapFactory.decodeResource(resource, R.drawable.touch_scale_oneway_normal));
					ctrlRegionBitmap.recycle();
					ctrlRegionBitmap = (BitmapFactory.decodeResource(resource, R.drawable.touch_scale_normal));
				}
				
				// The region handle is drawn pressed only when mSelectedImage is 3, and is centred
				// on RegionPoint by halfIconSize.
				canvas.drawBitmap(ctrlRegionBitmap, mCellInfo.RegionPoint.x - mCellInfo.halfIconSize,
						mCellInfo.RegionPoint.y - mCellInfo.halfIconSize, null);

				ctrlRegionBitmap.recycle();
				
			}
			break;
		}
	}
	
	public void drawCaret(Canvas canvas, Resources resource) {
	}
	
	/**
	 * Draw AutoFilter Image
	 */
	private void drawSheetAutoFilter(Canvas canvas, Resources resource) {
		int autoFilterRes = R.drawable.sheet_btn_filter_more_normal;
		int autoFilterPressedRes = R.drawable.sheet_btn_filter_more_pressed;
		
		int nNativeArrIndex = 0;
		
		
		// Each group of four ints is one button, and trailing ints short of four are ignored. The
		// icon is right-aligned in the cell: a cell shorter than the icon squeezes it, otherwise
		// it is centred vertically. For example, top 100, bottom 140 and icon height 30 give
		// diffSize 5 and y 105. All buttons share bPressedFilterBtn.
		for (int i=0; i<mSheetAutofilterInfo.length/4; ++i) {
			Bitmap imgfilter = BitmapFactory.decodeResource(resource, autoFilterRes);
			Bitmap imgfilterPressed = BitmapFactory.decodeResource(resource, autoFilterPressedRes);
		

			int left = mSheetAutofilterInfo[nNativeArrIndex++];
			int top = mSheetAutofilterInfo[nNativeArrIndex++];
			int right = mSheetAutofilterInfo[nNativeArrIndex++];
			int bottom = mSheetAutofilterInfo[nNativeArrIndex++];
			
			int iconHeight =  imgfilter.getHeight();
			int bottomMinusTop = bottom - top;
			
			if(bottomMinusTop < iconHeight)
			{
				if(bPressedFilterBtn)
					canvas.drawBitmap(imgfilterPressed, null, new Rect(right - imgfilter.getWidth(), top,  right, bottom), null);
				else
					canvas.drawBitmap(imgfilter, null, new Rect(right - imgfilter.getWidth(), top,  right, bottom), null);
			}else
			{
				int diffSize = (bottomMinusTop - iconHeight)  / 2;
				if(bPressedFilterBtn)
					canvas.drawBitmap(imgfilterPressed, right - imgfilter.getWidth(), top + diffSize,  null);
				else
					canvas.drawBitmap(imgfilter, right - imgfilter.getWidth(), top + diffSize,  null);
			}
			
			imgfilter.recycle();
			imgfilterPressed.recycle();
		}
	}
	/**
	 * 객체를 Drag/Flick, Long 터치 될 때 객체의 영역에 포함이 되면 이동, 리사이즈, 회전의 여부를
	 * 판단함
	 * @param x
	 * @param y
	 * @param bDown
	 * @return 1 if the caret handle is selected, otherwise 0
	 */
	public int checkObjectPoint(int x, int y, Boolean bDown) {
		
		// In freeform drawing mode a non-down event only clears the mode and returns 0. Otherwise
		// the base type selects the handle test and mSelectedImage records the hit. While bRet
		// stays true, the listener gets message 2 with drawRect.
		int nResult = 0;
		if (!mFreeformDrawingMode || bDown) {
			int touchSensitive;
			Rect drawRect;
			Boolean bRet = true;
			
			if (bDown) {
				mTouchDown.set(x, y);
			} else {
				mTouchDown.set(-1, -1);
			}
			
			
			switch(mObjectInfo.mBaseType) {
			case 0:
				mObjectInfo.mSelectedImage = 0;
				break;
			}
			
			
			// Stays empty when the hit has no handle area, such as a rectangle handle or a
			// touch-up.
			drawRect = new Rect(0,0,0,0);
			
			Rect chkRect;
			switch (mObjectInfo.mBaseType) {
				case 0:	// none
					
					mObjectInfo.mSelectedImage = 0;
					if(bDown)
					{
						// The caret hit box is the indicator image grown by 5 px on each side.
						if(mIsCaretDisplay) {
							chkRect = new Rect(mCaretInfo.indicatorLeftTop.x - 5,
									mCaretInfo.indicatorLeftTop.y - 5, 
									mCaretInfo.indicatorLeftTop.x + mCaretInfo.iconSize.x + 5, 
									mCaretInfo.indicatorLeftTop.y + mCaretInfo.iconSize.y + 5);
							if (chkRect.contains(x, y)) {
								mObjectInfo.mSelectedImage = 1;
							}
						}
						if(mObjectInfo.mSelectedImage == 0)
							bRet = false;
					}
					else
					{
						// A touch-up counts only if a handle was grabbed on the matching down, and
						// it then releases that handle.
						if ( mObjectInfo.mSelectedImage < 1)
						{
							bRet = false;
						}
						else {
							mObjectInfo.mSelectedImage = 0;
						}
					}
					break;
				case 1:	// cell
				{
					// Type 2 gets a 50x50 hit box per handle; the other cell types get 40x40.
					if (mObjectInfo.mObjectType == 2) {
						touchSensitive = 25;
					} else {
						touchSensitive = 20;
					}
					
					if (bDown) {
						Rect RightRect, BottomRect, RegRect;
						
						RightRect = new Rect(mCellInfo.RightPoint.x-touchSensitive,
								mCellInfo.RightPoint.y - touchSensitive,
								mCellInfo.RightPoint.x+touchSensitive,
								mCellInfo.RightPoint.y+touchSensitive
								);
						BottomRect = new Rect(mCellInfo.BottomPoint.x-touchSensitive,
								mCellInfo.BottomPoint.y - touchSensitive,
								mCellInfo.BottomPoint.x + touchSensitive,
								mCellInfo.BottomPoint.y + touchSensitive
								);
						RegRect = new Rect(mCellInfo.RegionPoint.x - touchSensitive,
								mCellInfo.RegionPoint.y - touchSensitive,
								mCellInfo.RegionPoint.x + touchSensitive,
								mCellInfo.RegionPoint.y + touchSensitive
								);
						
						// The order sets priority where boxes overlap: right handle, then bottom,
						// then region.
						if (RightRect.contains(x, y)) {
							mObjectInfo.mSelectedImage = 1;
							drawRect.set(RightRect);
						} else if (BottomRect.contains(x, y)) {
							mObjectInfo.mSelectedImage = 2;
							drawRect.set(BottomRect);
						} else if (RegRect.contains(x, y)) {
							mObjectInfo.mSelectedImage = 3;
							drawRect.set(RegRect);
						} else {
							// Without autofilter info a miss rejects the touch; with it, a down on
							// a button marks that button pressed and reports its area.
							if(mSheetAutofilterInfo == null) {
                                bRet = false;
                            } else {
								Rect rectFilter = checkFilterRect(x, y);
								if(rectFilter != null && rectFilter.contains(x, y))
								{
									bPressedFilterBtn = true;
									drawRect.set(rectFilter);
								}
							}
						}
					} else { //up
						if (mObjectInfo.mSelectedImage < 1) {
							bRet = false;
						} else {
							mObjectInfo.mSelectedImage = 0;
						}
						
						// A touch-up over a button is accepted only if the matching down pressed
						// it, which also clears the flag.
						if(mSheetAutofilterInfo != null)
						{	
							Rect rectFilter = checkFilterRect(x, y);
							if(rectFilter != null && rectFilter.contains(x, y))
							{
								if(bPressedFilterBtn)
								{
									bPressedFilterBtn = false;
									bRet = true;
								}
								else
								{
									bRet = false;
								}
							}
						}
					}
					break;
				}
				case 3:	// text
					if(bDown) {
						// Text handle boxes are the handle images grown by 4 px, and the start
						// handle wins where the two overlap.
						Rect startRect = new Rect(mTextInfo.startImageLeftTop.x - 4,
								mTextInfo.startImageLeftTop.y - 4,
								mTextInfo.startImageLeftTop.x + mTextInfo.iconSize.x + 4,
								mTextInfo.startImageLeftTop.y + mTextInfo.iconSize.y + 4);
						
						Rect endRect = new Rect(mTextInfo.endImageLeftTop.x - 4,
								mTextInfo.endImageLeftTop.y - 4,
								mTextInfo.endImageLeftTop.x + mTextInfo.iconSize.x + 4,
								mTextInfo.endImageLeftTop.y + mTextInfo.iconSize.y + 4);
						
						if(startRect.contains(x, y)) {
							mObjectInfo.mSelectedImage = 1;
							drawRect.set(startRect);
						} else if(endRect.contains(x, y)) {
							mObjectInfo.mSelectedImage = 2;
							drawRect.set(endRect);
						} else {
							bRet = false;
						}
					} else {
						if(mObjectInfo.mSelectedImage < 1)
							bRet = false;
						else {
							mObjectInfo.mSelectedImage = 0;
						}
					}
					break;
				
				case 2:	// rectangle
				{
					// A 40 px wide icon gives 25, which makes a 50x50 box around each of the nine
					// handles.
					touchSensitive = (mRectInfo.iconSize.x/2) + 5;
					if (bDown) {
						mObjectInfo.mSelectedImage = 0;
						Rect checkRect = null;
						// Later indices win, so on a small rectangle where a corner box and a side
						// box overlap, the side handle (5 to 8) or the rotation handle (9) is
						// chosen.
						for (int i = 1; i < 10; i++) {
							checkRect = new Rect(mRectInfo.ptControls[i].x - touchSensitive,
												mRectInfo.ptControls[i].y - touchSensitive,
												mRectInfo.ptControls[i].x + touchSensitive,
												mRectInfo.ptControls[i].y + touchSensitive);
							if(checkRect.contains(x, y)) {
								mObjectInfo.mSelectedImage = i;
							}
						}
						// the rotation handle is ignored when rotation is disabled
						if (mRectInfo.bRotationEnabled == 0 && mObjectInfo.mSelectedImage == mRectInfo.PT_Rotate) {
							mObjectInfo.mSelectedImage = 0;
						}
						
						// A touch inside the unrotated range but on no handle starts a move; a
						// touch outside it is rejected.
						if (mObjectInfo.mSelectedImage == 0) {
							Rect centerRect = new Rect(	mRectInfo.startRangePoint.x,
														mRectInfo.startRangePoint.y,
														mRectInfo.endRangePoint.x,
														mRectInfo.endRangePoint.y);
							if(centerRect.contains(x, y)) {
								mRectInfo.mIsMove = true;
							} else {
								bRet = false;
							}
						}
					} else {
						// A touch-up on a rectangle keeps bRet true, so it always reaches the
						// listener.
						mRectInfo.mIsMove = false;
						mObjectInfo.mSelectedImage = 0;
					}
				}
				break;
					
				case 4:	// line
					// 35/2 + 5 = 22, the same half-size the fixed endpoint boxes use, giving 44x44
					// boxes around the committed endpoints.
					touchSensitive = mLineInfo.pointImageSize/2 + 5;
					if(bDown)
					{
						Rect startRect = new Rect(mLineInfo.startPoint.x - 22,
												  mLineInfo.startPoint.y - 22,
												  mLineInfo.startPoint.x + 22,
												  mLineInfo.startPoint.y + 22);
						Rect endRect = new Rect(mLineInfo.endPoint.x - 22,
												mLineInfo.endPoint.y - 22,
												mLineInfo.endPoint.x + 22,
												mLineInfo.endPoint.y + 22);
						
						if(startRect.contains(x, y))
						{
							mObjectInfo.mSelectedImage = 1;
							drawRect.set(startRect);
							
						}
						else if(endRect.contains(x, y))
						{
							mObjectInfo.mSelectedImage = 2;
							drawRect.set(endRect);
						}else
						{
							bRet = false;
						}
					}
					else
					{
						if(mObjectInfo.mSelectedImage < 1)
							bRet = false;
						else
						{
							mObjectInfo.mSelectedImage = 0;
						}
					}
						
					break;
				// No hit test for multi selections; bRet stays true, so the listener is still
				// notified.
				case 5:	// multi
					break;
			}
			
			if (bRet) {
				mListener.ActivityMsgProc(2, 0, 0, 0, 0, drawRect);
			}
		
			// 1 tells the caller that the caret handle is held.
			if(mIsCaretDisplay && mObjectInfo.mSelectedImage == 1)
			{
				nResult = 1;
			}
		} else {
			mFreeformDrawingMode = false;
		}
		return	nResult;
	}
	
	
	
	/**
	 * Returns the Rect of the AutoFilter drop-down button that contains (x,y), else the last
	 * button's.
	 */
	public Rect checkFilterRect(int x, int y) {
		
		// The array must be non-null; with fewer than four ints the result is null. Each area
		// mirrors drawSheetAutoFilter: the full cell height when the cell is shorter than the
		// icon, otherwise trimmed by diffSize at top and bottom.
		Resources resource = mView.getResources();
		// Auto filter icons
		int autoFilterRes = R.drawable.sheet_btn_filter_more_normal;
		int autoFilterPressedRes = R.drawable.sheet_btn_filter_more_pressed;
		
		int nNativeArrIndex = 0;
		Rect filterrect = null;
		
		for (int i=0; i<(mSheetAutofilterInfo.length)/4; ++i) {
			Bitmap imgfilter = BitmapFactory.decodeResource(resource, autoFilterRes);
			Bitmap imgfilterPressed = BitmapFactory.decodeResource(resource, autoFilterPressedRes);			

			int left = mSheetAutofilterInfo[nNativeArrIndex++];
			int top = mSheetAutofilterInfo[nNativeArrIndex++];
			int right = mSheetAutofilterInfo[nNativeArrIndex++];
			int bottom = mSheetAutofilterInfo[nNativeArrIndex++];
			
			int iconHeight =  imgfilter.getHeight();
			int bottomMinusTop = bottom - top;
			
			if(bottomMinusTop < iconHeight)
			{
				filterrect = new Rect(right - imgfilter.getWidth(), top,  right, bottom);
			}
			else
			{
				int diffSize = (bottomMinusTop - iconHeight)  / 2;
				int checkRight = right - imgfilter.getWidth();
				
				filterrect = new Rect(checkRight, top + diffSize,right,bottom - diffSize);
			}
			
			imgfilter.recycle();
			imgfilterPressed.recycle();
			if (filterrect.contains(x, y))
				break;
		}
		
		return filterrect;
	}
	
	public Boolean LongPressObjCtrl(int x, int y) {
		return false;
	}
	
	/**
	 * 객체를 Flick할 때 그 객체의 영역에 Flick point가 포함되면 객체 조작 없도록 처리함
	 * @return
	 */
	public Boolean FlingObjCtrl() {
		// A pending freeform drawing mode is consumed and reported as true. With an object, the
		// result is true when the last touch-down fell inside its range or a handle is grabbed;
		// mTouchDown is (-1,-1) after a touch-up.
		if(mFreeformDrawingMode)
		{
			mFreeformDrawingMode = false;
			return true;
		}
		if (mObjectInfo.mObjectType != 0) {
			Rect checkRect = new Rect(	mObjectInfo.startRangePoint.x,
										mObjectInfo.startRangePoint.y,
										mObjectInfo.endRangePoint.x,
										mObjectInfo.endRangePoint.y);
			if(checkRect.contains(mTouchDown.x, mTouchDown.y))
				return true;
			
			if (mObjectInfo.mSelectedImage > 0)
				return true;
		} else {
			if (mObjectInfo.mSelectedImage > 0)
				return true;
		}
		return false;
	}
	
	/**
	 * 현재 객체의 BaseType이 어떤 것인지를 판단한다.
	 * @param objType
	 * @return
	 */
	private int GetObjectBaseType(int objType)
	{
		// Types 1, 2, 11 and 12 map to cell, 3 to text, 9 to line, and 4 to 8, 10 and 13 to 15 to
		// rectangle; anything else, including 31, gives 0.
		int nBaseType = 0;
		
		switch(objType & 0xfff) {
		case 1:
		case 2:
		case 11:
		case 12:
			nBaseType = 1;	// cell
			break;
		case 3:
			nBaseType = 3;	// text
			break;
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 10:
		case 13:
		case 14:
		case 15:
			nBaseType = 2;	// rectangle
			break;
			
		case 9:
			nBaseType = 4;	// line
			break;
		}
	
		return nBaseType;		
	}
	
	/**
	 * 현재 obj type과 위치를 기준으로 한 객체의 마킹 영역 검사
	 * @param x Xposition
	 * @param y Yposition
	 * @return if position is selected 
	 */
	public boolean isCellObjMarkArea(int x, int y) {
		// Plain containment in the selection range, without the halfIconSize margin that
		// isPointInObject adds; non-cell types give false.
		boolean bSelect = false;
		
		switch (mObjectInfo.mObjectType) {
			case 1:
			case 2:
			case 11:
			case 12:
			{
				Rect rect = new Rect(mCellInfo.startSelectPoint.x,
										mCellInfo.startSelectPoint.y,
										mCellInfo.endSelectPoint.x,
										mCellInfo.endSelectPoint.y);
				
				if (rect.contains(x, y)) {
					return true;
				}
			}
			break;
		default:
			bSelect = false;
		}
		return bSelect;
	}
	/**
	 * object type을 반환한다.
	 * @return
	 */
	public int getObjectType() {
		return mObjectInfo.mObjectType;
	}
	
	/**
	 * 객체 크기를 전달한다.
	 * @return Object Size
	 */
	public Point getObjectSize() {
		// Returns the live Point held by the record, so changing it changes the record.
		return mObjectInfo.sObjectSize;
	}
	
	/**
	 * Rotates by the angle in degrees about center; with y pointing down on screen, a positive
	 * angle turns clockwise. For example, (10,0) about (0,0) by 90 gives (0,10).
	 */
	static public PointF getRotatePoint(PointF pt1, PointF center, int currentAngle) {
		PointF retPoint;
		
		float dx = pt1.x - center.x;
		float dy = pt1.y - center.y;
		
		double nRadian = Math.PI*(double)(currentAngle)/180;
		
		retPoint = new PointF();
		
		retPoint.x = (float) (center.x + ((double)(dx)*Math.cos(nRadian) - (double)dy*Math.sin(nRadian)));
		retPoint.y = (float) (center.y + ((double) dx*Math.sin(nRadian) + (double) dy*Math.cos(nRadian)));
		
		return retPoint;
	}
	
	/**
	 * Returns the live holder that setObjectInfo keeps updating.
	 */
	public OBJECT_RECT_INFO getRectInfo() {
		return mRectInfo;
	}
	
	public OBJECT_MULTI_INFO getMultiInfo() {
		return mMultiInfo;
	}
	
	/**
	 * Union of the items' ranges: items (10,10)-(50,50) and (40,0)-(90,30) give (10,0)-(90,50).
	 * Returns (0,0,0,0) when the selection is not multi or has no items.
	 */
	public Rect getMultiSelectRect() {
		Rect rect = new Rect(0, 0, 0, 0);
		
		if (mObjectInfo.mBaseType == 5) {
			for (int i=0; i<mMultiInfo.nObjectCount; ++i) {
				if (i==0) {
					rect.set(mMultiInfo.mMultiItems[i].startRangePoint.x,
							mMultiInfo.mMultiItems[i].startRangePoint.y,
							mMultiInfo.mMultiItems[i].endRangePoint.x,
							mMultiInfo.mMultiItems[i].endRangePoint.y
							);
					
				} else {
					if (mMultiInfo.mMultiItems[i].startRangePoint.x < rect.left) {
						rect.left = mMultiInfo.mMultiItems[i].startRangePoint.x;
					}
					
					if (mMultiInfo.mMultiItems[i].startRangePoint.y < rect.top) {
						rect.top = mMultiInfo.mMultiItems[i].startRangePoint.y;
					}
					
					if (mMultiInfo.mMultiItems[i].endRangePoint.x > rect.right) {
						rect.right = mMultiInfo.mMultiItems[i].endRangePoint.x;
					}
					
					if (mMultiInfo.mMultiItems[i].endRangePoint.y > rect.bottom) {
						rect.bottom = mMultiInfo.mMultiItems[i].endRangePoint.y;
					}
				}
			}
			return rect;
		}
		
		return rect;
	}
	
	/**
	 * Only the rectangle and line base types carry an angle; during a rectangle rotation this is
	 * the in-progress angle set by setObjectInfo.
	 */
	public int getRotateAngle() {
		if (mObjectInfo.mBaseType == 2) {
			return mRectInfo.rotateAngle;
		} else if (mObjectInfo.mBaseType == 4) {
			return mLineInfo.rotateAngle;
		}
		
		return 0;
	}
	
	public boolean isPointInObject(Point pt) {
		return isPointInObject(pt.x, pt.y);
	}
	
	/**
	 * Cell types pad the selection by halfIconSize so touches on edge handles count. Rectangles
	 * test the unrotated range, and text and lines test the common range, which for a line is its
	 * bounding box. For multi, the loop returns on its first pass, so only item 0's range is
	 * tested, and no items gives false.
	 */
	public boolean isPointInObject(int x, int y) {
		
		Rect rect = new Rect();
		
		switch (mObjectInfo.mBaseType) {
			case 1:	// cell
			{
				switch (mObjectInfo.mObjectType) {
				case 1:
					rect.set(mCellInfo.startSelectPoint.x - mCellInfo.halfIconSize,
							 mCellInfo.startSelectPoint.y - mCellInfo.halfIconSize,
							 mCellInfo.endSelectPoint.x + mCellInfo.halfIconSize,
							 mCellInfo.endSelectPoint.y + mCellInfo.halfIconSize);
					return rect.contains(x, y) ? true : false;
				case 2:
					rect.set(mCellInfo.startSelectPoint.x - mCellInfo.halfIconSize,
							 mCellInfo.startSelectPoint.y - mCellInfo.halfIconSize,
							 mCellInfo.endSelectPoint.x + mCellInfo.halfIconSize,
							 mCellInfo.endSelectPoint.y + mCellInfo.halfIconSize);
					return rect.contains(x, y) ? true : false;
				case 11:
					rect.set(mCellInfo.startSelectPoint.x - mCellInfo.halfIconSize,
							mCellInfo.startSelectPoint.y - mCellInfo.halfIconSize,
							mCellInfo.endSelectPoint.x + mCellInfo.halfIconSize,
							mCellInfo.endSelectPoint.y + mCellInfo.halfIconSize);
					return rect.contains(x, y) ? true : false;
				case 12:
					rect.set(mCellInfo.startSelectPoint.x - mCellInfo.halfIconSize,
							mCellInfo.startSelectPoint.y - mCellInfo.halfIconSize,
							mCellInfo.endSelectPoint.x + mCellInfo.halfIconSize,
							mCellInfo.endSelectPoint.y + mCellInfo.halfIconSize);
					return rect.contains(x, y) ? true : false;
				}
				break;
			}
			case 2:	// rectangle
			{
				rect.set(mRectInfo.startRangePoint.x,
						 mRectInfo.startRangePoint.y,
						 mRectInfo.endRangePoint.x,
						 mRectInfo.endRangePoint.y);
				return rect.contains(x, y) ? true : false;
			}
			case 3:	// text
			{
				int top = mObjectInfo.startRangePoint.y;
				int bottom = mObjectInfo.endRangePoint.y;
				rect.set(mObjectInfo.startRangePoint.x, top, mObjectInfo.endRangePoint.x, bottom);
				return rect.contains(x, y) ? true : false;
			}
			case 4:	// line
			{
				rect.set(mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y, mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y);
				return rect.contains(x, y) ? true : false;
			}
			case 5:	// multi
			{
				for (int i=0; i<mMultiInfo.nObjectCount; ++i) {
					if (i==0) {
						rect.set(mMultiInfo.mMultiItems[i].startRangePoint.x,
								mMultiInfo.mMultiItems[i].startRangePoint.y,
								mMultiInfo.mMultiItems[i].endRangePoint.x,
								mMultiInfo.mMultiItems[i].endRangePoint.y
								);
						
						return rect.contains(x, y) ? true : false;
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Drops any handle grab and the move flag, so a following touch-up on a text, line or cell
	 * object is rejected.
	 */
	public void setFastMoveAction() {
		mObjectInfo.mSelectedImage = 0;
		mRectInfo.mIsMove = false;
	}
	
	/**
	 * True when a multi selection has an item of type 10 among its first nObjectCount entries.
	 */
	public boolean isGroupInMulti() {
		if (mObjectInfo.mObjectType == 31) {
			for (int i=0; i<mMultiInfo.nObjectCount; ++i) {
				if (mMultiInfo.mMultiItems[i].mObjectType == 10) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * null hides the caret and drops the handle grab. For example, nX 100, nWidth 2 and icon width
	 * 30 give caretStartPoint.x 99, barWidth 4 and indicator x 99 - 13 - 1 = 85. The indicator top
	 * is nY + nHeight minus the text bar width.
	 */
	public void setCaretInfo(EV.CARET_INFO ci) {
		if(ci != null) {
			mIsCaretDisplay = true;
			mCaretInfo.caretStartPoint.set(ci.nX-1, ci.nY);
			mCaretInfo.barWidth = ci.nWidth+2;
			//indicatorLeftTop
			// caret 점의 중앙 이미지 좌상단을 caret 바의 상단 중앙으로 가져오면서 1을 조정함
			mCaretInfo.indicatorLeftTop.set(mCaretInfo.caretStartPoint.x - 
					(mCaretInfo.iconSize.x-mCaretInfo.barWidth)/2 - 1 , ci.nY+ci.nHeight-mTextInfo.barWidth);
		} else {
			mIsCaretDisplay = false;
			mObjectInfo.mSelectedImage = 0;
		}
	}
	
	public boolean isCaretDisplay() {
		return mIsCaretDisplay;
	}
	
	/**
	 * Sends action codes 0 then 2 to the engine at a point 60 px above the touch; (50,300) becomes
	 * (50,240).
	 */
	public void moveCaret(EvInterface eif,int x, int y) {
		int nYGap = -60;
		eif.IHIDAction(0, x, y+nYGap, 0);
		eif.IHIDAction(2, x, y+nYGap, 0);
	}
	
	public void setDocType(int type) {
		mDocType = type;
	}
	
	/**
	 * The checks run in order. Multi selections (type 31) give true, and an idle type 11 or 12
	 * handle on doc type 2 gives true. A grabbed handle gives true except for those sheet handles
	 * and rectangles. With nothing grabbed, type 13 gives false inside an 80x80 centre box.
	 * Rectangles, type 2 cells and lines need the touch within 20 px of the range, and rectangles
	 * also within 10 px of the touch-down point.
	 */
	public boolean checkPopupShow(int x, int y, boolean bMultiSelectionMode) {
		if (mObjectInfo.mObjectType == 31) {
			return true;
		} else if (mObjectInfo.mSelectedImage == 0 && mDocType == 2 && mObjectInfo.mObjectType != 1 &&
				(mObjectInfo.mObjectType == 11 || mObjectInfo.mObjectType == 12)) {
			return true;
		} else if(mObjectInfo.mSelectedImage != 0) {
			if (mDocType == 2 &&
					(mObjectInfo.mObjectType == 11 || mObjectInfo.mObjectType == 12)) {
				return false;
			} else if (mObjectInfo.mBaseType == 2) {
				return false; // Scaling을 해야하는 상황인 경우 false
			} else {
				if (mDocType == 2) {
					EvBaseView eba = (EvBaseView)mView;
					SheetEditorActivity context = (SheetEditorActivity)(eba.getContext());
				}
				return true;
			}
		} else {
			if(mObjectInfo.mObjectType == 13){
				Point mid = new Point((mRectInfo.startRangePoint.x+mRectInfo.endRangePoint.x)/2,(mRectInfo.startRangePoint.y+mRectInfo.endRangePoint.y)/2);
				Rect rect = new Rect(mid.x - 40, mid.y - 40, mid.x + 40, mid.y + 40);
				return !rect.contains(x, y);
			}
			
			if (mObjectInfo.mBaseType == 2 || 
					mObjectInfo.mObjectType == 2 ||
					mObjectInfo.mBaseType == 4) {
				int touchSensitive = 20;
				Rect rect = new Rect(mObjectInfo.startRangePoint.x-touchSensitive,
						mObjectInfo.startRangePoint.y-touchSensitive,
						mObjectInfo.endRangePoint.x+touchSensitive,
						mObjectInfo.endRangePoint.y+touchSensitive);
				if (rect.contains(x, y)) {
					if (mObjectInfo.mBaseType == 2) {
						rect.set(mTouchDown.x-10, mTouchDown.y-10, mTouchDown.x+10, mTouchDown.y+10);
						
						if (!rect.contains(x, y)) {
							return false;
						}
					}
					
					if (mObjectInfo.mBaseType != 4 && 
							mObjectInfo.mObjectType != 8 && 
							mObjectInfo.mObjectType != 5 && 
							mObjectInfo.mObjectType != 13 && 
							mObjectInfo.mObjectType != 14 && 
							mObjectInfo.mObjectType != 10 && 
							mDocType != 2 && 
							mObjectInfo.mBaseType == 2) {
						EV.BWP_GRAP_ATTR_INFO attr_info = EvInterface.getInterface().IGetBWPGrapAttrInfo_Editor();
						if (attr_info.nShapeType == 13) {
							return true;
						}
					}
					
					return true;
					
				}
			
			}
			// Doc type 3 with no object gives true.
			if( (mDocType == 3) && (mObjectInfo.mBaseType == 0) ){
				return true;
			}
			
			return false;
		}
		
	}
	
	/**
	 * Stores the array reference as given; null turns the autofilter buttons off.
	 */
	public void setSheetAutoFilterInfo(int[] filterInfo) {
		mSheetAutofilterInfo = filterInfo;
	}
	
	
	/**
	 * createBitmap can return the same instance, so the source is recycled only when a new bitmap
	 * was made; on OutOfMemoryError the unrotated source comes back. Callers must use the returned
	 * bitmap, not the argument.
	 */
	public static Bitmap rotate(Bitmap b, int degrees) {
	     if ( degrees != 0 && b != null ) {
	         Matrix m = new Matrix();
	         m.setRotate( degrees, (float)b.getWidth()/2, (float)b.getHeight()/2 );
	         try {
	             Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
	             if ( b != b2 ) {
	                 b.recycle();
	                 b = b2;
	             }
	         } catch (OutOfMemoryError e) {
	             // keep the unrotated bitmap
	         }
	     }
	     return b;
	}
	
	/**
	 * An 80x80 box around the rectangle range centre: range (100,200)-(300,400) gives
	 * (160,260)-(240,340). checkPopupShow uses the same box for type 13.
	 */
	public boolean isCenterOfBlankImage(int x, int y) {
		Point mid = new Point((mRectInfo.startRangePoint.x+mRectInfo.endRangePoint.x)/2,(mRectInfo.startRangePoint.y+mRectInfo.endRangePoint.y)/2);
		Rect rect = new Rect(mid.x - 40, mid.y - 40, mid.x + 40, mid.y + 40);
		return rect.contains(x, y);
	}
}
