/*
 * Tests push handling, location upload with its account and token checks, and the keep-alive
 * services. push() builds a new-order payload from a stub-server order and feeds it to GTService
 * the way a push would arrive. The tests then read notifications, started activities and the
 * opened dialog. Location tests put a GPS fix into the shadow LocationManager and watch for the
 * courier's coordinates to appear on the server. The Gps static fields hold the courier's own
 * position; a test can also set them directly, and the grab dialog measures from them.
 */
package com.dallafen.sender;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.dallafen.sender.constant.Gps;
import com.dallafen.sender.service.GTService;
import com.dallafen.sender.service.LocalService;
import com.dallafen.sender.service.MyJobService;
import com.dallafen.sender.service.RemoteService;
import com.dallafen.sender.stubserver.ServerState;
import com.dallafen.sender.ui.home.DialogActivity;
import com.dallafen.sender.ui.home.TakeOrderActivity;
import com.dallafen.sender.ui.order.OrderDetailActivity;
import com.dallafen.sender.ui.user.LoginActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** New-order push, location upload, account and token check, keep-alive services. */
public class PushTest extends AppTest {


    /**
     * Order pushes use notification id 1, and the background notification posted by LocalService
     * uses id 2.
     */
    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Delivers a Getui transmission message about the server's order (the README's push message). */
    private void push(String type, String orderId) {
        // Each entry in keys is "payloadKey=serverKey"; a single name is used for both. For
        // example, "fromaddress=Fromaddress" copies the order's Fromaddress under fromaddress,
        // while "Distance" becomes "Distance=Distance". A server key the order lacks gives null,
        // which Gson leaves out of the JSON by default.
        Map<String, String> o = server.order(orderId);
        Map<String, String> data = new LinkedHashMap<>();
        String[] keys = {"Orderid=id", "Distance", "allmoney", "fromaddress=Fromaddress", "fromcoordinateX", "fromcoordinateY",
                "sendaddress=Recivaddress", "sendcoordinateX=RecivecoordinateX", "sendcoordinateY=RecivecoordinateY",
                "OrderState=state", "addtime", "GoodsTitle", "Getpackagetime", "GoodsName", "remark",
                "weightname=WeightMessage", "scmoney"};
        for (String key : keys) {
            String[] pair = (key.contains("=") ? key : key + "=" + key).split("=");
            data.put(pair[0], o.get(pair[1]));
        }
        // The message type goes in notifyType. As the tests below show, "3" means a grabbable new
        // order and "1" another order notice.
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("notifyType", type);
        message.put("title", "新订单");
        message.put("contents", "您有新的订单");
        message.put("data", data);
        // The JSON travels in the "payload" extra. The service is created and sent one command
        // directly, and idle() lets its posted work finish before the caller looks at
        // notifications or started activities.
        Intent intent = new Intent(app, GTService.class).putExtra("payload", new Gson().toJson(message));
        Robolectric.buildService(GTService.class, intent).create().startCommand(0, 1);
        idle();
    }

    /** Great-circle km from the order's pick-up point to the point. */
    private static double fromPickUp(Map<String, String> o, double lat, double lng) {
        // The coordinateX fields hold latitude and coordinateY longitude, matching the order of
        // the lat and lng parameters.
        return ServerState.distance(Double.parseDouble(o.get("fromcoordinateX")), Double.parseDouble(o.get("fromcoordinateY")), lat, lng);
    }

    @Test
    public void newOrderPushNotifiesAndItsDialogGrabs() {
        loginAs(TEL);
        // Pushes are dropped unless the courier is working, as pushRules shows, so this must come
        // before push().
        SenderApplication.getInstance().setWork(true);
        push("3", "10001");
        // A type "3" push posts notification 1, which opens TakeOrderActivity when tapped, and
        // also starts the grab dialog straight away.
        Notification notification = notifications().getNotification(1);
        assertEquals("新订单", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您有新的订单", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(TakeOrderActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), started.getComponent().getClassName());

        DialogActivity dialog = open(DialogActivity.class, started);
        assertEquals("您有1个新订单!", text(dialog, R.id.tv_order_count));
        assertEquals("10001", text(dialog, R.id.tv_order_number));
        assertEquals("浙江省杭州市西湖区文三路478号", text(dialog, R.id.tv_start));
        // no own position yet: the order's own distance, pick-up to delivery
        Map<String, String> o = server.order("10001");
        // The 0.0051 delta accepts the shown figure being rounded to two decimal places, at most
        // 0.005 away from the exact distance.
        assertEquals(fromPickUp(o, Double.parseDouble(o.get("RecivecoordinateX")), Double.parseDouble(o.get("RecivecoordinateY"))),
                Double.parseDouble(text(dialog, R.id.tv_cal_distance)), 0.0051);

        // A successful grab makes courier "1" the order's rider and sets its state to "2".
        click(dialog, R.id.rl_dk);
        waitForToast("抢单成功");
        Intent detail = waitForStarted(dialog);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10001", detail.getStringExtra("order_id"));
        assertEquals("1", server.order("10001").get("Rideruid"));
        assertEquals("2", server.order("10001").get("state"));
    }

    @Test
    public void pushRules() {
        loginAs(TEL);
        // Not working yet: the push must leave no notification and start no activity.
        push("3", "10001");
        assertTrue("dropped when not working", notifications().getAllNotifications().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());

        SenderApplication.getInstance().setWork(true);
        // A type "1" push opens that order's detail when tapped and starts no grab dialog.
        push("1", "10006");
        Intent tap = shadowOf(notifications().getNotification(1).contentIntent).getSavedIntent();
        assertEquals(OrderDetailActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("10006", tap.getStringExtra("order_id"));
        assertNull("no grab dialog for other types", shadowOf(app).getNextStartedActivity());
        // The newer push reuses id 1, so it replaces the earlier notification, and the tap must
        // now carry 10007.
        push("1", "10007");
        tap = shadowOf(notifications().getNotification(1).contentIntent).getSavedIntent();
        assertEquals("the newer order opens", "10007", tap.getStringExtra("order_id"));

        // The first grab dialog is opened and left open. The second type "3" push arrives while it
        // exists, so the count reads 2. Setting Gps between the pushes makes the second dialog
        // measure from the courier's own position to the pick-up point, not pick-up to delivery.
        push("3", "10001");
        open(DialogActivity.class, shadowOf(app).getNextStartedActivity());
        Gps.LATITUDE = 30.2700;
        Gps.LONGITUDE = 120.1600;
        push("3", "10002");
        DialogActivity second = open(DialogActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals("您有2个新订单!", text(second, R.id.tv_order_count));
        Map<String, String> o = server.order("10002");
        assertEquals("own position: mine to pick-up", fromPickUp(o, 30.2700, 120.1600),
                Double.parseDouble(text(second, R.id.tv_cal_distance)), 0.0051);

        // The order is handed to courier "2" just before the tap, so the grab is refused with the
        // server's text and no detail screen starts.
        o.put("Rideruid", "2");
        o.put("state", "2");
        click(second, R.id.rl_dk);
        waitForToast("手慢了,订单没抢到");
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    /**
     * This fix becomes the GPS provider's last known location in the shadow LocationManager, ready
     * for the MainActivity opened next.
     */
    private void lastKnownLocation(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private Callable<Boolean> uploaded() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The seeded courier has no CoordinateX (the permission test asserts it is null),
                // so its presence means an upload happened.
                return server.courier("1").get("CoordinateX") != null;
            }
        };
    }

    @Test
    public void aLocationFixIsUploadedWhileTheTokenHolds() {
        loginAs(TEL);
        lastKnownLocation(30.2800, 120.1500);
        MainActivity main = open(MainActivity.class);
        waitFor(uploaded());
        // The fix ends up in the Gps fields and is uploaded through String.valueOf. The screen
        // shows it with six decimals and Locale.US, so the separator is always a dot: 30.28 and
        // 120.15 become "30.280000,120.150000".
        assertEquals(30.28, Gps.LATITUDE, 0.01);
        assertEquals(120.15, Gps.LONGITUDE, 0.01);
        assertEquals(String.valueOf(Gps.LATITUDE), server.courier("1").get("CoordinateX"));
        assertEquals(String.valueOf(Gps.LONGITUDE), server.courier("1").get("CoordinateY"));
        assertEquals(String.format(Locale.US, "%.6f,%.6f", Gps.LATITUDE, Gps.LONGITUDE), text(main, R.id.tv_current_location));
        // Letting all pending answers arrive first makes sure the upload's answer did not log the
        // courier out or open another screen.
        settle();
        assertTrue(SenderApplication.getInstance().isLogin());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aDisabledAccountOrARejectedTokenLogsTheCourierOut() {
        loginAs(TEL);
        // Shstate "2" disables the account. It is set back to "1" and the courier logged in again,
        // since the first case logs out. Replacing Token then makes the locally held token stale.
        server.courier("1").put("Shstate", "2");
        loggedOutOnAFix("用户被禁用,请重新登录");
        server.courier("1").put("Shstate", "1");
        loginAs(TEL);
        server.courier("1").put("Token", "logged-in-elsewhere");
        loggedOutOnAFix("账号异地登录,请重新登录");
    }

    private void loggedOutOnAFix(String toast) {
        lastKnownLocation(30.2800, 120.1500);
        MainActivity main = open(MainActivity.class);
        waitForToast(toast);
        Intent login = waitForStarted(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen must be started with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertFalse(SenderApplication.getInstance().isLogin());
    }

    @Test
    public void locationStartsWhenOnlyTheNonLocationPermissionIsDenied() {
        loginAs(TEL);
        lastKnownLocation(30.2800, 120.1500);
        // Only the phone-state permission is denied, so it is the only one requested. No
        // coordinates may be uploaded until the request result arrives, even though that result is
        // a denial.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = open(MainActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE), Arrays.asList(asked.requestedPermissions));
        settle();
        assertNull(server.courier("1").get("CoordinateX"));
        // The result is delivered by hand, because the permission request is only recorded and
        // gets no answer.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(uploaded());
    }

    private List<String> startedServices() {
        List<String> started = new ArrayList<>();
        // Each getNextStartedService call removes the intent it returns, so the loop empties the
        // queue and later calls see only newer starts.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            started.add(i.getComponent().getClassName());
        }
        return started;
    }

    @Test
    public void keepAliveServicesAndTheBackgroundNotification() {
        loginAs(TEL);
        open(MainActivity.class);
        List<String> started = startedServices();
        assertTrue(started.toString(), started.containsAll(Arrays.asList(LocalService.class.getName(),
                RemoteService.class.getName(), MyJobService.class.getName())));

        // A LocalService command must post the ongoing notification under id 2.
        Robolectric.buildService(LocalService.class).create().startCommand(0, 1);
        Notification background = notifications().getNotification(2);
        assertEquals("翼火配送", background.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("后台运行中...", background.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((background.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // Starting the job service schedules exactly one periodic job that points back at itself.
        MyJobService jobService = Robolectric.buildService(MyJobService.class).create().startCommand(0, 1).get();
        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(MyJobService.class.getName(), jobs.get(0).getService().getClassName());
        assertTrue(jobs.get(0).isPeriodic());
        // Empties the queue, so the list taken after onStartJob holds only what the job started:
        // exactly LocalService and RemoteService.
        startedServices();
        jobService.onStartJob(null);
        started = startedServices();
        assertEquals(2, started.size());
        assertTrue(started.containsAll(Arrays.asList(LocalService.class.getName(), RemoteService.class.getName())));
        settle(); // the home screen's answers (work state "0") must not reach the next test
    }

    /** When one keep-alive service drops, its partner restarts it with startForegroundService, so it must go foreground. */
    @Test
    public void aKeepAliveServiceRestartedByItsPartnerGoesForeground() {
        // The loop drops RemoteService first, then LocalService. Each pass clears the started
        // services, so the intent read afterwards is the restart caused by the disconnect. It uses
        // the most recently bound connection as the partner's. The restarted service must call
        // startForeground with id 2.
        Robolectric.buildService(LocalService.class).create().startCommand(0, 1);
        for (Class<? extends Service> dropped : Arrays.asList(RemoteService.class, LocalService.class)) {
            idle();
            shadowOf(app).clearStartedServices();
            List<ServiceConnection> bound = shadowOf(app).getBoundServiceConnections();
            bound.get(bound.size() - 1).onServiceDisconnected(new ComponentName(app, dropped));
            Intent restart = shadowOf(app).getNextStartedService();
            assertEquals(dropped.getName(), restart.getComponent().getClassName());
            Service restarted = Robolectric.buildService(dropped, restart).create().startCommand(0, 1).get();
            assertEquals(2, shadowOf(restarted).getLastForegroundNotificationId());
        }
    }
}
