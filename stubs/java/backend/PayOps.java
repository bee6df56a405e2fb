// Stands in for the app's backend: purchases, membership plans, wallet and withdrawals. The Alipay and WeChat Pay
// orders it makes are placeholders: nothing pays them but BackendServer.markPaid (a test's own call).
//   119 payOperate  token, current_user_id, pay_type 3 (balance), buy_type (1 album: relation_id = user_album_id,
//                   2 social account: relation_id = its id, 3 party fee: "0", 20 membership: plan id), buy_amount -> buy_record_id
//   162 payOperate  same without pay_type: Alipay -> value (order string), buy_record_id
//   167 payOperate  same: WeChat Pay -> buy_record_id, partnerid, prepayid, noncestr, timestamp, packageValue, sign
//   146 memberConfigList -> list of plans;  176 userInfo current_user_id -> balance, total_cash, account_number, real_name
//   143 userOperate  token, user_id, account_number, real_name;  161 userOperate token, current_user_id, daw_amount
// Tables: buy_record (user_id, buy_type, relation_id, amount, pay_type 1 Alipay / 2 WeChat / 3 balance, state 1 unpaid /
// 2 paid, used), album_pay, social_pay, agent_income (user_id agent, from_user_id, amount, general), withdraw.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.all;
import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.register;

public class PayOps {
    static final String[] SUBJECTS = {"", "付费相册", "社交账号", "派对发布"};

    static {
        register("119", (r, s) -> {
            Row b = order(s, r, 3), me = s.user(b.i("user_id"));
            if (new BigDecimal(s.totalCash(me)).compareTo(b.m("amount")) < 0) throw fail("余额不足，请选择其他支付方式");
            s.credit(me, b.m("amount").negate(), "余额支付：" + subject(b));
            grant(s, b);
            return ok().set("buy_record_id", String.valueOf(b.i("id")));
        });
        register("162", (r, s) -> {
            Row b = order(s, r, 1);
            // Alipay's app payment expects a signed order string that carries fields such as
            // app_id, method, biz_content, sign_type and sign; this one holds only out_trade_no,
            // total_amount and subject and is not signed, so the Alipay SDK cannot pay it and the
            // record stays unpaid until markPaid.
            return ok("out_trade_no=" + b.i("id") + "&total_amount=" + b.s("amount") + "&subject=" + subject(b))
                    .set("buy_record_id", String.valueOf(b.i("id")));
        });
        register("167", (r, s) -> {
            Row b = order(s, r, 2);
            // WeChat Pay issues prepayid from its unified order API and signs the app's pay
            // request with the merchant key over appid, partnerid, prepayid, package, noncestr and
            // timestamp, whereas here prepayid is random hex, partnerid is a fixed string and sign
            // is the first 32 characters of Store.hash over just the prepay id, nonce and time,
            // upper-cased.
            String nonce = Store.hex(16), time = String.valueOf(System.currentTimeMillis() / 1000), prepay = "wx" + Store.hex(14);
            return ok().set("buy_record_id", String.valueOf(b.i("id"))).set("partnerid", "backend-stand-in").set("prepayid", prepay)
                    .set("noncestr", nonce).set("timestamp", time).set("packageValue", "Sign=WXPay")
                    .set("sign", Store.hash(prepay + nonce + time).substring(0, 32).toUpperCase());
        });
        register("146", (r, s) -> all(plans(s)));
        register("176", (r, s) -> {
            Row me = s.me(r);
            return ok(Row.of("user_id", (long) me.i("id"), "balance", me.s("balance"), "total_cash", s.totalCash(me),
                    "account_number", me.s("account_number"), "real_name", me.s("real_name"), "spread_type", me.i("spread_type")));
        });
        register("143", (r, s) -> {
            Row me = s.me(r);
            if (!r.has("account_number") || !r.has("real_name")) throw fail("请输入支付宝账号和真实姓名");
            me.set("account_number", r.s("account_number")).set("real_name", r.s("real_name"));
            return ok();
        });
        register("161", (r, s) -> {
            Row me = s.me(r);
            BigDecimal amount = r.money("daw_amount");
            if (me.s("account_number").isEmpty()) throw fail("请先设置提现账号");
            if (amount.compareTo(BigDecimal.TEN) < 0) throw fail("提现金额不得少于10元");
            if (amount.compareTo(new BigDecimal(s.totalCash(me))) > 0) throw fail("提现金额不得超过" + s.totalCash(me) + "元");
            if (amount.compareTo(new BigDecimal(s.sys("user_once_getmoney"))) > 0) throw fail("提款限额单次不超过" + s.sys("user_once_getmoney") + "元");
            BigDecimal today = amount;
            for (Row w : s.t("withdraw").where(w -> w.i("user_id") == me.i("id") && w.s("created_time").startsWith(Store.today()))) {
                today = today.add(w.m("amount"));
            }
            if (today.compareTo(new BigDecimal(s.sys("user_today_getmoney"))) > 0) throw fail("今日提现已超过" + s.sys("user_today_getmoney") + "元");
            String rate = s.sys(me.i("spread_type") != 0 ? "agent_service_charge" : me.i("user_sex") == 2 ? "woman_service_charge" : "man_service_charge");
            BigDecimal fee = amount.multiply(new BigDecimal(rate)).divide(new BigDecimal(100));
            s.credit(me, amount.negate(), "提现");
            s.t("withdraw").add(Row.of("user_id", me.i("id"), "amount", Store.money(amount), "fee", Store.money(fee),
                    "real_amount", Store.money(amount.subtract(fee)), "account_number", me.s("account_number"), "real_name", me.s("real_name"),
                    "state", 1, "created_time", Store.now()));
            return ok();
        });
    }

    static List<Row> plans(Store s) {
        List<Row> list = new ArrayList<>();
        JsonArray plans = s.data.getAsJsonArray("member_plans");
        for (int i = 0; i < plans.size(); i++) {
            JsonObject p = plans.get(i).getAsJsonObject();
            Row row = Row.of("id", i + 1);
            for (String k : p.keySet()) row.set(k, k.equals("days_count") ? (Object) p.get(k).getAsInt() : p.get(k).getAsString());
            list.add(row);
        }
        return list;
    }

    static String subject(Row b) {
        return b.i("buy_type") == 20 ? "会员续费" : b.i("buy_type") == 10 ? "开通会员" : b.i("buy_type") == 4 ? "照片红包" : SUBJECTS[b.i("buy_type")];
    }

    /** A new unpaid buy record, priced from the server's own data; the amount sent must agree. */
    static Row order(Store s, BackendServer.Req r, int payType) {
        Row me = s.me(r), seller = null;
        BigDecimal price;
        switch (r.i("buy_type")) {
            case 1:
                seller = UserOps.target(s, r.s("relation_id"));
                if (seller.i("is_pay_fee") != 2) throw fail("对方未开启付费相册");
                price = seller.m("image_amount");
                break;
            case 2:
                seller = UserOps.target(s, r.s("relation_id"));
                price = new BigDecimal(s.sys("f_vip_visit_price"));
                break;
            case 3:
                price = new BigDecimal(s.sys("f_vip_party_price"));
                break;
            case 4:
                Row photo = s.t("album_photo").get(r.i("relation_id"));
                if (photo == null || photo.i("is_red_packet") != 2) throw fail("照片不存在");
                seller = s.user(photo.i("user_id"));
                price = photo.m("red_packet_amount");
                break;
            case 10:
            case 20:
                List<Row> plans = plans(s);
                if (r.i("relation_id") < 1 || r.i("relation_id") > plans.size()) throw fail("会员套餐不存在");
                price = plans.get(r.i("relation_id") - 1).m(r.i("buy_type") == 10 ? "new_member_amount" : "old_member_amount");
                break;
            default:
                throw fail("购买类型有误");
        }
        if (seller == me) throw fail("不能购买自己的");
        if (r.money("buy_amount").compareTo(price) != 0) throw fail("支付金额有误，请刷新后重试");
        return s.t("buy_record").add(Row.of("user_id", me.i("id"), "buy_type", r.i("buy_type"), "relation_id", r.i("relation_id"),
                "relation_user_id", Store.intOf(r.s("relation_user_id")), "amount", Store.money(price), "pay_type", payType,
                "state", 1, "used", 0, "created_time", Store.now()));
    }

    static void markPaid(Store s, int id) {
        Row b = s.t("buy_record").get(id);
        if (b == null || b.i("state") == 2) throw new IllegalArgumentException("no unpaid buy record " + id);
        grant(s, b);
    }

    /** What a paid buy record gives: the album, the social account, a party fee to use, or membership days. */
    static void grant(Store s, Row b) {
        b.set("state", 2).set("paid_time", Store.now());
        Row buyer = s.user(b.i("user_id")), seller = s.user(b.i("relation_id"));
        BigDecimal amount = b.m("amount");
        switch (b.i("buy_type")) {
            case 1:
                s.t("album_pay").add(Row.of("user_id", buyer.i("id"), "user_album_id", seller.i("id"), "buy_record_id", b.i("id"), "created_time", Store.now()));
                income(s, seller, buyer, amount, "购买了您的付费相册", "boy_pay_view_my_photo");
                break;
            case 2:
                s.t("social_pay").add(Row.of("user_id", buyer.i("id"), "social_id", seller.i("id"), "buy_record_id", b.i("id"), "created_time", Store.now()));
                income(s, seller, buyer, amount, "查看了您的社交账号", "boy_pay_my_account");
                break;
            case 4:
                s.t("red_pay").add(Row.of("user_id", buyer.i("id"), "photo_id", b.i("relation_id"), "buy_record_id", b.i("id"), "created_time", Store.now()));
                income(s, s.user(s.t("album_photo").get(b.i("relation_id")).i("user_id")), buyer, amount, "给您的照片发了红包", "boy_pay_view_my_photo");
                break;
            case 10:
            case 20:
                int days = plans(s).get(b.i("relation_id") - 1).i("days_count");
                boolean first = s.t("buy_record").first(x -> x != b && x.i("user_id") == buyer.i("id") && (x.i("buy_type") == 10 || x.i("buy_type") == 20) && x.i("state") == 2) == null;
                String from = s.isMember(buyer) ? buyer.s("member_end_time") : Store.day(-1);
                java.util.Calendar c = java.util.Calendar.getInstance();
                try {
                    c.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd").parse(from));
                } catch (java.text.ParseException e) {
                    throw new IllegalStateException(e);
                }
                c.add(java.util.Calendar.DATE, days);
                buyer.set("user_type", 2).set("member_end_time", new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
                Row agent = s.user(b.i("relation_user_id"));
                if (agent == null || agent.i("spread_type") == 0) agent = s.user(buyer.i("parent_id"));
                if (agent != null && agent.i("spread_type") != 0) share(s, agent, buyer, amount, first);
                break;
            default:
        }
    }

    static void income(Store s, Row seller, Row buyer, BigDecimal amount, String what, String sw) {
        s.credit(seller, amount, buyer.s("nick_name") + what);
        s.message(seller, 5, sw, Row.of("_from", buyer.i("id"), "buy_user_id", buyer.i("id"), "activity_name", "",
                "content", buyer.s("nick_name") + what + "，收益¥" + Store.money(amount)));
    }

    /** The inviting agent's share of a membership payment; a general agent above gets the difference of the rates. */
    static void share(Store s, Row agent, Row buyer, BigDecimal amount, boolean first) {
        String rateKey = first ? "first_recharge" : "nfirst_recharge";
        BigDecimal rate = agent.m(rateKey);
        pay(s, agent, buyer, amount.multiply(rate).divide(new BigDecimal(100)), 0, first);
        Row general = s.user(agent.i("parent_id"));
        if (agent.i("spread_type") == 1 && general != null && general.i("spread_type") == 2 && general.m(rateKey).compareTo(rate) > 0) {
            pay(s, general, buyer, amount.multiply(general.m(rateKey).subtract(rate)).divide(new BigDecimal(100)), agent.i("id"), first);
        }
    }

    static void pay(Store s, Row agent, Row buyer, BigDecimal share, int viaAgent, boolean first) {
        if (share.signum() <= 0) return;
        String remark = "用户" + buyer.s("nick_name") + (first ? "首次开通会员" : "续费会员") + "，收益¥" + Store.money(share);
        s.credit(agent, share, remark);
        s.t("agent_income").add(Row.of("user_id", agent.i("id"), "from_user_id", buyer.i("id"), "via_agent_id", viaAgent,
                "amount", Store.money(share), "remark", remark, "created_time", Store.now()));
    }
}
