/*
 * Full-screen activity that hosts MaskView as the lock screen. A static reference to the live
 * instance lets AutoStart skip launching another, and a new instance finishes any older one.
 * Window flags show it above the system keyguard and dismiss that keyguard. Back presses are
 * swallowed, so the lock ends only when MaskView finishes the activity.
 */
package com.tornetro.rose;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.tornetro.wolf.R;

/**
 * Activity for lock screen, all methods to support lock screen functionality.
 */

public class lockScreen2 extends Activity {

    public static int imageBack;
    public static lockScreen2 instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A newer instance replaces an older one, so only one lock screen stays open.
        if ((instance != null) && (instance != this)) {
            instance.finish();
            instance = this;
        }

        instance = this;

        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // DISMISS_KEYGUARD removes a non-secure system keyguard, and SHOW_WHEN_LOCKED lets the
        // activity appear over a secure one.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        setContentView(R.layout.activity_lock_screen2);


        View contentView = this.getWindow().getDecorView();
        // Hides the status bar for this window.
        int flags = View.SYSTEM_UI_FLAG_FULLSCREEN;
        contentView.setSystemUiVisibility(flags);

        if (imageBack == 0)

        {

        }

        RelativeLayout lockLayout = findViewById(R.id.lockLayout);
        // Built in code after setContentView, so the constructor reads the current preferences
        // each time the lock opens.
        MaskView maskView = new MaskView(this);
        maskView.setPadding(0, 0, 0, 0);
        lockLayout.addView(maskView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    public static lockScreen2 GetInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded so that an older instance being destroyed does not clear the reference to a
        // newer one.
        if (instance == this)
            instance = null;
    }


    /**
     * Left empty so the back key cannot dismiss the lock screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
