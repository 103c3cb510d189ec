/*
 * Robolectric tests that take a logged-in courier through the order screens: the tabbed order
 * list, keyword search, the order detail with its map route, the pick-up and delivery code
 * screens, cancellation and the status labels. Each test edits order and courier records through
 * the stub server, opens an activity and then waits for the screen or the server record to match.
 * Waits are given Callable<Boolean> conditions built by rowCount, shows and sees. Every detail
 * activity opened through openDetail is recorded in details, so the @After method can take it down
 * after each test.
 */
package com.dallafen.sender;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.dallafen.sender.stubserver.ServerState;
import com.dallafen.sender.ui.order.ArriveCodeActivity;
import com.dallafen.sender.ui.order.GpsActivity;
import com.dallafen.sender.ui.order.OrderCompleteActivity;
import com.dallafen.sender.ui.order.OrderDetailActivity;
import com.dallafen.sender.ui.order.OrderListActivity;
import com.dallafen.sender.ui.order.PickCodeActivity;
import com.dallafen.sender.ui.order.SearchOrderActivity;
import com.dallafen.sender.ui.order.adapter.TabPageIndicatorAdapter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends AppTest {

    /**
     * Controllers for every OrderDetailActivity built by openDetail, in opening order; a test that
     * closes one itself removes it first so it is not destroyed twice.
     */
    private final List<ActivityController<?>> details = new ArrayList<>();

    /**
     * Runs pause, stop and destroy on each detail left open, so no detail outlives its test.
     */
    @After
    public void stopDetailTimers() {
        for (ActivityController<?> controller : details) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Checks the five tab titles and the rows each tab holds for the same three orders. For
     * example, tab 1 keeps only the 12 order and tab 4 keeps 17 and 20, while tab 2 matches none
     * and shows the empty text. It then taps the first row of the all page.
     */
    @Test
    public void orderListShowsEachTabsOrders() {
        loginAs(TEL);
        OrderListActivity activity = open(OrderListActivity.class);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("全部", "待取件", "配送中", "待评价", "历史单"), titles);
        // The pages are fragments inside a ViewPager, so each tab's list is read through page()
        // rather than through the activity's own views.
        View all = page(activity, 0);
        waitFor(rowCount(all, 3));
        assertEquals(Arrays.asList("待取件", "已完成", "已完成"), rows(all, R.id.tv_order_status));
        assertEquals(Arrays.asList("12", "17", "20"), rows(all, R.id.tv_price_1));
        assertEquals("浙江省杭州市西湖区文三路90号东部软件园1号楼", rows(all, R.id.tv_start).get(0));
        tabs.getTabAt(1).select();
        waitFor(rowCount(page(activity, 1), 1));
        assertEquals(Arrays.asList("12"), rows(page(activity, 1), R.id.tv_price_1));
        tabs.getTabAt(3).select();
        waitFor(rowCount(page(activity, 3), 1));
        assertEquals(Arrays.asList("17"), rows(page(activity, 3), R.id.tv_price_1));
        tabs.getTabAt(4).select();
        waitFor(rowCount(page(activity, 4), 2));
        assertEquals(Arrays.asList("17", "20"), rows(page(activity, 4), R.id.tv_price_1));
        tabs.getTabAt(2).select();
        waitFor(sees(page(activity, 2), "暂无数据"));

        // The first row of the all page is order 10006, so the started intent must carry that id.
        list(all).getChildAt(0).performClick();
        Intent detail = waitForStarted(activity);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10006", detail.getStringExtra("order_id"));
    }

    /**
     * The empty keyword must empty the list at once, without a request, because the item count is
     * checked with no wait. A keyword that matches nothing shows the empty text instead of an
     * empty list.
     */
    @Test
    public void searchShowsMatchingOrdersAndEmptyTextClears() {
        loginAs(TEL);
        SearchOrderActivity activity = open(SearchOrderActivity.class);
        View root = activity.getWindow().getDecorView();
        type(activity, R.id.et_city, "嘉里");
        waitFor(rowCount(root, 1));
        assertEquals(Arrays.asList("浙江省杭州市拱墅区湖墅南路1号嘉里中心3座"), rows(root, R.id.tv_end));
        type(activity, R.id.et_city, "");
        assertEquals(0, list(root).getAdapter().getItemCount());
        type(activity, R.id.et_city, "没有这个地址");
        waitFor(sees(root, "暂无数据"));
    }

    /**
     * Taps a row right after its list has been asked to reload, and checks that the tap still
     * opens the order the row showed.
     */
    @Test
    public void aRowTappedWhileItsListReloadsOpensThatOrder() {
        loginAs(TEL);
        OrderListActivity activity = open(OrderListActivity.class);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        View all = page(activity, 0);
        waitFor(rowCount(all, 3));
        // Switching to tab 1 and straight back to tab 0 sets off a reload of the all page. The row
        // is tapped without waiting for that reload to finish.
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        list(all, R.id.order_list).getChildAt(0).performClick();
        assertEquals("10006", shadowOf(activity).getNextStartedActivity().getStringExtra("order_id"));

        SearchOrderActivity search = open(SearchOrderActivity.class);
        View root = search.getWindow().getDecorView();
        type(search, R.id.et_city, "嘉里");
        waitFor(rowCount(root, 1));
        ((TextView) search.findViewById(R.id.et_city)).setText("文三路");
        list(root, R.id.order_list).getChildAt(0).performClick();
        assertEquals("10006", shadowOf(search).getNextStartedActivity().getStringExtra("order_id"));
    }

    /**
     * Two keywords are set back to back and only the later one's results may remain. An answer
     * that comes late for 解放路 must not replace the 体育场路 rows.
     */
    @Test
    public void searchShowsOnlyTheLastKeywordsOrders() {
        loginAs(TEL);
        SearchOrderActivity activity = open(SearchOrderActivity.class);
        ((TextView) activity.findViewById(R.id.et_city)).setText("解放路");
        ((TextView) activity.findViewById(R.id.et_city)).setText("体育场路");
        settle();
        assertEquals(Arrays.asList("浙江省杭州市下城区体育场路218号浙江日报社"), rows(activity.getWindow().getDecorView(), R.id.tv_end));
    }

    @Test
    public void closingTheDetailReleasesItsShownMap() {
        loginAs(TEL);
        OrderDetailActivity activity = openDetail("10006", "抢单成功");
        // Three overlays are expected: the route polyline and one marker for each end.
        final BaiduMap map = ((MapView) activity.findViewById(R.id.mapView)).getMap();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return map.getOverlays().size() == 3;
            }
        });
        // Destroys this test's detail by hand and takes its controller out of details, so the
        // @After loop does not destroy it again.
        details.remove(0).pause().stop().destroy();
        assertTrue(map.getOverlays().isEmpty());
    }

    /**
     * Covers the detail's map, the navigation popup, dialing the customer and copying the order
     * id.
     */
    @Test
    public void detailDrawsRouteNavigatesCallsAndCopies() {
        loginAs(TEL);
        OrderDetailActivity activity = openDetail("10006", "抢单成功");
        assertEquals("韩女士  13900000061", text(activity, R.id.tv_user_info));
        final BaiduMap map = ((MapView) activity.findViewById(R.id.mapView)).getMap();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return map.getOverlays().size() == 3;
            }
        });
        List<Overlay> overlays = map.getOverlays();
        assertEquals("[30.281,120.145, 30.279,120.163]", at(((Polyline) overlays.get(0)).getPoints()));
        assertEquals("[30.281,120.145, 30.279,120.163]",
                at(Arrays.asList(((Marker) overlays.get(1)).getPosition(), ((Marker) overlays.get(2)).getPosition())));
        // The map is centred on the midpoint of the two ends: (30.281 + 30.279) / 2 = 30.28 and
        // (120.145 + 120.163) / 2 = 120.154.
        assertEquals(30.28, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(120.154, map.getMapStatus().target.longitude, 1e-9);

        click(activity, R.id.tv_nav_start);
        View pop = chooseWay(1);
        assertEquals("导航方式", text(pop, R.id.tv_title_ways));
        pop.findViewById(R.id.tv_confirm).performClick();
        Intent nav = waitForStarted(activity);
        assertEquals(GpsActivity.class.getName(), nav.getComponent().getClassName());
        // The navigation extras are strings padded to four decimals, so 30.281 arrives as
        // "30.2810".
        assertEquals("30.2810", nav.getStringExtra("lat"));
        assertEquals("120.1450", nav.getStringExtra("lon"));
        assertEquals(0, nav.getIntExtra("way", -1));

        click(activity, R.id.tv_user_info);
        Intent dial = waitForStarted(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:13900000061"), dial.getData());

        // The copy button puts the order id, not the shown text, on the system clipboard.
        click(activity, R.id.tv_copy);
        waitForToast("已复制到粘贴板");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10006", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * With the order still at 抢单成功, only the left button shows. Choosing wheel row 1 (驾车) must be
     * stored in the order's ways. The detail then switches its label to 我已到达 and its status to
     * 驾车取件中.
     */
    @Test
    public void beginPickUpWithTheChosenWay() {
        loginAs(TEL);
        OrderDetailActivity activity = openDetail("10006", "抢单成功");
        assertEquals("开始取件", text(activity, R.id.tv_left));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_right).getVisibility());
        click(activity, R.id.tv_left);
        chooseWay(1).findViewById(R.id.tv_confirm).performClick();
        waitForToast("已开始取件");
        Map<String, String> order = server.order("10006");
        assertEquals("1", order.get("isGetpackage"));
        assertEquals("驾车", order.get("ways"));
        assertTrue(!order.get("Gettime").isEmpty());
        waitFor(shows(activity, R.id.tv_left, "我已到达"));
        assertEquals("驾车取件中", text(activity, R.id.tv_order_status));
        assertEquals("取消订单", text(activity, R.id.tv_right));
    }

    /**
     * Full pick-up: asks the server to resend the code, types the code the stub server holds and
     * attaches a proof image. The order moves to state 6 with no deduction, and the upload is
     * stored as img1.jpg.
     */
    @Test
    public void pickUpWithCodeAndProofPhoto() throws IOException {
        loginAs(TEL);
        OrderDetailActivity detail = pickingUp(0);
        Intent intent = waitForStarted(detail);
        PickCodeActivity activity = open(PickCodeActivity.class, intent);
        assertEquals("13900000061", text(activity, R.id.tv_user_mobile));
        click(activity, R.id.tv_retry);
        waitForToast("取件码已发送");
        type(activity, R.id.input_view, server.order("10006").get("PickCode"));
        pickPhoto(activity, R.id.iv_camera, image("proof.png"));
        click(activity, R.id.tv_confirm);
        waitForToast("取件成功");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Map<String, String> order = server.order("10006");
        assertEquals("6", order.get("state"));
        assertEquals("0", order.get("DeductionMoney"));
        assertTrue(order.get("Pickimage").endsWith("/files/img1.jpg"));
        assertTrue(server.state().files.get("img1.jpg").length > 0);

        // Hands RESULT_OK back to the detail as if the code screen had returned. The detail then
        // reloads and shows the delivery status for the bike way set by pickingUp.
        shadowOf(detail).receiveResult(intent, Activity.RESULT_OK, new Intent());
        waitFor(shows(detail, R.id.tv_order_status, "骑车送件中"));
    }

    /**
     * Both checks happen on the phone: no code gives the first toast, and a code without a photo
     * gives the second. The order stays at state 2, which shows no request changed it.
     */
    @Test
    public void pickCodeScreenChecksCodeAndPhoto() {
        loginAs(TEL);
        PickCodeActivity activity = open(PickCodeActivity.class, waitForStarted(pickingUp(0)));
        click(activity, R.id.tv_confirm);
        waitForToast("请输入取件码");
        type(activity, R.id.input_view, "123456");
        click(activity, R.id.tv_confirm);
        waitForToast("请上传取件凭证");
        assertEquals("2", server.order("10006").get("state"));
    }

    /**
     * Gettime is set 70 minutes back, long enough for the detail's countdown to show zero with the
     * overdue tag. Finishing the pick-up then records a deduction of 10 and lowers the courier's
     * balance.
     */
    @Test
    public void latePickUpShowsOverdueAndDeductsTen() throws IOException {
        loginAs(TEL);
        OrderDetailActivity detail = pickingUp(70);
        assertEquals("00分00秒 (已超时)", text(detail, R.id.tv_remain_time));
        PickCodeActivity activity = open(PickCodeActivity.class, waitForStarted(detail));
        click(activity, R.id.tv_retry);
        waitForToast("取件码已发送");
        type(activity, R.id.input_view, server.order("10006").get("PickCode"));
        pickPhoto(activity, R.id.iv_camera, image("proof.png"));
        click(activity, R.id.tv_confirm);
        waitForToast("取件成功");
        assertEquals("10", server.order("10006").get("DeductionMoney"));
        // 846.50 plus the 10 deducted equals 856.50, the same figure as 869.30 less the 12.80
        // price in the delivery test.
        assertEquals("846.50", server.courier("1").get("moneys"));
    }

    /**
     * Puts order 10006 in the delivering state, with its times set relative to now. It then checks
     * the receipt code screen's three failures and the success, and reads the durations on the
     * complete screen.
     */
    @Test
    public void deliverWithReceiptCodeAndSeeTheCompleteScreen() {
        loginAs(TEL);
        long now = System.currentTimeMillis();
        Map<String, String> order = server.order("10006");
        order.put("state", "6");
        order.put("isGetpackage", "1");
        order.put("ways", "骑车");
        // With readdtime 20 minutes back and recivetime 8 minutes back, the complete screen must
        // show a 12-minute pick-up (20 − 8) and an 8-minute delivery (from recivetime until now).
        order.put("readdtime", ServerState.time(new Date(now - 20 * 60000)));
        order.put("recivetime", ServerState.time(new Date(now - 8 * 60000)));
        order.put("UpImagetime", order.get("recivetime"));
        OrderDetailActivity detail = openDetail("10006", "骑车送件中");
        click(detail, R.id.tv_left);
        Intent intent = waitForStarted(detail);
        assertEquals("10006", intent.getStringExtra("order_id"));
        ArriveCodeActivity activity = open(ArriveCodeActivity.class, intent);
        assertEquals("13900000062", text(activity, R.id.tv_user_mobile));
        click(activity, R.id.tv_confirm);
        waitForToast("请输入收件码");
        click(activity, R.id.tv_retry);
        waitForToast("收件码已发送");
        String code = server.order("10006").get("ReceiveCode");
        // Picks a code sure to differ from the real one: 111111 if the real code is 000000, and
        // 000000 otherwise.
        type(activity, R.id.input_view, code.equals("000000") ? "111111" : "000000");
        click(activity, R.id.tv_confirm);
        waitForToast("收件码错误");
        type(activity, R.id.input_view, code);
        click(activity, R.id.tv_confirm);
        waitForToast("送件成功");
        Intent complete = waitForStarted(activity);
        assertTrue(activity.isFinishing());
        assertEquals("3", order.get("state"));
        assertEquals("869.30", server.courier("1").get("moneys"));
        OrderCompleteActivity done = open(OrderCompleteActivity.class, complete);
        assertEquals("12.80", text(done, R.id.tv_order_price));
        assertEquals("12分钟", text(done, R.id.tv_pick_time));
        assertEquals("8分钟", text(done, R.id.tv_arrive_time));
    }

    /**
     * Cancelling while picking up shows a confirmation dialog that warns of the 10 deduction.
     * Confirming sets state 5, takes the same 10 off the balance as a late pick-up, and shows the
     * courier-cancelled text.
     */
    @Test
    public void cancelOrderDeductsTen() {
        loginAs(TEL);
        OrderDetailActivity activity = pickingUpDetail(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_right).getVisibility());
        assertEquals("取消订单", text(activity, R.id.tv_right));
        click(activity, R.id.tv_right);
        Dialog dialog = shownDialog();
        View root = dialog.getWindow().getDecorView();
        assertEquals("取件后取消订单要征得客户或是客服同意，取消订单将会扣除10元", text(root, R.id.widget_dialog_content));
        assertEquals("我点错了", text(root, R.id.widget_dialog_cancel));
        root.findViewById(R.id.widget_dialog_sure).performClick();
        waitForToast("已取消");
        assertEquals("5", server.order("10006").get("state"));
        assertEquals("846.50", server.courier("1").get("moneys"));
        waitFor(shows(activity, R.id.tv_status_text, "配送员已取消订单"));
    }

    @Test
    public void detailLabelsFinishedAndCancelledOrders() {
        loginAs(TEL);
        String[][] cases = {{"3", "订单已完成", "订单已完成,感谢您的支持"}, {"4", "订单已取消", "用户已取消订单"},
                {"5", "订单已取消", "配送员已取消订单"}, {"9", "订单已取消", "超出支付时间,系统自动取消"}};
        for (String[] c : cases) {
            server.order("10007").put("state", c[0]);
            OrderDetailActivity activity = openDetail("10007", c[1]);
            assertEquals(c[2], text(activity, R.id.tv_status_text));
            assertEquals(View.GONE, activity.findViewById(R.id.tv_left).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.tv_nav_start).getVisibility());
        }
    }

    @Test
    public void detailShowsErrorViewAndRetries() {
        loginAs(TEL);
        // Pointing the order at rider 2 makes the detail load fail. Setting it back to 1, the
        // courier id used by server.courier elsewhere, lets the retry succeed.
        server.order("10006").put("Rideruid", "2");
        OrderDetailActivity activity = openDetail("10006", null);
        waitFor(sees(activity.getWindow().getDecorView(), "加载失败，请检查网络后重试"));
        server.order("10006").put("Rideruid", "1");
        click(activity, R.id.widget_loading_retry);
        waitFor(shows(activity, R.id.tv_order_status, "抢单成功"));
    }

    /**
     * The order is changed on the server after the detail has shown 抢单成功, so the begin request is
     * refused. The server's message is shown as a toast, and ways stays empty.
     */
    @Test
    public void refusedActionsShowTheServersText() {
        loginAs(TEL);
        OrderDetailActivity activity = openDetail("10006", "抢单成功");
        server.order("10006").put("isGetpackage", "1");
        click(activity, R.id.tv_left);
        chooseWay(0).findViewById(R.id.tv_confirm).performClick();
        waitForToast("订单状态已改变");
        assertEquals("", server.order("10006").get("ways"));

        // With the courier's id set to 0, the server refuses the search, and its message reaches
        // the user as a toast.
        server.courier("1").put("id", "0");
        SearchOrderActivity search = open(SearchOrderActivity.class);
        type(search, R.id.et_city, "嘉里");
        waitForToast("用户不存在");
    }

    /**
     * The index extra selects the opening tab. isGetpackage set to 1 relabels 10006 from 待取件 to
     * 取件中, and state 4 labels 10008 已取消 in both the history and the all tab.
     */
    @Test
    public void orderListOpensOnTheAskedTabAndLabelsRows() {
        loginAs(TEL);
        server.order("10006").put("isGetpackage", "1");
        server.order("10008").put("state", "4");
        Intent intent = new Intent(app, OrderListActivity.class).putExtra("index", 4);
        OrderListActivity activity = open(OrderListActivity.class, intent);
        assertEquals(4, ((TabLayout) activity.findViewById(R.id.tab_layout)).getSelectedTabPosition());
        waitFor(rowCount(page(activity, 4), 2));
        assertEquals(Arrays.asList("已完成", "已取消"), rows(page(activity, 4), R.id.tv_order_status));
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(0).select();
        waitFor(rowCount(page(activity, 0), 3));
        assertEquals(Arrays.asList("取件中", "已完成", "已取消"), rows(page(activity, 0), R.id.tv_order_status));
    }

    /** The courier has begun the pick-up of 10006 by bike, minutesAgo; the detail shows it, 我已到达 pressed. */
    private OrderDetailActivity pickingUp(int minutesAgo) {
        // Only the left button shows 我已到达 once a pick-up has begun; pressing it starts the code
        // screen, which callers read with waitForStarted.
        OrderDetailActivity detail = pickingUpDetail(minutesAgo);
        assertEquals("我已到达", text(detail, R.id.tv_left));
        click(detail, R.id.tv_left);
        return detail;
    }

    /**
     * Marks 10006 as being picked up by bike, with Gettime set minutesAgo before now. The long
     * multiplication keeps large minute counts from overflowing int. It then opens the detail and
     * waits for the bike pick-up status.
     */
    private OrderDetailActivity pickingUpDetail(int minutesAgo) {
        Map<String, String> order = server.order("10006");
        order.put("isGetpackage", "1");
        order.put("ways", "骑车");
        order.put("Gettime", ServerState.time(new Date(System.currentTimeMillis() - minutesAgo * 60000L)));
        return openDetail("10006", "骑车取件中");
    }

    /**
     * setup() runs the whole create, start and resume sequence. With a null status the method
     * returns at once, so a test can wait for an error view instead.
     */
    private OrderDetailActivity openDetail(String id, String status) {
        Intent intent = new Intent(app, OrderDetailActivity.class).putExtra("order_id", id);
        ActivityController<OrderDetailActivity> controller = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
        details.add(controller);
        OrderDetailActivity activity = controller.get();
        if (status != null) {
            waitFor(shows(activity, R.id.tv_order_status, status));
        }
        return activity;
    }

    /** Picks the row of the shown way wheel (0 骑车, 1 驾车, 2 步行) and returns the popup's view. */
    private View chooseWay(int row) {
        // Uses the latest popup the app showed, so this must be called right after the click that
        // opens the way wheel.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View pop = popup.getContentView();
        ListView wheel = (ListView) pop.findViewById(R.id.ways_wheel);
        // idle() lets the selection change reach tv_ways before its text is checked against the
        // expected way.
        wheel.setSelection(row);
        idle();
        assertEquals(Arrays.asList("骑车", "驾车", "步行").get(row), text(pop, R.id.tv_ways));
        return pop;
    }

    private static View page(OrderListActivity activity, int index) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // idle() comes first so the pager has created and attached its pages. Otherwise getView()
        // on a fragment could still be null.
        idle();
        return ((Fragment) ((TabPageIndicatorAdapter) pager.getAdapter()).getItem(index)).getView();
    }

    private static RecyclerView list(View root) {
        return (RecyclerView) root.findViewById(R.id.order_list);
    }

    /** The text of the view id in each row of the order list, all rows laid out. */
    private static List<String> rows(View root, int id) {
        RecyclerView list = list(root);
        // Measures and lays out the list at a fixed 1080 by 10000 size. RecyclerView only counts
        // rows it has laid out as children, so the tall height gives every row a child to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    /**
     * Counts the adapter's items, not the laid-out children. It can therefore become true before
     * rows() has laid anything out.
     */
    private static Callable<Boolean> rowCount(final View root, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView.Adapter<?> adapter = list(root).getAdapter();
                return adapter.getItemCount() == count;
            }
        };
    }

    /**
     * Reads the view's text again on each call, so a wait sees the screen change after a reload.
     */
    private static Callable<Boolean> shows(final Activity activity, final int id, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(activity, id));
            }
        };
    }

    /** Whether a shown view under root displays the text. */
    private static Callable<Boolean> sees(final View root, final String text) {
        // Wraps the shows(View, String) check from AppTest so it is checked again on each call.
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(root, text);
            }
        };
    }

    /**
     * Formats each point as "lat,lon" in a list's toString form, such as "[30.281,120.145,
     * 30.279,120.163]", so the polyline points and marker positions can be compared as one string.
     */
    private static String at(List<LatLng> points) {
        List<String> texts = new ArrayList<>();
        for (LatLng point : points) {
            texts.add(point.latitude + "," + point.longitude);
        }
        return texts.toString();
    }
}
