/*
 * Drives the wallet, recharge, withdrawal, records and bank-card screens against the stub server
 * seeded with courier 1, and checks both what each screen shows and what the stub's state holds
 * afterwards. Hand-offs that use startActivityForResult are checked in two halves. First,
 * clickForResult confirms which screen and request code a click asks for. The test then opens that
 * screen itself with the same intent, and answer passes the finished screen's result back to the
 * caller. Validation on the screen itself is checked with toastAfter, then settle, then an
 * unchanged stub balance, which proves no request went out.
 */
package com.dallafen.sender;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dallafen.sender.ui.personal.bankcard.AddBankcardActivity;
import com.dallafen.sender.ui.personal.bankcard.BankcardListActivity;
import com.dallafen.sender.ui.personal.wallet.RechargeActivity;
import com.dallafen.sender.ui.personal.wallet.RecordActivity;
import com.dallafen.sender.ui.personal.wallet.WalletActivity;
import com.dallafen.sender.ui.personal.wallet.WithdrawActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet, recharge, withdrawal, records and bank cards. */
public class MoneyTest extends AppTest {

    /** Waits until the list holds this many rows and returns it. */
    private static RecyclerView rows(Activity activity, final int id, final int count) {
        // The content view is the root that list() searches. list() is called on every poll, so
        // rows from a newly arrived answer are laid out before they are counted.
        final View root = activity.findViewById(android.R.id.content);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list(root, id).getChildCount() == count;
            }
        });
        return list(root, id);
    }

    private static void waitForText(final Activity activity, final int id, final String expected) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(text(activity, id));
            }
        });
    }

    /** Starts the screen the click opens for a result and returns what it was asked with. */
    private static ShadowActivity.IntentForResult clickForResult(Activity activity, int id, Class<?> cls, int requestCode) {
        click(activity, id);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Checks the target by class name and also the request code, so a click that opens the
        // wrong screen or uses another code fails here.
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    private static void answer(Activity caller, ShadowActivity.IntentForResult request, Activity callee) {
        // The callee must already be finishing with RESULT_OK. Its result intent is passed to the
        // caller together with the original request's intent, which Robolectric uses to find the
        // request code.
        assertTrue(callee.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(callee).getResultCode());
        shadowOf(caller).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(callee).getResultIntent());
    }

    private List<Map<String, String>> records() {
        // Records whose Uid is "1", read from the stub's state, so they include rows that a
        // withdrawal adds.
        return server.state().all(server.state().records, "Uid", "1");
    }

    @Test
    public void walletShowsBalanceAndReloadsAfterRecharge() {
        loginAs(TEL);
        WalletActivity wallet = open(WalletActivity.class);
        // 856.50 is the seeded balance of courier 1.
        waitForText(wallet, R.id.tv_balance, "856.50");
        ShadowActivity.IntentForResult request = clickForResult(wallet, R.id.tv_recharge, RechargeActivity.class, 1314);
        RechargeActivity recharge = open(RechargeActivity.class, request.intent);
        type(recharge, R.id.et_money, "100");
        click(recharge, R.id.rl_wx);
        // The test writes the new balance into the stub itself. What is checked is that the wallet
        // asks again after the recharge screen returns, not how a recharge credits the account.
        server.courier("1").put("moneys", "956.50");
        click(recharge, R.id.tv_confirm);
        answer(wallet, request, recharge);
        waitForText(wallet, R.id.tv_balance, "956.50");
    }

    @Test
    public void walletShowsTheServersRefusal() {
        loginAs(TEL);
        // With the courier gone, the stub refuses the balance request, and the screen toasts the
        // refusal's message.
        server.state().couriers.remove(server.courier("1"));
        open(WalletActivity.class);
        waitForToast("用户不存在");
    }

    @Test
    public void withdrawToTheTopCard() {
        loginAs(TEL);
        WalletActivity wallet = open(WalletActivity.class);
        waitForText(wallet, R.id.tv_balance, "856.50");
        ShadowActivity.IntentForResult request = clickForResult(wallet, R.id.tv_withdraw, WithdrawActivity.class, 1314);
        // The wallet passes the balance it shows to the withdrawal screen as a string extra.
        assertEquals("856.50", request.intent.getStringExtra("money"));
        WithdrawActivity withdraw = open(WithdrawActivity.class, request.intent);
        // The hint shows the balance minus the 300 kept back: 856.50 - 300 = 556.50.
        assertEquals("最多可提现金额556.50元", ((TextView) withdraw.findViewById(R.id.et_money)).getHint().toString());
        waitForText(withdraw, R.id.tv_bank_name, "中国工商银行");
        // The seeded card comes first and is shown by its last four digits and its card type.
        assertEquals("尾号6789   储蓄卡", text(withdraw, R.id.tv_bank_number));
        type(withdraw, R.id.et_money, "100");
        click(withdraw, R.id.tv_confirm);
        waitForToast("提现申请成功\n请耐心等待审核");
        // Withdrawing 100 from 856.50 leaves 756.50 in the stub. The new record stores the amount
        // negated with two decimals, plus the card used.
        assertEquals("756.50", server.courier("1").get("moneys"));
        Map<String, String> record = records().get(records().size() - 1);
        assertEquals("-100.00", record.get("Money1"));
        assertEquals("1", record.get("Cardid"));
        answer(wallet, request, withdraw);
        waitForText(wallet, R.id.tv_balance, "756.50");
    }

    @Test
    public void withdrawChecksAmountAndCard() {
        loginAs(TEL);
        // Opened directly with a money extra, as the wallet would pass it, so the checks below do
        // not need the wallet screen.
        Intent intent = new Intent(app, WithdrawActivity.class).putExtra("money", "856.50");
        WithdrawActivity withdraw = open(WithdrawActivity.class, intent);
        waitForText(withdraw, R.id.tv_bank_name, "中国工商银行");
        // Checked in order: an empty amount first, then an amount above the 856.50 balance.
        assertEquals("请输入提现金额", toastAfter(withdraw, R.id.tv_confirm));
        type(withdraw, R.id.et_money, "900");
        assertEquals("提现金额不可大于余额", toastAfter(withdraw, R.id.tv_confirm));

        // With no cards in the stub, the reopened screen shows the add row instead of the card row
        // and refuses to confirm.
        server.state().cards.clear();
        final WithdrawActivity noCard = open(WithdrawActivity.class, intent);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return noCard.findViewById(R.id.rl_add).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, noCard.findViewById(R.id.rl_yhk).getVisibility());
        type(noCard, R.id.et_money, "100");
        assertEquals("请选择提现银行卡", toastAfter(noCard, R.id.tv_confirm));
        // After settling, the unchanged stub balance shows that no refused confirm sent a
        // withdrawal, and both screens stay open.
        settle();
        assertEquals("856.50", server.courier("1").get("moneys"));
        assertFalse(withdraw.isFinishing() || noCard.isFinishing());
    }

    @Test
    public void withdrawLeaves300InTheBalance() {
        loginAs(TEL);
        WithdrawActivity withdraw = open(WithdrawActivity.class, new Intent(app, WithdrawActivity.class).putExtra("money", "856.50"));
        waitForText(withdraw, R.id.tv_bank_name, "中国工商银行");
        // 600 is within the balance but above the 556.50 that keeping 300 allows. The withdrawal
        // is refused with that maximum in the message.
        type(withdraw, R.id.et_money, "600");
        click(withdraw, R.id.tv_confirm);
        waitForToast("最多可提现金额556.50元");
        assertFalse(withdraw.isFinishing());
        assertEquals("856.50", server.courier("1").get("moneys"));

        // With a balance of 200, the hint states the 300 minimum instead of a maximum, and even
        // 100 is refused; the settled stub balance stays 856.50.
        WithdrawActivity low = open(WithdrawActivity.class, new Intent(app, WithdrawActivity.class).putExtra("money", "200.00"));
        assertEquals("金额大于300才可提现", ((TextView) low.findViewById(R.id.et_money)).getHint().toString());
        waitForText(low, R.id.tv_bank_name, "中国工商银行");
        type(low, R.id.et_money, "100");
        assertEquals("金额大于300才可提现", toastAfter(low, R.id.tv_confirm));
        settle();
        assertEquals("856.50", server.courier("1").get("moneys"));
    }

    @Test
    public void withdrawToACardPickedFromTheList() {
        loginAs(TEL);
        Map<String, String> card = new LinkedHashMap<>();
        // Adds a second card for courier 1, with Cardid 2, to the stub so that the picker lists
        // two rows.
        String[][] values = {{"Cardid", "2"}, {"Uid", "1"}, {"Bank", "招商银行"}, {"Cardno", "6225880011112222"},
                {"Name", "张师傅"}, {"Imageurl", ""}, {"Usetime", ""}};
        for (String[] pair : values) {
            card.put(pair[0], pair[1]);
        }
        server.state().cards.add(card);
        WithdrawActivity withdraw = open(WithdrawActivity.class, new Intent(app, WithdrawActivity.class).putExtra("money", "856.50"));
        waitForText(withdraw, R.id.tv_bank_name, "中国工商银行");
        ShadowActivity.IntentForResult request = clickForResult(withdraw, R.id.rl_yhk, BankcardListActivity.class, 1315);
        // from = 1 is what the withdrawal screen passes when it opens the card list. Without it
        // the list does not pick, as the last test shows.
        assertEquals(1, request.intent.getIntExtra("from", 0));
        BankcardListActivity cards = open(BankcardListActivity.class, request.intent);
        // Row 1 is the added card; tapping it finishes the list with that card as the result.
        rows(cards, R.id.card_list, 2).getChildAt(1).performClick();
        answer(withdraw, request, cards);
        assertEquals("招商银行", text(withdraw, R.id.tv_bank_name));
        // The picked card's bank and last four digits replace those of the seeded card. The record
        // then confirms that the withdrawal went to Cardid 2.
        assertEquals("尾号2222   储蓄卡", text(withdraw, R.id.tv_bank_number));
        type(withdraw, R.id.et_money, "50");
        click(withdraw, R.id.tv_confirm);
        waitForToast("提现申请成功\n请耐心等待审核");
        assertEquals("2", records().get(records().size() - 1).get("Cardid"));
    }

    @Test
    public void recordsListIncomeAndWithdrawals() {
        loginAs(TEL);
        // Three seeded records are listed. Row 0 is income, shown with a plus sign in pink; row 2
        // is a withdrawal, shown with a minus sign in black.
        RecyclerView rows = rows(open(RecordActivity.class), R.id.record_list, 3);
        assertEquals("订单收入", text(rows.getChildAt(0), R.id.tv_order_number));
        assertEquals("+17.60", text(rows.getChildAt(0), R.id.tv_money));
        assertEquals(app.getResources().getColor(R.color.pink),
                ((TextView) rows.getChildAt(0).findViewById(R.id.tv_money)).getCurrentTextColor());
        assertEquals("提现", text(rows.getChildAt(2), R.id.tv_order_number));
        assertEquals("-200.00", text(rows.getChildAt(2), R.id.tv_money));
        assertEquals(Color.BLACK, ((TextView) rows.getChildAt(2).findViewById(R.id.tv_money)).getCurrentTextColor());
        assertEquals(records().get(0).get("Addtime"), text(rows.getChildAt(2), R.id.tv_date));
    }

    @Test
    public void recordsWithoutRowsShowTheEmptyView() {
        loginAs(TEL);
        // With no records left, the screen's shared empty text must appear somewhere visible under
        // its content view.
        server.state().records.clear();
        final RecordActivity records = open(RecordActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(records.findViewById(android.R.id.content), app.getString(R.string.widget_empty));
            }
        });
    }

    @Test
    public void addABankCard() {
        loginAs(TEL);
        BankcardListActivity cards = open(BankcardListActivity.class);
        RecyclerView rows = rows(cards, R.id.card_list, 1);
        assertEquals("中国工商银行", text(rows.getChildAt(0), R.id.tv_name));
        // The seeded card's number is shown in groups of four, with the last group masked.
        assertEquals("6222  0212  0200  ****", text(rows.getChildAt(0), R.id.tv_bank_number));
        ShadowActivity.IntentForResult request = clickForResult(cards, R.id.tv_add, AddBankcardActivity.class, 1314);
        AddBankcardActivity add = open(AddBankcardActivity.class, request.intent);
        type(add, R.id.et_name, "张师傅");
        type(add, R.id.et_bank_number, "6217000010001234567");
        // Picks index 1 in the bank sheet; the chosen name then appears on the form.
        pickBank(add, 1);
        assertEquals("中国建设银行", text(add, R.id.tv_bank_name));
        click(add, R.id.tv_confirm);
        waitForToast("添加成功");
        // The stub stored the new card with the bank and holder from the form. After the result,
        // the list reloads and the new card is its second row.
        Map<String, String> card = server.state().find(server.state().cards, "Cardno", "6217000010001234567");
        assertEquals("中国建设银行", card.get("Bank"));
        assertEquals("张师傅", card.get("Name"));
        answer(cards, request, add);
        assertEquals("中国建设银行", text(rows(cards, R.id.card_list, 2).getChildAt(1), R.id.tv_name));
    }

    /** Opens the bank sheet, waits for the banks and taps one; the sheet closes. */
    private static void pickBank(final AddBankcardActivity add, int position) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // the banks load when the screen opens: reopen the sheet until they are in
                Dialog sheet = ShadowDialog.getLatestDialog();
                if (sheet != null) {
                    sheet.dismiss();
                }
                click(add, R.id.ll_select_bank);
                return list(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.bank_list).getChildCount() == 5;
            }
        });
        Dialog sheet = ShadowDialog.getLatestDialog();
        list(sheet.getWindow().getDecorView(), R.id.bank_list).getChildAt(position).performClick();
        idle();
        // Tapping a bank must also close the sheet.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void addBankCardChecksItsFieldsAndShowsTheServersRefusal() {
        loginAs(TEL);
        AddBankcardActivity add = open(AddBankcardActivity.class);
        // The checks run in order: holder name, card number, then the bank. A 15-digit number is
        // refused as wrong, while the 19-digit one moves on to the bank check.
        assertEquals("请输入持卡人姓名", toastAfter(add, R.id.tv_confirm));
        type(add, R.id.et_name, "张师傅");
        assertEquals("请输入银行卡号", toastAfter(add, R.id.tv_confirm));
        type(add, R.id.et_bank_number, "622202120200345");
        assertEquals("请输入正确的银行卡号", toastAfter(add, R.id.tv_confirm));
        type(add, R.id.et_bank_number, "6222021202003456789");
        assertEquals("请选择开户行", toastAfter(add, R.id.tv_confirm));
        // The stub refuses this card as already bound. The screen stays open and the stub still
        // holds its single card.
        pickBank(add, 0);
        click(add, R.id.tv_confirm);
        waitForToast("该银行卡已绑定");
        assertFalse(add.isFinishing());
        assertEquals(1, server.state().cards.size());
    }

    @Test
    public void unbindABankCard() {
        loginAs(TEL);
        final BankcardListActivity cards = open(BankcardListActivity.class);
        rows(cards, R.id.card_list, 1).getChildAt(0).findViewById(R.id.tv_unbind).performClick();
        Dialog dialog = shownDialog();
        assertEquals("确认要解绑银行卡?", ((TextView) dialog.findViewById(R.id.widget_dialog_content)).getText().toString());
        // Confirming closes the dialog at once, before the answer arrives. Afterwards the stub
        // holds no cards and the emptied list shows the empty text.
        dialog.findViewById(R.id.widget_dialog_sure).performClick();
        assertFalse(dialog.isShowing());
        waitForToast("解绑成功");
        assertTrue(server.state().cards.isEmpty());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(cards.findViewById(android.R.id.content), app.getString(R.string.widget_empty));
            }
        });
    }

    @Test
    public void aCardTappedWhileThePickerReloadsIsPicked() {
        loginAs(TEL);
        BankcardListActivity cards = open(BankcardListActivity.class, new Intent(app, BankcardListActivity.class).putExtra("from", 1));
        RecyclerView rows = rows(cards, R.id.card_list, 1);
        // Pulling down from y = 10 starts a reload on release. The row is tapped without idling,
        // so the tap lands while that reload is pending, and the pick must still finish the
        // screen.
        pull(cards.findViewById(R.id.pull_to_refresh), 10, 1);
        rows.getChildAt(0).performClick();
        assertTrue(cards.isFinishing());
    }

    @Test
    public void cardListPicksOnlyAsPickerAndShowsARefusedOrFailedUnbind() {
        loginAs(TEL);
        BankcardListActivity cards = open(BankcardListActivity.class);
        RecyclerView rows = rows(cards, R.id.card_list, 1);
        // Opened without from, the list is not a picker, so a tap leaves it open.
        rows.getChildAt(0).performClick();
        assertFalse(cards.isFinishing());

        rows.getChildAt(0).findViewById(R.id.tv_unbind).performClick();
        // Cancel closes the confirmation without sending a request.
        shownDialog().findViewById(R.id.widget_dialog_cancel).performClick();
        assertNull(shownDialog());
        // The row stays on screen after the stub's cards are cleared because the list has not
        // reloaded. Its unbind therefore reaches the stub, which refuses it.
        server.state().cards.clear();
        rows.getChildAt(0).findViewById(R.id.tv_unbind).performClick();
        shownDialog().findViewById(R.id.widget_dialog_sure).performClick();
        waitForToast("银行卡不存在");

        // offline: the progress closes and the error view shows
        server.stop();
        // The same row is unbound a third time with the stub stopped, so the request fails instead
        // of being refused.
        rows.getChildAt(0).findViewById(R.id.tv_unbind).performClick();
        shownDialog().findViewById(R.id.widget_dialog_sure).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shownDialog() == null;
            }
        });
        // isShown holds only if the retry view and all its parents are visible.
        assertTrue(cards.findViewById(R.id.widget_loading_retry).isShown());
    }
}
