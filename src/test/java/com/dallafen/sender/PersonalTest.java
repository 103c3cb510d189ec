/*
 * Tests the courier's personal tab and the screens it opens, running under Robolectric against the
 * stub server held by the base class. Each test logs in as TEL, opens an activity, then reads view
 * text, toasts, dialogs and started intents. Between steps a test may change server state (clear
 * cards, move an order to another state, remove the courier) and then force a reload by pausing
 * and resuming or by reopening. That way the UI is checked against the server's current data.
 * assertWebShows covers the detail pages that put their text into a WebView.
 */
package com.dallafen.sender;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.dallafen.sender.ui.personal.about.AboutDetailActivity;
import com.dallafen.sender.ui.personal.about.AboutListActivity;
import com.dallafen.sender.ui.personal.bankcard.BankcardListActivity;
import com.dallafen.sender.ui.personal.info.ChangeMobileAActivity;
import com.dallafen.sender.ui.personal.info.ChangeMobileBActivity;
import com.dallafen.sender.ui.personal.info.PersonalInfoActivity;
import com.dallafen.sender.ui.personal.wallet.WalletActivity;
import com.dallafen.sender.ui.user.LoginActivity;
import com.dallafen.sender.utils.PreferencesUtils;
import com.dallafen.sender.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal tab and the screens it opens, the message centre, about and log-out. */
public class PersonalTest extends AppTest {

    /** MainActivity with the personal tab tapped; returns the fragment's view. */
    private View personalTab(MainActivity main) {
        // The lookup relies on the personal fragment being added under the tag "tag1". With any
        // other tag, fragment is null and isVisible throws a NullPointerException, not a readable
        // assertion failure.
        click(main, R.id.ll_personal);
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("tag1");
        assertTrue(fragment.isVisible());
        return fragment.getView();
    }

    /**
     * Both INVISIBLE and GONE count as not visible. An id missing from the layout makes
     * findViewById return null, and this throws.
     */
    private static boolean visible(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The dialog is asserted first so that a missing dialog fails as an assertion, not as a
     * NullPointerException. Idling afterwards lets the work posted by the click run before the
     * caller checks results.
     */
    private static void click(Dialog dialog, int id) {
        assertNotNull(dialog);
        dialog.findViewById(id).performClick();
        idle();
    }

    @Test
    public void personalTabShowsCountersAndCardState() {
        loginAs(TEL);
        final View tab = personalTab(open(MainActivity.class));
        // The condition needs both the card label and the pick-up count badge, so the asserts
        // below see the whole tab filled in rather than whichever part came first.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "已绑定".equals(text(tab, R.id.tv_bind)) && visible(tab, R.id.tv_dqj_count);
            }
        });
        assertEquals("张师傅", text(tab, R.id.tv_name));
        assertEquals("1", text(tab, R.id.tv_dqj_count));
        // A zero badge is expected to be INVISIBLE, exactly, so the badge keeps its place in the
        // layout. A change to GONE fails here.
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.tv_psz_count).getVisibility());
        assertEquals("1", text(tab, R.id.tv_comment_count));
    }

    @Test
    public void personalTabFollowsTheServerOnResumeAndShowsItsRefusal() {
        loginAs(TEL);
        // The activity is built through a controller rather than open(), so the test can drive
        // pause and resume itself further down.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final View tab = personalTab(controller.get());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "已绑定".equals(text(tab, R.id.tv_bind)) && visible(tab, R.id.tv_dqj_count);
            }
        });
        // Both things the tab shows change together. With the cards cleared the label turns to
        // "未绑定". Moving order 10006 to state "6" moves its count from one badge to the other:
        // tv_dqj_count goes from "1" to hidden and tv_psz_count from hidden to "1". The second
        // wait only passes if resuming makes the tab fetch again.
        server.state().cards.clear();
        server.order("10006").put("state", "6");
        controller.pause().resume();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "未绑定".equals(text(tab, R.id.tv_bind)) && visible(tab, R.id.tv_psz_count);
            }
        });
        assertEquals("1", text(tab, R.id.tv_psz_count));
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.tv_dqj_count).getVisibility());
        // With the courier record gone, the next resume's request is refused. The refusal text
        // must reach the user as a toast.
        server.state().couriers.remove(server.courier("1"));
        controller.pause().resume();
        waitForToast("用户不存在");
    }

    @Test
    public void personalEntriesOpenTheirScreens() {
        loginAs(TEL);
        MainActivity main = open(MainActivity.class);
        personalTab(main);
        // ids and screens are parallel arrays: entry i of one belongs with entry i of the other.
        // The loop runs over ids.length, so both must keep the same length.
        int[] ids = {R.id.user_icon, R.id.rl_change, R.id.rl_wallet, R.id.rl_yhk, R.id.rl_about};
        Class<?>[] screens = {PersonalInfoActivity.class, ChangeMobileAActivity.class, WalletActivity.class,
                BankcardListActivity.class, AboutListActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent its own click produced. A click that starts nothing makes the chained call
            // throw a NullPointerException.
            click(main, ids[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void personalInfoShowsRatingsAndChangesTheAvatar() throws Exception {
        loginAs(TEL);
        final PersonalInfoActivity info = open(PersonalInfoActivity.class);
        final ViewGroup tags = (ViewGroup) info.findViewById(R.id.flow_layout);
        // The seeded comments give three tag views. Only the first two are checked, and their
        // order follows the server's answer.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tags.getChildCount() == 3;
            }
        });
        // Name and count sit in separate TextViews, so they are joined before comparing, for
        // example "准时送达" + "(3)".
        assertEquals("准时送达(3)", text(tags.getChildAt(0), R.id.tv_name) + text(tags.getChildAt(0), R.id.tv_number));
        assertEquals("服务热情(2)", text(tags.getChildAt(1), R.id.tv_name) + text(tags.getChildAt(1), R.id.tv_number));
        assertEquals(View.GONE, info.findViewById(R.id.rl_empty).getVisibility());
        // The name is filled in separately from the tags, so it needs its own wait.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "张师傅".equals(text(info, R.id.tv_name));
            }
        });

        pickPhoto(info, R.id.sender_icon, image("avatar.png"));
        waitForToast("修改成功");
        // url is final so the Callable below can read it. It is also the assertion message, so a
        // failed prefix check prints the actual value. The local copy kept by UserInfoUtils must
        // end up equal to the URL the server stored.
        final String url = server.courier("1").get("Imageurl");
        assertTrue(url, url.startsWith(server.address() + "/files/"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return url.equals(UserInfoUtils.getImg(app));
            }
        });
        // The back arrow must finish the screen.
        click(info, R.id.iv_back);
        assertTrue(info.isFinishing());
    }

    @Test
    public void personalInfoWithoutRatingsShowsEmptyViewAndTheServersRefusal() {
        loginAs(TEL);
        // Both removals happen before the screen opens, so its first load finds no comments and no
        // courier. It must show the empty view and the refusal toast from the same opening.
        server.state().comments.clear();
        server.state().couriers.remove(server.courier("1"));
        final PersonalInfoActivity info = open(PersonalInfoActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return info.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE;
            }
        });
        waitForToast("用户不存在");
    }

    @Test
    public void changeMobileNumber() {
        loginAs(TEL);
        ChangeMobileAActivity a = open(ChangeMobileAActivity.class);
        // The stored number is shown with only its first three and last four digits, and the
        // middle four replaced by stars.
        assertEquals("138****0001", text(a, R.id.tv_mobile));
        click(a, R.id.tv_get_code);
        waitForToast("验证码已发送");
        type(a, R.id.et_code, server.state().codes.get(TEL + "|修改手机号验证码"));
        click(a, R.id.tv_next);
        // Screen A must both start B and finish itself.
        Intent next = waitForStarted(a);
        assertEquals(ChangeMobileBActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());

        // B is opened with the exact intent A started, so whatever extras A put in reach it.
        ChangeMobileBActivity b = open(ChangeMobileBActivity.class, next);
        type(b, R.id.et_mobile, "13900001111");
        // Earlier toasts are cleared, including A's identical "验证码已发送", so only B's own code
        // request can satisfy the wait.
        ShadowToast.reset();
        click(b, R.id.tv_get_code);
        waitForToast("验证码已发送");
        type(b, R.id.et_code, server.state().codes.get("13900001111|确认修改手机号验证码"));
        click(b, R.id.tv_confirm);
        waitForToast("修改成功");
        assertTrue(b.isFinishing());
        // A successful change must update the server record and the locally stored number alike.
        assertEquals("13900001111", server.courier("1").get("Tel"));
        assertEquals("13900001111", UserInfoUtils.getTel(app));
    }

    @Test
    public void changeMobileChecksItsFields() {
        loginAs(TEL);
        ChangeMobileAActivity a = open(ChangeMobileAActivity.class);
        // On screen A an empty code is reported before its length. "123" has three digits and
        // fails the six-digit minimum.
        assertEquals("请输入验证码", toastAfter(a, R.id.tv_next));
        type(a, R.id.et_code, "123");
        assertEquals("验证码不能少于6位", toastAfter(a, R.id.tv_next));

        ChangeMobileBActivity b = open(ChangeMobileBActivity.class);
        // The order of checks on confirm, traced through the steps below, is: number missing, then
        // code missing, then number format, then code length. With "12345" and no code, confirm
        // reports the missing code. With code "123456", it reports the format. With a valid number
        // and "123", it reports the length.
        assertEquals("请输入手机号", toastAfter(b, R.id.tv_get_code));
        assertEquals("请输入手机号", toastAfter(b, R.id.tv_confirm));
        type(b, R.id.et_mobile, "12345");
        assertEquals("请输入正确的手机号", toastAfter(b, R.id.tv_get_code));
        assertEquals("请输入验证码", toastAfter(b, R.id.tv_confirm));
        type(b, R.id.et_code, "123456");
        assertEquals("请输入正确的手机号", toastAfter(b, R.id.tv_confirm));
        type(b, R.id.et_mobile, "13900001111");
        type(b, R.id.et_code, "123");
        assertEquals("验证码不能少于6位", toastAfter(b, R.id.tv_confirm));
        // No failed check may close either screen.
        assertFalse(a.isFinishing() || b.isFinishing());
    }

    @Test
    public void changeMobileShowsTheServersRefusals() {
        loginAs(TEL);
        ChangeMobileAActivity a = open(ChangeMobileAActivity.class);
        click(a, R.id.tv_get_code);
        waitForToast("验证码已发送");
        // "000000" is not the code the server issued, so the server refuses it and A must not move
        // on to B.
        type(a, R.id.et_code, "000000");
        click(a, R.id.tv_next);
        waitForToast("验证码错误");
        assertNull(shadowOf(a).getNextStartedActivity());

        ChangeMobileBActivity b = open(ChangeMobileBActivity.class);
        // The stub server already holds this number for another courier (the one
        // emptyListsShowTheEmptyView logs in as), so the code request is refused.
        type(b, R.id.et_mobile, "13800000002");
        click(b, R.id.tv_get_code);
        waitForToast("该手机号已注册");
        type(b, R.id.et_mobile, "13900001111");
        type(b, R.id.et_code, "123456");
        // Clears A's earlier "验证码错误" toast, so only the refusal of confirm can satisfy the next
        // wait.
        ShadowToast.reset();
        click(b, R.id.tv_confirm);
        waitForToast("验证码错误");
        assertFalse(b.isFinishing());
        // A refused confirm leaves the server's number unchanged and the screen open.
        assertEquals(TEL, server.courier("1").get("Tel"));
    }

    @Test
    public void messageCentreListsNewsAndOpensTheirDetail() {
        loginAs(TEL);
        MainActivity main = open(MainActivity.class);
        click(main, R.id.iv_message);
        // The message icon opens a PopupWindow, not an activity, so the wait polls the
        // application's latest popup.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(app).getLatestPopupWindow() != null;
            }
        });
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        View content = pop.getContentView();
        RecyclerView rows = list(content, R.id.message_list);
        // getChildCount counts laid-out rows, so both seeded messages must be bound, in the order
        // the server sends them.
        assertEquals(2, rows.getChildCount());
        assertEquals("系统升级通知", text(rows.getChildAt(0), R.id.tv_title));
        assertEquals("雨天配送提醒", text(rows.getChildAt(1), R.id.tv_title));
        assertEquals("雨天路滑,请注意安全", text(rows.getChildAt(1), R.id.tv_content));
        assertEquals(View.GONE, content.findViewById(R.id.tv_empty).getVisibility());

        // Tapping the second row passes that message's id "2" as type_id. The detail page then
        // loads and titles its content from that intent.
        rows.getChildAt(1).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("2", detail.getStringExtra("type_id"));
        AboutDetailActivity page = open(AboutDetailActivity.class, detail);
        assertEquals("消息详情", text(page, R.id.title_name));
        assertWebShows(page, "近期多雨");
    }

    private static void assertWebShows(Activity page, final String part) {
        final WebView web = (WebView) page.findViewById(R.id.web_view);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The last load data is null until the page has loaded anything, so it is checked
                // before reading data. Using contains means only a fragment of the HTML has to
                // match.
                return shadowOf(web).getLastLoadData() != null && shadowOf(web).getLastLoadData().data.contains(part);
            }
        });
    }

    @Test
    public void aboutListsStaffNoticesAndServicePhone() {
        loginAs(TEL);
        // The service phone is read from the "service_tel" preference, so it is written before
        // opening. The assert right after opening shows it is filled in at once, without waiting
        // for the list.
        PreferencesUtils.putString(app, "service_tel", "400-800-1234");
        AboutListActivity about = open(AboutListActivity.class);
        assertEquals("400-800-1234", text(about, R.id.tv_service_mobile));
        final View root = about.findViewById(android.R.id.content);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list(root, R.id.about_list).getChildCount() == 3;
            }
        });
        RecyclerView rows = list(root, R.id.about_list);
        // tv_position shows a 1-based index: the row at adapter position 1 shows "2".
        assertEquals("2", text(rows.getChildAt(1), R.id.tv_position));
        assertEquals("取件规范", text(rows.getChildAt(1), R.id.tv_title));
        assertEquals("取件时请核对取件码并拍照上传", text(rows.getChildAt(1), R.id.tv_content));

        rows.getChildAt(1).performClick();
        Intent detail = shadowOf(about).getNextStartedActivity();
        // This is the same detail activity the message centre opens. Here the intent carries
        // type_id "4", and the page must show the notice title instead of the message title.
        assertEquals("4", detail.getStringExtra("type_id"));
        AboutDetailActivity page = open(AboutDetailActivity.class, detail);
        assertEquals("员工须知", text(page, R.id.title_name));
        assertWebShows(page, "向寄件人索取取件码");
    }

    @Test
    public void aboutWithoutNoticesShowsTheEmptyView() {
        loginAs(TEL);
        // Every news item whose Type is the notice type is removed, so the about list's request
        // comes back empty.
        for (Map<String, String> item : server.state().all(server.state().news, "Type", "员工须知")) {
            server.state().news.remove(item);
        }
        final AboutListActivity about = open(AboutListActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // shows(...) looks for the widget_empty string anywhere under the content view.
                return shows(about.findViewById(android.R.id.content), app.getString(R.string.widget_empty));
            }
        });
    }

    @Test
    public void logOut() {
        loginAs(TEL);
        MainActivity main = open(MainActivity.class);
        personalTab(main);
        click(main, R.id.iv_logout);
        // The first tap only shows the confirmation. Cancelling closes it and keeps the login, and
        // only the second path through the sure button logs out.
        assertEquals("确定要退出登录吗?", text(shownDialog().findViewById(android.R.id.content), R.id.widget_dialog_content));
        click(shownDialog(), R.id.widget_dialog_cancel);
        assertNull(shownDialog());
        assertTrue(SenderApplication.getInstance().isLogin());

        click(main, R.id.iv_logout);
        click(shownDialog(), R.id.widget_dialog_sure);
        assertNull(shownDialog());
        // The toast is read directly, not waited for, so it must already have been shown when the
        // click's idle returns.
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(SenderApplication.getInstance().isLogin());
    }
}
