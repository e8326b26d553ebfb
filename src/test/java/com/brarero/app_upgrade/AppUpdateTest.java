/*
 * Robolectric tests of the app-upgrade screen against a local update server that serves the APK
 * files put in a temporary folder. Each test opens Settings, then App upgrade, from the main
 * activity and waits for the screen's verdict. The tests check which release is offered, which
 * buttons show, what the server was asked and what becomes of a download.
 */
package com.brarero.app_upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brarero.appmerge.MainActivity;
import com.brarero.host.Phone;
import com.brarero.host.Release;
import com.brarero.host.UpdateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    @Rule
    public TemporaryFolder releases = new TemporaryFolder();
    private UpdateServer server;

    @Before
    public void setUp() throws Exception {
        // Files named package-build-version.apk in this folder are what the server offers; each
        // test writes the ones it needs.
        server = UpdateServer.serve(releases.getRoot());
    }

    @After
    public void tearDown() {
        // Stopping the server and destroying ARouter gives the next test a fresh server and
        // router.
        UpdateServer.stop();
        ARouter.getInstance().destroy();
    }

    private static Phone openUpgrade() {
        return Phone.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).waitFor(300)
                .tap("Settings").tap("App upgrade");
    }

    private static int visibility(Phone phone, int id) {
        return phone.top(AppUpdateActivity.class).findViewById(id).getVisibility();
    }

    @Test
    public void aNewerBuildIsOfferedAndDownloadedWithProgress() throws Exception {
        byte[] apk = new byte[100_000];
        Files.write(new File(releases.getRoot(), "com.brarero.appmerge-1-1.0.apk").toPath(), new byte[10]);
        Files.write(new File(releases.getRoot(), "com.brarero.appmerge-2-1.1.apk").toPath(), apk);
        // Build 2 of this package is offered as V1.1. Build 1 is not newer, and the other
        // package's build 9 is not offered even though its build number is higher.
        Files.write(new File(releases.getRoot(), "com.other.app-9-9.0.apk").toPath(), new byte[10]);

        Phone phone = openUpgrade().waitForText("A new version is available\nV1.1", 5000);
        assertEquals(View.VISIBLE, visibility(phone, R.id.btn_start));
        assertTrue(server.requests.contains("POST /phone/update"));

        phone.tap("Start upgrade").waitFor(1500);
        assertTrue(server.requests.contains("GET /files/com.brarero.appmerge-2-1.1.apk"));
        // The progress dialog ends at 100 and closes once the 100000 bytes are in.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        // not an APK of this app signed like it: the screen's own check deletes it
        assertTrue(phone.screen().contains("-- toast: Download failed"));
        assertFalse(new File("/sdcard/Apps/com.brarero.appmerge-2-1.1.apk").exists());
    }

    @Test
    public void aReleaseSignedLikeTheAppIsInstalled() throws Exception {
        Release.make(releases.getRoot(), 2, "1.1", Release.KEYSTORE, Release.PASSWORD);

        Phone phone = openUpgrade().waitForText("A new version is available\nV1.1", 5000)
                .tap("Start upgrade").waitFor(1500);
        String shown = phone.screen();
        assertTrue(shown, shown.contains("-- installer: installs com.brarero.appmerge 1.1 (build 2)"));
        assertFalse(shown, shown.contains("Download failed"));
        // Removes the installed download so that it cannot stay behind for the first test, which
        // asserts that no file of that name exists.
        new File("/sdcard/Apps/com.brarero.appmerge-2-1.1.apk").delete();
    }

    @Test
    public void anEqualBuildIsTheLatestVersion() throws Exception {
        // Here build 1 counts as the running app's own build, so nothing is offered.
        Files.write(new File(releases.getRoot(), "com.brarero.appmerge-1-1.0.apk").toPath(), new byte[10]);

        Phone phone = openUpgrade().waitForText("This is the latest version", 5000);
        // Both buttons are made invisible, not gone, so the layout keeps their space.
        assertEquals(View.INVISIBLE, visibility(phone, R.id.btn_start));
        assertEquals(View.INVISIBLE, visibility(phone, R.id.btn_retry));
    }

    @Test
    public void aServerThatDoesNotAnswerOffersRetry() throws Exception {
        // Stops the server started in setUp, so the first check fails.
        UpdateServer.stop();
        Phone phone = openUpgrade()
                .waitForText("The update server could not be reached. Check the network.", 5000);
        assertEquals(View.VISIBLE, visibility(phone, R.id.btn_retry));
        assertEquals(View.VISIBLE, visibility(phone, R.id.iv_fail));

        Files.write(new File(releases.getRoot(), "com.brarero.appmerge-3-1.2.apk").toPath(), new byte[10]);
        // The restarted server now has build 3, so Retry reruns the check and offers V1.2.
        UpdateServer.serve(releases.getRoot());
        phone.tap("Retry").waitForText("A new version is available\nV1.2", 5000);
    }
}
