/*
 * Runs MainActivity under Robolectric and prints what it shows: start polls until the WebView has
 * loaded a URL, then launch prints the view tree under the content root and every log line. Each
 * tree line gives the entry name of the view's id, or - when it has none, then the class, the
 * visibility, and any text or loaded URL.
 */
package com.game.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cybertron.tombrunner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (mvn -B test -Dtest=LaunchMain): the host's part. It launches the activity,
 * lets its background work and posted callbacks finish, and prints the screen and the log.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchMain {
    /** Starts the activity and waits until the game page is loaded into its WebView. */
    static MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        // Gives up after ten seconds and returns the activity even if no URL was loaded.
        long end = System.currentTimeMillis() + 10000;
        do {
            // The sleep gives the IO thread time to prepare the packs; idling then runs the
            // loadUrl it posted through runOnUiThread.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (shadowOf(webView).getLastLoadedUrl() == null && System.currentTimeMillis() < end);
        return activity;
    }

    @Test
    public void launch() throws InterruptedException {
        MainActivity activity = start();
        print(activity.findViewById(android.R.id.content), "");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("log " + item.tag + ": " + item.msg);
        }
    }

    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
        String visibility = view.getVisibility() == View.VISIBLE ? "VISIBLE" : view.getVisibility() == View.GONE ? "GONE" : "INVISIBLE";
        String line = indent + id + " " + view.getClass().getSimpleName() + " " + visibility;
        if (view instanceof TextView) line += " text=\"" + ((TextView) view).getText() + "\"";
        if (view instanceof WebView) line += " url=" + shadowOf((WebView) view).getLastLoadedUrl();
        System.out.println(line);
        if (view instanceof ViewGroup) {
            // Children print depth-first, each level two spaces further in.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
