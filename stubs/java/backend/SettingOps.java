// Stands in for the app's backend: privacy switches, notification switches, and the fixed data of data.json.
//   151 is_checking, 152 is_hide, 153 is_distance, 154 is_invisible, 156 is_video_hide: set_operate token, user_id, switch (1/2)
//   155 set_operate  token, user_id, is_pay_fee (2 on), image_amount (price of my album)
//   157 set_operate  token, user_id: recover burned photos (refresh_time = now, burn count from now on)
//   165 messageSetInfo  current_user_id -> value = [MessageSet];  166 messageSetOperate current_user_id + the one switch sent
//   158 versionReq -> value = [AppVersion];  168 systemSetInfo -> value = System_set
//   180 dictionary_list -> zy_list (2 levels), yhxm_list, yhqw_list;  181 province_city_list -> province_list
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.register;

public class SettingOps {
    static {
        String[][] switches = {{"151", "is_checking"}, {"152", "is_hide"}, {"153", "is_distance"}, {"154", "is_invisible"}, {"156", "is_video_hide"}};
        for (String[] sw : switches) {
            register(sw[0], (r, s) -> {
                Row me = s.me(r);
                if (r.i(sw[1]) != 1 && r.i(sw[1]) != 2) throw fail("参数有误");
                me.set(sw[1], r.i(sw[1]));
                return ok();
            });
        }
        register("155", (r, s) -> {
            Row me = s.me(r);
            BigDecimal amount = r.money("image_amount");
            if (r.i("is_pay_fee") == 2) {
                if (me.i("user_sex") == 2 && me.i("is_ident") != 2) throw fail("认证后才能开启付费相册");
                if (amount.signum() <= 0) throw fail("请输入相册价格");
                me.set("is_pay_fee", 2).set("image_amount", Store.money(amount));
            } else {
                me.set("is_pay_fee", 1).set("image_amount", "0");
            }
            return ok();
        });
        register("157", (r, s) -> {
            Row me = s.me(r);
            String now = Store.now();
            s.t("album_photo").where(p -> p.i("user_id") == me.i("id") && p.i("is_burn") == 2).forEach(p -> p.set("refresh_time", now));
            me.set("_burn_reset", System.currentTimeMillis());
            return ok();
        });
        register("165", (r, s) -> ok(Collections.singletonList(s.msgSet(s.me(r)))));
        register("166", (r, s) -> {
            Row set = s.msgSet(s.me(r));
            for (String k : Store.MSG_SWITCHES) {
                if (r.has(k)) {
                    if (r.i(k) != 1 && r.i(k) != 2) throw fail("参数有误");
                    set.set(k, r.i(k));
                }
            }
            return ok();
        });
        register("158", (r, s) -> ok(Collections.singletonList(s.data.get("app_version"))));
        register("168", (r, s) -> ok(s.data.get("system_set")));
        register("180", (r, s) -> ok().set("zy_list", dict(s.data.get("zy_list"), "zy"))
                .set("yhxm_list", dict(s.data.get("yhxm_list"), "yhxm")).set("yhqw_list", dict(s.data.get("yhqw_list"), "yhqw")));
        register("181", (r, s) -> ok().set("province_list", cities(s.data.get("province_list"), new int[]{1})));
    }

    /** Dictionary rows from a name list, or from an object of name -> child names. */
    static List<Row> dict(JsonElement e, String category) {
        List<Row> list = new ArrayList<>();
        int order = 1;
        for (Object[] item : items(e)) {
            Row d = Row.of("id", list.size() + 1, "dict_category", category, "dict_code", category + "_" + order,
                    "dict_name", item[0], "order_number", order++);
            if (item[1] != null) d.set("child_list", dict((JsonElement) item[1], category + "_" + d.i("id")));
            list.add(d);
        }
        return list;
    }

    static List<Row> cities(JsonElement e, int[] nextId) {
        List<Row> list = new ArrayList<>();
        for (Object[] item : items(e)) {
            Row p = Row.of("id", nextId[0]++, "province_city", item[0]);
            if (item[1] != null) p.set("child_list", cities((JsonElement) item[1], nextId));
            list.add(p);
        }
        return list;
    }

    private static List<Object[]> items(JsonElement e) {
        List<Object[]> items = new ArrayList<>();
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : ((JsonObject) e).entrySet()) items.add(new Object[]{en.getKey(), en.getValue()});
        } else {
            for (JsonElement x : e.getAsJsonArray()) items.add(new Object[]{x.getAsString(), null});
        }
        return items;
    }
}
