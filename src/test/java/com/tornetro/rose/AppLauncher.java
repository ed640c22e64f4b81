/*
 * Finds the launcher activity through the package manager and sets it up. It then waits for
 * background work, grants whatever permissions the activity last asked for and replays the result
 * as granted. Finally it prints the enable checkbox as [x] or [ ] with its label, and one line per
 * listed lockscreen.
 */
package com.tornetro.rose;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.CheckBox;
import android.widget.ListView;

import com.tornetro.rose.model.Lockscreen;
import com.tornetro.wolf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The app's start (README): Robolectric, its host here, starts the Application and the manifest's
 * launcher activity, the storage permission is allowed, and the main screen is printed.
 * Surefire's default pattern skips it: mvn test -Dtest=AppLauncher, with the catalogue stand-in up.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launch intent's component, so whichever activity the manifest
        // marks as launcher is the one started.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
        // Lets the catalogue fetch that AppController starts at application creation finish before
        // the permission step.
        Host.drain();

        // This is null if the activity asked for nothing, and the lines below would then throw.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // One grant result is passed, which matches a request for a single permission.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});

        CheckBox enable = main.findViewById(R.id.checkbox_enable);
        System.out.println("[" + (enable.isChecked() ? "x" : " ") + "] " + enable.getText());
        ListView list = main.findViewById(R.id.list_view);
        // Items are Lockscreen objects, so the id and url print straight from the adapter's list.
        for (int i = 0; i < list.getCount(); i++) {
            Lockscreen lockscreen = (Lockscreen) list.getItemAtPosition(i);
            System.out.println("lockscreen " + lockscreen.getId() + ": " + lockscreen.getDownload());
        }
    }
}
