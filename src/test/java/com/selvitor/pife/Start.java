/*
 * Launches the main activity under Robolectric with native rendering and lets Host.run advance for
 * a set time. It then draws the window's decor view into a bitmap saved as a PNG, and walks the
 * view tree to print the text on screen. Host.prepare is called before the activity is built, and
 * Host.stop is called last.
 */
package com.selvitor.pife;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** README "Start": starts the app from MainActivity on Robolectric, runs it a few seconds, saves target/start.png and prints the screen's texts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Host.prepare();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The system property seconds sets the time, 3 by default, so a plain run passes 3000; the
        // condition passed in always returns false.
        Host.run(Long.getLong("seconds", 3) * 1000, () -> false);
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        texts(screen, texts);
        System.out.println("Screen (target/start.png):" + texts);
        Host.stop();
    }

    /**
     * Depth-first walk. A view that is not VISIBLE is skipped together with its whole subtree, and
     * only non-empty TextView texts are added, each on its own indented line.
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append("\n  ").append(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }
}
