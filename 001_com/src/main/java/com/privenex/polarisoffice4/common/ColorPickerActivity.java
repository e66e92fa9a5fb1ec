package com.privenex.polarisoffice4.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.privenex.common.baseactivity.BaseActivity;
import com.privenex.office.actionbar.ActionTitleBar;
import com.privenex.office.util.InputValueFilter;
import com.privenex.polarisviewer4.R;

/**
 * Picks a colour from a saturation/value square and a hue strip, or from typed R, G and B values.
 * The colour comes in and goes back as the int extra "color_value"; "color_type" is passed back
 * as it came. Done on the title bar returns RESULT_OK, Back cancels.
 */
public class ColorPickerActivity extends BaseActivity {

	private ActionTitleBar mActionTitleBar = null;
	private View mColorView = null;
	private EditText mRedField = null;
	private EditText mGreenField = null;
	private EditText mBlueField = null;
	private ColorPickerMainView mMainView = null;
	private ColorPickerHueView mHueView = null;

	private float mH = 0;
	private float mS = 0;
	private float mV = 0;
	private int mColor = Color.BLACK;
	/**
	 * Set while the fields are written from the picker, so their watcher does not feed the values
	 * back.
	 */
	private boolean mbUpdatingFields = false;

	private TextWatcher mRgbWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!mbUpdatingFields) {
				int color = Color.rgb(getFieldValue(mRedField), getFieldValue(mGreenField), getFieldValue(mBlueField));
				setColor(color, false);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_colorpicker);

		mActionTitleBar = new ActionTitleBar(this, R.id.actiontitlebar_layout, 1, 51);
		mActionTitleBar.setTitle(R.string.dm_color_picker);
		mActionTitleBar.show();

		mColorView = findViewById(R.id.colorpicker_color);
		mRedField = (EditText) findViewById(R.id.colorpicker_red_inputfield);
		mGreenField = (EditText) findViewById(R.id.colorpicker_green_inputfield);
		mBlueField = (EditText) findViewById(R.id.colorpicker_blue_inputfield);
		mMainView = (ColorPickerMainView) findViewById(R.id.colorpicker_main);
		mHueView = (ColorPickerHueView) findViewById(R.id.colorpicker_hue);

		// Three digits at most; a value over 255 counts as 255.
		EditText[] fields = { mRedField, mGreenField, mBlueField };
		for (EditText field : fields) {
			field.setFilters(new InputValueFilter(this, 3, 255).getFilters());
			field.addTextChangedListener(mRgbWatcher);
		}

		mMainView.Init();
		mMainView.setParent(this);
		mHueView.setParent(this);

		setColor(getIntent().getIntExtra("color_value", Color.BLACK), true);
	}

	private int getFieldValue(EditText field) {
		String text = field.getText().toString();
		if (text.length() == 0) {
			return 0;
		}
		return Math.min(Integer.parseInt(text), 255);
	}

	/**
	 * Moves the square and the strip to the colour; the fields are rewritten only when the colour
	 * did not come from them.
	 */
	private void setColor(int color, boolean bUpdateFields) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		mH = hsv[0];
		mS = hsv[1];
		mV = hsv[2];

		mMainView.setHSV(mH, mS, mV);
		mHueView.setHue(mH);

		onColorChanged(color, bUpdateFields);
	}

	private void onColorChanged(int color, boolean bUpdateFields) {
		mColor = color | 0xFF000000;
		mColorView.setBackgroundColor(mColor);

		if (bUpdateFields) {
			mbUpdatingFields = true;
			mRedField.setText(Integer.toString(Color.red(mColor)));
			mGreenField.setText(Integer.toString(Color.green(mColor)));
			mBlueField.setText(Integer.toString(Color.blue(mColor)));
			mbUpdatingFields = false;
		}
	}

	private int getHSVColor() {
		float[] hsv = { mH % 360.0f, mS, mV };
		return Color.HSVToColor(hsv);
	}

	/**
	 * Called by ColorPickerMainView while the square is touched.
	 */
	public void onChangeSV(float s, float v) {
		mS = s;
		mV = v;
		onColorChanged(getHSVColor(), true);
	}

	/**
	 * Called by ColorPickerHueView while the strip is touched.
	 */
	public void onChangeH(float h) {
		mH = h;
		mMainView.setHSV(mH, mS, mV);
		onColorChanged(getHSVColor(), true);
	}

	/**
	 * Done on the action title bar (event 51).
	 */
	public void actionTitleBarButtonClick() {
		Intent data = new Intent();
		data.putExtra("color_value", mColor);
		data.putExtra("color_type", getIntent().getIntExtra("color_type", 0));
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onLocaleChange(int nLocale) {
		mActionTitleBar.onLocaleChanged();
	}
}
