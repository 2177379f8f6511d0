/*
 * Runs the whole app from its launcher to the home screen against fixed data, then reports what
 * that screen shows. The process is started, the sample Firestore data is loaded and both
 * holy-book hosts are pointed at a local server before the first activity launches, because the
 * screens read these as they start. The test asserts nothing: its output is the printed list of
 * texts and a PNG of the home window.
 */
package com.sylalix.keypsd.learnpoemsfinal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.firebase.firestore.FirebaseFirestore;
import com.sylalix.keypsd.learnpoemsfinal.Utils.Constants.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.HolyBooksServer;

/**
 * The README's start command: runs the app under Robolectric, its host here, with the sample Firestore
 * data and the local holy-books server, from the launcher to the home screen, prints the home screen's visible texts and writes target/home.png.
 * Left out of `mvn test`; run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.startProcess();
        FirebaseFirestore.loadJson(StartApp.class.getClassLoader().getResourceAsStream("firestore-sample.json"));
        // The chained assignment gives QURAN_API_HOST and BIBLE_API_HOST the same value returned
        // by HolyBooksServer.start, so both books come from one local server.
        Constants.QURAN_API_HOST = Constants.BIBLE_API_HOST = HolyBooksServer.start();
        Activity splash = AppHost.launch();
        AppHost.run(2500);
        Activity home = AppHost.next(splash);
        AppHost.run(3000);

        View screen = home.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        AppHost.visibleTexts(screen, texts);
        System.out.println("Screen: " + home.getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // The bitmap takes the decor view's laid-out size. createBitmap throws if either side is
        // zero, so the window must already be laid out at this point.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // This is a relative path, resolved against the working directory. FileOutputStream throws
        // if the target directory does not exist.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
