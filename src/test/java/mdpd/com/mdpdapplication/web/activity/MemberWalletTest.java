/*
 * Exercises membership renewal and the wallet against the test backend and its STORE. Renewal
 * picks a plan and pays by Alipay, whose answer PayTask.setAnswerPaid controls. It is checked
 * through the buy_record table, the member end date and the inviter's balance. The wallet tests
 * build an earner with some withdrawable money plus 50 credited today. They then check the shown
 * figures, the Alipay account dialog, and the FeeDialog rules for the minimum, the maximum, the
 * fee and the debit.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;

import java.math.BigDecimal;

import backend.BackendServer;
import backend.Row;
import backend.Store;
import mdpd.com.mdpdapplication.AppTest;
import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.view.CashAmountDailog;
import mdpd.com.mdpdapplication.view.FeeDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MemberWalletTest extends AppTest {

    /** Renewal with the 3-month plan picked and paid by Alipay. */
    RenewMemberActivity renewByAlipay(Row me) {
        RenewMemberActivity a = open(RenewMemberActivity.class);
        RecyclerView plans = a.findViewById(R.id.recyler_member);
        // Waits for all three plans to be bound, so the tap at index 1, the 3-month plan, lands on
        // a real row.
        rows(plans, 3);
        tap(plans, 1, R.id.tv_days);
        a.findViewById(R.id.iv_alipay).performClick();
        a.findViewById(R.id.bt_open).performClick();
        return a;
    }

    @Test
    public void renewalLeftUnpaidExtendsNothing() {
        Row me = member(loggedIn("13800138020", 1));
        String end = me.s("member_end_time");
        RenewMemberActivity a = renewByAlipay(me);
        toast("支付失败");
        Row order = STORE.t("buy_record").get(1);
        // An unpaid Alipay answer leaves order 1 at 234.00 in state 1, and the membership end
        // stays where it was.
        assertEquals("234.00 1", order.s("amount") + " " + order.i("state"));
        assertEquals(end, me.s("member_end_time"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void paidRenewalExtendsMembershipFromItsEndAndPaysTheInvitingAgent() {
        // Makes the Alipay step answer paid; the backend still holds the order unpaid until
        // markPaid is called.
        PayTask.setAnswerPaid(true);
        Row me = member(loggedIn("13800138021", 1));
        Row inviter = member(user(2, "小美")).set("spread_type", 1).set("first_recharge", "30");
        me.set("parent_id", inviter.i("id"));
        RenewMemberActivity a = renewByAlipay(me);
        // markPaid needs the order to exist, so the test first waits until buy_record row 1 is
        // there.
        waitFor(() -> STORE.t("buy_record").get(1));
        BackendServer.markPaid(1);
        toast("续费成功");
        assertTrue(a.isFinishing());
        // The renewal is counted on from the existing membership end, so the new end date is
        // expected to be Store.day(120).
        assertEquals(Store.day(120), me.s("member_end_time"));
        // 70.20 is 30 percent of the 234.00 order, the rate set by the inviter's first_recharge of
        // 30.
        assertEquals("70.20", inviter.s("balance"));
    }

    @Test
    public void renewalScreenWithoutPlansStaysOpenAndOrdersNothing() {
        loggedIn("13800138027", 1);
        // The shared plan list is swapped for an empty array and restored in finally, so later
        // tests still see the plans even if an assertion here fails.
        JsonElement plans = STORE.data.remove("member_plans");
        try {
            STORE.data.add("member_plans", new JsonArray());
            RenewMemberActivity a = open(RenewMemberActivity.class);
            // A set layout manager is taken as the sign that the screen has loaded its empty plan
            // list before the taps.
            waitFor(() -> ((RecyclerView) a.findViewById(R.id.recyler_member)).getLayoutManager() != null);
            a.findViewById(R.id.iv_alipay).performClick();
            a.findViewById(R.id.bt_open).performClick();
            toast("会员套餐不存在");
            assertTrue(STORE.t("buy_record").isEmpty());
        } finally {
            STORE.data.add("member_plans", plans);
        }
    }

    /** A man with this much withdrawable money, plus 50 earned today (not yet withdrawable). */
    static Row earner(String mobile, String withdrawable, String account) {
        Row me = loggedIn(mobile, 1).set("balance", withdrawable).set("account_number", account).set("real_name", "张三");
        synchronized (STORE) {
            // The credit is made under STORE's lock. The 50 counts in the balance, but because it
            // was earned today it is not withdrawable.
            STORE.credit(me, new BigDecimal(50), "收益");
        }
        return me;
    }

    @Test
    public void walletShowsBalanceWithdrawableAndFee() {
        earner("13800138022", "100.00", "");
        UserWalletActivity a = open(UserWalletActivity.class);
        // Balance 100.00 plus the 50 credit reads ¥150.00, while only ¥100.00 is withdrawable.
        waitFor(() -> text(a, R.id.tv_cash).endsWith("20%手续费"));
        assertEquals("¥150.00", text(a, R.id.tv_cash_amount));
        assertEquals("¥100.00", text(a, R.id.tv_withawable_amount));
    }

    @Test
    public void withdrawalWaitsForAnAccountWhichMustBeAMobileOrMail() {
        Row me = earner("13800138023", "100.00", "");
        UserWalletActivity a = open(UserWalletActivity.class);
        waitFor(() -> text(a, R.id.tv_cash).length() > 0);
        a.findViewById(R.id.bt_reflect).performClick();
        // An empty account_number stops the withdrawal with a request to fill in the Alipay name
        // and account.
        toast("请先填写支付宝姓名和账户");

        a.findViewById(R.id.ll_alipay).performClick();
        Dialog d = dialog(CashAmountDailog.class);
        ((EditText) d.findViewById(R.id.et_name)).setText("张三");
        ((EditText) d.findViewById(R.id.et_account)).setText("zhangsan");
        d.findViewById(R.id.bt_sure).performClick();
        // An account that is neither a mobile number nor a mail address is refused. A mail address
        // then passes, and both the stored account and the real name change.
        toast("请输入正确的支付宝账户");
        ((EditText) d.findViewById(R.id.et_account)).setText("zs@mail.com");
        d.findViewById(R.id.bt_sure).performClick();
        toast("设置成功");
        assertEquals("zs@mail.com 张三", me.s("account_number") + " " + me.s("real_name"));
        assertEquals("已填写", text(a, R.id.tv_alipay_account));
    }

    /** The withdrawal dialog of a wallet that has loaded its figures. */
    FeeDialog withdraw(String mobile, String withdrawable) {
        // A mobile number is used as the account, so these withdrawals get past the account check.
        earner(mobile, withdrawable, "13800138000");
        UserWalletActivity a = open(UserWalletActivity.class);
        waitFor(() -> text(a, R.id.tv_cash).length() > 0);
        a.findViewById(R.id.bt_reflect).performClick();
        return dialog(FeeDialog.class);
    }

    static void ask(Dialog d, String amount) {
        ((EditText) d.findViewById(R.id.et_amount)).setText(amount);
        d.findViewById(R.id.bt_sure).performClick();
    }

    @Test
    public void withdrawalTakesTheFeeAndDebitsTheBalance() {
        ask(withdraw("13800138024", "100.00"), "60");
        toast("提现申请成功，请等待");
        Row w = STORE.t("withdraw").get(1);
        // Worked fee: 60 at the 20% fee the wallet shows gives a fee of 12.00 and a real_amount of
        // 48.00.
        assertEquals("60.00 12.00 48.00", w.s("amount") + " " + w.s("fee") + " " + w.s("real_amount"));
        // The whole 60 is debited: a balance of 150.00 (100 plus the 50 credit) minus 60 leaves
        // 90.00.
        assertEquals("90.00", STORE.user(w.i("user_id")).s("balance"));
    }

    @Test
    public void withdrawalRefusesTooLittleAndMoreThanWithdrawable() {
        FeeDialog d = withdraw("13800138025", "100.00");
        ask(d, "9.5");
        toast("提现金额最少10元");
        ask(d, "120");
        toast("提现金额不得超过100.00元");
        // A lone "." gets the same minimum-amount toast as 9.5.
        ask(d, ".");
        toast("提现金额最少10元");
        // After each refusal the dialog stays open, and no withdraw row is written.
        assertTrue(d.isShowing());
        assertTrue(STORE.t("withdraw").isEmpty());
    }

    @Test
    public void moneyEarnedInTheLastThreeDaysCannotBeWithdrawn() {
        earner("13800138026", "5.00", "13800138000");
        UserWalletActivity a = open(UserWalletActivity.class);
        waitFor(() -> "¥5.00".equals(text(a, R.id.tv_withawable_amount)));
        a.findViewById(R.id.bt_reflect).performClick();
        // A withdrawable 5.00 is under the 10 minimum, although the balance with today's 50 is
        // higher.
        toast("至少10元才可以提款");
    }
}
