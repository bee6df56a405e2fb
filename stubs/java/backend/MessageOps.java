// Stands in for the app's backend: notifications (type 1 social account, 2 party, 3 platform, 4 comment, 5 income,
// 6 view application), conversations and chat messages.
//   132 messagePage  token, user_id -> one row per type: type, type_str, content, create_time, no_read_count
//   133 messagePage  token, user_id, message_type, currentPage -> my messages of that type, newest first (then read)
//   107 show_code  token, user_id -> value = the platform message with my newest invite code that nobody has used
//   118 msg_operate  sys_message_id: read
//   170 chat_operate  current_user_id, user_id -> user_conver_id (blacklist, private_chat switch, a man needs the woman's
//                     social account paid or viewed; customer service always)
//   POST /send_msg  msg_info {current_user_id, user_id, conver_id, message_type, content, longitude, latitude,
//                   red_packet_amount, file_type} + pic_file: stored in chat; a red packet (7) leaves the sender's balance
// Messages carry _from (the user who caused them); tables conver (user_a, user_b), chat, red_packet_record.
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.register;

public class MessageOps {
    static final String[] TYPES = {"", "社交账号", "派对消息", "麦地消息", "评论消息", "收益消息", "查看申请"};

    static {
        register("132", (r, s) -> {
            Row me = s.me(r);
            List<Row> list = new ArrayList<>();
            for (int type = 1; type < TYPES.length; type++) {
                List<Row> mine = mine(s, me, type);
                Row last = mine.isEmpty() ? null : mine.get(mine.size() - 1);
                list.add(Row.of("type", type, "type_str", TYPES[type], "content", last == null ? "暂无消息" : last.s("content"),
                        "create_time", last == null ? "" : last.s("create_time"),
                        "no_read_count", (int) mine.stream().filter(m -> m.i("is_read") == 1).count()));
            }
            return BackendServer.all(list);
        });
        register("133", (r, s) -> {
            Row me = s.me(r);
            List<Row> mine = mine(s, me, r.i("message_type"));
            Collections.reverse(mine);
            List<Row> list = new ArrayList<>();
            for (Row m : mine) {
                Row v = m.copy().set("nick_name", "");
                Row from = s.user(m.get("_from"));
                if (from != null) v.set("nick_name", from.s("nick_name")).set("head_img", from.s("head_img")).set("is_shield", from.i("is_shield"));
                if (m.i("type") == 2) v.set("is_exists", s.t("party").containsKey(m.i("relation_id")) ? "" : "派对不存在");
                list.add(v);
                m.set("is_read", 2);
            }
            return page(list, r);
        });
        register("107", (r, s) -> {
            Row me = s.me(r);
            Row code = null;
            for (Row m : mine(s, me, 3)) {
                if (s.t("invite_code").first(c -> c.s("invite_code").equals(m.s("invite_code")) && c.i("used_by") == 0) != null) code = m;
            }
            return ok(code != null ? code : Row.of("content", "您还没有邀请码", "invite_code", "", "created_time", "", "is_read", 2));
        });
        register("118", (r, s) -> {
            Row m = s.t("message").get(r.i("sys_message_id"));
            if (m == null) throw fail("消息不存在");
            m.set("is_read", 2);
            return ok();
        });
        register("170", (r, s) -> {
            Row me = s.me(r), other = UserOps.target(s, r.s("user_id"));
            return ok().set("user_conver_id", String.valueOf(conversation(s, me, other).i("id")));
        });
    }

    static List<Row> mine(Store s, Row me, int type) {
        return s.t("message").where(m -> m.i("user_id") == me.i("id") && m.i("type") == type);
    }

    /** The pair's conversation, created when the pair may chat. */
    static Row conversation(Store s, Row me, Row other) {
        int a = Math.min(me.i("id"), other.i("id")), b = Math.max(me.i("id"), other.i("id"));
        Row c = s.t("conver").first(x -> x.i("user_a") == a && x.i("user_b") == b);
        if (me.get("_service") != null || other.get("_service") != null) {
            return c != null ? c : s.t("conver").add(Row.of("user_a", a, "user_b", b, "created_time", Store.now()));
        }
        if (me == other) throw fail("不能和自己聊天");
        if (UserOps.blocked(s, other, me)) throw fail("对方已将您拉黑");
        if (UserOps.blocked(s, me, other)) throw fail("您已将对方拉黑");
        if (c != null) return c;
        if (s.msgSet(other).i("private_chat") == 2) throw fail("对方已关闭私聊");
        if (me.i("user_sex") == 1 && other.i("user_sex") == 2
                && s.t("social_pay").first(p -> p.i("user_id") == me.i("id") && p.i("social_id") == other.i("id")) == null) {
            throw fail("查看对方社交账号后才能私聊");
        }
        return s.t("conver").add(Row.of("user_a", a, "user_b", b, "created_time", Store.now()));
    }

    static Row chatMessage(BackendServer.Req r, String fileUrl, Store s) {
        Row me = UserOps.target(s, r.s("current_user_id")), other = UserOps.target(s, r.s("user_id"));
        Row c = r.has("conver_id") ? s.t("conver").get(r.i("conver_id")) : conversation(s, me, other);
        if (c == null || (c.i("user_a") != me.i("id") && c.i("user_b") != me.i("id"))) throw fail("会话不存在");
        BigDecimal amount = r.i("message_type") == 7 ? r.money("red_packet_amount") : BigDecimal.ZERO;
        if (amount.compareTo(new BigDecimal(s.sys("one_red_packet"))) > 0) throw fail("单个红包不能超过" + s.sys("one_red_packet") + "元");
        if (amount.signum() > 0) s.credit(me, amount.negate(), "发出红包");
        Row chat = s.t("chat").add(Row.of("conver_id", c.i("id"), "user_id", other.i("id"), "current_user_id", me.i("id"),
                "message_type", r.i("message_type"), "content", r.s("content"), "longitude", r.s("longitude"), "latitude", r.s("latitude"),
                "file_type", r.s("file_type"), "file_url", fileUrl, "created_time", Store.now()));
        if (amount.signum() > 0) {
            s.t("red_packet_record").add(Row.of("f_user_id", me.i("id"), "s_user_id", other.i("id"), "red_packet_amount", Store.money(amount),
                    "red_packet_state", 1, "red_packet_type", 1, "relation_id", chat.i("id"), "created_time", Store.now()));
        }
        return ok();
    }
}
