/*
 * Button that redraws its text shadow on every draw: none while pressed, otherwise a shadow whose
 * vertical offset and color come from resources.
 */
package com.privenex.polarisoffice4.ppt;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.privenex.polarisviewer4.R;

public class SlideShowColorPickerButton extends Button {

	public SlideShowColorPickerButton(Context context) {
		super(context);
	}

	public SlideShowColorPickerButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SlideShowColorPickerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (isPressed()) {
			// Radius zero removes the shadow, so pressed text looks flat.
			setShadowLayer(0.0f, 0, 0, 0);
		} else {
			setShadowLayer(1.0f, 0, getResources().getInteger(R.integer.po_shadow_dy_slide_show_color_picker_button),
					getResources().getColor(R.color.po_slide_show_color_picker_button_shadow_color));
		}

		super.onDraw(canvas);
	}
}
