/*
 * Tests the SOR viewer: files picked from the local folder, including files that are not a SOR,
 * are empty or carry an extra block, then files listed and downloaded from a paired device, and
 * the chart cursors. Each test writes under a folder named with System.nanoTime in the app's
 * default path, and tearDown deletes what was written, disconnects Bluetooth and destroys ARouter.
 * events() reduces the viewer's tempList to event rows, and number() strips units from displayed
 * text.
 */
package com.brarero.otdr_5000.module.otdr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brarero.host.Fho5000;
import com.brarero.host.Phone;
import com.brarero.host.SorFile;
import com.brarero.otdr_5000.R;
import com.brarero.otdr_5000.constant.Const;
import com.brarero.otdr_5000.model.otdr.OTDREvents;
import com.dalrevex.sdk_fho5000.bluetooth.BluetoothEngine;
import com.github.mikephil.charting.components.YAxis;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadSorFileTest {
    @Rule
    public TemporaryFolder sd = new TemporaryFolder();

    /** The local folder of the picker (the default AutoPath) and this test's own names in it. */
    private final File local = new File("/sdcard" + Const.getDefaultPath(RuntimeEnvironment.getApplication()));
    /**
     * The nanoTime suffix keeps each run's folder and files distinct from those of earlier runs.
     */
    private final String name = "read-sor-" + System.nanoTime();
    /** 10 km at 1550 nm with the true IOR: connector at 3 km, bend at 5.5 km, end at 8 km. */
    private final byte[] sor = SorFile.build(1550, 10000, 100, 14680, 0, 15, 3);

    @After
    public void tearDown() throws Exception {
        BluetoothEngine.getBluetoothEngine().disConnectBluetooth();
        ARouter.getInstance().destroy();
        // Files are listed before their folder, because Files.deleteIfExists fails on a directory
        // that is not empty.
        for (File file : new File[] {new File(local, name + "/" + name + ".sor"), new File(local, name + "/notes.txt"),
                new File(local, name + "/empty.sor"), new File(local, name + "/vendor.sor"), new File(local, name), new File(local, "device/" + name + ".sor")}) {
            Files.deleteIfExists(file.toPath());
        }
    }

    /** Read SOR file -> Local file -> this test's folder -> the file. */
    private Phone pickLocal(String file) throws Exception {
        // Writes the valid SOR on every call, so any pick in this folder also has the good file
        // beside it.
        new File(local, name).mkdirs();
        Files.write(new File(local, name + "/" + name + ".sor").toPath(), sor);
        return Phone.start().waitFor(300).tap("Read SOR file").tap("Local file").tap(name).tap(file);
    }

    private static List<OTDREvents> events(SorFileActivity screen) {
        List<OTDREvents> events = new ArrayList<>();
        for (OTDREvents row : screen.tempList) {
            // Only rows with a non-empty number count as events; the others are dropped.
            if (!row.number.isEmpty()) {
                events.add(row);
            }
        }
        return events;
    }

    private static float number(CharSequence text) {
        // Removes every character except digits, dots and minus signs, so "8.000 Km" parses to 8
        // and "-0.9dB" to -0.9.
        return Float.parseFloat(text.toString().replaceAll("[^0-9.-]", ""));
    }

    @Test
    public void aLocalSorFromTheInstrumentShowsItsEventsAndResults() throws Exception {
        SorFileActivity screen = pickLocal(name + ".sor").top(SorFileActivity.class);

        List<OTDREvents> events = events(screen);
        String[] types = {"S", "1F", "0F", "E"};
        float[] km = {0, 3, 5.5f, 8};
        assertEquals(4, events.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(types[i], events.get(i).type);
            assertEquals(km[i], Float.parseFloat(events.get(i).distance), 0.002);
        }
        assertEquals("0.5", events.get(1).loss);
        assertEquals("0.8", events.get(2).loss);
        assertEquals("1550 nm", screen.tvWavelength.getText().toString());
        assertEquals("10 Km", screen.tvRange.getText().toString());
        assertEquals("100 ns", screen.tvPulseWidth.getText().toString());
        assertEquals("1", screen.tvEndEvents.getText().toString());
        assertEquals(8, number(screen.tvEndDistance.getText()), 0.002);
        // 0.19 dB/km over 8 km is 1.52 dB; adding the 0.5 and 0.8 event losses gives 2.82 dB,
        // checked within 0.01.
        assertEquals(0.19 * 8 + 0.5 + 0.8, number(screen.tvEndTloss.getText()), 0.01);
    }

    @Test
    public void aSorWithABlockOfAnotherMakerShowsItsEventsToo() throws Exception {
        // the same file with a block "Vendor" (5 bytes of its own) first in the map and the file
        ByteBuffer in = ByteBuffer.wrap(sor).order(ByteOrder.LITTLE_ENDIAN);
        // Little-endian like the file: the int at offset 6 is the map block's byte length, the
        // short at offset 10 is the number of blocks, and the entries start at offset 12.
        int mapSize = in.getInt(6);
        // The name ends in a zero byte, the bytes 200, 0 give the short 200, and 12, 0, 0, 0 give
        // the int 12, the length of the block below (7 bytes of name plus 5).
        byte[] entry = {'V', 'e', 'n', 'd', 'o', 'r', 0, (byte) 200, 0, 12, 0, 0, 0};
        byte[] block = {'V', 'e', 'n', 'd', 'o', 'r', 0, 1, 2, 3, 4, 5};
        ByteBuffer out = ByteBuffer.allocate(sor.length + entry.length + block.length).order(ByteOrder.LITTLE_ENDIAN);
        // Splices the file together: the map header, the new entry, the original entries, the new
        // block, then every original block after the map.
        out.put(sor, 0, 12).put(entry).put(sor, 12, mapSize - 12).put(block).put(sor, mapSize, sor.length - mapSize);
        // The map length grows by the entry's 13 bytes and the block count by one, so the map
        // matches its new contents.
        out.putInt(6, mapSize + entry.length).putShort(10, (short) (in.getShort(10) + 1));
        new File(local, name).mkdirs();
        Files.write(new File(local, name + "/vendor.sor").toPath(), out.array());

        // The viewer must pass over the unknown block and still find all four events.
        assertEquals(4, events(pickLocal("vendor.sor").top(SorFileActivity.class)).size());
    }

    /** Touches the chart where the trace is at km. */
    private static void touch(Phone phone, SorFileActivity screen, float km) {
        // Only the pixel x of km on the left-axis transformer is used; the touch goes at half the
        // chart's height.
        double x = screen.mLineChart.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(km, 20).x;
        // Phone.touch takes the position as fractions of the view's width and height.
        phone.touch(screen.mLineChart, (float) x / screen.mLineChart.getWidth(), 0.5f);
    }

    @Test
    public void theCursorsGiveDistanceAndLossBetweenThemAndATappedEventIsMarked() throws Exception {
        Phone phone = pickLocal(name + ".sor");
        SorFileActivity screen = phone.top(SorFileActivity.class);

        // Cursors at 2 and 4 km: 0.19 dB/km over 2 km is 0.38 dB, plus the 0.5 dB connector at 3
        // km gives 0.88 dB, shown as -0.9dB.
        touch(phone.tap("A"), screen, 2);
        touch(phone.tap("B"), screen, 4);
        phone.tap("Results");
        assertEquals("2.0Km", screen.tvAbDistance.getText().toString());
        assertEquals("-0.9dB", screen.tvAbLoss.getText().toString());
        // The chart touch moves a cursor to 2.5 km, leaving 500 m between the cursors. Under one
        // kilometre the distance is shown in metres, and 0.19 × 0.5 = 0.095 dB shows as -0.1dB.
        touch(phone.tap("Chart"), screen, 2.5f);
        phone.tap("Results");
        assertTrue(screen.tvAbDistance.getText().toString().endsWith("m"));
        assertEquals(500, number(screen.tvAbDistance.getText()), 1.5);
        assertEquals("-0.1dB", screen.tvAbLoss.getText().toString());

        // Tapping the event numbered 2 shows the bend at 5.5 km, and the chart renderer's selected
        // mark index, read by reflection, must be 3.
        phone.tap("2");
        assertEquals("Event distance", screen.tvTitleDistance.getText().toString());
        assertEquals(5.5, number(screen.tvDistance.getText()), 0.002);
        Object renderer = ReflectionHelpers.getField(screen.mLineChart, "renderer");
        assertEquals(3, (int) ReflectionHelpers.getField(renderer, "indexMarkSelected"));
    }

    @Test
    public void aPickThatIsNotASorOrIsEmptyGivesItsTip() throws Exception {
        // A one-byte non-SOR file and an empty .sor must each give their own toast.
        new File(local, name).mkdirs();
        Files.write(new File(local, name + "/notes.txt").toPath(), new byte[] {1});
        Files.write(new File(local, name + "/empty.sor").toPath(), new byte[0]);
        Phone phone = pickLocal("notes.txt");
        String shown = phone.screen();
        assertTrue(shown, shown.contains("toast: Please select a .sor file"));

        shown = phone.tap("Local file").tap(name).tap("empty.sor").screen();
        assertTrue(shown, shown.contains("toast: The file is empty or could not be read"));
        // After the failed picks, the viewer must list no events.
        assertTrue(events(phone.top(SorFileActivity.class)).isEmpty());
    }

    @Test
    public void theInstrumentsFoldersListAndADownloadedSorOpensInTheViewer() throws Exception {
        // The paired device serves the temporary folder: one subfolder with a SOR in it and one
        // SOR at the top.
        Files.createDirectories(sd.getRoot().toPath().resolve("2024_05_01"));
        Files.write(sd.getRoot().toPath().resolve("2024_05_01/" + name + ".sor"), sor);
        Files.write(sd.getRoot().toPath().resolve("top.sor"), sor);
        Fho5000 fho = Fho5000.pair("FOH-5000", sd.getRoot());
        Phone phone = Phone.start().waitFor(300).menu(R.id.connect_blue).tap("FOH-5000").waitFor(500);

        phone.tap("Read SOR file").tap("Device files").waitForText("top.sor", 3000);
        phone.tap("2024_05_01").waitForText(name + ".sor", 3000);
        // The path shows the subfolder followed by ">" while inside it, and back removes it.
        assertNotNull(phone.find("2024_05_01>"));
        phone.back();
        assertNotNull(phone.find("top.sor"));
        assertEquals(null, phone.find("2024_05_01>"));
        // a folder whose listing does not come is not entered
        fho.fail("silent");
        phone.tap("2024_05_01").waitForText("Reading the device files failed", 3000).waitFor(1600);
        assertEquals(null, phone.find("2024_05_01>"));
        fho.fail(null);

        phone.tap("2024_05_01").waitForText(name + ".sor", 3000).tap(name + ".sor").waitForText("View the file now?", 5000);
        // The download must be stored byte for byte under the local "device" folder before the
        // viewer opens it.
        assertArrayEquals(sor, Files.readAllBytes(new File(local, "device/" + name + ".sor").toPath()));
        phone.tap("OK");
        assertEquals(4, events(phone.top(SorFileActivity.class)).size());
    }

    @Test
    public void withNoInstrumentConnectedTheDeviceFilesSaySo() {
        // Without any pairing, the device-file screen must open and say that Bluetooth is not
        // connected.
        Phone phone = Phone.start().waitFor(300).tap("Read SOR file").tap("Device files").waitFor(300);
        phone.top(OTDRDeviceFileActivity.class);
        assertNotNull(phone.screen(), phone.find("Bluetooth is not connected"));
    }
}
