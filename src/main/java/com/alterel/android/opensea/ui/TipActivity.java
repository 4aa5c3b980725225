package com.alterel.android.opensea.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.util.Font;

/**
 * Tip screen shown by the debriefings when the last mission set a tip (registry.getTipId()). It
 * shows the tip text under its title and closes with the short fade.
 */
public class TipActivity extends Activity
{
	// UI
	private PoppingButton mBtCheck;
	private TextView mTvTitle;
	private TextView mTvDesc;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The registry is checked only after super.onCreate, so the activity is in a proper state
		// when it finishes at once.
		super.onCreate(savedInstanceState);

		// Do not do anything if the player is not initialized...
		if (! PlayerRegistry.getInstance().initialized)
		{
			finish();
			return;
		}
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.tip);

		mBtCheck = (PoppingButton) findViewById(R.id.btCheck);
		mTvTitle = (TextView) findViewById(R.id.tvTitle);
		mTvDesc = (TextView) findViewById(R.id.tvDesc);
		mBtCheck.setOnClickListener(mOnClickListener);

		Typeface font = Font.get(this, "fonts/OpenSea_carved_Regular.otf");
		mTvTitle.setTypeface(font);
		mTvDesc.setTypeface(font);

		mTvTitle.setText(R.string.tip_title);
		// The tip id is a string resource id; 0 means no tip
		int tipId = PlayerRegistry.getInstance().getTipId();
		// getString(0) would throw Resources.NotFoundException, so with no tip the description
		// keeps its layout text.
		if (tipId != 0)
		{
			mTvDesc.setText(getString(tipId));
		}
		// The tip is shown once
		PlayerRegistry.getInstance().showTipNextTime(0);

		// The hardware volume keys control music volume on this screen.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	public void onBackPressed()
	{
		// Back gives the same RESULT_OK and fade as the check button, so the debriefing behind
		// reacts the same way to both.
		close();
	}

	private void close()
	{
		setResult(RESULT_OK);
		finish();
		// This must follow finish() so the short fade replaces the default closing animation.
		overridePendingTransition(R.anim.activity_fade_in_short, R.anim.activity_fade_out_short);
	}

	private OnClickListener mOnClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			close();
		}
	};
}
