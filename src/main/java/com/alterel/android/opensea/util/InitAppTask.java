/*
 * Runs player registry setup off the main thread, using the splash activity's display metrics and
 * application context, then calls the activity's onEndInit back on the UI thread. setActivity must
 * be called before execute, or doInBackground dereferences a null activity.
 */
package com.alterel.android.opensea.util;

import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.ui.SplashScreenActivity;

public class InitAppTask extends AsyncTask<Void, Void, Integer> {
    
    private SplashScreenActivity mActivity;

    @Override
    protected Integer doInBackground(Void... params) {
        
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        PlayerRegistry.getInstance().init(mActivity.getApplicationContext(), dm);

        return 1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        mActivity.onEndInit();
    }

    public void setActivity(SplashScreenActivity mActivity) {
        this.mActivity = mActivity;
    }
}
