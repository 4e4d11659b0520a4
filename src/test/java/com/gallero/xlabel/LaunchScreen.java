/*
 * Robolectric builds the launcher activity with native graphics. Its window and the latest dialog
 * are drawn into one bitmap, the dialog centered over a dimmed screen. The bitmap is written as a
 * PNG, then both view trees are walked for their text.
 */
package com.gallero.xlabel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallero.xlabel.function.IndexActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start: saves the first launcher screen as target/launch-screen.png and prints its
 * text. Its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreen {

    @Test
    public void launch() throws Exception {
        View screen = Robolectric.buildActivity(IndexActivity.class).setup().get().getWindow().getDecorView();
        // Needs setup to have shown a dialog; the most recent one is taken.
        View notice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // Alpha 0x99 black tints only what is already drawn, so the dialog drawn after stays
        // undimmed.
        canvas.drawColor(0x99000000);
        // Centering offset, e.g. screen 1080 wide, dialog 900 gives (1080-900)/2 = 90.
        canvas.translate((screen.getWidth() - notice.getWidth()) / 2f, (screen.getHeight() - notice.getHeight()) / 2f);
        notice.draw(canvas);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/launch-screen.png"));
        print(screen);
        print(notice);
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        }
        // Depth-first, parent text before children; non-groups skip the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
