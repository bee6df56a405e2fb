// Stands in for the app's backend: all its state, in memory. Tables of Rows by name (any *Ops file may
// open its own with t("name")), plus the fixed data of backend/data.json (dictionaries, cities, plans,
// system settings, app version, assessment names, the customer-service account).
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Store {
    public static class Table extends LinkedHashMap<Integer, Row> {
        private int next = 1;

        public Row add(Row r) {
            r.put("id", next);
            put(next++, r);
            return r;
        }

        public List<Row> where(Predicate<Row> p) {
            return values().stream().filter(p).collect(Collectors.toList());
        }

        public Row first(Predicate<Row> p) {
            return values().stream().filter(p).findFirst().orElse(null);
        }
    }

    public final JsonObject data;
    private final Map<String, Table> tables = new HashMap<>();
    static final SecureRandom RANDOM = new SecureRandom();

    public Store() {
        data = new JsonParser().parse(new InputStreamReader(Store.class.getResourceAsStream("/backend/data.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        clear();
    }

    /** Forgets everything but the fixed data; the customer-service account is created again. */
    public synchronized void clear() {
        tables.clear();
        Row cs = newUser().set("nick_name", data.get("customer_service").getAsString()).set("is_perfect", 2);
        cs.set("user_sex", 2).set("is_invisible", 2).set("_service", true);
    }

    public synchronized Table t(String name) {
        return tables.computeIfAbsent(name, k -> new Table());
    }

    public Row newUser() {
        String now = now();
        Row u = t("user").add(Row.of("nick_name", "", "head_img", "", "user_sex", 0, "user_type", 1, "member_end_time", "",
                "is_ident", 1, "is_frozen", 1, "is_perfect", 1, "parent_id", 0, "age", 0, "height", "", "weight", "", "bust_size", "",
                "occupation_name", "", "appoint_range", "", "appoint_program", "", "appoint_expect", "", "personal_intro", "",
                "qq_number", "", "wechat_number", "", "current_city", "", "latitude", "", "longitude", "", "start_up_time", now,
                "created_time", now, "create_time", now, "is_shield", 1, "is_hide", 2, "is_invisible", 1, "is_distance", 1,
                "is_checking", 1, "is_pay_fee", 1, "is_video_hide", 1, "image_amount", "0", "examine_state", 0, "video_url", "",
                "balance", "0.00", "account_number", "", "real_name", "", "spread_type", 0, "first_recharge", "0", "nfirst_recharge", "0",
                "_mobile", "", "_pwd", "", "_openid", ""));
        u.set("user_id", (long) u.i("id"));
        return u.set("user_album_id", u.i("id"));
    }

    /** Gives the user a new login token and IM token, as every login does. */
    public Row login(Row u) {
        if (u.i("is_frozen") == 2) throw BackendServer.fail("您的账号已被冻结，请联系客服");
        return u.set("_token", hex(16)).set("_netease_token", hex(16)).set("start_up_time", now());
    }

    public Row user(Object id) {
        return t("user").get(intOf(id == null ? null : id.toString()));
    }

    /** The caller: by token when one is sent, else by current_user_id, else by user_id. */
    public Row me(BackendServer.Req r) {
        Row u;
        if (r.s("token") != null) {
            u = t("user").first(x -> r.s("token").equals(x.get("_token")));
            if (u == null) throw new BackendServer.Fail("1001", "登录已失效，请重新登录");
        } else {
            u = user(r.has("current_user_id") ? r.s("current_user_id") : r.s("user_id"));
            if (u == null) throw BackendServer.fail("用户不存在");
        }
        return u;
    }

    /** A system setting of data.json (system_set). */
    public String sys(String key) {
        return data.getAsJsonObject("system_set").get(key).getAsString();
    }

    public boolean isMember(Row u) {
        return u.i("user_type") != 1 && !u.s("member_end_time").isEmpty() && u.s("member_end_time").compareTo(today()) >= 0;
    }

    /** The user's notification switches (1 on, 2 off), created with all on. */
    public Row msgSet(Row u) {
        Row set = t("message_set").first(x -> x.i("user_id") == u.i("id"));
        if (set == null) {
            set = t("message_set").add(Row.of("user_id", u.i("id")));
            for (String k : MSG_SWITCHES) set.put(k, 1);
        }
        return set;
    }

    static final String[] MSG_SWITCHES = {"private_chat", "party_notice", "girl_pass_my_view", "invite_code_success",
            "boy_pay_my_account", "boy_send_account", "boy_apply_view_my_data", "boy_pay_view_my_photo"};

    /** Adds a notification of type 1..6 for the user unless the user turned the named switch off. */
    public Row message(Row to, int type, String sw, Row fields) {
        if (sw != null && msgSet(to).i(sw) == 2) return null;
        String now = now();
        Row m = Row.of("user_id", to.i("id"), "type", type, "is_read", 1, "content", "", "relation_id", 0, "is_shield", 1,
                "created_time", now, "create_time", now);
        m.putAll(fields);
        return t("message").add(m);
    }

    /** Moves money into (or, negative, out of) the user's balance and keeps the ledger entry. */
    public void credit(Row u, BigDecimal amount, String remark) {
        if (u.m("balance").add(amount).signum() < 0) throw BackendServer.fail("余额不足");
        u.set("balance", money(u.m("balance").add(amount)));
        t("capital").add(Row.of("user_id", u.i("id"), "amount", money(amount), "remark", remark, "created_time", now(), "_ms", System.currentTimeMillis()));
    }

    /** Withdrawable: the balance less what came in during the last 3 days (the report period). */
    public String totalCash(Row u) {
        long since = System.currentTimeMillis() - 3L * 24 * 3600 * 1000;
        BigDecimal recent = BigDecimal.ZERO;
        for (Row c : t("capital").where(c -> c.i("user_id") == u.i("id") && (Long) c.get("_ms") > since && c.m("amount").signum() > 0)) {
            recent = recent.add(c.m("amount"));
        }
        BigDecimal cash = u.m("balance").subtract(recent);
        return money(cash.signum() < 0 ? BigDecimal.ZERO : cash);
    }

    public static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static int intOf(String v) {
        try {
            return v == null || v.isEmpty() ? 0 : new BigDecimal(v.trim()).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String today() {
        return day(0);
    }

    public static String day(int plusDays) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, plusDays);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    public static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    public static String hash(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder s = new StringBuilder();
            for (byte x : d) s.append(String.format("%02x", x));
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
