// Stands in for the app's backend: parties and announcements (likes, comments, enrolments).
//   126 partyPage  currentPage, user_id (viewer), tab_type (1 newest with announcements, 2 upcoming), current_city, user_sex
//   124 partyPage  token, user_id (whose), current_user_id: their parties not yet past;  134: all my parties
//   145 partyInfo  party_id, current_user_id -> value = party with image_json, comment_json, counts, is_support
//   127 partyOperate  token, user_id, theme, expect_content, party_time, slot_time, city_name, describe, is_ban, is_sex_view,
//                     image_url (comma list), buy_record_id (a paid buy_type 3 record unless member man / verified woman)
//   129 like (once), 130 comment (content), 131 enrol (image_url = burn photo), 144 delete: token, user_id, party_id
//   172 like, 173 comment (content) an announcement: user_id, notice_id
// Tables: party, party_support, party_comment, party_enroll, notice (data_type 公告, launch_person, content),
// notice_support, notice_comment.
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

public class PartyOps {
    static final String[][] SLOTS = {{"上午", "09:00:00"}, {"中午", "12:00:00"}, {"下午", "14:00:00"}, {"晚上", "19:00:00"}, {"通宵", "22:00:00"}};

    static {
        register("126", (r, s) -> {
            Row me = s.user(r.s("user_id"));
            String now = Store.now(), city = r.s("current_city");
            List<Row> list = new ArrayList<>();
            for (Row p : s.t("party").values()) {
                Row o = s.user(p.i("user_id"));
                if (me != null && (UserOps.blocked(s, me, o) || UserOps.blocked(s, o, me))) continue;
                if (me != null && o != me && p.i("is_sex_view") == 2 && o.i("user_sex") == me.i("user_sex")) continue;
                if (city != null && !city.isEmpty() && !"不限地区".equals(city) && !p.s("city_name").contains(city)) continue;
                if (r.i("user_sex") != 0 && o.i("user_sex") != r.i("user_sex")) continue;
                if (r.i("tab_type") == 2 && (p.s("party_time_sfm").isEmpty() || p.s("party_time_sfm").compareTo(now) < 0)) continue;
                list.add(view(s, p, me));
            }
            if (r.i("tab_type") == 2) {
                list.sort(Comparator.comparing(p -> p.s("party_time_sfm")));
            } else {
                for (Row n : s.t("notice").values()) list.add(notice(s, n, me));
                list.sort(Comparator.comparing((Row p) -> p.s("created_time")).reversed());
            }
            return page(list, r);
        });
        register("124", (r, s) -> launched(r, s, false));
        register("134", (r, s) -> launched(r, s, true));
        register("145", (r, s) -> ok(view(s, party(s, r), s.user(r.s("current_user_id")))));
        register("127", (r, s) -> {
            Row me = s.me(r);
            if (me.i("is_frozen") == 2) throw fail("抱歉，冻结用户不能发布派对");
            if (!r.has("theme")) throw fail("请选择派对主题");
            if (!r.has("city_name")) throw fail("请选择派对地点");
            boolean free = me.i("user_sex") == 1 ? s.isMember(me) : me.i("is_ident") == 2;
            if (!free) {
                Row b = s.t("buy_record").get(r.i("buy_record_id"));
                if (b == null || b.i("user_id") != me.i("id") || b.i("buy_type") != 3 || b.i("state") != 2 || b.i("used") != 0) {
                    throw fail("请先支付派对发布费用");
                }
                b.set("used", 1);
            }
            String sfm = "";
            for (String[] slot : SLOTS) if (r.has("party_time") && slot[0].equals(r.s("slot_time"))) sfm = r.s("party_time") + " " + slot[1];
            Row p = s.t("party").add(Row.of("user_id", me.i("id"), "data_type", "派对", "theme", r.s("theme"),
                    "expect_content", r.has("expect_content") ? r.s("expect_content") : "", "desc_content", r.has("describe") ? r.s("describe") : "",
                    "party_time", r.has("party_time") ? r.s("party_time") : "", "party_time_sfm", sfm, "slot_time", r.has("slot_time") ? r.s("slot_time") : "",
                    "city_name", r.s("city_name"), "is_ban", r.i("is_ban") == 2 ? 2 : 1, "is_sex_view", r.i("is_sex_view") == 2 ? 2 : 1,
                    "created_time", Store.now()));
            List<Row> images = new ArrayList<>();
            if (r.has("image_url")) {
                for (String url : r.s("image_url").split(",")) images.add(Row.of("image_url", url, "is_shield", 1, "party_id", p.i("id")));
            }
            p.set("image_json", images);
            for (Row l : s.t("like").where(l -> l.i("like_user_id") == me.i("id"))) {
                s.message(s.user(l.i("user_id")), 2, "party_notice", Row.of("_from", me.i("id"), "son_type", "发布派对", "relation_id", p.i("id"),
                        "fqr_user_id", me.i("id"), "content", me.s("nick_name") + "发布了派对：" + p.s("theme")));
            }
            return ok();
        });
        register("129", (r, s) -> {
            Row me = s.me(r), p = party(s, r);
            if (s.t("party_support").first(x -> x.i("party_id") == p.i("id") && x.i("user_id") == me.i("id")) == null) {
                s.t("party_support").add(Row.of("party_id", p.i("id"), "user_id", me.i("id"), "created_time", Store.now()));
            }
            return ok();
        });
        register("130", (r, s) -> {
            Row me = s.me(r), p = party(s, r), o = s.user(p.i("user_id"));
            boolean own = o == me;
            if (!r.has("content")) throw fail("请输入评论内容");
            if (p.i("is_ban") == 2) throw fail("对方关闭了评论");
            if (o.i("is_frozen") == 2 || me.i("is_frozen") == 2) throw fail("抱歉，冻结用户不能评论");
            if (!own && me.i("user_sex") == 2 && me.i("is_ident") != 2) throw fail("抱歉，未认证用户不能评论");
            if (!own && me.i("user_sex") == 1 && !s.isMember(me)) throw fail("抱歉，非会员用户不能评论");
            if (!own && o.i("user_sex") == me.i("user_sex")) throw fail("抱歉，您不能评论同性别用户发布的派对");
            s.t("party_comment").add(Row.of("party_id", String.valueOf(p.i("id")), "user_id", String.valueOf(me.i("id")),
                    "content", r.s("content"), "created_time", Store.now()));
            if (!own) s.message(o, 4, null, Row.of("_from", me.i("id"), "relation_id", me.i("id"), "content", me.s("nick_name") + "评论了您的派对：" + r.s("content")));
            return ok(view(s, p, me));
        });
        register("131", (r, s) -> {
            Row me = s.me(r), p = party(s, r), o = s.user(p.i("user_id"));
            if (o == me) throw fail("不能参加自己的派对");
            if (o.i("is_frozen") == 2 || me.i("is_frozen") == 2) throw fail("抱歉，冻结用户不能报名");
            if (me.i("user_sex") == 2 && me.i("is_ident") != 2) throw fail("抱歉，未认证用户不能报名");
            if (me.i("user_sex") == 1 && !s.isMember(me)) throw fail("抱歉，非会员用户不能报名");
            if (!p.s("party_time_sfm").isEmpty() && p.s("party_time_sfm").compareTo(Store.now()) <= 0) throw fail("派对时间已过，不能报名");
            if (o.i("user_sex") == me.i("user_sex")) throw fail("抱歉，您不能报名同性别用户发布的派对");
            if (!r.has("image_url")) throw fail("请上传照片");
            if (s.t("party_enroll").first(e -> e.i("party_id") == p.i("id") && e.i("user_id") == me.i("id")) != null) throw fail("您已报名该派对");
            s.t("party_enroll").add(Row.of("party_id", p.i("id"), "user_id", me.i("id"), "image_url", r.s("image_url"), "created_time", Store.now()));
            s.message(o, 2, "party_notice", Row.of("_from", me.i("id"), "son_type", "报名派对", "relation_id", p.i("id"), "fqr_user_id", o.i("id"),
                    "bmr_user_id", me.i("id"), "image_url", r.s("image_url"), "content", me.s("nick_name") + "报名了您的派对：" + p.s("theme")));
            return ok();
        });
        register("144", (r, s) -> {
            Row me = s.me(r), p = party(s, r);
            if (p.i("user_id") != me.i("id")) throw fail("只能删除自己的派对");
            s.t("party").remove(p.i("id"));
            return ok();
        });
        register("172", (r, s) -> {
            Row me = s.me(r), n = notice(s, r);
            if (s.t("notice_support").first(x -> x.i("notice_id") == n.i("id") && x.i("user_id") == me.i("id")) == null) {
                s.t("notice_support").add(Row.of("notice_id", n.i("id"), "user_id", me.i("id"), "created_time", Store.now()));
            }
            return ok();
        });
        register("173", (r, s) -> {
            Row me = s.me(r), n = notice(s, r);
            if (!r.has("content")) throw fail("请输入评论内容");
            s.t("notice_comment").add(Row.of("notice_id", n.i("id"), "user_id", me.i("id"), "content", r.s("content"), "created_time", Store.now()));
            return ok();
        });
    }

    static Row launched(BackendServer.Req r, Store s, boolean withPast) {
        Row viewer = s.me(r), owner = UserOps.target(s, r.s("user_id"));
        String now = Store.now();
        List<Row> list = s.t("party").where(p -> p.i("user_id") == owner.i("id")
                && (withPast || p.s("party_time_sfm").isEmpty() || p.s("party_time_sfm").compareTo(now) > 0));
        return all(list.stream().sorted(Comparator.comparing((Row p) -> p.s("created_time")).reversed())
                .map(p -> view(s, p, viewer)).collect(Collectors.toList()));
    }

    static Row party(Store s, BackendServer.Req r) {
        Row p = s.t("party").get(r.i("party_id"));
        if (p == null) throw fail("派对不存在");
        return p;
    }

    static Row notice(Store s, BackendServer.Req r) {
        Row n = s.t("notice").get(r.i("notice_id"));
        if (n == null) throw fail("公告不存在");
        return n;
    }

    static Row notice(Store s, Row n, Row viewer) {
        int id = n.i("id");
        return n.copy().set("data_type", "公告").set("party_support_count", s.t("notice_support").where(x -> x.i("notice_id") == id).size())
                .set("comment_count", s.t("notice_comment").where(x -> x.i("notice_id") == id).size())
                .set("is_support", viewer != null && s.t("notice_support").first(x -> x.i("notice_id") == id && x.i("user_id") == viewer.i("id")) != null ? 1 : 0);
    }

    /** A party with its organiser's public fields, counts, comments and the viewer's like. */
    static Row view(Store s, Row p, Row viewer) {
        int id = p.i("id");
        Row o = s.user(p.i("user_id"));
        Row v = p.copy();
        for (String k : new String[]{"nick_name", "head_img", "user_sex", "user_type", "member_end_time", "is_ident", "is_shield", "is_frozen", "is_hide"}) {
            v.set(k, o.get(k));
        }
        List<Row> comments = new ArrayList<>();
        for (Row c : s.t("party_comment").where(c -> c.i("party_id") == id)) {
            Row u = s.user(c.s("user_id"));
            Row cv = c.copy();
            for (String k : new String[]{"nick_name", "head_img", "user_sex", "user_type", "member_end_time", "is_ident", "is_shield"}) cv.set(k, u.get(k));
            comments.add(cv);
        }
        return v.set("comment_json", comments).set("party_comment_count", comments.size())
                .set("party_support_count", s.t("party_support").where(x -> x.i("party_id") == id).size())
                .set("party_enroll_count", s.t("party_enroll").where(x -> x.i("party_id") == id).size())
                .set("is_support", viewer != null && s.t("party_support").first(x -> x.i("party_id") == id && x.i("user_id") == viewer.i("id")) != null ? 1 : 0);
    }
}
