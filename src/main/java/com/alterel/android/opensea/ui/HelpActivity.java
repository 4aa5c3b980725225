package com.alterel.android.opensea.ui;

import android.app.Activity;

public class HelpActivity extends Activity {
}
