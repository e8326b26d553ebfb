package com.brarero.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The host program's phone (Robolectric stands for Android here, see README): starts the app's
 * launcher from its manifest, runs each activity that the app starts and hands results back,
 * passes taps and back presses on, and tells what the screen shows.
 */
public class Phone {
    static {
        UpdateServer.pointTheApp();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<Screen> stack = new ArrayDeque<>();
    private int toastsSeen;
    /** What the package installer showed since the screen was last asked. */
    private final List<String> installer = new ArrayList<>();

    /**
     * The phone's external storage is /sdcard, as on Android (its files stay between runs); the
     * app is installed signed with the phone's key ({@link Release}).
     */
    private Phone() {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard"));
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {SIGNED_WITH};
    }

    /** The certificate of the phone's key, read once. */
    private static final Signature SIGNED_WITH = signedWith();

    private static Signature signedWith() {
        try {
            return new Signature(Release.key(Release.KEYSTORE, Release.PASSWORD).getCertificate().getEncoded());
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    /** Opens the app as its launcher icon would. */
    public static Phone start() {
        Application app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Opens one screen of the app by intent, as another app or the system would. */
    public static Phone open(Intent intent) {
        Phone phone = new Phone();
        phone.startServices();
        phone.launch(intent, -1);
        phone.settle();
        return phone;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top(Class<T> type) {
        Activity top = top();
        if (!type.isInstance(top)) {
            throw new AssertionError("on screen: " + (top == null ? "nothing" : top.getClass().getName())
                    + ", not " + type.getName());
        }
        return (T) top;
    }

    private void launch(Intent intent, int requestCode) {
        Class<? extends Activity> type;
        if (intent.getComponent() == null) {
            throw new IllegalStateException("no screen for " + intent);
        }
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!stack.isEmpty()) {
            stack.peek().controller.pause();
        }
        stack.push(new Screen(Robolectric.buildActivity(type, intent).setup(), requestCode));
    }

    /** Android runs each service that the app starts (binding runs in {@link ShadowServices}). */
    private void startServices() {
        ShadowServices services = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            services.service(intent).onStartCommand(intent, 0, 1);
        }
    }

    /** The user allows what the app asks for. */
    private void grant(Intent request, int requestCode) {
        String[] permissions = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(app).grantPermissions(permissions);
        int[] results = new int[permissions.length];
        top().onRequestPermissionsResult(requestCode, permissions, results);
    }

    /**
     * The phone's package installer (a plain stand-in): stages the APK that the intent hands it,
     * reads it as the phone reads a package and shows what it installs.
     */
    private void install(Intent intent) {
        PackageInfo info = null;
        try (InputStream in = app.getContentResolver().openInputStream(intent.getData())) {
            File staged = File.createTempFile("install", ".apk");
            Files.copy(in, staged.toPath(), StandardCopyOption.REPLACE_EXISTING);
            info = app.getPackageManager().getPackageArchiveInfo(staged.getPath(), PackageManager.GET_SIGNATURES);
            staged.delete();
        } catch (IOException e) {
            // not readable: shown below
        }
        installer.add(info == null ? "the package could not be read"
                : "installs " + info.packageName + " " + info.versionName + " (build " + info.getLongVersionCode() + ")");
    }

    /** Runs what the main thread has to do, starting and closing the screens it asks for. */
    public Phone settle() {
        for (int round = 0; round < 50; round++) {
            startServices();
            shadowOf(Looper.getMainLooper()).idle();
            frame();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                IntentForResult forResult = top() == null ? null : shadowOf(top()).getNextStartedActivityForResult();
                int requestCode = forResult == null ? -1 : forResult.requestCode;
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    grant(next, requestCode);
                } else if ("application/vnd.android.package-archive".equals(next.getType())) {
                    install(next);
                } else {
                    launch(next, requestCode);
                }
                continue;
            }
            if (!closeFinished()) {
                return this;
            }
        }
        return this;
    }

    /** The display draws each window, which moves what draws animate (drawers, scrollers). */
    private void frame() {
        for (View root : windows()) {
            Picture picture = new Picture();
            root.draw(picture.beginRecording(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1)));
            picture.endRecording();
        }
    }

    private boolean closeFinished() {
        boolean closed = false;
        for (Screen screen : new ArrayList<>(stack)) {
            Activity activity = screen.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            boolean wasTop = screen == stack.peek();
            stack.remove(screen);
            if (wasTop) {
                screen.controller.pause();
            }
            screen.controller.stop().destroy();
            if (wasTop && !stack.isEmpty()) {
                Activity under = top();
                if (screen.requestCode >= 0) {
                    shadowOf(under).callOnActivityResult(screen.requestCode,
                            shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                stack.peek().controller.resume();
            }
            closed = true;
        }
        return closed;
    }

    /**
     * Lets time pass, the main thread's clock with the real one (workers, sockets, servers), while
     * the main thread keeps running.
     */
    public Phone waitFor(long millis) {
        long start = System.currentTimeMillis();
        long last = start;
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(now - last, 1)));
            last = now;
            settle();
            if (now - start >= millis) {
                return this;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Waits until the screen shows the text, at most the given time. */
    public Phone waitForText(String text, long millis) {
        return waitUntil(() -> find(text) != null, millis, "\"" + text + "\" did not show");
    }

    /** Lets time pass until done holds, at most the given time. */
    public Phone waitUntil(BooleanSupplier done, long millis, String otherwise) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(otherwise + "; the screen shows:\n" + screen());
            }
            waitFor(50);
        }
        return this;
    }

    public Phone back() {
        List<Dialog> dialogs = dialogs();
        if (!dialogs.isEmpty()) {
            dialogs.get(0).onBackPressed();
        } else {
            // the back key goes down and up on the screen, as Android hands it
            Activity top = top(Activity.class);
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            if (top.isFinishing()) {
                // Robolectric's back only marks the screen finished; Android finishes it through
                // the screen's own finish(), and resumes the screen under only after the system
                // has paused this one, by when short work the app started on finishing is done
                Set<Thread> running = Thread.getAllStackTraces().keySet();
                shadowOf(top).resetIsFinishing();
                top.finish();
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    if (!running.contains(thread)) {
                        try {
                            thread.join(1000);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }
        }
        return settle();
    }

    /**
     * Taps the view that shows the text or is described by it, where a tap lands: on the view or
     * the clickable view around it, in the front window, on the view drawn on top.
     */
    public Phone tap(String text) {
        for (View root : windows()) {
            View view = find(root, text, true);
            if (view != null) {
                return tap(view);
            }
        }
        throw new AssertionError("nothing to tap shows \"" + text + "\"; the screen shows:\n" + screen());
    }

    public Phone tap(View view) {
        View target = target(view);
        if (target == null) {
            throw new AssertionError(view + " does not take taps");
        }
        if (target.getParent() instanceof AdapterView && !target.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) target.getParent();
            int position = list.getPositionForView(target);
            list.performItemClick(target, position, list.getItemIdAtPosition(position));
        } else {
            target.performClick();
        }
        return settle();
    }

    /** Touches the view where shares x and y (0 to 1) of its width and height fall. */
    public Phone touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() * x, view.getHeight() * y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        return settle();
    }

    /** What takes a tap on view: it or the clickable view around it, or the list row it is in. */
    private static View target(View view) {
        for (View v = view; ; v = (View) v.getParent()) {
            if (v.isClickable() || v.getParent() instanceof AdapterView) {
                return v;
            }
            if (!(v.getParent() instanceof View)) {
                return null;
            }
        }
    }

    /** Picks an item of the screen's options menu by its id. */
    public Phone menu(int itemId) {
        shadowOf(top(Activity.class)).clickMenuItem(itemId);
        return settle();
    }

    /** The view of the front window (a dialog over the screen, or the screen) showing the text. */
    public View find(String text) {
        for (View root : windows()) {
            View found = find(root, text, false);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, String text, boolean tappable) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if ((view instanceof TextView && ((TextView) view).getText().toString().equals(text)
                || view.getContentDescription() != null && view.getContentDescription().toString().equals(text))
                && (!tappable || target(view) != null)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), text, tappable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The dialogs showing, front first, each once (Robolectric lists one per show()); a dialog of
     * a screen that is finishing or destroyed is not on a phone's display.
     */
    private static List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<>();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            Activity owner = activity(dialog.getContext());
            if (dialog.isShowing() && !showing.contains(dialog)
                    && (owner == null || !owner.isFinishing() && !owner.isDestroyed())) {
                showing.add(dialog);
            }
        }
        return showing;
    }

    private static Activity activity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The view with that id in the front window that holds one (a dialog over the screen, or the screen). */
    public View findById(int id) {
        for (View root : windows()) {
            View found = root.findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The windows from front to back: showing dialogs, then the screen. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : dialogs()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    /** What the screen shows: its texts, window by window, and the toasts shown since last asked. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        out.append("== ").append(top() == null ? "(no screen)" : top().getClass().getName());
        if (top() != null && top().getTitle() != null) {
            out.append(" \"").append(top().getTitle()).append('"');
        }
        out.append('\n');
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (i < roots.size() - 1) {
                out.append("-- dialog\n");
            }
            texts(roots.get(i), out);
        }
        List<String> toasts = toasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            out.append("-- toast: ").append(toasts.get(toastsSeen)).append('\n');
        }
        for (String shown : installer) {
            out.append("-- installer: ").append(shown).append('\n');
        }
        installer.clear();
        return out.toString();
    }

    /** The texts of every toast shown so far. */
    public List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(app).getShownToasts()) {
            StringBuilder text = new StringBuilder();
            if (toast.getView() != null) {
                texts(toast.getView(), text);
            } else {
                text.append((String) ReflectionHelpers.getField(shadowOf(toast), "text"));
            }
            texts.add(text.toString().trim());
        }
        return texts;
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                out.append(view instanceof CompoundButton
                        ? (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") : "").append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the screen, with its dialogs over it, into a PNG file. */
    public File png(File file) throws IOException {
        View screen = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        List<View> roots = windows();
        for (int i = roots.size() - 2; i >= 0; i--) {
            View dialog = roots.get(i);
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((bitmap.getWidth() - dialog.getWidth()) / 2f,
                    (bitmap.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
