/*
 * Robolectric tests of the launcher's device list: the empty grid with its add prompt, the drawer
 * of device groups, choosing and unchoosing devices, back handling, and a tile without module
 * code. Each launch builds a fresh Phone on the main activity, so a second launch shows what the
 * first one saved.
 */
package com.brarero.appmerge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brarero.host.Phone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @After
    public void tearDown() {
        ARouter.getInstance().destroy();
    }

    /** The device list (with one module loaded, the start opens that module instead). */
    private static Phone launcher() {
        return Phone.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).waitFor(400);
    }

    /** The names in the grid of chosen devices. */
    private static List<String> grid(Phone phone) {
        ViewGroup grid = phone.top().findViewById(R.id.gv_list);
        List<String> names = new ArrayList<>();
        // The loop also tests the grid's visibility, so a hidden grid reads as empty whatever
        // children it still holds.
        for (int i = 0; grid.getVisibility() == View.VISIBLE && i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static boolean drawerOpen(Phone phone) {
        // The drawer opens from the END edge, so that is the side checked.
        return phone.top(MainActivity.class).<DrawerLayout>findViewById(R.id.dl_fragment)
                .isDrawerOpen(GravityCompat.END);
    }

    @Test
    public void theDeviceListShowsTheAddPromptAndTheDeviceGroupsInTheDrawer() {
        Phone phone = launcher();
        phone.top(MainActivity.class);
        assertTrue(grid(phone).isEmpty());
        assertEquals(View.VISIBLE, phone.top().findViewById(R.id.ll_add).getVisibility());

        phone.tap("Add a device").waitFor(700);
        assertTrue(drawerOpen(phone));
        for (String group : new String[] {"Optical power meter", "PON tester", "OTDR", "Detector"}) {
            assertNotNull(group, phone.find(group));
        }
    }

    @Test
    public void chosenDevicesShowInTheGridAndSurviveARestart() {
        Phone phone = launcher();
        phone.tap("Add a device").waitFor(700);
        // Tapping two devices adds them to the grid in the order they were tapped.
        phone.tap("FHO5000").tap("Mini OTDR");
        assertEquals(List.of("FHO5000", "Mini OTDR"), grid(phone));

        // A new launch still lists both, so the choice outlasts the activity.
        phone = launcher();
        assertEquals(List.of("FHO5000", "Mini OTDR"), grid(phone));

        phone.tap("Add a device").waitFor(700);
        // Tapping a chosen device in the drawer again takes it out of the grid.
        phone.tap("FHO5000");
        assertEquals(List.of("Mini OTDR"), grid(phone));
        phone.tap("Mini OTDR");
        assertTrue(grid(phone).isEmpty());
        // Once the grid is empty, the add prompt shows again.
        assertEquals(View.VISIBLE, phone.top().findViewById(R.id.ll_add).getVisibility());
    }

    @Test
    public void backClosesTheOpenDrawerFirst() {
        Phone phone = launcher();
        phone.tap("Add a device").waitFor(700);
        // Back with the drawer open closes the drawer and leaves the main activity running.
        phone.back().waitFor(700);
        assertFalse(drawerOpen(phone));
        assertFalse(phone.top().isFinishing());
    }

    @Test
    public void aTileWhoseModuleHasNoCodeLeavesTheAppRunning() {
        Phone phone = launcher();
        phone.tap("Add a device").waitFor(700);
        phone.tap("FCA18").back().waitFor(700);
        // A second tap on the same tile must still leave the main activity on top, which
        // top(MainActivity.class) checks.
        phone.tap("FCA18").waitFor(200);
        phone.top(MainActivity.class);
    }
}
