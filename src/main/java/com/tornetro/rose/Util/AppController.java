/*
 * Sets up the app once per process. onCreate keeps the running instance for getInstance and builds
 * the one PrefManager that getPrefManger hands out. It then prepares AdsManager and starts a
 * catalogue fetch from the configured url.
 */
package com.tornetro.rose.Util;

import android.app.Application;

import com.tornetro.rose.helper.ProcessJSON;
import com.tornetro.wolf.R;

/**
 * The Application: hands AdsManager its context and fetches the lockscreen catalogue at start.
 */
public class AppController extends Application {

    private static AppController mInstance;

    private PrefManager pref;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        mInstance = this;
        pref = new PrefManager(this);

        AdsManager adsManager = AdsManager.getInstance();
        adsManager.setContext(this);
        adsManager.initInterstitials();

        new ProcessJSON().execute(getString(R.string.catalogue_url));
    }

    public static AppController getInstance() {
        return mInstance;
    }

    public PrefManager getPrefManger() {
        return pref;
    }
}
