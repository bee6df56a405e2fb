// Stands in for the app's backend: invite codes and agents. Invite-code requests wait for the platform's review:
// grantInviteCode (the reviewer's action, called by a test) issues the code in a platform message (type 3).
//   106 userOperate  token, user_id, city, know_way, wechat_account, recommender: invite-code application
//   159 userOperate  token, user_id: invite-code request
//   182 userInfo  current_user_id -> agent figures (total_income, today_income, total_agent, total_user, total_member,
//                 total_ident, today_user)
//   183 userPage  current_user_id, currentPage, tab_type (0/1 all, 2 verified, 3 members) or nick_name: users I invited
//   184 userPage  current_user_id, currentPage, start_time, end_time: my sub-agents (general agent) with their figures
//   185 userPage  current_user_id, currentPage, start_time, end_time: my income records
// Users: spread_type 0 none / 1 agent / 2 general agent, parent_id = inviter, first_recharge / nfirst_recharge = share %.
// Tables: invite_apply (user_id, kind 106/159, state 1 waiting / 2 granted), invite_code (invite_code, user_id, used_by).
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.register;

public class AgentOps {
    static {
        register("106", (r, s) -> {
            Row me = s.me(r);
            if (!r.has("city") || !r.has("know_way") || !r.has("wechat_account")) throw fail("请填写完整信息");
            apply(s, me, Row.of("kind", 106, "city", r.s("city"), "know_way", r.s("know_way"), "wechat_account", r.s("wechat_account"),
                    "recommender", r.has("recommender") ? r.s("recommender") : ""));
            return ok();
        });
        register("159", (r, s) -> {
            apply(s, s.me(r), Row.of("kind", 159));
            return ok();
        });
        register("182", (r, s) -> {
            Row me = agent(s, r);
            List<Row> users = s.t("user").where(u -> u.i("parent_id") == me.i("id"));
            List<Row> incomes = s.t("agent_income").where(i -> i.i("user_id") == me.i("id"));
            Row v = me.copy().set("total_income", sum(incomes, i -> true)).set("today_income", sum(incomes, i -> i.s("created_time").startsWith(Store.today())))
                    .set("total_agent", (int) users.stream().filter(u -> u.i("spread_type") != 0).count());
            return ok(figures(s, v, users).set("today_user", (int) users.stream().filter(u -> u.s("create_time").startsWith(Store.today())).count()));
        });
        register("183", (r, s) -> {
            Row me = agent(s, r);
            List<Row> list = new ArrayList<>();
            Predicate<Row> shown = u -> r.has("nick_name") ? u.s("nick_name").contains(r.s("nick_name"))
                    : r.i("tab_type") == 2 ? u.i("is_ident") == 2 : r.i("tab_type") != 3 || s.isMember(u);
            for (Row u : s.t("user").where(u -> u.i("parent_id") == me.i("id") && shown.test(u))) {
                list.add(0, UserOps.view(s, u, me).set("son_user", s.t("user").where(x -> x.i("parent_id") == u.i("id")).size()));
            }
            return page(list, r);
        });
        register("184", (r, s) -> {
            Row me = agent(s, r);
            if (me.i("spread_type") != 2) throw fail("您还不是总代理");
            List<Row> list = new ArrayList<>();
            for (Row a : s.t("user").where(u -> u.i("parent_id") == me.i("id") && u.i("spread_type") == 1)) {
                Row v = UserOps.view(s, a, me)
                        .set("agent_income", sum(s.t("agent_income").where(i -> i.i("user_id") == a.i("id")), i -> inRange(r, i)))
                        .set("general_agent_income", sum(s.t("agent_income").where(i -> i.i("user_id") == me.i("id") && i.i("via_agent_id") == a.i("id")), i -> inRange(r, i)));
                list.add(figures(s, v, s.t("user").where(u -> u.i("parent_id") == a.i("id") && inRange(r, u))));
            }
            return page(list, r);
        });
        register("185", (r, s) -> {
            Row me = agent(s, r);
            List<Row> list = new ArrayList<>();
            for (Row i : s.t("agent_income").where(i -> i.i("user_id") == me.i("id") && inRange(r, i))) {
                Row from = s.user(i.i("from_user_id"));
                list.add(0, i.copy().set("head_img", from.s("head_img")).set("nick_name", from.s("nick_name")).set("is_shield", from.i("is_shield")));
            }
            return page(list, r);
        });
    }

    /** The platform's review grants the user's waiting request: a new code in a platform message. */
    public static Row grantInviteCode(Store s, int userId) {
        synchronized (s) {
            Row u = s.user(userId);
            String code = Store.hex(3).toUpperCase();
            if (s.t("invite_code").first(c -> c.s("invite_code").equals(code)) != null) return grantInviteCode(s, userId);
            s.t("invite_code").add(Row.of("invite_code", code, "user_id", userId, "used_by", 0, "created_time", Store.now(), "end_time", ""));
            s.t("invite_apply").where(a -> a.i("user_id") == userId).forEach(a -> a.set("state", 2));
            return s.message(u, 3, null, Row.of("invite_code", code, "content", "您申请的邀请码为" + code + "，请把它赠与靠谱的朋友"));
        }
    }

    static void apply(Store s, Row me, Row fields) {
        if (s.t("invite_apply").first(a -> a.i("user_id") == me.i("id") && a.i("state") == 1) != null) throw fail("您已提交申请，请耐心等待审核");
        fields.set("user_id", me.i("id")).set("state", 1).set("created_time", Store.now());
        s.t("invite_apply").add(fields);
    }

    static Row agent(Store s, BackendServer.Req r) {
        Row me = s.me(r);
        if (me.i("spread_type") == 0) throw fail("您还不是代理");
        return me;
    }

    static Row figures(Store s, Row v, List<Row> users) {
        return v.set("total_user", users.size()).set("total_member", (int) users.stream().filter(s::isMember).count())
                .set("total_ident", (int) users.stream().filter(u -> u.i("is_ident") == 2).count());
    }

    static String sum(List<Row> rows, Predicate<Row> p) {
        BigDecimal t = BigDecimal.ZERO;
        for (Row x : rows) if (p.test(x)) t = t.add(x.m("amount"));
        return Store.money(t);
    }

    static boolean inRange(BackendServer.Req r, Row x) {
        String day = x.s("created_time").length() >= 10 ? x.s("created_time").substring(0, 10) : "";
        return (!r.has("start_time") || day.compareTo(r.s("start_time")) >= 0) && (!r.has("end_time") || day.compareTo(r.s("end_time")) <= 0);
    }
}
