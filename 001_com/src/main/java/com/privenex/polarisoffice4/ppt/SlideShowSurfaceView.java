package com.privenex.polarisoffice4.ppt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisviewer4.R;

/**
 * Shows the slide-show bitmap that the engine draws into. The first surfaceChanged after the
 * surface comes up reports onSurfaceCreated with the surface size, later ones onSurfaceChanged.
 * Every surfaceChanged redraws the cached bitmap, since the engine may draw before the surface
 * exists.
 */
public class SlideShowSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
	public interface SlideShowSurfaceViewListener {
		public abstract void onSurfaceCreated(int width, int height);
		public abstract void onSurfaceChanged(int width, int height);
	}

	private EvInterface mEvInterface = null;
	private SurfaceHolder mSurfaceHolder = null;
	private Bitmap mBitmap = null;
	private SlideShowSurfaceViewListener mListener = null;
	private boolean mbSurfaceCreated = false;

	public SlideShowSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
	}

	public void setEvInterface(EvInterface aInterface) {
		mEvInterface = aInterface;
	}

	public void setSlideShowSurfaceViewListener(SlideShowSurfaceViewListener listener) {
		mListener = listener;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (!mbSurfaceCreated) {
			mbSurfaceCreated = true;

			if (mListener != null) {
				mListener.onSurfaceCreated(width, height);
			}
		} else if (mListener != null) {
			mListener.onSurfaceChanged(width, height);
		}

		drawAllContents();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// A new surface starts the show again at its size.
		mbSurfaceCreated = false;
	}

	/**
	 * Keeps one RGB_565 bitmap and makes a new one when the engine asks for another size. Returns
	 * null and shows a toast when memory runs out.
	 */
	public Bitmap getBitmap(int aScreenWidth, int aScreenHeight) {
		if (mBitmap == null || mBitmap.getWidth() != aScreenWidth || mBitmap.getHeight() != aScreenHeight) {
			if (mBitmap != null) {
				mBitmap.recycle();
				mBitmap = null;
			}

			try {
				mBitmap = Bitmap.createBitmap(aScreenWidth, aScreenHeight, Bitmap.Config.RGB_565);
			}
			catch (OutOfMemoryError e) {
				mBitmap = null;
			}
			finally {
				if (mBitmap == null) {
					Toast.makeText(getContext(), getResources().getText(R.string.cm_not_enough_memory), Toast.LENGTH_SHORT).show();
				}
			}
		}

		return mBitmap;
	}

	public void drawAllContents() {
		Canvas canvas = null;

		try {
			synchronized (mSurfaceHolder) {
				// lockCanvas gives null while there is no surface, and only a locked canvas is
				// posted.
				canvas = mSurfaceHolder.lockCanvas();

				if (canvas != null) {
					onDraw(canvas);
				}
			}
		}
		catch (NullPointerException e) {
		}
		finally {
			if (canvas != null) {
				mSurfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * Black until the engine has drawn a slide.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap != null) {
			canvas.drawBitmap(mBitmap, 0, 0, null);
		} else {
			canvas.drawARGB(0xFF, 0, 0, 0);
		}
	}
}
