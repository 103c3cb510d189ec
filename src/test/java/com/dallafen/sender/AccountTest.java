/*
 * Drives the account screens end to end against the test server that AppTest provides: each test
 * adjusts server.state() or a courier record, opens a screen, types and clicks, then checks
 * toasts, dialogs, started intents and the fields the server stored. Replies arrive
 * asynchronously, so waitForToast, waitForDialog and waitFor poll for the expected outcome, and
 * settle() comes before each check that nothing happened.
 */
package com.dallafen.sender;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dallafen.sender.ui.personal.version.VersionActivity;
import com.dallafen.sender.ui.user.ForgetActivity;
import com.dallafen.sender.ui.user.LoginActivity;
import com.dallafen.sender.ui.user.model.UserModel;
import com.dallafen.sender.ui.user.register.PasswordActivity;
import com.dallafen.sender.ui.user.register.RegisterActivity;
import com.dallafen.sender.ui.user.register.RegisterDataActivity;
import com.dallafen.sender.utils.DataUtils;
import com.dallafen.sender.utils.PreferencesUtils;
import com.dallafen.sender.utils.UserInfoUtils;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Version check, log in, register, review data, password recovery; the version screen. */
public class AccountTest extends AppTest {

    /**
     * An unregistered number, used wherever the server must not know the courier yet.
     */
    private static final String NEW_TEL = "13912345678";

    // ---------------------------------------------------------------- version check on login

    @Test
    public void loginForcesUpdateBelowMinimumVersion() {
        // The installed version is 1.0.0, as the version screen test shows, so it is below
        // AndroidEdition1 and the update is forced; without that key only the optional prompt
        // appears.
        server.state().config.put("AndroidEdition", "1.2.0");
        server.state().config.put("AndroidEdition1", "1.1.0");
        server.state().config.put("Tel", "400-111-2222");
        LoginActivity login = open(LoginActivity.class);
        // waitForDialog polls until a dialog titled 提示 shows, since the config answer arrives
        // asynchronously.
        Dialog dialog = waitForDialog("提示");
        assertEquals("检测到新版本,请立即更新以免影响正常使用", dialogText(R.id.widget_dialog_content));
        assertEquals("去更新", dialogText(R.id.widget_dialog_sure));
        // The service number from the config is saved in preferences under service_tel as part of
        // the same answer.
        assertEquals("400-111-2222", PreferencesUtils.getString(app, "service_tel"));
        dialog.onBackPressed();
        assertTrue("a forced update can't be dismissed", dialog.isShowing());
        dialog.findViewById(R.id.widget_dialog_sure).performClick();
        assertBrowserOpened(login, "https://example.com/sender.apk");
    }

    @Test
    public void loginOffersOptionalUpdate() {
        server.state().config.put("AndroidEdition", "1.2.0");
        LoginActivity login = open(LoginActivity.class);
        Dialog dialog = waitForDialog("检查更新");
        assertEquals("发现新版本,是否立即更新?", dialogText(R.id.widget_dialog_content));
        assertEquals("400-800-1234", PreferencesUtils.getString(app, "service_tel"));
        dialog.findViewById(R.id.widget_dialog_sure).performClick();
        assertBrowserOpened(login, "https://example.com/sender.apk");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loginShowsNoDialogForCurrentVersion() {
        open(LoginActivity.class);
        // The saved service number marks that the config answer has arrived; checking for no
        // dialog before it would pass too early.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "400-800-1234".equals(PreferencesUtils.getString(app, "service_tel"));
            }
        });
        assertNull(shownDialog());
    }

    // ---------------------------------------------------------------- log in

    @Test
    public void reviewedCourierLogsInToMainScreen() {
        LoginActivity login = login(TEL, PASSWORD);
        Intent main = waitForStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SenderApplication.getInstance().isLogin());
        Map<String, String> courier = server.courierByTel(TEL);
        UserModel stored = UserInfoUtils.getUserInfo(app);
        assertEquals("1", stored.getId());
        assertEquals("张师傅", stored.getName());
        assertEquals(courier.get("Token"), stored.getToken());
        // The push client id joined with the phone number and hashed with MD5 is what the server
        // stores as Cid after login.
        assertEquals(DataUtils.getMD5(PushManager.getInstance().getClientid(app) + TEL), courier.get("Cid"));
    }

    @Test
    public void courierUnderReviewStaysOnLogin() {
        LoginActivity login = login("13800000002", PASSWORD);
        // Under review, login only shows the toast: no screen opens, no session starts and no user
        // record is stored.
        waitForToast("审核中,请耐心等待");
        settle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(SenderApplication.getInstance().isLogin());
        assertNull(UserInfoUtils.getUserInfo(app));
    }

    @Test
    public void courierWithoutReviewDataIsSentToSubmitIt() {
        // Shstate "0" marks a courier with no review data, the same value a fresh registration
        // gets.
        server.courierByTel("13800000002").put("Shstate", "0");
        LoginActivity login = login("13800000002", PASSWORD);
        Dialog dialog = waitForDialog("提示");
        assertEquals("当前未填写资料审核,请先提交", dialogText(R.id.widget_dialog_content));
        dialog.findViewById(R.id.widget_dialog_sure).performClick();
        // The review data screen receives the courier's id as uid, "2" for this number.
        assertReviewDataOpened(login, "2");
        assertFalse(dialog.isShowing());
        // The courier stays logged out while being sent to submit data.
        assertFalse(SenderApplication.getInstance().isLogin());
    }

    @Test
    public void rejectedCourierSeesReasonAndResubmits() {
        LoginActivity login = login("13800000003", PASSWORD);
        Dialog dialog = waitForDialog("审核失败");
        assertEquals("失败原因:身份证照片不清晰,请重新提交审核", dialogText(R.id.widget_dialog_content));
        // The rejection dialog, like the forced update, stays open on back, so resubmitting is the
        // way on.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.widget_dialog_sure).performClick();
        assertReviewDataOpened(login, "3");
    }

    @Test
    public void loginChecksItsInput() {
        // Checks run in a fixed order, one toast per click: empty phone, empty password, a phone
        // number of wrong form, then a password under six characters.
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_login);
        assertToast("请输入手机号");
        type(login, R.id.et_mobile, TEL);
        click(login, R.id.tv_login);
        assertToast("请输入密码");
        // Ten digits starting with 2 must fail the phone check even with a valid password.
        type(login, R.id.et_mobile, "2380000000");
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.tv_login);
        assertToast("请输入正确的手机号");
        type(login, R.id.et_mobile, TEL);
        type(login, R.id.et_password, "12345");
        click(login, R.id.tv_login);
        assertToast("密码不能少于6位");
        settle();
        assertNull(shadowOf(login).getNextStartedActivity());
        // The courier's Token staying empty shows that no login request reached the server.
        assertEquals("", server.courierByTel(TEL).get("Token"));
    }

    @Test
    public void loginRefusedShowsServerText() {
        LoginActivity login = login(TEL, "654321");
        // Both toasts carry the server's own text, first for a wrong password and then for an
        // unknown number.
        waitForToast("密码错误");
        type(login, R.id.et_mobile, NEW_TEL);
        click(login, R.id.tv_login);
        waitForToast("该手机号未注册");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(SenderApplication.getInstance().isLogin());
    }

    // ---------------------------------------------------------------- register

    @Test
    public void registerWithSmsCodeThenPassword() {
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.et_mobile, NEW_TEL);
        click(register, R.id.tv_get_code);
        waitForToast("验证码已发送");
        assertFalse(register.findViewById(R.id.tv_get_code).isEnabled());
        assertTrue(text(register, R.id.tv_get_code).endsWith("s重新获取"));
        // The server keeps each sent code under the phone number and the purpose joined by "|"; a
        // code is six digits without a leading zero.
        String code = server.state().codes.get(NEW_TEL + "|注册");
        assertTrue(code, code.matches("[1-9]\\d{5}"));
        type(register, R.id.et_code, code);
        click(register, R.id.tv_to_password);
        Intent next = waitForStarted(register);
        assertEquals(PasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NEW_TEL, next.getStringExtra("tel"));
        assertTrue(register.isFinishing());

        PasswordActivity password = open(PasswordActivity.class, next);
        type(password, R.id.et_password, "abc123");
        type(password, R.id.et_password2, "abc123");
        click(password, R.id.tv_confirm);
        Intent data = waitForStarted(password);
        Map<String, String> courier = server.courierByTel(NEW_TEL);
        assertNotNull(courier);
        assertEquals("abc123", courier.get("Password"));
        // Setting the password creates the courier with Shstate "0" and passes its new id on to
        // the review data screen as uid.
        assertEquals("0", courier.get("Shstate"));
        assertEquals(RegisterDataActivity.class.getName(), data.getComponent().getClassName());
        assertEquals(courier.get("id"), data.getStringExtra("uid"));
        assertTrue(password.isFinishing());
    }

    @Test
    public void registerChecksItsInput() {
        checkSmsInput(open(RegisterActivity.class), R.id.tv_to_password);
    }

    @Test
    public void registerRefusalsShowServerText() {
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.et_mobile, TEL);
        click(register, R.id.tv_get_code);
        waitForToast("该手机号已注册");
        // A refused request leaves the code button enabled, so no countdown starts.
        assertTrue(register.findViewById(R.id.tv_get_code).isEnabled());
        type(register, R.id.et_mobile, NEW_TEL);
        click(register, R.id.tv_get_code);
        waitForToast("验证码已发送");
        // wrong yields a six-digit code that differs from the one sent.
        type(register, R.id.et_code, wrong(server.state().codes.get(NEW_TEL + "|注册")));
        click(register, R.id.tv_to_password);
        waitForToast("验证码错误");
        assertNull(shadowOf(register).getNextStartedActivity());
        assertFalse(register.isFinishing());
    }

    @Test
    public void passwordScreenChecksItsInput() {
        Intent intent = new Intent(app, PasswordActivity.class).putExtra("tel", NEW_TEL);
        PasswordActivity password = open(PasswordActivity.class, intent);
        click(password, R.id.tv_confirm);
        assertToast("请输入密码");
        type(password, R.id.et_password, "12345");
        click(password, R.id.tv_confirm);
        assertToast("密码不能少于6位");
        type(password, R.id.et_password, "123456");
        type(password, R.id.et_password2, "123457");
        click(password, R.id.tv_confirm);
        assertToast("两次输入的密码不一致");
        type(password, R.id.et_password, "123456789012345678901234");
        assertEquals("at most 20 characters", 20, text(password, R.id.et_password).length());
        settle();
        // None of the rejected inputs reached the server, since the courier still does not exist.
        assertNull(server.courierByTel(NEW_TEL));
        // without a verified SMS code the server refuses, and the app shows why
        type(password, R.id.et_password, "123456");
        type(password, R.id.et_password2, "123456");
        click(password, R.id.tv_confirm);
        waitForToast("请先验证手机号");
        assertNull(shadowOf(password).getNextStartedActivity());
        assertNull(server.courierByTel(NEW_TEL));
    }

    // ---------------------------------------------------------------- review data

    @Test
    public void submitReviewDataWithPhotosAndRegion() throws IOException {
        RegisterDataActivity screen = open(RegisterDataActivity.class,
                new Intent(app, RegisterDataActivity.class).putExtra("uid", "3"));
        type(screen, R.id.et_name, "王小明");
        type(screen, R.id.et_card_id, "33010619930303345X");
        pickRegion(screen, "浙江省", "杭州市");
        assertEquals("浙江省 杭州市", text(screen, R.id.tv_city));
        pickPhoto(screen, R.id.rl_head, image("head.png"));
        pickPhoto(screen, R.id.rl_sfz1, image("front.png"));
        pickPhoto(screen, R.id.rl_sfz2, image("back.png"));
        // A filled photo slot shows its image and hides its camera placeholder.
        assertTrue(screen.findViewById(R.id.iv_sfz1).isShown());
        assertFalse(screen.findViewById(R.id.iv_camera2).isShown());
        // no idle here: the answer may already be due once the looper runs
        screen.findViewById(R.id.tv_confirm).performClick();
        assertFalse("the page waits for the answer", screen.isFinishing());
        waitForToast("提交成功\n请耐心等待审核");
        assertTrue(screen.isFinishing());

        Map<String, String> courier = server.courier("3");
        // Submitting sets Shstate to "3", empties Explain and stores the region as the codes the
        // picker maps the chosen names to.
        assertEquals("3", courier.get("Shstate"));
        assertEquals("", courier.get("Explain"));
        assertEquals("王小明", courier.get("Name"));
        assertEquals("33010619930303345X", courier.get("Idno"));
        assertEquals("330000", courier.get("Province"));
        assertEquals("330100", courier.get("City"));
        // Each photo URL must point into the server's file store, and the file named by its last
        // path segment must be non-empty.
        for (String key : new String[]{"Imageurl", "IdImageUp", "IdImageDown"}) {
            String url = courier.get(key);
            assertTrue(key + " " + url, url.startsWith(server.address() + "/files/"));
            assertTrue(server.state().files.get(url.substring(url.lastIndexOf('/') + 1)).length > 0);
        }
    }

    @Test
    public void reviewDataChecksItsInput() throws IOException {
        RegisterDataActivity screen = open(RegisterDataActivity.class,
                new Intent(app, RegisterDataActivity.class).putExtra("uid", "3"));
        // Each click fails at the first missing or wrong field, in this order: name, ID number,
        // region, head photo, ID front, ID back.
        click(screen, R.id.tv_confirm);
        assertToast("姓名不能为空");
        type(screen, R.id.et_name, "王小明");
        click(screen, R.id.tv_confirm);
        assertToast("身份证号不能为空");
        // Sixteen characters fail the ID number check; the 18-character value that follows passes
        // it and moves the check on to the region.
        type(screen, R.id.et_card_id, "3301061993030334");
        click(screen, R.id.tv_confirm);
        assertToast("请输入正确的身份证号");
        type(screen, R.id.et_card_id, "330106199303033456");
        click(screen, R.id.tv_confirm);
        assertToast("请选择服务地区");
        pickRegion(screen, "广东省", "深圳市");
        click(screen, R.id.tv_confirm);
        assertToast("请上传头像");
        pickPhoto(screen, R.id.rl_head, image("anim.gif"));
        // A GIF is refused when picked and not kept, so the head photo is still missing on the
        // next submit.
        assertToast("不支持上传动图");
        click(screen, R.id.tv_confirm);
        assertToast("请上传头像");
        pickPhoto(screen, R.id.rl_head, image("head.png"));
        click(screen, R.id.tv_confirm);
        assertToast("请上传身份证正面");
        pickPhoto(screen, R.id.rl_sfz1, image("front.png"));
        click(screen, R.id.tv_confirm);
        assertToast("请上传身份证反面");
        settle();
        assertFalse(screen.isFinishing());
        // Courier 3 keeps Shstate "2", so nothing was submitted.
        assertEquals("2", server.courier("3").get("Shstate"));
    }

    @Test
    public void leavingReviewDataAsksFirst() {
        RegisterDataActivity screen = open(RegisterDataActivity.class,
                new Intent(app, RegisterDataActivity.class).putExtra("uid", "3"));
        click(screen, R.id.iv_cancel);
        Dialog dialog = waitForDialog("提示");
        assertEquals("当前资料未提交审核,确定要退出编辑?", dialogText(R.id.widget_dialog_content));
        // Cancel keeps the screen open; the back key raises the same question, and confirming it
        // closes the screen.
        dialog.findViewById(R.id.widget_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        waitForDialog("提示").findViewById(R.id.widget_dialog_sure).performClick();
        assertTrue(screen.isFinishing());
    }

    // ---------------------------------------------------------------- recover the password

    @Test
    public void recoverPasswordWithSmsCode() {
        ForgetActivity forget = open(ForgetActivity.class);
        type(forget, R.id.et_mobile, TEL);
        click(forget, R.id.tv_get_code);
        waitForToast("验证码已发送");
        assertFalse(forget.findViewById(R.id.tv_get_code).isEnabled());
        // Recovery codes are stored under the purpose 密码找回 instead of 注册.
        type(forget, R.id.et_code, server.state().codes.get(TEL + "|密码找回"));
        click(forget, R.id.tv_confirm);
        Intent next = waitForStarted(forget);
        assertEquals(PasswordActivity.class.getName(), next.getComponent().getClassName());
        // from = 1 marks the recovery path; on it the password screen updates the existing courier
        // and reports 密码已修改 instead of opening review data.
        assertEquals(1, next.getIntExtra("from", 0));
        assertEquals(TEL, next.getStringExtra("tel"));
        assertTrue(forget.isFinishing());

        PasswordActivity password = open(PasswordActivity.class, next);
        type(password, R.id.et_password, "654321");
        type(password, R.id.et_password2, "654321");
        click(password, R.id.tv_confirm);
        waitForToast("密码已修改");
        assertTrue(password.isFinishing());
        assertEquals("654321", server.courierByTel(TEL).get("Password"));
    }

    @Test
    public void forgetChecksItsInput() {
        checkSmsInput(open(ForgetActivity.class), R.id.tv_confirm);
    }

    @Test
    public void forgetRefusalsShowServerText() {
        ForgetActivity forget = open(ForgetActivity.class);
        type(forget, R.id.et_mobile, NEW_TEL);
        click(forget, R.id.tv_get_code);
        // Recovery refuses an unregistered number, the reverse of registration's check.
        waitForToast("该手机号未注册");
        type(forget, R.id.et_mobile, TEL);
        click(forget, R.id.tv_get_code);
        waitForToast("验证码已发送");
        type(forget, R.id.et_code, wrong(server.state().codes.get(TEL + "|密码找回")));
        click(forget, R.id.tv_confirm);
        waitForToast("验证码错误");
        assertNull(shadowOf(forget).getNextStartedActivity());
        assertEquals(PASSWORD, server.courierByTel(TEL).get("Password"));
    }

    // ---------------------------------------------------------------- version screen

    @Test
    public void versionScreenShowsInstalledAndServerVersion() {
        VersionActivity screen = open(VersionActivity.class);
        // Installed and server versions are both 1.0.0 here, so the automatic check ends with a
        // toast and no dialog.
        assertEquals("当前版本: 1.0.0", text(screen, R.id.tv_version));
        waitForToast("已是最新版本");
        assertEquals("最新版本: 1.0.0", text(screen, R.id.tv_new_version));
        assertNull(shownDialog());
        // Raising AndroidEdition and pressing check again changes only the latest version line and
        // offers the update.
        server.state().config.put("AndroidEdition", "1.3.0");
        click(screen, R.id.tv_check);
        Dialog dialog = waitForDialog("检查更新");
        assertEquals("最新版本: 1.3.0", text(screen, R.id.tv_new_version));
        assertEquals("当前版本: 1.0.0", text(screen, R.id.tv_version));
        dialog.findViewById(R.id.widget_dialog_sure).performClick();
        assertBrowserOpened(screen, "https://example.com/sender.apk");
    }

    // ---------------------------------------------------------------- helpers

    private LoginActivity login(String tel, String password) {
        // Fills in both fields and presses login without waiting; each caller waits for the
        // outcome it expects.
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_mobile, tel);
        type(login, R.id.et_password, password);
        click(login, R.id.tv_login);
        return login;
    }

    /** The checks RegisterActivity and ForgetActivity share, on getting and on confirming the code. */
    private void checkSmsInput(Activity screen, int confirmId) {
        // Getting a code validates the phone alone; confirming checks that the phone and the code
        // are present before checking the phone's form and the code's six-digit length.
        click(screen, R.id.tv_get_code);
        assertToast("请输入手机号");
        type(screen, R.id.et_mobile, "1380000000");
        click(screen, R.id.tv_get_code);
        assertToast("请输入正确的手机号");
        type(screen, R.id.et_mobile, "");
        click(screen, confirmId);
        assertToast("请输入手机号");
        type(screen, R.id.et_mobile, TEL);
        click(screen, confirmId);
        assertToast("请输入验证码");
        // Eleven digits starting with 2 fail the form check, as ten digits did when getting a
        // code.
        type(screen, R.id.et_mobile, "23800000001");
        type(screen, R.id.et_code, "123456");
        click(screen, confirmId);
        assertToast("请输入正确的手机号");
        type(screen, R.id.et_mobile, TEL);
        type(screen, R.id.et_code, "12345");
        click(screen, confirmId);
        assertToast("验证码不能少于6位");
        settle();
        // An empty code store shows that no SMS request got through.
        assertTrue(server.state().codes.isEmpty());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private static void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static String wrong(String code) {
        // Any code other than the sent one will do; 111111 is swapped for 222222 only when it is
        // the sent code.
        return code.equals("111111") ? "222222" : "111111";
    }

    private static Dialog waitForDialog(final String title) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A dialog without a title view is skipped instead of making dialogText throw.
                return shownDialog() != null && shownDialog().findViewById(R.id.widget_dialog_title) != null
                        && title.equals(dialogText(R.id.widget_dialog_title));
            }
        });
        return shownDialog();
    }

    private static String dialogText(int id) {
        return ((TextView) shownDialog().findViewById(id)).getText().toString();
    }

    private static void assertBrowserOpened(Activity activity, String url) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The app opens the download link through a chooser, so the VIEW intent carrying the URL
        // is read from its EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(url), view.getData());
    }

    private static void assertReviewDataOpened(Activity from, String uid) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(RegisterDataActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(uid, intent.getStringExtra("uid"));
    }

    /** Opens the region sheet and taps the province, the city and 确定 in the picker. */
    private static void pickRegion(Activity screen, String province, String city) {
        click(screen, R.id.rl_address);
        // The picker is expected to hold its tab row as child 0, ending with the 确定 button, and
        // its list of rows as child 1.
        ViewGroup picker = (ViewGroup) shownDialog().findViewById(R.id.apvAddress);
        ListView list = (ListView) picker.getChildAt(1);
        tapRow(list, province);
        // The same list shows the cities after a province is tapped, so both taps use it.
        tapRow(list, city);
        ViewGroup tabs = (ViewGroup) picker.getChildAt(0);
        TextView sure = (TextView) tabs.getChildAt(tabs.getChildCount() - 1);
        assertEquals("确定", sure.getText().toString());
        sure.performClick();
        // idle lets the sheet dismiss before the check that no dialog remains.
        idle();
        assertNull(shownDialog());
    }

    private static void tapRow(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(adapter.getItem(i))) {
                // performItemClick passes a null view, so the item listener must work from the
                // position alone; idle then lets the list show its next level before the next tap.
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // A missing name fails the test with that name instead of leaving the sheet open.
        throw new AssertionError("no row " + name);
    }
}
