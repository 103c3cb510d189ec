/*
 * Tests clocking in and off, the home screen's figures and order list, and grabbing from the
 * open-order list. They run against the stub server's orders and couriers. Tests edit the server
 * maps before opening a screen or before a refresh, and then check what the rows, toasts and
 * started intents show. Helpers tap the clock-in button with real touch events, wait for a
 * RecyclerView to hold a given number of rows, and scroll a row into view before reading it,
 * because unbound positions have no view holder.
 */
package com.dallafen.sender;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.dallafen.sender.stubserver.ServerState;
import com.dallafen.sender.ui.home.TakeOrderActivity;
import com.dallafen.sender.ui.order.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Clock in/off, home, grab from the open-order list. */
public class WorkTest extends AppTest {


    /** Taps the clock-in button as a finger would: down and up at its centre, on the activity. */
    private static void tapClockIn(MainActivity main) {
        // Touch events go through the activity at the button's centre in window coordinates, so a
        // touch listener sees the same down/up pair a finger would send, which performClick would
        // skip. For example, a button at (100, 200) sized 80×60 is tapped at (140, 230). The up
        // comes 80 ms after the down.
        View button = main.findViewById(R.id.iv_dk);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        float x = at[0] + button.getWidth() / 2f, y = at[1] + button.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static Callable<Boolean> rows(final RecyclerView list, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter count alone can match before any row is laid out, so at least one
                // child is also required before rows are read.
                return list.getAdapter().getItemCount() == count && list.getChildCount() > 0;
            }
        };
    }

    /** The row at the position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for positions not laid out. Scrolling and
        // idling first makes the holder exist, otherwise itemView throws.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The home screen once its list came (order 10006, taken, is always in it). */
    private MainActivity home() {
        MainActivity main = open(MainActivity.class);
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.order_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any row at all is enough, because order 10006 is always there.
                return list.getAdapter().getItemCount() > 0;
            }
        });
        return main;
    }

    @Test
    public void clockInThenClockOffAfterConfirmation() {
        loginAs(TEL);
        MainActivity main = home();
        tapClockIn(main);
        waitForToast("已上班");
        // Clocking in must update the server's Workstate and the application's work flag together.
        assertEquals("1", server.courier("1").get("Workstate"));
        assertTrue(SenderApplication.getInstance().isWork());
        assertTrue("the live application knows it", ((SenderApplication) app).isWork());

        tapClockIn(main);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要打卡下班吗", text(confirm.getWindow().getDecorView(), R.id.widget_dialog_content));
        // Settling before confirming shows that the dialog alone changes nothing on the server.
        // Only the sure button clocks off.
        settle();
        assertEquals("1", server.courier("1").get("Workstate"));
        confirm.findViewById(R.id.widget_dialog_sure).performClick();
        waitForToast("已下班");
        assertEquals("0", server.courier("1").get("Workstate"));
        assertFalse(SenderApplication.getInstance().isWork());
    }

    /** A finger's pull up from the bottom of a pull-to-refresh layout, after scrolling the list to its end. */
    private static void pullUp(View ptr, RecyclerView list) {
        // Scrolling to the last item first puts the list at its end. The pull then starts 10 px
        // above the layout's bottom and moves upward (-1) to load the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        pull(ptr, ptr.getHeight() - 10, -1);
        idle();
    }

    @Test
    public void homeRowsShowTheCouriersPriceWithoutATotal() {
        // With allmoney blank, the row shows the courier's price scmoney split across two views,
        // whole part and fraction. The assert joins them with a dot, so a value such as "12.50"
        // must come back as "12" + "." + "50".
        for (String id : new String[]{"10006", "10007", "10008"}) {
            server.order(id).put("allmoney", "");
        }
        loginAs(TEL);
        View row = row((RecyclerView) home().findViewById(R.id.order_list), 0);
        assertEquals(server.order(text(row, R.id.tv_order_number)).get("scmoney"),
                text(row, R.id.tv_price_1) + "." + text(row, R.id.tv_price_2));
    }

    @Test
    public void homeShowsTodayFiguresOrdersLoadsMoreAndRefreshes() {
        // Giving 10007 re-add and done times of now makes it today's only finished order, hence a
        // count of "1" and the income shown.
        String now = ServerState.time(new Date());
        server.order("10007").put("readdtime", now);
        server.order("10007").put("donetime", now);
        // Ten copies of 10006 with ids 20001 to 20010 give the courier more orders than one page.
        // The first page holds 10 rows, and the pull-up brings the total to 12.
        for (int i = 1; i <= 10; i++) {
            Map<String, String> copy = new HashMap<>(server.order("10006"));
            copy.put("id", String.valueOf(20000 + i));
            server.state().orders.add(copy);
        }
        loginAs(TEL);
        MainActivity main = home();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.order_list);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("17.60", text(main, R.id.tv_today_in));
        assertEquals("1", text(main, R.id.tv_today_count));
        assertEquals("10007", text(row(list, 0), R.id.tv_order_number));
        assertEquals("已完成", text(row(list, 0), R.id.tv_order_status));
        assertEquals("浙江省杭州市西湖区教工路18号世贸丽晶城欧美中心", text(row(list, 0), R.id.tv_start));
        assertEquals("待取件", text(row(list, 1), R.id.tv_order_status));

        pullUp(main.findViewById(R.id.pull_to_refresh), list);
        waitFor(rows(list, 12));

        // Order 10001 is given to courier "1" with a re-add time one minute ahead, so it sorts
        // first. Refreshing resets the list to a first page of 10 rows.
        server.order("10001").put("state", "2");
        server.order("10001").put("Rideruid", "1");
        server.order("10001").put("readdtime", ServerState.time(new Date(System.currentTimeMillis() + 60000)));
        click(main, R.id.iv_refresh);
        waitFor(rows(list, 10));
        assertEquals("10001", text(row(list, 0), R.id.tv_order_number));
        row(list, 0).performClick();
        Intent detail = waitForStarted(main);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10001", detail.getStringExtra("order_id"));
    }

    @Test
    public void aClosedHomeScreenNoLongerFollowsTheWorkState() {
        loginAs(TEL);
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        // The first screen is settled and then destroyed before the server's Workstate changes.
        // The live screen and the destroyed one must end with different drawables: the new one
        // follows Workstate "1", the destroyed one keeps what it had.
        settle();
        closed.pause().stop().destroy();
        server.courier("1").put("Workstate", "1");
        MainActivity main = home();
        assertEquals(R.mipmap.icon_unwork, shadowOf(((ImageView) main.findViewById(R.id.iv_dk)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.icon_work, shadowOf(((ImageView) closed.get().findViewById(R.id.iv_dk)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void grabAnOrderFromTheOpenList() {
        loginAs(TEL);
        TakeOrderActivity take = open(TakeOrderActivity.class);
        RecyclerView list = (RecyclerView) take.findViewById(R.id.order_list);
        waitFor(rows(list, 5));
        assertEquals("浙江省杭州市西湖区文三路478号", text(row(list, 0), R.id.tv_start));
        // The row shows the order's Distance followed by the fixed "公里/1公斤" suffix.
        assertEquals(server.order("10001").get("Distance") + "公里/1公斤", text(row(list, 0), R.id.tv_total));

        row(list, 0).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("10001", text(dialog, R.id.tv_order_number));
        // A successful grab opens the order's detail, and the open list drops from 5 to 4 rows.
        dialog.findViewById(R.id.rl_dk).performClick();
        waitForToast("抢单成功");
        Intent detail = waitForStarted(take);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10001", detail.getStringExtra("order_id"));
        assertEquals("1", server.order("10001").get("Rideruid"));
        assertEquals("2", server.order("10001").get("state"));
        waitFor(rows(list, 4));
    }

    @Test
    public void aRowTappedDuringAReloadOpensItsOrderAndClosingItsDialogReleasesTheMap() {
        loginAs(TEL);
        MainActivity main = home();
        RecyclerView orders = list(main.getWindow().getDecorView(), R.id.order_list);
        // No idle between refresh and tap: a row tapped while the reload is still pending must
        // still start the detail screen.
        main.findViewById(R.id.iv_refresh).performClick();
        orders.getChildAt(0).performClick();
        assertEquals(OrderDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TakeOrderActivity take = open(TakeOrderActivity.class);
        RecyclerView list = list(take.getWindow().getDecorView(), R.id.order_list);
        waitFor(rows(list, 5));
        // A pull down from near the top (+1) starts a reload. The first row is tapped during it,
        // and its dialog must show the map with three overlays. Cancelling the dialog must clear
        // them all.
        pull(take.findViewById(R.id.pull_to_refresh), 10, 1);
        list.getChildAt(0).performClick();
        View dialog = shownDialog().getWindow().getDecorView();
        assertEquals("10001", text(dialog, R.id.tv_order_number));
        BaiduMap map = ((MapView) dialog.findViewById(R.id.mapView)).getMap();
        assertEquals(3, map.getOverlays().size());
        dialog.findViewById(R.id.iv_cancel).performClick();
        idle();
        assertTrue(map.getOverlays().isEmpty());
    }

    @Test
    public void takingOrdersNeedsClockingInAsTheHomeLoadSays() {
        loginAs(TEL);
        MainActivity main = home();
        // Before clocking in, the take-order button is refused with a toast. Once the server says
        // Workstate "1" and the home screen reloads, the application's work flag is set and the
        // same button starts TakeOrderActivity.
        click(main, R.id.tv_take_order);
        waitForToast("请先打卡上班");
        assertNull(shadowOf(main).getNextStartedActivity());

        server.courier("1").put("Workstate", "1");
        click(main, R.id.iv_refresh);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SenderApplication.getInstance().isWork();
            }
        });
        click(main, R.id.tv_take_order);
        assertEquals(TakeOrderActivity.class.getName(), waitForStarted(main).getComponent().getClassName());
    }

    @Test
    public void aGrabTheServerRefusesShowsItsTextAndReloadsTheList() {
        loginAs(TEL);
        TakeOrderActivity take = open(TakeOrderActivity.class);
        RecyclerView list = (RecyclerView) take.findViewById(R.id.order_list);
        waitFor(rows(list, 5));
        // The order goes to courier "2" before the tap. The refusal toast must show, the list must
        // reload to 4 rows, no screen may start, and the server keeps courier "2" as the rider.
        server.order("10001").put("state", "2");
        server.order("10001").put("Rideruid", "2");
        row(list, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_dk).performClick();
        waitForToast("手慢了,订单没抢到");
        waitFor(rows(list, 4));
        assertNull(shadowOf(take).getNextStartedActivity());
        assertEquals("2", server.order("10001").get("Rideruid"));
    }

    @Test
    public void emptyListsShowTheEmptyView() {
        final String empty = app.getString(R.string.widget_empty);
        // The second courier has no orders, so the home list is empty. Moving all five open orders
        // to state "4" empties the open list too.
        loginAs("13800000002");
        final MainActivity main = open(MainActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(main.getWindow().getDecorView(), empty);
            }
        });
        for (String id : new String[]{"10001", "10002", "10003", "10004", "10005"}) {
            server.order(id).put("state", "4");
        }
        final TakeOrderActivity take = open(TakeOrderActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(take.getWindow().getDecorView(), empty);
            }
        });
    }
}
