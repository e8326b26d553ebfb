package com.brarero.otdr_5000.module.setting;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brarero.app_upgrade.AppUpdateActivity;
import com.brarero.host.Phone;
import com.brarero.host.UpdateServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    @Rule
    public TemporaryFolder releases = new TemporaryFolder();

    @After
    public void tearDown() {
        UpdateServer.stop();
        ARouter.getInstance().destroy();
    }

    @Test
    public void theRowOpensTheUpgradeScreen() throws Exception {
        UpdateServer server = UpdateServer.serve(releases.getRoot());
        Phone phone = Phone.open(new Intent(RuntimeEnvironment.getApplication(), AppSettingsActivity.class));

        phone.tap("App upgrade").waitForText("This is the latest version", 5000).top(AppUpdateActivity.class);
        assertTrue(server.requests.contains("POST /phone/update"));
    }
}
