/*
 * Previews a chosen lock screen image and, when the user confirms, downloads it as the lock
 * background. The link arrives as the "data" extra from MainActivity. The set button proceeds only
 * while UpdateService is running; it then starts downloadTask and closes. The task writes the
 * image into a folder under the public Pictures directory and removes the other files there once
 * the copy succeeds. It then stores the new path under "back", which MaskView reads the next time
 * it is built.
 */
package com.tornetro.rose;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.tornetro.rose.Util.AdsManager;
import com.tornetro.rose.Util.PrefManager;
import com.tornetro.rose.helper.ImageLoader;
import com.tornetro.wolf.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Random;

public class SecondActivity extends Activity {

    private ImageView imageView;
    /**
     * Assigned by downloadTask on its background thread; holds the file currently being written.
     */
    private File mFile;

    private AdsManager mAdsManager;

    private static final String TAG = "SECONDACTIVITY";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_activity);

        mAdsManager = AdsManager.getInstance();

        imageView = findViewById(R.id.imageView);
        final String downloadLink = getIntent().getStringExtra("data");
        ImageLoader imageLoader = new ImageLoader(SecondActivity.this);
        imageLoader.DisplayImage(downloadLink, imageView, 0);
        final Button buttonSet = findViewById(R.id.button_set);
        buttonSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Downloading is allowed only while the lock service runs; otherwise a toast
                // points the user to the checkbox in the gallery.
                if (isMyServiceRunning(UpdateService.class)) {
                    (new downloadTask()).execute(downloadLink);
                    // The task keeps running after finish, because AsyncTask work is not tied to
                    // the activity's lifecycle.
                    finish();
                    mAdsManager.showInterstitial();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Please, check 'Enable lock screan' in the gallery.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Button buttonCancel = findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

    }

    class downloadTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... imageLink) {

            Log.d(TAG, "saveImageToSDCard...");

            String folderName = "LocksreenPROBA";
            // Fixed directory, so every download lands in the same folder and replaces the earlier
            // wallpaper there.
            File myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);

            myDir.mkdirs();

            // Listed before the new file is created, so the cleanup below sees only earlier files.
            File[] files = myDir.listFiles();

            Random generator = new Random();

            int n = 10000;
            // Random number in 0..9999 for the file name; a leftover file with the same name is
            // deleted first.
            n = generator.nextInt(n);
            String fname = "Locksreen-" + n + ".jpg";
            mFile = new File(myDir, fname);
            if (mFile.exists())
                mFile.delete();


            try {

                URL url = new URL(imageLink[0]);
                // try-with-resources closes both streams even when the copy fails; each read moves
                // at most 2048 bytes.
                try (InputStream is = url.openStream(); OutputStream os = new FileOutputStream(mFile)) {

                    byte[] b = new byte[2048];
                    int length;
                    while ((length = is.read(b)) != -1) {
                        os.write(b, 0, length);
                    }
                }

                // earlier wallpapers go only once the new one is saved
                if (files != null) {
                    for (File f : files) {
                        // Skips the new file in case the earlier listing held a file with the same
                        // name.
                        if (!f.equals(mFile))
                            f.delete();
                    }
                }
                // Saved only after a complete copy, so a failed download leaves the previous
                // "back" path unchanged.
                PrefManager.setDefaultString("back", mFile.getAbsolutePath(), getApplicationContext());
                Log.d(TAG, "Wallpaper saved to: " + mFile.getAbsolutePath());

            } catch (Exception e) {
                // Any failure, such as a malformed URL or a network error, removes the partly
                // written file.
                mFile.delete();
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Compares fully qualified class names of running services against the given class, as
     * MainActivity does.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
