// Stands in for the app's backend: profiles, user lists, likes, positions, blacklist, assessments.
//   109 userInfo/userOperate  token, user_id, head_img, nick_name, age, occupation_name, appoint_range, appoint_program,
//                             appoint_expect, wechat_number, qq_number, height, weight, bust_size, personal_intro, user_sex,
//                             invite_code -> value = my user (is_perfect 2)
//   111/112 userInfo  token, user_id -> value = my user (112: album_photo_count = people who burned my photos)
//   11501 userOperate user_id: start_up_time = now
//   114 userPage  token, user_id, currentPage, tab_type (1 nearby, 2 new, 3 verified, 4 members), user_sex, appoint_range, nick_name
//   115 userOperate  token, user_id, current_city, latitude, longitude (a field sent empty keeps its stored value)
//   116 userOperate  token, current_user_id, user_id (target): like / unlike
//   135 userPage  token, user_id: users I like (all: the app has no paging there)
//   140 userOperate  token, current_user_id, user_id (target), content: sends my social account (type-1 message)
//   149 userPage  token, user_id, black_user_id: unblock;  150 userPage token, user_id: my blacklist
//   164 userAssess  current_user_id -> list of {assess_name, assess_count}
//   179 userOperate  current_user_id, user_id (target): a member's free daily view of target's social account
//   122 userOperate  token, current_user_id, user_detail_apply_id, apply_state (2 pass, 3 refuse)
// Tables: user, like, black (user_id, black_user_id), assess (user_id, appraiser, assess_name), visit (user_id,
// visit_user_id), social_pay (user_id, social_id), detail_apply (user_id applicant, examine_user_id, image_url, apply_state).
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static backend.BackendServer.all;
import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.register;

public class UserOps {
    static final String[] PROFILE = {"head_img", "nick_name", "age", "occupation_name", "appoint_range", "appoint_program",
            "appoint_expect", "wechat_number", "qq_number", "height", "weight", "bust_size", "personal_intro"};

    static {
        register("109", (r, s) -> {
            Row me = s.me(r);
            for (String k : PROFILE) {
                if (r.s(k) != null) me.set(k, k.equals("age") ? r.i(k) : r.s(k));
            }
            if (me.i("user_sex") == 0 && (r.i("user_sex") == 1 || r.i("user_sex") == 2)) me.set("user_sex", r.i("user_sex"));
            if (r.has("invite_code") && me.i("parent_id") == 0) {
                Row code = s.t("invite_code").first(c -> c.s("invite_code").equalsIgnoreCase(r.s("invite_code")) && c.i("used_by") == 0);
                if (code == null || code.i("user_id") == me.i("id")) throw fail("邀请码无效");
                code.set("used_by", me.i("id"));
                me.set("parent_id", code.i("user_id"));
                s.message(s.user(code.i("user_id")), 3, "invite_code_success", Row.of("_from", me.i("id"),
                        "content", "您的邀请码" + code.s("invite_code") + "已被" + r.s("nick_name") + "使用"));
            }
            return ok(self(s, me.set("is_perfect", 2)));
        });
        register("111", (r, s) -> ok(self(s, s.me(r))));
        register("112", (r, s) -> {
            Row me = s.me(r);
            long reset = me.get("_burn_reset") == null ? 0 : (Long) me.get("_burn_reset");
            long burned = s.t("burn").where(b -> b.i("owner_id") == me.i("id") && (Long) b.get("_ms") > reset)
                    .stream().map(b -> b.i("user_id")).distinct().count();
            return ok(self(s, me).set("album_photo_count", (int) burned));
        });
        register("11501", (r, s) -> {
            s.me(r).set("start_up_time", Store.now());
            return ok();
        });
        register("114", (r, s) -> {
            Row me = s.me(r);
            String city = r.s("appoint_range");
            List<Row> list = s.t("user").where(u -> listed(s, me, u)
                    && (!r.has("user_sex") || r.i("user_sex") == 0 || u.i("user_sex") == r.i("user_sex"))
                    && (!r.has("nick_name") || u.s("nick_name").contains(r.s("nick_name")))
                    && (city == null || city.isEmpty() || "附近".equals(city) || u.s("current_city").contains(city) || u.s("appoint_range").contains(city))
                    && (r.i("tab_type") != 3 || u.i("is_ident") == 2)
                    && (r.i("tab_type") != 4 || s.isMember(u)));
            if (r.i("tab_type") == 1) {
                list.sort(Comparator.comparingDouble(u -> distance(me, u)));
            } else {
                list.sort(Comparator.comparing((Row u) -> r.i("tab_type") == 2 ? u.s("created_time") : u.s("start_up_time")).reversed());
            }
            return page(views(s, list, me), r);
        });
        register("115", (r, s) -> {
            Row me = s.me(r);
            for (String k : new String[]{"current_city", "latitude", "longitude"}) if (r.has(k)) me.set(k, r.s(k));
            return ok();
        });
        register("116", (r, s) -> {
            Row me = s.me(r), target = target(s, r.s("user_id"));
            Row like = s.t("like").first(l -> l.i("user_id") == me.i("id") && l.i("like_user_id") == target.i("id"));
            if (like != null) {
                s.t("like").remove(like.i("id"));
            } else {
                s.t("like").add(Row.of("user_id", me.i("id"), "like_user_id", target.i("id"), "created_time", Store.now()));
            }
            return ok();
        });
        register("135", (r, s) -> {
            Row me = s.me(r);
            List<Row> liked = new ArrayList<>();
            for (Row l : s.t("like").values()) {
                Row u = s.user(l.i("like_user_id"));
                if (l.i("user_id") == me.i("id") && u != null) liked.add(0, u);
            }
            return all(views(s, liked, me));
        });
        register("140", (r, s) -> {
            Row me = s.me(r), target = target(s, r.s("user_id"));
            if (!r.has("content")) throw fail("请输入社交账号");
            if (blocked(s, me, target)) throw fail("对方已将您拉黑");
            if (s.message(target, 1, "boy_send_account", Row.of("_from", me.i("id"), "social_number", r.s("content"), "relation_id", me.i("id"),
                    "content", me.s("nick_name") + "给您发送了社交账号：" + r.s("content"))) == null) {
                throw fail("对方已关闭接收社交账号");
            }
            return ok();
        });
        register("149", (r, s) -> {
            Row me = s.me(r);
            s.t("black").values().removeIf(b -> b.i("user_id") == me.i("id") && b.i("black_user_id") == Store.intOf(r.s("black_user_id")));
            return ok();
        });
        register("150", (r, s) -> {
            Row me = s.me(r);
            List<Row> list = new ArrayList<>();
            for (Row b : s.t("black").where(b -> b.i("user_id") == me.i("id"))) {
                Row u = s.user(b.i("black_user_id"));
                list.add(Row.of("black_user_id", u.i("id"), "user_id", (long) u.i("id"), "head_img", u.s("head_img"),
                        "nick_name", u.s("nick_name"), "is_shield", u.i("is_shield"), "created_time", b.s("created_time")));
            }
            return all(list);
        });
        register("164", (r, s) -> {
            Row u = s.me(r);
            List<Row> list = new ArrayList<>();
            int id = 1;
            for (com.google.gson.JsonElement n : s.data.getAsJsonArray("assess_names")) {
                String name = n.getAsString();
                list.add(Row.of("id", id++, "user_id", u.i("id"), "assess_name", name, "assess_count",
                        s.t("assess").where(a -> a.i("user_id") == u.i("id") && a.s("assess_name").equals(name)).size()));
            }
            return all(list);
        });
        register("179", (r, s) -> {
            Row me = s.me(r), target = target(s, r.s("user_id"));
            if (!s.isMember(me)) throw fail("开通会员后每天可免费查看");
            if (s.t("social_pay").first(p -> p.i("user_id") == me.i("id") && p.i("social_id") == target.i("id")) != null) return ok();
            String today = Store.today();
            if (s.t("social_pay").where(p -> p.i("user_id") == me.i("id") && p.s("created_time").startsWith(today)
                    && p.i("buy_record_id") == 0).size() >= Integer.parseInt(s.sys("vip_visit_count"))) {
                throw fail("今日免费查看次数已用完");
            }
            s.t("social_pay").add(Row.of("user_id", me.i("id"), "social_id", target.i("id"), "buy_record_id", 0, "created_time", Store.now()));
            return ok();
        });
        register("122", (r, s) -> {
            Row me = s.me(r);
            Row apply = s.t("detail_apply").get(r.i("user_detail_apply_id"));
            if (apply == null || apply.i("examine_user_id") != me.i("id")) throw fail("申请不存在");
            if (r.i("apply_state") != 2 && r.i("apply_state") != 3) throw fail("操作有误");
            apply.set("apply_state", r.i("apply_state"));
            for (Row m : s.t("message").where(m -> m.i("type") == 6 && m.i("relation_id") == apply.i("id"))) {
                m.set("apply_state", r.i("apply_state"));
            }
            Row applicant = s.user(apply.i("user_id"));
            s.message(applicant, 6, r.i("apply_state") == 2 ? "girl_pass_my_view" : null, Row.of("_from", me.i("id"), "relation_id", apply.i("id"),
                    "apply_user_id", applicant.i("id"), "examine_user_id", me.i("id"), "apply_state", r.i("apply_state"),
                    "content", me.s("nick_name") + (r.i("apply_state") == 2 ? "通过了您查看资料的申请" : "拒绝了您查看资料的申请")));
            return ok();
        });
    }

    static Row target(Store s, String id) {
        Row u = s.user(id);
        if (u == null) throw fail("用户不存在");
        return u;
    }

    /** Shown in lists: profile complete, visible, not frozen, not me, no blacklist either way. */
    static boolean listed(Store s, Row me, Row u) {
        return u != me && u.i("is_perfect") == 2 && u.i("is_invisible") != 2 && u.i("is_frozen") != 2
                && u.get("_service") == null && !blocked(s, me, u) && !blocked(s, u, me);
    }

    static boolean blocked(Store s, Row by, Row u) {
        return s.t("black").first(b -> b.i("user_id") == by.i("id") && b.i("black_user_id") == u.i("id")) != null;
    }

    static double distance(Row a, Row b) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(a.s("latitude"))), la2 = Math.toRadians(Double.parseDouble(b.s("latitude")));
            double dl = Math.toRadians(Double.parseDouble(b.s("longitude")) - Double.parseDouble(a.s("longitude")));
            return 6371000 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dl)));
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    static List<Row> views(Store s, List<Row> users, Row viewer) {
        return users.stream().map(u -> view(s, u, viewer)).collect(Collectors.toList());
    }

    /** A user as another user sees them: buy_state says whether the viewer paid for the social numbers, is_like / is_black for the viewer. */
    static Row view(Store s, Row u, Row viewer) {
        int id = u.i("id");
        boolean own = u == viewer;
        boolean paid = own || s.t("social_pay").first(p -> p.i("user_id") == viewer.i("id") && p.i("social_id") == id) != null;
        Row v = u.copy();
        List<Row> album = s.t("album_photo").where(p -> p.i("user_id") == id);
        v.set("img_count", album.size()).set("is_like", s.t("like").first(l -> l.i("user_id") == viewer.i("id") && l.i("like_user_id") == id) != null)
                .set("is_black", blocked(s, viewer, u))
                .set("my_is_pay_fee", own || s.t("album_pay").first(p -> p.i("user_id") == viewer.i("id") && p.i("user_album_id") == id) != null);
        Row detail = Row.of("id", id, "user_id", id, "is_checking", u.i("is_checking"), "is_checking_apply", own ? 0 :
                s.t("detail_apply").where(a -> a.i("user_id") == viewer.i("id") && a.i("examine_user_id") == id).stream()
                        .mapToInt(a -> a.i("apply_state")).max().orElse(0), "created_time", u.s("created_time"));
        for (String k : new String[]{"height", "weight", "bust_size", "appoint_program", "appoint_range", "appoint_expect", "occupation_name", "personal_intro"}) {
            detail.set(k, u.s(k));
        }
        return v.set("user_detail_json", detail).set("user_social_account_json", Row.of("id", id, "is_hide", u.i("is_hide"),
                "qq_number", u.s("qq_number"), "wechat_number", u.s("wechat_number"), "buy_state", paid));
    }

    /** A user as they see themselves, with login data and counts. */
    static Row self(Store s, Row u) {
        int id = u.i("id");
        Row cs = s.t("user").first(x -> x.get("_service") != null);
        String oldPrice = "", newPrice = "";
        for (com.google.gson.JsonElement p : s.data.getAsJsonArray("member_plans")) {
            String o = p.getAsJsonObject().get("old_member_price").getAsString(), n = p.getAsJsonObject().get("new_member_price").getAsString();
            if (oldPrice.isEmpty() || new java.math.BigDecimal(o).compareTo(new java.math.BigDecimal(oldPrice)) < 0) oldPrice = o;
            if (newPrice.isEmpty() || new java.math.BigDecimal(n).compareTo(new java.math.BigDecimal(newPrice)) < 0) newPrice = n;
        }
        return view(s, u, u).set("token", u.get("_token")).set("netease_token", u.get("_netease_token")).set("mobile", u.s("_mobile"))
                .set("password", u.s("_pwd").isEmpty() ? "" : "******").set("openid", u.s("_openid").isEmpty() ? "" : u.s("_openid").substring(3))
                .set("total_cash", s.totalCash(u)).set("customer_id", String.valueOf(cs.i("id")))
                .set("old_member_price", oldPrice).set("new_member_price", newPrice)
                .set("party_count", s.t("party").where(p -> p.i("user_id") == id).size())
                .set("like_count", s.t("like").where(l -> l.i("user_id") == id).size())
                .set("album_photo_count", s.t("album_photo").where(p -> p.i("user_id") == id).size())
                .set("visit_count", (int) s.t("visit").where(x -> x.i("visit_user_id") == id).stream().map(x -> x.i("user_id")).distinct().count());
    }
}
