/*
 * Robolectric tests of the FHO5000 main menu: it must open both when the app starts and from a
 * launcher tile, and going back from it must keep the launcher and the process alive. Each test
 * drives the app through Phone and checks the menu with assertMenu. tearDown destroys the ARouter
 * instance so that every test starts with fresh routing.
 */
package com.brarero.otdr_5000.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import android.content.Intent;
import android.os.Process;
import android.view.Menu;
import android.widget.PopupMenu;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brarero.host.Phone;
import com.brarero.otdr_5000.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class FHO5000MenuTest {

    @After
    public void tearDown() {
        ARouter.getInstance().destroy();
    }

    /**
     * Checks the title of the top MainActivity, finds the three menu rows by their text, then
     * fills a menu through onCreateOptionsMenu to check the two Bluetooth items and the upgrade
     * item.
     */
    private static void assertMenu(Phone phone, String title) {
        MainActivity menu = phone.top(MainActivity.class);
        assertEquals(title, menu.getSupportActionBar().getTitle());
        for (String row : new String[] {"OTDR test", "Read SOR file", "File transfer"}) {
            assertNotNull(row, phone.find(row));
        }
        // The PopupMenu only supplies an empty Menu to fill; it is never shown.
        Menu options = new PopupMenu(menu, menu.getWindow().getDecorView()).getMenu();
        menu.onCreateOptionsMenu(options);
        for (int item : new int[] {R.id.connect_blue, R.id.diss_connect_blue, R.id.app_upgrade}) {
            assertNotNull(options.findItem(item));
        }
    }

    @Test
    public void theStartOpensTheOnlyModuleLoaded() {
        // Started without a launcher intent, the menu is expected under the title "AppMerge".
        assertMenu(Phone.start().waitFor(400), "AppMerge");
    }

    @Test
    public void theLaunchersTileOpensTheMenuAndBackReturnsToTheLauncher() {
        Phone phone = Phone.open(new Intent(RuntimeEnvironment.getApplication(),
                com.brarero.appmerge.MainActivity.class)).waitFor(400);
        // Adds the FHO5000 device through "Add a device" and backs out, so the launcher has an
        // FHO5000 tile to tap.
        phone.tap("Add a device").waitFor(700).tap("FHO5000").back().waitFor(700);

        phone.tap("FHO5000").waitFor(300);
        assertMenu(phone, "FHO5000");

        // Robolectric's ShadowProcess records Process.killProcess, which ActivityUtils.exit calls,
        // so these checks catch a back press that ends the app.
        phone.back().waitFor(300);
        assertFalse(phone.top(com.brarero.appmerge.MainActivity.class).isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }
}
