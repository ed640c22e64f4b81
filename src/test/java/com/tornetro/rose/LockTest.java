/*
 * Tests the lock side under Robolectric: the enable checkbox, UpdateService with the screen-off
 * and boot broadcasts, the lockScreen2 swipe, and SettingsActivity's effect on MaskView. A custom
 * shadow tracks KeyguardLock objects so a test can tell whether the keyguard is still held off.
 * Helpers send screen off and report the activity it started, build a lock screen on a generated
 * background, and feed touches to the mask. App and tests share state through the default
 * SharedPreferences keys 'set', 'lockenabled' and 'back'.
 */
package com.tornetro.rose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;

import com.tornetro.rose.Util.PrefManager;
import com.tornetro.wolf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

/**
 * Enabling the lock, the lock on screen off and after boot, the lock screen itself and
 * its settings.
 */
@RunWith(RobolectricTestRunner.class)
public class LockTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * As on a device, the keyguard stays off while any lock that disabled it has not re-enabled it.
     */
    @Implements(KeyguardManager.KeyguardLock.class)
    public static class ShadowTokenKeyguardLock {
        /**
         * Static so every lock's shadow shares one set; a lock is in it while it has disabled the
         * keyguard and not re-enabled it since.
         */
        static final Set<KeyguardManager.KeyguardLock> disabling = new HashSet<>();
        @RealObject
        KeyguardManager.KeyguardLock lock;

        @Implementation
        protected void disableKeyguard() {
            // Being a set, a lock disabled twice still needs only one re-enable to leave it.
            disabling.add(lock);
        }

        @Implementation
        protected void reenableKeyguard() {
            disabling.remove(lock);
        }
    }

    private boolean keyguardEnabled() {
        return ShadowTokenKeyguardLock.disabling.isEmpty();
    }

    private int set() {
        // -1 marks a 'set' value never written, telling it apart from the 0 written when the box
        // is turned off.
        return PreferenceManager.getDefaultSharedPreferences(app).getInt("set", -1);
    }

    @Test
    @Config(shadows = ShadowTokenKeyguardLock.class)
    public void checkboxStartsAndStopsTheLock() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CheckBox enable = main.findViewById(R.id.checkbox_enable);
        assertFalse(enable.isChecked());

        enable.performClick();
        // Checking is expected to start the service, disable the keyguard, set 'lockenabled' true
        // and 'set' to 1; unchecking below undoes each, with 'set' at 0.
        assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertFalse(keyguardEnabled());
        assertTrue(PrefManager.getDefaults("lockenabled", app));
        assertEquals(1, set());

        enable.performClick();
        assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(keyguardEnabled());
        assertFalse(PrefManager.getDefaults("lockenabled", app));
        assertEquals(0, set());
    }

    @Test
    public void checkboxIsCheckedWhileTheLockServiceRuns() {
        Host.lockServiceRuns(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(((CheckBox) main.findViewById(R.id.checkbox_enable)).isChecked());
    }

    private String screenOff() {
        // Idling the main looper delivers the broadcast to the registered receivers; the started
        // activity's class name is returned, or null if none.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void screenOffShowsTheLockScreenWhileTheServiceRuns() throws Exception {
        // Before the service is created no receiver hears screen off.
        assertNull(screenOff());
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class).create();
        assertEquals(android.app.Service.START_STICKY, service.get().onStartCommand(null, 0, 1));
        assertEquals(lockScreen2.class.getName(), screenOff());

        // While a lock screen is up, screen off starts no second one; after it is destroyed, the
        // next screen off starts one again.
        ActivityController<lockScreen2> lock = lockScreen();
        assertNull(screenOff());
        lock.destroy();
        assertEquals(lockScreen2.class.getName(), screenOff());

        // onDestroy unregisters the receiver, so screen off starts nothing.
        service.destroy();
        assertNull(screenOff());
    }

    @Test
    public void bootStartsTheServiceOnlyWhenTheLockIsEnabled() {
        // An unset 'lockenabled' reads as false, so boot starts no service until it is set true.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        PrefManager.setDefaults("lockenabled", true, app);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private ActivityController<lockScreen2> lockScreen() throws Exception {
        // A real PNG in a temp file, stored as 'back', gives the lock screen a background it can
        // decode.
        File back = File.createTempFile("back", ".png");
        Files.write(back.toPath(), Host.png(Color.GREEN));
        PrefManager.setDefaultString("back", back.getAbsolutePath(), app);
        return Robolectric.buildActivity(lockScreen2.class).setup();
    }

    private static void touch(MaskView mask, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Only y varies; x stays at 100 and both event times are now.
        mask.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }

    @Test
    public void dragFromTheTopToTheBottomUnlocks() throws Exception {
        ActivityController<lockScreen2> controller = lockScreen();
        lockScreen2 lock = controller.get();
        assertTrue((lock.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        MaskView mask = (MaskView) ((ViewGroup) lock.findViewById(R.id.lockLayout)).getChildAt(0);
        int height = mask.getHeight();

        // Traced in fractions of the mask's height: 0.1 through 0.5 to 0.7 stays locked, 0.5
        // straight to 0.9 stays locked, back is ignored, and only 0.1 through 0.6 to 0.9 finishes.
        touch(mask, MotionEvent.ACTION_DOWN, height * 0.1f);
        touch(mask, MotionEvent.ACTION_MOVE, height * 0.5f);
        touch(mask, MotionEvent.ACTION_UP, height * 0.7f);
        assertFalse(lock.isFinishing());

        touch(mask, MotionEvent.ACTION_DOWN, height * 0.5f);
        touch(mask, MotionEvent.ACTION_UP, height * 0.9f);
        assertFalse(lock.isFinishing());

        lock.onBackPressed();
        assertFalse(lock.isFinishing());

        touch(mask, MotionEvent.ACTION_DOWN, height * 0.1f);
        touch(mask, MotionEvent.ACTION_MOVE, height * 0.6f);
        touch(mask, MotionEvent.ACTION_UP, height * 0.9f);
        assertTrue(lock.isFinishing());
        controller.destroy();

        // no background set yet: decoding it fails, as on a device
        PrefManager.setDefaultString("back", "", app);
        // With invalid data refused no bitmap comes back, and the mask must still lay out with a
        // positive height.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        controller = Robolectric.buildActivity(lockScreen2.class).setup();
        assertTrue(((ViewGroup) controller.get().findViewById(R.id.lockLayout)).getChildAt(0).getHeight() > 0);
        controller.destroy();
    }

    @Test
    public void settingsFromTheMenuReachTheLockScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());

        PreferenceActivity activity = (PreferenceActivity) Robolectric.buildActivity(SettingsActivity.class, settings)
                .setup().get();
        ListView list = activity.getListView();
        // Clicking the first preference row changes it, and a MaskView built afterwards is
        // expected to read time on and date off.
        list.performItemClick(list.getChildAt(0), 0, 0);

        new MaskView(activity);
        assertTrue(MaskView.timeEnabled);
        assertFalse(MaskView.dateEnabled);
    }
}
