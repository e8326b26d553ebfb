/*
 * Robolectric tests of the LightEye screen against a simulated instrument paired under a given
 * name with a temporary folder. Each test connects over Bluetooth from the main menu and sets
 * wavelengths, thresholds or splitters in Settings. It then starts a run and checks the commands
 * the instrument received and how each event row is judged.
 */
package com.brarero.lighteye_5000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brarero.host.Fho5000;
import com.brarero.host.Phone;
import com.brarero.otdr_5000.R;
import com.dalrevex.sdk_fho5000.bluetooth.BluetoothEngine;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LightEyeTest {
    @Rule
    public TemporaryFolder sd = new TemporaryFolder();

    @After
    public void tearDown() {
        BluetoothEngine.getBluetoothEngine().disConnectBluetooth();
        ARouter.getInstance().destroy();
    }

    /** Connects the instrument from the FHO5000 menu, then opens LightEye by intent. */
    private static Phone openLightEye(Fho5000 fho) {
        // Waits 500 ms after tapping the device so that the connection is up before LightEye
        // opens.
        Phone.start().waitFor(300).menu(R.id.connect_blue).tap(fho.device().getName()).waitFor(500);
        return Phone.open(new Intent(RuntimeEnvironment.getApplication(), LightEyeActivity.class));
    }

    /** Each event row: its type and the columns drawn red (over their threshold). */
    private static List<String> rows(Phone phone) {
        ListView list = phone.top().findViewById(R.id.lv_list);
        // A column counts as red only when its background is a ColorDrawable of exactly this
        // color. A row "F tv_linek" is an event of type F with its tv_linek column red.
        int red = phone.top().getColor(R.color.fho5000_red);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            StringBuilder text = new StringBuilder(((TextView) row.findViewById(R.id.tv_type)).getText());
            for (int id : new int[] {R.id.tv_loss, R.id.tv_linek, R.id.tv_ref, R.id.tv_tloss}) {
                if (((ColorDrawable) row.findViewById(id).getBackground()).getColor() == red) {
                    text.append(' ').append(phone.top().getResources().getResourceEntryName(id));
                }
            }
            rows.add(text.toString());
        }
        return rows;
    }

    @Test
    public void aRunJudgesEachEventByTheThresholdsSetAndTheSwitchShowsTheOtherWavelength() {
        Fho5000 fho = Fho5000.pair("FOH-EYE1", sd.getRoot()).measureFor(300);
        Phone phone = openLightEye(fho);

        // never set: the instrument's own settings, the screen's default thresholds (0.182 dB/km at 1550 nm)
        phone.tap("Test").waitForText("FAIL", 5000);
        assertNotNull(phone.find("1550nm"));
        // The start S and end E rows pass, and both F events are over the default attenuation
        // threshold.
        assertEquals(List.of("S", "F tv_linek", "F tv_linek", "E"), rows(phone));

        phone.tap("Settings").tap("1550nm").tap("1310nm").tap("More").tap("0.182");
        // The picker's root view holds its digit pickers. Setting pickers 2 to 4 to 2, 0 and 0
        // makes the threshold 0.200, the first value of the thred command below.
        View picker = phone.find("OK").getRootView();
        ((NumberPicker) picker.findViewById(R.id.number_picker2)).setValue(2);
        ((NumberPicker) picker.findViewById(R.id.number_picker3)).setValue(0);
        ((NumberPicker) picker.findViewById(R.id.number_picker4)).setValue(0);
        phone.tap("OK").back();

        phone.tap("Test").waitForText("PASS", 5000);
        // The set command now carries both wavelengths, 1550 and 1310.
        assertTrue(fho.commands().contains("otdr eye set 1550 1310 0 2 1.468 1.465 0 -81 -81 0 0 0 0 0 0.5"));
        assertTrue(fho.commands().contains("otdr eye thred 0.200 0.320 0 3 3 0 0.8 0.8 0.8 -40 -40 0 0 0 0 0 0"));
        // At 0.200, no column of any row is red.
        assertEquals(List.of("S", "F", "F", "E"), rows(phone));
        assertEquals("4", ((TextView) phone.top().findViewById(R.id.tv_events)).getText().toString());

        // The switch shows the 1310 nm result of the same run, which still fails on attenuation.
        phone.tap("Wavelength");
        assertNotNull(phone.find("1310nm"));
        assertNotNull(phone.find("FAIL"));
        assertEquals(List.of("S", "F tv_linek", "F tv_linek", "E"), rows(phone));
    }

    @Test
    public void splittersAreNotJudgedBySpliceLossAndAChangedRatioKeepsTheDeeperLevel() {
        Fho5000 fho = Fho5000.pair("FOH-EYE3", sd.getRoot()).measureFor(300);
        Phone phone = openLightEye(fho);

        phone.tap("Settings").tap("1550nm").tap("1:2");
        // Picks entry 5 of the second splitter label row and entry 3 of the first. The set command
        // checked below is the one these picks and the 1:2 choice produce.
        phone.tap(((ViewGroup) phone.top().findViewById(R.id.labels_splitter2)).getChildAt(5));
        phone.tap(((ViewGroup) phone.top().findViewById(R.id.labels_splitter)).getChildAt(3));
        phone.back().tap("Test").waitForText("1/6", 5000);

        assertTrue(fho.commands().contains("otdr eye set 1550 0 0 1 1.468 0 0 -81 0 0 2 3 5 0 0.5"));
        // the splitters' loss is not over the splice limit; the default attenuation threshold
        // (0.182 dB/km) and the total loss limit are exceeded
        assertEquals(List.of("S", "F tv_linek", "F tv_linek", "F tv_linek", "F tv_linek", "E tv_tloss"), rows(phone));
    }

    @Test
    public void settingsWithoutAWavelengthAreRefusedAndTheRunTimesOut() {
        Fho5000 fho = Fho5000.pair("FOH-EYE2", sd.getRoot());
        Phone phone = openLightEye(fho);

        // Settings is closed without a wavelength chosen, so every value of the set command is
        // zero except the last.
        phone.tap("Settings").back().tap("Test").waitForText("响应超时", 4000);
        assertEquals("otdr eye set 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0.5", fho.commands().get(0));
        // That set command is the only one sent, with no thresholds and no run after it, and the
        // screen ends on its timeout text within 4 s.
        assertEquals(1, fho.commands().size());
    }
}
