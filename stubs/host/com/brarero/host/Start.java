package com.brarero.host;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.security.Permission;

/**
 * The program's start on the host (README): serves the release files of -Dreleases (default
 * target/releases) from the stand-in update server, pairs the stand-in FHO5000 instrument whose SD
 * card is the folder -Dinstrument (default target/instrument), boots the app from its manifest
 * under Robolectric, then plays the user's steps, given as -Dsteps="step; step; ...":
 * tap TEXT, back, wait MILLIS, menu ITEM_ID_NAME, open ACTIVITY_CLASS, touch VIEW_ID_NAME X Y (X and Y
 * shares of the view's width and height; the view in the dialog on top or the screen), and for the instrument
 * push NAME, NAME... (it offers files of its folder to the app) and fail FAILURE (see
 * {@link Fho5000#fail}; "none" answers normally again).
 * After the start and after each step it prints what the screen shows and draws it into
 * target/screens/NN.png, a folder that holds the screens of the last run alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private static class Exit extends SecurityException {
        Exit(int status) {
            super("the app exited with status " + status);
        }
    }

    @Test
    public void run() throws Exception {
        String steps = System.getProperty("steps", "");
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        File releases = new File(System.getProperty("releases", "target/releases"));
        releases.mkdirs();
        UpdateServer.serve(releases);
        Fho5000 instrument = Fho5000.pair("FOH-5000", new File(System.getProperty("instrument", "target/instrument")));
        File[] screens = new File("target/screens").listFiles();
        for (File png : screens == null ? new File[0] : screens) {
            png.delete();
        }
        try {
            Phone phone = Phone.start().waitFor(500);
            show(phone, 0, "start");
            int number = 1;
            for (String step : steps.split(";")) {
                step = step.trim();
                if (step.isEmpty()) {
                    continue;
                }
                String verb = step.split(" ", 2)[0];
                String what = step.substring(verb.length()).trim();
                switch (verb) {
                    case "tap":
                        phone.tap(what);
                        break;
                    case "back":
                        phone.back();
                        break;
                    case "wait":
                        phone.waitFor(Long.parseLong(what));
                        break;
                    case "menu":
                        phone.menu(id(what));
                        break;
                    case "touch":
                        String[] at = what.split(" ");
                        phone.touch(phone.findById(id(at[0])), Float.parseFloat(at[1]), Float.parseFloat(at[2]));
                        break;
                    case "push":
                        instrument.pushFiles(what.split("\\s*,\\s*"));
                        break;
                    case "fail":
                        instrument.fail(what.equals("none") ? null : what);
                        break;
                    case "open":
                        phone = Phone.open(new Intent(RuntimeEnvironment.getApplication(), Class.forName(what)));
                        break;
                    default:
                        throw new IllegalArgumentException("unknown step: " + step);
                }
                phone.waitFor(300);
                show(phone, number++, step);
            }
        } catch (Exit exit) {
            System.out.println("== " + exit.getMessage());
        } finally {
            System.setSecurityManager(null);
            UpdateServer.stop();
            ARouter.getInstance().destroy();
        }
    }

    /** The app's view or menu-item id of that name. */
    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    private static void show(Phone phone, int number, String step) throws Exception {
        System.out.println("\n## " + number + ": " + step);
        System.out.print(phone.screen());
        if (phone.top() != null) {
            File png = phone.png(new File(String.format("target/screens/%02d.png", number)));
            System.out.println("(drawn into " + png + ")");
        }
    }
}
