/*
 * Gives the job tests a shared harness: before each test it brings up the in-JVM stub server at
 * its seed, grants the app's runtime permissions, clears state the app holds in statics and
 * prepares the notifier with a media player that accepts any sound. Tests then log in with
 * loginAs, open screens with open, and drive them with click, type and pull. Server answers arrive
 * on the main looper, so tests wait with waitFor and its wrappers, which idle the looper between
 * polls. settle covers the opposite case and lets time pass to prove that nothing further happens.
 */
package com.dallafen.sender;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallafen.sender.constant.Gps;
import com.dallafen.sender.stubserver.StubServer;
import com.dallafen.sender.ui.user.model.UserModel;
import com.dallafen.sender.utils.UserInfoUtils;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app under Robolectric, talking to the replacement server
 * (stubs/server) in this JVM, reset to its seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Seeded approved courier (id 1, password 123456). */
    protected static final String TEL = "13800000001";
    protected static final String PASSWORD = "123456";

    /**
     * Obtained through StubServer.start() and reset to its seed before each test, so data one test
     * adds or removes does not reach the next.
     */
    protected StubServer server;
    protected Application app;

    @Before
    public void setUpApp() {
        server = StubServer.start().reset();
        app = RuntimeEnvironment.getApplication();
        // Granting these up front means the app's checks for them succeed in every test.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        // the app keeps these in statics, which outlive one test
        SenderApplication.getInstance().setWork(false);
        SenderApplication.getInstance().setShow(false);
        SenderApplication.getInstance().setCount(0);
        // The position is zeroed as well, so a location one test sets is not seen by the next.
        Gps.LATITUDE = 0;
        Gps.LONGITUDE = 0;
        // Robolectric's media player knows no sound file, so the app's ringtones would be null
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                // Every data source reports a 1000 ms duration and no preparation delay, so
                // preparing a player succeeds at once.
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        // Runs after the media provider above is registered, so the players it sets up find media
        // info.
        SenderApplication.notifierUtils.init(app);
    }

    /** Stores the seeded courier as logged in, as LoginActivity does after a successful login. */
    protected UserModel loginAs(String tel) {
        // The courier comes from the stub's seed by phone number and a fresh random Token is put
        // into that map. The map then goes to JSON and back, so Gson fills UserModel through its
        // own field mapping rather than by hand.
        Map<String, String> courier = server.courierByTel(tel);
        courier.put("Token", UUID.randomUUID().toString());
        UserModel user = new Gson().fromJson(new Gson().toJson(courier), UserModel.class);
        UserInfoUtils.setUserInfo(app, user);
        SenderApplication.getInstance().setIsLogin(true);
        return user;
    }

    protected <T extends Activity> T open(Class<T> cls) {
        // A plain intent with no extras; screens that need extras go through the two-argument
        // form.
        return open(cls, new Intent(app, cls));
    }

    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible. The
        // idle after it runs tasks those callbacks posted to the main looper before the activity
        // is returned.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller.get();
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (server answers arrive on it), at most 5 s. */
    protected static void waitFor(Callable<Boolean> condition) {
        try {
            // 250 rounds with a 20 ms sleep give the 5 s bound. The condition is checked right
            // after each idle, so a condition that already holds returns without sleeping.
            for (int i = 0; i < 250; i++) {
                idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
            // One last check after the loop turns a timeout into a failed assertion with a
            // message, instead of a silent return.
            assertTrue("condition not met in 5 s", condition.call());
        } catch (RuntimeException | AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until a toast shows the text. */
    protected static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits until the activity starts another one, and returns that Intent. */
    protected static Intent waitForStarted(final Activity activity) {
        // A one-element array holds the result because the anonymous Callable can only capture
        // final locals.
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns from Robolectric's queue.
                // Each start is therefore seen once, and a second wait needs a second start.
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Lets pending requests finish for a while (to check that nothing more happens). */
    protected static void settle() {
        // 25 rounds of idle and a 20 ms sleep give about half a second for answers to land. Unlike
        // waitFor, it never ends early and asserts nothing.
        for (int i = 0; i < 25; i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected static void click(Activity activity, int id) {
        // performClick runs the listener directly. The idle after it runs what the listener
        // posted, but not answers still on their way from the server; callers wait for those.
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The dialog shown last, if it is still showing. */
    protected static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest one ShadowDialog knows, so the isShowing
        // check is what lets callers tell a closed dialog apart by getting null.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Whether a shown view under the root displays the text. */
    protected static boolean shows(View root, String text) {
        // A hidden view hides its whole subtree, so the search stops there. Only TextViews are
        // compared, and their text must match exactly.
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The list, laid out large enough that every row exists. */
    protected static RecyclerView list(View root, int id) {
        RecyclerView list = (RecyclerView) root.findViewById(id);
        // RecyclerView creates row views only during layout, so without this measure and layout
        // getChildCount stays 0. A 1080 by 1920 box is tall enough for the lists these tests
        // build.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** A finger's pull of the layout from y, down (1) or up (-1); the request starts as it lets go. */
    protected static void pull(View ptr, float y, int direction) {
        // The pull distance is 200 dp converted with the display density and signed by direction.
        // For example, at density 2 with direction 1, dy = 400 px.
        float x = ptr.getWidth() / 2f, dy = direction * 200 * ptr.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        // All four events share downTime now and are spaced 20 ms apart: down at y, a 30 px move,
        // the full move to y + dy, then the release at that point.
        ptr.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x, y + direction * 30, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    protected static String toastAfter(Activity activity, int id) {
        // Resetting first makes the result null when the click shows no toast, instead of
        // returning a toast left from an earlier step.
        ShadowToast.reset();
        click(activity, id);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the photo view, chooses the gallery in the photo dialog and answers the gallery with the file. */
    protected static void pickPhoto(Activity screen, int viewId, File image) {
        click(screen, viewId);
        // Assumes the click opened the photo dialog. The label check confirms that the second
        // button is the gallery choice before it is pressed.
        Dialog dialog = shownDialog();
        assertEquals("从手机相册选择", ((TextView) dialog.findViewById(R.id.widget_dialog_btn2)).getText().toString());
        dialog.findViewById(R.id.widget_dialog_btn2).performClick();
        idle();
        // The gallery request is taken from the started-for-result queue. It is answered with
        // RESULT_OK and the file's Uri as data, the way a picker replies.
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        idle();
    }

    /** A small picture written into the app's cache dir. */
    protected File image(String name) throws IOException {
        File file = new File(app.getCacheDir(), name);
        // A 16 by 12 ARGB bitmap filled with one colour is enough to be a readable image file.
        Bitmap bitmap = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Closing before returning means the bytes are written when the app reads the file.
        out.close();
        return file;
    }
}
