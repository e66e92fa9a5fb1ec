package com.privenex.polarisoffice4.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.common.baseactivity.BaseActivity;
import com.privenex.office.actionbar.ActionTitleBar;
import com.privenex.polarisviewer4.R;

/**
 * Asks for the password of a protected document. Done on the title bar (or the keyboard's done
 * key) returns RESULT_OK with the text as "key_password"; Back cancels. With "key_password_refail"
 * true the last password was wrong, and the screen says so.
 */
public class PasswordActivity extends BaseActivity
{
	private ActionTitleBar mActionTitleBar = null;
	private EditText mPasswordEdit = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.password);

		mActionTitleBar = new ActionTitleBar(this, R.id.actiontitlebar_layout, 1, 70);
		mActionTitleBar.setTitle(R.string.cm_msg_enter_password);
		mActionTitleBar.show();

		mPasswordEdit = (EditText)findViewById(R.id.password_edittext);
		mPasswordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				if (actionId == EditorInfo.IME_ACTION_DONE)
				{
					actionTitleBarButtonClick();
					return true;
				}
				return false;
			}
		});

		boolean bReFail = getIntent().getBooleanExtra("key_password_refail", false);
		findViewById(R.id.incorrect_text).setVisibility(bReFail ? View.VISIBLE : View.GONE);
	}

	/** Done: an empty password is not accepted. */
	public void actionTitleBarButtonClick()
	{
		String password = mPasswordEdit.getText().toString();
		if (password.length() == 0)
		{
			mPasswordEdit.setError(getString(R.string.cm_hint_password));
			return;
		}

		Intent result = new Intent();
		result.putExtra("key_password", password);
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	public void onLocaleChange(int nLocale)
	{
		super.onLocaleChange(nLocale);
		mActionTitleBar.onLocaleChanged();
		mPasswordEdit.setHint(R.string.cm_hint_password);
		((TextView)findViewById(R.id.incorrect_text)).setText(R.string.dm_open_password_error);
	}
}
