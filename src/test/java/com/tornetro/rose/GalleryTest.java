/*
 * Tests the gallery and preview screens under Robolectric against a local HTTP server on a free
 * port of 127.0.0.1. Before each test the server holds a two-entry catalogue and two generated
 * PNGs, and ProcessJSON has already fetched and stored that catalogue. Tests then drive
 * MainActivity and SecondActivity and check the list, started intents, preferences, toasts,
 * AdsManager log lines and files in the public Pictures folder. Host.drain waits for the
 * background work the activities start before results are checked.
 */
package com.tornetro.rose;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.tornetro.rose.Util.AppController;
import com.tornetro.rose.Util.PrefManager;
import com.tornetro.rose.helper.ProcessJSON;
import com.tornetro.rose.model.Lockscreen;
import com.tornetro.wolf.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The gallery, picking a lockscreen, previewing and setting it, on a catalogue that a
 * server of the test's own serves.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String base;
    private byte[] red;

    @Before
    public void serveCatalogue() throws Exception {
        red = Host.png(Color.RED);
        // Port 0 lets the system pick a free port, read back on the next line to build the urls.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The second entry has no licence field, and each download url points back at this server.
        String json = "[{\"id\":\"7\",\"licence\":\"free\",\"download\":\"" + base + "/red.png\"},"
                + "{\"id\":\"8\",\"download\":\"" + base + "/blue.png\"}]";
        serve("/list.json", json.getBytes(StandardCharsets.UTF_8));
        serve("/red.png", red);
        serve("/blue.png", Host.png(Color.BLUE));
        server.start();
        // get() blocks until the fetch finishes and drain runs what it left for the main thread,
        // so each test starts with both entries stored.
        new ProcessJSON().execute(base + "/list.json").get();
        Host.drain();
    }

    private void serve(String path, byte[] body) {
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void galleryAsksForStorageThenListsTheCatalogueWithThumbnails() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.list_view);
        // Without the storage permission the test expects no adapter, a request for
        // WRITE_EXTERNAL_STORAGE and a hidden ad banner.
        assertNull(list.getAdapter());
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());

        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(1, new String[] {WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // A second drain covers tasks queued while the first one ran the main thread, such as the
        // downloads the new rows start.
        Host.drain();
        Host.drain();

        assertEquals(2, list.getCount());
        // Position 1 holds lockscreen 8, so catalogue order is kept.
        assertEquals(base + "/blue.png", ((Lockscreen) list.getItemAtPosition(1)).getDownload());
        // Row 0 is the ImageView itself, so a drawable here means the red thumbnail arrived.
        assertNotNull(((ImageView) list.getChildAt(0)).getDrawable());
    }

    @Test
    public void galleryWithStorageAllowedListsAtOnce() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the permission granted beforehand the list fills during setup, with no drain.
        assertEquals(2, ((ListView) main.findViewById(R.id.list_view)).getCount());
    }

    @Test
    public void unreachableCatalogueKeepsTheStoredList() throws Exception {
        // With the server gone the fetch fails, and the list stored in setup must survive it.
        server.stop(0);
        new ProcessJSON().execute(base + "/list.json").get();
        assertEquals(2, AppController.getInstance().getPrefManger().getCategories().size());
    }

    @Test
    public void rowClickOpensThePreviewAndEveryFifthClickAnInterstitial() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.list_view);
        // After six clicks on row 1 the test expects a started preview carrying lockscreen 8's url
        // in the data extra, 'set' at 1 and two log lines tagged AdsManager.
        for (int click = 0; click < 6; click++) {
            list.performItemClick(null, 1, 1);
        }
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(base + "/blue.png", preview.getStringExtra("data"));
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("set", -1));
        assertEquals(2, ShadowLog.getLogsForTag("AdsManager").size());
    }

    private SecondActivity preview() throws Exception {
        return preview(base + "/red.png");
    }

    /**
     * Opens the preview for a link passed in the data extra, and drains so its picture download
     * finishes.
     */
    private SecondActivity preview(String link) throws Exception {
        Intent intent = new Intent(app, SecondActivity.class).putExtra("data", link);
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
        Host.drain();
        return second;
    }

    @Test
    public void setWhileTheLockRunsSavesThePictureAsTheBackground() throws Exception {
        // Set is expected to save only while UpdateService is listed as running; the test without
        // the lock covers the other case.
        Host.lockServiceRuns(app);
        // A file placed in this folder beforehand must be gone after Set.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "LocksreenPROBA");
        File earlier = new File(folder, "earlier.jpg");
        assertTrue(folder.mkdirs() && earlier.createNewFile());

        SecondActivity second = preview();
        assertNotNull(((ImageView) second.findViewById(R.id.imageView)).getDrawable());
        second.findViewById(R.id.button_set).performClick();
        Host.drain();

        assertTrue(second.isFinishing());
        assertFalse(earlier.exists());
        // The 'back' preference holds the saved file's absolute path, the path LockTest's lock
        // screen decodes.
        File saved = new File(PrefManager.getDefaultsString("back", app));
        assertEquals(folder, saved.getParentFile());
        // Equal bytes show the file is written as served, not re-encoded.
        assertArrayEquals(red, Files.readAllBytes(saved.toPath()));
        assertEquals(1, ShadowLog.getLogsForTag("AdsManager").size());

        // A failed download on a second Set must leave the earlier path, file and the folder's
        // single entry untouched.
        preview(base + "/missing.png").findViewById(R.id.button_set).performClick();
        Host.drain();
        assertEquals(saved, new File(PrefManager.getDefaultsString("back", app)));
        assertArrayEquals(red, Files.readAllBytes(saved.toPath()));
        assertArrayEquals(new File[] {saved}, folder.listFiles());
    }

    @Test
    public void setWithoutTheLockAsksToEnableIt() throws Exception {
        SecondActivity second = preview();
        second.findViewById(R.id.button_set).performClick();
        assertFalse(second.isFinishing());
        assertEquals("Please, check 'Enable lock screan' in the gallery.", ShadowToast.getTextOfLatestToast());
        // No path was stored, so 'back' reads as the empty default.
        assertEquals("", PrefManager.getDefaultsString("back", app));
    }

    @Test
    public void cancelClosesThePreview() throws Exception {
        SecondActivity second = preview();
        second.findViewById(R.id.button_cancel).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void setWithoutAPicturesFolderStoresNoBackground() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A plain file takes the folder's name, so no folder can hold the picture; the task then
        // runs directly on the test thread and must store nothing.
        assertTrue(new File(pictures, "LocksreenPROBA").createNewFile());
        preview().new downloadTask().doInBackground(base + "/red.png");
        assertEquals("", PrefManager.getDefaultsString("back", app));
    }
}
