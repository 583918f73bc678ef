/*
 * start() builds each activity from the class named in its intent's component and idles the main
 * looper. launch() follows the next started intent only while the current activity is finishing,
 * so the walk stops at the first screen that stays. dump() then walks that screen's decor view
 * depth first and prints one line for each shown view that describe() finds worth a line. The same
 * decor view is drawn at its laid-out size into a PNG. Main runs this class through JUnitCore.
 */
package net.zentetor.zentetor.launch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.android.material.navigation.NavigationBarView;
import com.torverel.trumpet.stub.FeedServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Boots the Application named in the manifest with the promo feed's local server, starts the launcher
 * Activity and follows the screens it opens, prints what the last screen shows and draws it into
 * target/screen.png (Robolectric's native graphics).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        FeedServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the launcher activity from the manifest. With none declared this returns null,
        // and start() fails on it.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = start(intent);
        System.out.println("== " + app.getClass().getName() + " started; launcher activity " + activity.getClass().getName());
        // Example: a splash that finishes after starting onboarding is followed. If onboarding
        // then starts nothing, or starts another screen but stays open, the loop ends and
        // onboarding is the screen drawn.
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null && activity.isFinishing();
                next = shadowOf(activity).getNextStartedActivity()) {
            activity = start(next);
            System.out.println("== it opened " + activity.getClass().getName());
        }
        View screen = activity.getWindow().getDecorView();
        dump(screen, 0);
        // At xhdpi's density of two, a full 360 by 640 dp window comes to a 720 by 1280 pixel
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path can be set with the screen.png system property. A relative path is taken from
        // the working directory, whose target folder must already exist for the stream to open.
        java.io.File png = new java.io.File(System.getProperty("screen.png", "target/screen.png"));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen " + screen.getWidth() + "x" + screen.getHeight() + " drawn to " + png);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void dump(View v, int depth) {
        if (!v.isShown()) return;
        String line = describe(v);
        if (line != null) System.out.println("  ".repeat(depth) + line);
        // Children of a view that printed nothing keep its depth, so wrappers without text or id
        // add no indentation. A hidden view returns early, which skips its whole subtree.
        // Navigation bars are not descended into because describe() already lists their menu.
        if (v instanceof ViewGroup && !(v instanceof NavigationBarView)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), line == null ? depth : depth + 1);
        }
    }

    /**
     * Returns null for a view that should print nothing: a TextView with empty text (even one with
     * an id), or any other view without an id. A navigation bar gives one line of its menu titles,
     * such as "[BottomNavigationView #bottomNav] A (selected) | B".
     */
    private static String describe(View v) {
        String name = v.getClass().getSimpleName() + idName(v);
        if (v instanceof NavigationBarView) {
            Menu m = ((NavigationBarView) v).getMenu();
            StringBuilder s = new StringBuilder("[" + name + "]");
            for (int i = 0; i < m.size(); i++) {
                s.append(i == 0 ? " " : " | ").append(m.getItem(i).getTitle()).append(m.getItem(i).isChecked() ? " (selected)" : "");
            }
            return s.toString();
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            return text.length() == 0 ? null : "[" + name + "] \"" + text + "\"";
        }
        return v.getId() == View.NO_ID ? null : "[" + name + "]";
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) return "";
        // Generated ids that are missing from the resources throw NotFoundException, and they also
        // get an empty name.
        try {
            return " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }
}
