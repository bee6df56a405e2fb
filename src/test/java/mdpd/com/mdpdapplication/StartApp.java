/*
 * Drives the app from its launcher activity through each activity it starts. start builds every
 * activity with Robolectric. settle idles the looper in steps, watching for the next explicit
 * intent and granting permission requests on the way. The loop ends when an activity starts
 * nothing, and print then dumps the visible texts, clickable view ids, latest toast and a bitmap
 * of that last screen. Unlike AppTest.open, activities built here are not registered for closing.
 */
package mdpd.com.mdpdapplication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches the manifest's launcher activity with the backend
 * stand-in answering, follows the activities it starts, prints the last screen and saves it as
 * target/start.png. Permission requests are answered as a user pressing "Allow" would.
 * -Dstart.login=true first stores a login the backend knows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    // keeps the app's HTTP body log out of the printed screen
    private static final Logger HTTP_LOG = Logger.getLogger("okhttp3.OkHttpClient");

    @Test
    public void start() throws Exception {
        HTTP_LOG.setLevel(Level.OFF);
        if (Boolean.getBoolean("start.login")) {
            loggedIn("13800138000", 1);
            // the process starts with this login stored
            RuntimeEnvironment.getApplication().onCreate();
        }
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        while (intent != null) {
            System.out.println("[start] " + intent.getComponent().getClassName());
            // Each activity is built from the exact intent its predecessor started, so extras
            // carry over.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            intent = settle(activity);
        }
        print(activity);
    }

    /** Runs the looper until the activity starts another of the app's, or nothing happens for 2 s. */
    private static Intent settle(Activity activity) throws InterruptedException {
        // Each of the 40 rounds advances looper time by 100 ms and sleeps 50 ms of real time;
        // every round counts, including one that answers a permission request.
        for (int quiet = 0; quiet < 40; quiet++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Only intents that name a component are followed; implicit ones are logged and, if
            // they are permission requests, answered.
            if (next != null && next.getComponent() != null) return next;
            if (next != null) System.out.println("[start] asks the system: " + next);
            if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) allow(activity, next);
            Thread.sleep(50);
        }
        return null;
    }

    /** Answers a permission request as a user pressing "Allow" would. */
    private static void allow(Activity activity, Intent request) {
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        System.out.println("[start] allows: " + String.join(", ", names));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        // The results array is zero-filled, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission reads as granted.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
    }

    private static void print(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>(), clickable = new ArrayList<>();
        collect(root, texts, clickable);
        System.out.println("[screen] " + activity.getClass().getName());
        System.out.println("[texts] " + texts);
        System.out.println("[clickable] " + clickable);
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        // Drawn at the decor view's laid-out size; a view that was never laid out has size 0, and
        // createBitmap then throws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist for the stream to open.
        File png = new File("target", "start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[png] " + png.getAbsolutePath());
    }

    private static void collect(View v, List<String> texts, List<String> clickable) {
        // A hidden view skips its whole subtree, so text and ids from views that are not shown are
        // left out.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // An empty EditText contributes its hint instead, so input fields still show what they
            // ask for.
            if (t.length() == 0 && v instanceof EditText) t = ((TextView) v).getHint();
            if (t != null && t.length() > 0) texts.add(t.toString());
        }
        // Only clickable views with an id are listed, named by their resource entry name.
        if (v.isClickable() && v.getId() != View.NO_ID) {
            clickable.add(v.getResources().getResourceEntryName(v.getId()));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts, clickable);
        }
    }
}
