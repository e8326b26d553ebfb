/*
 * Runs the OTDR test screens end to end against a device paired as FOH-5000. setUp connects to it
 * and opens "OTDR test". Each test picks settings, starts a measurement and reads the outcome from
 * the details table, the save toasts or the parameters the device last received. Helpers turn the
 * event table into distances and the toasts into files. tearDown puts back the default locale,
 * disconnects Bluetooth and destroys ARouter.
 */
package com.brarero.otdr_5000.module.otdr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brarero.host.Fho5000;
import com.brarero.host.Phone;
import com.brarero.otdr_5000.R;
import com.dalrevex.sdk_fho5000.bluetooth.BluetoothEngine;
import com.dalrevex.sdk_fho5000.util.SORFileUtils;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The OTDR test against the stand-in instrument, its settings and save settings. */
@RunWith(RobolectricTestRunner.class)
public class OTDRTestTest {
    @Rule
    public TemporaryFolder sd = new TemporaryFolder();
    private Fho5000 fho;
    private Phone phone;
    /**
     * Kept so that tearDown can restore the default after the test that sets Locale.GERMANY.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        fho = Fho5000.pair("FOH-5000", sd.getRoot()).measureFor(300);
        phone = Phone.start().waitFor(300).menu(R.id.connect_blue).tap("FOH-5000").waitFor(500)
                .tap("OTDR test");
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        BluetoothEngine.getBluetoothEngine().disConnectBluetooth();
        ARouter.getInstance().destroy();
    }

    /** The distance column of the event rows (segment rows left out). */
    private List<Float> eventDistances() {
        // The adapter is null until a trace arrives; the loop condition then yields an empty list,
        // which tested() reads as "no result yet".
        ListAdapter table = phone.top(OTDRDetailsActivity.class).<ListView>findViewById(R.id.lv_list).getAdapter();
        List<Float> distances = new ArrayList<>();
        for (int i = 0; table != null && i < table.getCount(); i++) {
            TextView[] row = cells(table, i);
            // Rows whose second cell reads "Seg." are segments between events; only event rows are
            // collected, with their distance taken from the third cell.
            if (!row[1].getText().toString().equals("Seg.")) {
                distances.add(Float.valueOf(row[2].getText().toString()));
            }
        }
        return distances;
    }

    private boolean tested() {
        // Used as a waitUntil condition: it turns true once at least one event row is in the
        // table.
        return !eventDistances().isEmpty();
    }

    private TextView[] cells(ListAdapter table, int i) {
        // Builds each row view afresh through the adapter, with no recycled view, and returns its
        // three text cells tv_1 to tv_3.
        android.view.View row = table.getView(i, null, null);
        return new TextView[] {row.findViewById(R.id.tv_1), row.findViewById(R.id.tv_2), row.findViewById(R.id.tv_3)};
    }

    /** The files that the toasts said were saved. */
    private List<File> saved() {
        List<File> files = new ArrayList<>();
        for (String toast : phone.toasts()) {
            if (toast.startsWith("File saved to ")) {
                // 14 is the length of "File saved to ", so the rest of the toast is the path of
                // the saved file.
                files.add(new File(toast.substring(14)));
            }
        }
        return files;
    }

    @Test
    public void aTestAt1550ShowsTheFibresEventsAndSavesAFileThatParsesBack() throws Exception {
        // Waits up to 15 s for the first save toast, which comes only after the trace has arrived.
        phone.tap("Test").tap("1550nm").tap("Start").waitUntil(() -> !saved().isEmpty(), 15000, "no trace");

        // The parameter string the device last received for an auto test at 1550 nm must match
        // exactly.
        assertEquals("0 1550 500000 50000 5 14680 3 4444 0", fho.lastParams());
        // the stand-in's fibre over the auto range (10 km), its IOR as set: the launch connector,
        // a connector at 30 %, a bend at 55 % and the open end at 80 %
        float[] expected = {0f, 3f, 5.5f, 8f};
        List<Float> shown = eventDistances();
        assertEquals(shown.toString(), expected.length, shown.size());
        for (int i = 0; i < expected.length; i++) {
            // Each distance must be within 0.01 km, that is 10 m, of the expected one.
            assertEquals(expected[i], shown.get(i), 0.01f);
        }

        assertEquals(1, saved().size());
        File file = saved().get(0);
        // Parsing the saved bytes proves the file reads back as a SOR. The stored wavelength 15500
        // is ten times the 1550 nm chosen, and the key-event count matches the table.
        SORFileUtils.CSorFileBase sor = SORFileUtils.getInstance().parseSorFile(Files.readAllBytes(file.toPath()));
        assertEquals(15500, sor.fixedParas.actualWavelength);
        assertEquals(expected.length, sor.keyEvent.keyEventNum);
        assertTrue(file.getName().startsWith("sor_1550_"));
    }

    @Test
    public void aTestOnAPhoneInGermanShowsTheEventsToo() {
        // Float.valueOf in eventDistances throws on a decimal comma, so this test also requires
        // the table to format distances with a dot under a German default locale.
        Locale.setDefault(Locale.GERMANY);
        phone.tap("Test").tap("1550nm").tap("Start").waitUntil(() -> !saved().isEmpty(), 15000, "no trace");

        assertEquals(4, eventDistances().size());
    }

    @Test
    public void theSecondTraceOfA1310And1550TestIsShownAndSavedUnderItsOwnWavelength() {
        // A dual-wavelength test saves two files; the wait ends only once both toasts are in.
        phone.tap("Test").tap("1310/1550nm").tap("Start")
                .waitUntil(() -> saved().size() == 2, 15000, "no traces");

        // Files are saved 1310 first, then 1550, the screen ends on the 1550 nm trace, and tapping
        // 1310nm switches the view back.
        assertTrue(saved().get(0).getName().startsWith("sor_1310_"));
        assertTrue(saved().get(1).getName().startsWith("sor_1550_"));
        assertNotNull(phone.find("1550 nm"));
        phone.tap("1310nm");
        assertTrue(phone.screen().contains("1310 nm"));
    }

    @Test
    public void theSettingsChosenReachTheInstrumentAndAreRememberedNextTime() {
        // Each tap selects one label on the settings screen, so the manual run is started with
        // every group set.
        phone.tap("Test").tap("Manual").tap("1310nm").tap("5Km").tap("275ns").tap("30s").tap("High")
                .tap("Real time").tap("4dB").tap("Start").waitFor(300);
        assertEquals("1 1310 5000 275 5 14650 4 6666 0", fho.lastParams());
        // The measurement is stopped, and given time to end, before the settings are opened again.
        phone.tap("Stop").waitFor(1500);

        phone.tap("Test").tap("1550nm").tap("Settings");
        // The dialog's root view holds the three number pickers that Settings opens.
        android.view.View picker = phone.find("OK").getRootView();
        ((NumberPicker) picker.findViewById(R.id.number_picker)).setValue(4);
        ((NumberPicker) picker.findViewById(R.id.number_picker1)).setValue(8);
        ((NumberPicker) picker.findViewById(R.id.number_picker2)).setValue(1);
        phone.tap("OK").tap("Start").waitFor(300);
        // With the pickers set to 4, 8 and 1, the sixth field reads 14810 instead of 14650. Only
        // the wavelength and that field differ from the manual run, so the other manual choices
        // carried over to it.
        assertEquals("1 1550 5000 275 5 14810 4 6666 0", fho.lastParams());
        phone.tap("Stop").waitFor(1500);

        // Reopening Test must show every manual choice still selected, which proves they were
        // stored between runs.
        phone.tap("Test");
        OTDRSettingActivity settings = phone.top(OTDRSettingActivity.class);
        assertSelected(settings, R.id.labels_type, "Manual");
        assertSelected(settings, R.id.labels_range, "5Km");
        assertSelected(settings, R.id.labels_plusWidth, "275ns");
        assertSelected(settings, R.id.labels_resolution, "High");
        assertSelected(settings, R.id.labels_model, "Real time");
        assertSelected(settings, R.id.labels_end, "4dB");
    }

    /**
     * Reads the first selected label of the LabelsView with the given id; each group is expected
     * to have exactly one label selected.
     */
    private static void assertSelected(OTDRSettingActivity settings, int labels, String label) {
        assertEquals(label, settings.<com.donkingliang.labels.LabelsView>findViewById(labels)
                .getSelectLabelDatas().get(0));
    }

    @Test
    public void autoSaveOffSavesNothing() {
        // Toggles switch1 on the save settings to turn auto-save off, then goes back to the menu.
        phone.tap("Save").tap(phone.top().findViewById(R.id.switch1)).tap("Back");
        // The extra 500 ms after the trace shows leaves room for a save toast that must not come.
        phone.tap("Test").tap("Start").waitUntil(this::tested, 15000, "no trace").waitFor(500);

        assertTrue(saved().isEmpty());
    }

    @Test
    public void autoSaveTurnedOffIsShownOffWhenTheSaveSettingsOpenAgain() {
        // Opening the save settings again after the toggle shows whether the off state was kept.
        phone.tap("Save").tap(phone.top().findViewById(R.id.switch1)).tap("Back").tap("Save");

        OTDRSaveSettingActivity save = phone.top(OTDRSaveSettingActivity.class);
        assertFalse(save.<CompoundButton>findViewById(R.id.switch1).isChecked());
        assertEquals("Off", save.<TextView>findViewById(R.id.tv_switch).getText().toString());
    }

    @Test
    public void anInstrumentThatAnswersWrongGivesTheFailureTip() {
        // With the device set to answer wrongly, Start must leave the tip "The device is testing,
        // please wait" on screen; if it is missing, the screen text becomes the failure message.
        fho.fail("wrong");
        phone.tap("Test").tap("Start").waitFor(500);
        assertNotNull(phone.screen(), phone.find("The device is testing, please wait"));
    }
}
