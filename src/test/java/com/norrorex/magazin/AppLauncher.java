/*
 * start drives everything: it finds the launcher activity through the package manager, builds it,
 * draws its window twice into the same PNG (the second time after a second of main-looper time)
 * and walks the views for their texts. draw and printTexts share nothing but the view they are
 * given.
 */
package com.norrorex.magazin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import apistub.ApiStubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): Robolectric is the device. Starts the API stand-in on 127.0.0.1, launches the
 * manifest's launcher activity and leaves the screen in target/screen.png and its texts on stdout.
 * Run with: mvn -B test -Dtest=AppLauncher (the default test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Integer.getInteger reads the system property apistub.port, so -Dapistub.port=8080 fixes
        // the port; without it 0 is passed.
        ApiStubServer server = ApiStubServer.start(Integer.getInteger("apistub.port", 0)).useInApp();
        System.out.println("API stand-in: " + server.getBaseUrl());
        Context context = RuntimeEnvironment.getApplication();
        // This is null when the manifest has no launcher activity, and the next line then throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume and makes the window visible; passing launch hands
        // the activity the same intent a real launch would.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View root = activity.getWindow().getDecorView();
        File png = new File("target/screen.png");
        draw(root, png);
        // Runs main-looper tasks due within the next second, so the second drawing shows what
        // delayed work changed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        draw(root, png);
        System.out.println("Screen of " + launcher.getSimpleName() + ": " + png.getAbsolutePath());
        printTexts(root);
        server.stop();
    }

    /**
     * Measures and lays out the root at exactly 480 by 800 before drawing, since a root never laid
     * out has no size to draw; the quality 100 is ignored for PNG, and target/ must already exist.
     */
    private static void draw(View root, File png) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped along with all its children; an empty field prints its
        // hint, e.g. [EditText] (hint) Mobile number.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  [" + view.getClass().getSimpleName() + "] "
                    + (text.getText().length() > 0 ? text.getText() : "(hint) " + text.getHint()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
