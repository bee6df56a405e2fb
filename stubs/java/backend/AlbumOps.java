// Stands in for the app's backend: my album (photos and videos, burn-after-reading and red-packet flags).
//   136 albumList  token, user_id -> list of Album_photo
//   137 albumOperate  token, current_user_id, image_url, is_burn (1/2), is_img_video (1/2) -> album_photo_id (20 at most)
//   13701 albumOperate  token, album_photo_id, is_burn: refresh_time = now
//   138 albumOperate  token, album_photo_id ("1,2,3"), red_packet_amount ("0" = no red packet)
//   142 albumOperate  token, album_photo_id: delete
// Table album_photo (user_id = owner = user_album_id); burn (owner_id, user_id viewer, photo_id) is filled by the
// screens that report a burned photo.
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.all;
import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.register;

public class AlbumOps {
    static final int MAX = 20;

    static {
        register("136", (r, s) -> {
            Row me = s.me(r);
            return all(s.t("album_photo").where(p -> p.i("user_id") == me.i("id")));
        });
        register("137", (r, s) -> {
            Row me = s.me(r);
            if (!r.has("image_url")) throw fail("请上传图片");
            if (s.t("album_photo").where(p -> p.i("user_id") == me.i("id")).size() >= MAX) throw fail("相册最多上传" + MAX + "张");
            String now = Store.now();
            Row p = s.t("album_photo").add(Row.of("user_id", me.i("id"), "user_album_id", me.i("id"), "image_url", r.s("image_url"),
                    "is_burn", r.i("is_burn") == 2 ? 2 : 1, "is_img_video", r.i("is_img_video") == 2 ? 2 : 1, "is_red_packet", 1,
                    "red_packet_amount", "0", "is_shield", 1, "img_real", 1, "is_head", 0, "refresh_time", now, "created_time", now));
            return ok().set("album_photo_id", p.i("id"));
        });
        register("13701", (r, s) -> {
            mine(s, r).forEach(p -> p.set("is_burn", r.i("is_burn") == 2 ? 2 : 1).set("refresh_time", Store.now()));
            return ok();
        });
        register("138", (r, s) -> {
            BigDecimal amount = r.money("red_packet_amount");
            if (amount.signum() < 0) throw fail("红包金额不正确");
            mine(s, r).forEach(p -> p.set("is_red_packet", amount.signum() > 0 ? 2 : 1)
                    .set("red_packet_amount", amount.signum() > 0 ? Store.money(amount) : "0"));
            return ok();
        });
        register("142", (r, s) -> {
            mine(s, r).forEach(p -> s.t("album_photo").remove(p.i("id")));
            return ok();
        });
    }

    /** The caller's items named in album_photo_id (comma list); any other id is refused. */
    static List<Row> mine(Store s, BackendServer.Req r) {
        Row me = s.me(r);
        List<Row> list = new ArrayList<>();
        for (String id : String.valueOf(r.s("album_photo_id")).split(",")) {
            Row p = s.t("album_photo").get(Store.intOf(id.trim()));
            if (p == null || p.i("user_id") != me.i("id")) throw fail("照片不存在");
            list.add(p);
        }
        return list;
    }
}
