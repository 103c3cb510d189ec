// The start of the app (mvn -B test -Pstart): the replacement server plus the launcher screen under Robolectric.
package com.dallafen.sender.stubserver;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dallafen.sender.ui.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (mvn -B test -Pstart), not a test of the suite: starts the replacement server, opens the
 * launcher screen as Android would, saves it as app-start.png in the build dir and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // the version check (GetEdition) answers on OkHttp's thread and posts to the main looper
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() == 0) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(buildDir(), "app-start.png");
        OutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        System.out.println("== " + activity.getClass().getSimpleName() + " " + decor.getWidth() + "x" + decor.getHeight()
                + " saved as " + png.getAbsolutePath());
        printTexts(decor, activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            printTexts(dialog.getWindow().getDecorView(), activity);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Every shown TextView (Buttons and EditTexts too) with its id and text, or hint when empty. */
    private static void printTexts(View view, Activity activity) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() == 0 && text.getHint() != null ? "(hint) " + text.getHint() : text.getText().toString();
            if (!shown.isEmpty()) {
                String id = "";
                if (view.getId() != View.NO_ID) {
                    try {
                        id = activity.getResources().getResourceEntryName(view.getId());
                    } catch (Resources.NotFoundException e) {
                        // an id made at run time
                    }
                }
                String kind = view instanceof EditText ? "EditText" : view.getClass().getSimpleName();
                System.out.println(kind + " " + id + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), activity);
            }
        }
    }

    /** The build dir (the parent of test-classes), where surefire runs this class from. */
    private static File buildDir() throws Exception {
        String self = AppStart.class.getName().replace('.', '/') + ".class";
        java.net.URL url = AppStart.class.getClassLoader().getResource(self);
        if (url != null && "file".equals(url.getProtocol())) {
            File classes = new File(url.toURI());
            for (int i = 0; i < self.split("/").length; i++) {
                classes = classes.getParentFile();
            }
            return classes.getParentFile();
        }
        File target = new File("target");
        target.mkdirs();
        return target;
    }
}
