// Stands in for the app's backend: another user's detail page (UserInfoActivity).
//   108 userInfo  token, current_user_id, user_id (target) -> value = target as I see them (UserOps.view) with
//                 album_photo_json (is_my_red_packet from table red_pay: user_id viewer, photo_id) and party_count,
//                 system_set; records my visit (table visit: user_id, visit_user_id)
//   110 userOperate  token, user_id, black_user_id: adds black_user_id to my blacklist (table black)
// It also serves the operations of the report, video verification, red packet, invite-code and album preview
// screens.
//   117 userOperate  token, user_id, report_user_id, reason, describe, image_url (comma list): report a user
//   120 partyOperate  token, user_id, party_id, reason, describe, image_url: report a party
//   125 userOperate  token, user_id, video_url: verification video sent for review (examine_state 1); needs an album item
//   128 userVideoInfo  token, user_id -> value {user_id, video_url, examine_state, is_ident, is_video_hide}
//   139 red_operate  token, current_user_id, red_packet_record_id (none: every unopened one sent to me) -> value = the red
//                    packets opened (red_packet_state 2) with the sender's nick_name, head_img, is_shield; amounts go to my balance
//   160 albumOperate  token, album_photo_id: I viewed this burn-after-reading item (a burn row, counted by 112)
//   163 userOperate  token, user_id, invite_code: a man without inviter uses an unused invite code (parent_id = its owner)
// examineVideo is the platform's review of a verification video (called by a test).
// Table report (kind user/party, user_id reporter, relation_id, reason, describe, image_url).
package backend;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.register;

public class ScreenOps {
    static {
        register("108", (r, s) -> {
            Row me = s.me(r), u = UserOps.target(s, r.s("user_id"));
            if (UserOps.blocked(s, u, me)) throw fail("对方已将您拉黑");
            int id = u.i("id");
            if (u != me) s.t("visit").add(Row.of("user_id", me.i("id"), "visit_user_id", id, "created_time", Store.now()));
            List<Row> album = s.t("album_photo").where(p -> p.i("user_id") == id);
            album.replaceAll(p -> p.copy().set("is_my_red_packet",
                    s.t("red_pay").first(x -> x.i("user_id") == me.i("id") && x.i("photo_id") == p.i("id")) != null));
            return ok(UserOps.view(s, u, me).set("album_photo_json", album)
                    .set("party_count", s.t("party").where(p -> p.i("user_id") == id).size()))
                    .set("system_set", s.data.getAsJsonObject("system_set"));
        });
        register("110", (r, s) -> {
            Row me = s.me(r), u = UserOps.target(s, r.s("black_user_id"));
            if (u == me) throw fail("不能拉黑自己");
            if (!UserOps.blocked(s, me, u)) {
                s.t("black").add(Row.of("user_id", me.i("id"), "black_user_id", u.i("id"), "created_time", Store.now()));
            }
            return ok();
        });
        register("117", (r, s) -> {
            Row me = s.me(r), target = UserOps.target(s, r.s("report_user_id"));
            if (target == me) throw fail("不能举报自己");
            return report(s, r, me, "user", target.i("id"));
        });
        register("120", (r, s) -> {
            Row me = s.me(r), party = s.t("party").get(r.i("party_id"));
            if (party == null) throw fail("派对不存在");
            if (party.i("user_id") == me.i("id")) throw fail("不能举报自己的派对");
            return report(s, r, me, "party", party.i("id"));
        });
        register("125", (r, s) -> {
            Row me = s.me(r);
            if (!r.has("video_url")) throw fail("请上传认证视频");
            if (me.i("is_ident") == 2) throw fail("您已通过认证");
            if (me.i("examine_state") == 1) throw fail("认证视频审核中，请耐心等待");
            if (s.t("album_photo").first(p -> p.i("user_id") == me.i("id")) == null) throw fail("请先在相册上传本人照片");
            me.set("video_url", r.s("video_url")).set("examine_state", 1);
            return ok();
        });
        register("128", (r, s) -> {
            Row me = s.me(r);
            return ok(Row.of("user_id", String.valueOf(me.i("id")), "video_url", me.s("video_url"), "examine_state", me.i("examine_state"),
                    "is_ident", me.i("is_ident"), "is_video_hide", me.i("is_video_hide")));
        });
        register("139", (r, s) -> {
            Row me = s.me(r);
            List<Row> reds;
            if (r.has("red_packet_record_id")) {
                Row red = s.t("red_packet_record").get(r.i("red_packet_record_id"));
                if (red == null || red.i("s_user_id") != me.i("id")) throw fail("红包不存在");
                if (red.i("red_packet_state") == 2) throw fail("红包已领取");
                reds = new ArrayList<>();
                reds.add(red);
            } else {
                reds = s.t("red_packet_record").where(x -> x.i("s_user_id") == me.i("id") && x.i("red_packet_state") != 2);
            }
            List<Row> list = new ArrayList<>();
            for (Row red : reds) {
                Row from = s.user(red.i("f_user_id"));
                s.credit(me, red.m("red_packet_amount"), "领取" + from.s("nick_name") + "的红包");
                red.set("red_packet_state", 2);
                list.add(red.copy().set("nick_name", from.s("nick_name")).set("head_img", from.s("head_img")).set("is_shield", from.i("is_shield")));
            }
            return ok(list);
        });
        register("160", (r, s) -> {
            Row me = s.me(r), p = s.t("album_photo").get(r.i("album_photo_id"));
            if (p == null) throw fail("照片不存在");
            s.t("burn").add(Row.of("owner_id", p.i("user_id"), "user_id", me.i("id"), "photo_id", p.i("id"),
                    "created_time", Store.now(), "_ms", System.currentTimeMillis()));
            return ok();
        });
        register("163", (r, s) -> {
            Row me = s.me(r);
            if (!r.has("invite_code")) throw fail("请输入邀请码");
            if (me.i("parent_id") != 0) throw fail("您已填写过邀请码");
            Row code = s.t("invite_code").first(c -> c.s("invite_code").equalsIgnoreCase(r.s("invite_code").trim()) && c.i("used_by") == 0);
            if (code == null || code.i("user_id") == me.i("id")) throw fail("邀请码无效");
            code.set("used_by", me.i("id"));
            me.set("parent_id", code.i("user_id"));
            s.message(s.user(code.i("user_id")), 3, "invite_code_success", Row.of("_from", me.i("id"),
                    "content", "您的邀请码" + code.s("invite_code") + "已被使用"));
            return ok();
        });
    }

    static Row report(Store s, BackendServer.Req r, Row me, String kind, int id) {
        if (!r.has("reason")) throw fail("请选择举报原因");
        s.t("report").add(Row.of("kind", kind, "user_id", me.i("id"), "relation_id", id, "reason", r.s("reason"),
                "describe", r.has("describe") ? r.s("describe") : "", "image_url", r.has("image_url") ? r.s("image_url") : "",
                "created_time", Store.now()));
        return ok();
    }

    /** The platform's review of the user's verification video: passed makes the user verified, else a message asks again. */
    public static void examineVideo(Store s, int userId, boolean passed) {
        synchronized (s) {
            Row u = s.user(userId);
            if (passed) {
                u.set("is_ident", 2).set("examine_state", 2);
            } else {
                u.set("examine_state", 3);
                s.message(u, 3, null, Row.of("content", "您的认证视频未通过审核，请重新认证"));
            }
        }
    }
}
