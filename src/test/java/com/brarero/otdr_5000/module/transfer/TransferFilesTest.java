package com.brarero.otdr_5000.module.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brarero.host.Fho5000;
import com.brarero.host.Phone;
import com.brarero.host.SorFile;
import com.brarero.otdr_5000.R;
import com.brarero.otdr_5000.module.otdr.SorFileActivity;
import com.dalrevex.sdk_fho5000.bluetooth.BluetoothEngine;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class TransferFilesTest {
    /** Where the app keeps its files with no folder set (Const.getDefaultPath). */
    private static final File APP = new File("/sdcard/Download/AppMerge");

    @Rule
    public TemporaryFolder sd = new TemporaryFolder();

    private final String tag = "t" + System.nanoTime();
    private final File picked = new File(APP, tag);
    private Fho5000 fho;

    @After
    public void tearDown() {
        BluetoothEngine.getBluetoothEngine().disConnectBluetooth();
        ARouter.getInstance().destroy();
        File[] received = new File(APP, "receivedFiles").listFiles((dir, name) -> name.startsWith(tag));
        for (File file : received == null ? new File[0] : received) {
            file.delete();
        }
        for (String name : picked.list() == null ? new String[0] : picked.list()) {
            new File(picked, name).delete();
        }
        picked.delete();
    }

    /** The menu, connected to this test's instrument (earlier tests' instruments stay paired). */
    private Phone connected() {
        fho = Fho5000.pair("FOH-" + tag, sd.getRoot());
        return Phone.start().waitFor(300).menu(R.id.connect_blue).tap("FOH-" + tag).waitFor(500);
    }

    private static byte[] random(int size) {
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        return bytes;
    }

    /** The transfer screen with the files of the test's folder picked in the file picker. */
    private Phone pick(Phone phone, String... names) throws Exception {
        phone.tap("File transfer").tap("Select files").tap(tag);
        for (String name : names) {
            phone.tap(name);
        }
        return phone.tap("OK");
    }

    @Test
    public void twoFilesSentArriveWholeAtTheInstrument() throws Exception {
        picked.mkdirs();
        byte[] first = random(2500);
        byte[] second = random(1000);
        Files.write(new File(picked, "a.sor").toPath(), first);
        Files.write(new File(picked, "b.dat").toPath(), second);
        Phone phone = pick(connected(), "a.sor", "b.dat").tap("Send");

        for (int i = 0; i < 100 && fho.received().size() < 2; i++) {
            phone.waitFor(100);
        }
        assertEquals(Arrays.asList("a.sor", "b.dat"), fho.received());
        assertArrayEquals(first, Files.readAllBytes(new File(sd.getRoot(), "a.sor").toPath()));
        assertArrayEquals(second, Files.readAllBytes(new File(sd.getRoot(), "b.dat").toPath()));
        phone.waitForText("All files sent", 2000);

        // sent again: both files once more
        phone.waitFor(1600).tap("Send");
        for (int i = 0; i < 100 && fho.received().size() < 4; i++) {
            phone.waitFor(100);
        }
        assertEquals(Arrays.asList("a.sor", "b.dat", "a.sor", "b.dat"), fho.received());
    }

    @Test
    public void noLinkOrARefusingInstrumentGivesTheTipsAndNothingArrives() throws Exception {
        picked.mkdirs();
        Files.write(new File(picked, "a.sor").toPath(), random(1500));
        fho = Fho5000.pair("FOH-" + tag, sd.getRoot());
        Phone phone = pick(Phone.start().waitFor(300), "a.sor");

        phone.tap("Send").waitForText("Bluetooth is not connected", 1000);
        assertTrue(phone.find("Send").isEnabled());

        phone.waitFor(1600).back().menu(R.id.connect_blue).tap("FOH-" + tag).waitFor(500);
        pick(phone, "a.sor");
        fho.fail("refuse");
        phone.tap("Send").waitForText("拒绝接收文件", 1000);
        assertTrue(phone.find("Send").isEnabled());
        assertTrue(fho.received().isEmpty());
    }

    @Test
    public void twoFilesPushedAreSavedWholeAndTheLastOpensInTheViewer() throws Exception {
        byte[] first = SorFile.build(1550, 1000, 50000, 14685, 0, 5, 3);
        byte[] last = SorFile.build(1310, 2000, 50000, 14685, 0, 5, 3);
        Files.write(new File(sd.getRoot(), tag + "1.sor").toPath(), first);
        Files.write(new File(sd.getRoot(), tag + "2.sor").toPath(), last);
        Phone phone = connected();

        fho.pushFiles(tag + "1.sor", tag + "2.sor");
        phone.waitForText("Receive", 1000).tap("Receive").waitForText("Open the received file now?", 8000);
        File received = new File(APP, "receivedFiles");
        assertArrayEquals(first, Files.readAllBytes(new File(received, tag + "1.sor").toPath()));
        assertArrayEquals(last, Files.readAllBytes(new File(received, tag + "2.sor").toPath()));

        phone.tap("OK").waitFor(300);
        phone.top(SorFileActivity.class);
        assertNotNull(phone.screen(), phone.find("1310 nm"));
    }

    @Test
    public void aRefusedPushLeavesNoFile() throws Exception {
        Files.write(new File(sd.getRoot(), tag + "1.sor").toPath(), random(1200));
        Phone phone = connected();

        fho.pushFiles(tag + "1.sor");
        phone.waitForText("Refuse", 1000).tap("Refuse").waitFor(2500);
        assertTrue(fho.commands().contains("otdr receive refuse"));
        assertFalse(new File(APP, "receivedFiles/" + tag + "1.sor").exists());
    }
}
