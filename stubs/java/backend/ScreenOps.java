// Stands in for the app's backend: another user's detail page (UserInfoActivity).
//   108 userInfo  token, current_user_id, user_id (target) -> value = target as I see them (UserOps.view) with
//                 album_photo_json (is_my_red_packet from table red_pay: user_id viewer, photo_id) and party_count,
//                 system_set; records my visit (table visit: user_id, visit_user_id)
//   110 userOperate  token, user_id, black_user_id: adds black_user_id to my blacklist (table black)
package backend;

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
    }
}
