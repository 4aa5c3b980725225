package com.alterel.android.opensea.ui;

import android.app.Activity;

public class TipActivity extends Activity {
}
