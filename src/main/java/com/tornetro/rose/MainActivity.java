/*
 * Main gallery screen: it lists lock screen designs, opens SecondActivity for a tapped design, and
 * lets the user switch the custom lock on or off with a checkbox. At start the checkbox mirrors
 * whether UpdateService is running. Toggling it starts or stops that service, disables or
 * re-enables the system keyguard through a shared KeyguardLock, and stores the "lockenabled" flag
 * that AutoStart reads at boot. The list adapter is attached only once WRITE_EXTERNAL_STORAGE is
 * granted, either at once or in the permission callback.
 */
package com.tornetro.rose;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.tornetro.rose.Util.AdsManager;
import com.tornetro.rose.Util.CustomAdapter;
import com.tornetro.rose.Util.PrefManager;
import com.tornetro.rose.model.Lockscreen;
import com.tornetro.wolf.R;

public class MainActivity extends AppCompatActivity {
    /**
     * Request code matched in onRequestPermissionsResult; both sides must use the same value.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;

    private ListView listView;
    private static final String TAG = "MainActivity" ;

    private CheckBox mCheckBox;

    /**
     * Counts item taps for this activity instance only; it starts again at 0 when the activity is
     * recreated.
     */
    private int mNumbOfClicks=0;
    private AdsManager mAdsManager;
    /**
     * Static so a later MainActivity instance reuses the same lock object that called
     * disableKeyguard and can re-enable it.
     */
    private static KeyguardLock lock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mAdsManager = AdsManager.getInstance();
        mAdsManager.initAdMobBanner(findViewById(R.id.adView));

        mCheckBox = findViewById(R.id.checkbox_enable);
        // Reflects whether the service is actually running rather than the saved preference, so
        // the box is unchecked if the service was stopped some other way.
        mCheckBox.setChecked(isMyServiceRunning(UpdateService.class));

        listView = findViewById(R.id.list_view);
        if(listView != null){
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The cast requires the adapter's items to be Lockscreen objects; getDownload
                    // supplies the link that SecondActivity previews and downloads.
                    Lockscreen downloadLnk = (Lockscreen)listView.getItemAtPosition(position);
                    // Stores the tapped position under "set"; the checkbox handler also writes 0
                    // or 1 to the same key, so whichever action ran last wins.
                    PrefManager.setDefaultsInt("set", position, getApplicationContext());
                    Intent i = new Intent(MainActivity.this, SecondActivity.class);
                    i.putExtra("data",downloadLnk.getDownload());
                    startActivity(i);


                    // Tested before the increment, so the interstitial shows on taps 1, 6, 11 and
                    // so on (counter values 0, 5, 10).
                    if(mNumbOfClicks % 5 == 0){
                        mAdsManager.showInterstitial();
                    }
                    mNumbOfClicks++;
                }
            });
        }

        if(listView != null){
            // Without storage permission the list stays empty until onRequestPermissionsResult
            // attaches the adapter.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                CustomAdapter customAdapter = new CustomAdapter(MainActivity.this);
                listView.setAdapter(customAdapter);
            } else {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
        }


        mCheckBox.setOnClickListener(new View.OnClickListener(){

                                         @Override
                                         public void onClick(View v) {

                                             KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
                                             // Created once and then kept in the static field; the
                                             // string passed is only the lock's tag.
                                             if (lock == null) lock = keyguardManager.newKeyguardLock(Context.KEYGUARD_SERVICE);
                                             Intent sIntent = new Intent(MainActivity.this, UpdateService.class);
                                             sIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                             // A CheckBox has already toggled when onClick runs,
                                             // so checked here means the user just turned the lock
                                             // on.
                                             if (mCheckBox.isChecked()) {

                                                 startService(sIntent);
                                                 lock.disableKeyguard();

                                                 PrefManager.setDefaults("lockenabled", true, getApplicationContext());
                                                 PrefManager.setDefaultsInt("set", 1, getApplicationContext());
                                             } else {
                                                 // Undoes the enable branch in reverse order:
                                                 // keyguard back first, then the service is stopped.
                                                 lock.reenableKeyguard();
                                                 stopService(sIntent);

                                                 PrefManager.setDefaults("lockenabled", false,
                                                         getApplicationContext());
                                                 PrefManager.setDefaultsInt("set", 0, getApplicationContext());
                                             }

                                         }
                                     }
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // An empty grantResults means the request was interrupted; in that case, as on
                // denial, no adapter is set.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CustomAdapter customAdapter = new CustomAdapter(MainActivity.this);
                    listView.setAdapter(customAdapter);
                }
            }
        }
    }


    // function for checking if lockscreen service is running or not
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the platform will report; newer
        // platform versions report only the caller's own services, which covers UpdateService.
        for (RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            // Compares fully qualified class names, so a match means this exact service class is
            // running.
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the settings item is handled here; every id, including settings, is also passed on
        // to the superclass.
        switch (item.getItemId()) {
            case R.id.action_settings:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
