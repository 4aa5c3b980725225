package com.alterel.android.opensea.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.android.opensea.SoundSystem;
import com.alterel.android.opensea.def.IntentKey;
import com.alterel.android.opensea.util.Font;
import com.alterel.android.opensea.util.ResUtils;

/**
 * Help screen: the pages help_title_n / help_desc_n (n from 1) shown one at a time with their
 * number, turned by the arrows. Opened from the main menu and from the in-game menu, optionally
 * at the page given by the "NUM_PAGE_HELP" extra (1-based). Back closes it with the short fade.
 */
public class HelpActivity extends Activity {

	private FrameLayout mHelpPager;
	private View mPage;
	private TextView mTvNumCurrentPage;
	private TextView mTvHelpTitle;
	private TextView mTvHelpDesc;
	private ImageView mIvPrevious;
	private ImageView mIvNext;
	/**
	 * Number of the page shown, from 1 to mNbPages.
	 */
	private int mNumPage;
	private int mNbPages;

	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			switch(view.getId()) {
				case R.id.ivPrevious: {
					// The bounds are checked even though showPage hides the arrow at each end.
					if( mNumPage > 1 ) {
						showPage(mNumPage - 1);
						// The page is filled by showPage before the animation starts, so it slides
						// in with its new text.
						mPage.startAnimation(AnimationUtils.loadAnimation(HelpActivity.this, R.anim.activity_from_left));
					}
					break;
				}
				case R.id.ivNext: {
					if( mNumPage < mNbPages ) {
						showPage(mNumPage + 1);
						mPage.startAnimation(AnimationUtils.loadAnimation(HelpActivity.this, R.anim.activity_from_right));
					}
					break;
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.help_pager);
		mHelpPager = (FrameLayout)findViewById(R.id.helpPager);
		mPage = LayoutInflater.from(this).inflate(R.layout.help, mHelpPager, false);
		mHelpPager.addView(mPage);

		mTvNumCurrentPage = (TextView)mPage.findViewById(R.id.tvNumCurrentPage);
		mTvHelpTitle = (TextView)mPage.findViewById(R.id.tvHelpTitle);
		mTvHelpDesc = (TextView)mPage.findViewById(R.id.tvHelpDesc);
		mIvPrevious = (ImageView)mPage.findViewById(R.id.ivPrevious);
		mIvNext = (ImageView)mPage.findViewById(R.id.ivNext);
		Typeface font = Font.get(this, "fonts/OpenSea_carved_Regular.otf");
		mTvNumCurrentPage.setTypeface(font);
		mTvHelpTitle.setTypeface(font);
		mTvHelpDesc.setTypeface(font);
		mIvPrevious.setOnClickListener(mOnClickListener);
		mIvNext.setOnClickListener(mOnClickListener);

		// The pages are the help strings that exist, numbered from 1
		mNbPages = 0;
		// Stops at the first empty title, so a gap ends the count and any later page is never
		// shown.
		while( ResUtils.getHelpTitle(this, mNbPages + 1).length() > 0 ) {
			mNbPages++;
		}
		int numPage = getIntent().getIntExtra(IntentKey.NUM_PAGE_HELP, 1);
		// The requested page is clamped: 9 with 5 pages shows page 5, 0 or less shows page 1, and
		// with no pages at all page 1 is still shown.
		showPage(Math.max(1, Math.min(numPage, mNbPages)));
	}

	private void showPage(int numPage) {
		mNumPage = numPage;
		mTvNumCurrentPage.setText(getResources().getString(R.string.nb_pages, numPage, mNbPages));
		mTvHelpTitle.setText(ResUtils.getHelpTitle(this, numPage));
		mTvHelpDesc.setText(ResUtils.getHelpDesc(this, numPage));
		mIvPrevious.setVisibility(numPage > 1 ? View.VISIBLE : View.INVISIBLE);
		mIvNext.setVisibility(numPage < mNbPages ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The menu music started by the screen below goes on while the help is read
		SoundSystem.keepMusic = true;
	}

	@Override
	protected void onPause() {
		// Cleared here; if no other screen of the app sets it again before onStop, the menu music
		// is paused.
		SoundSystem.keepMusic = false;
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Leaving the app from here: pause the menu music if it is the one playing
		if( !SoundSystem.keepMusic && SoundSystem.musicFlute != null && SoundSystem.musicFlute.isPlaying() ) {
			SoundSystem.musicFlute.pause();
		}
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.activity_fade_in_short, R.anim.activity_fade_out_short);
	}
}
