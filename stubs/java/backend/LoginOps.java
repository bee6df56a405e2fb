// Stands in for the app's backend: codes, logins, passwords, mobile change.
//   100 codeOperate  mobile, send_type (1 login, 2 reset password, 3 check own mobile, 4 new mobile): code to the log
//   101 login        mobile, code: finds or creates the user -> value = user with token, netease_token
//   102 userOperate  token, user_id, password
//   103 login        mobile, password
//   104 codeOperate/login  mobile, code: marks the mobile verified for 105
//   105 userOperate  password + mobile (after 104) or current_user_id (after 104 on the own mobile)
//   113 codeOperate  token, user_id, mobile, code (send_type 4): binds the new mobile
//   177/178 login    openid, access_token (WeChat / QQ): finds or creates the user; the token can't be
//                    checked with WeChat or QQ here, so it only has to be there
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.register;

public class LoginOps {
    static final long CODE_LIFE = 5 * 60 * 1000, RESEND = 60 * 1000, VERIFIED_LIFE = 10 * 60 * 1000;

    static {
        register("100", (r, s) -> {
            String mobile = mobile(r.s("mobile"));
            int type = r.i("send_type");
            Row u = byMobile(s, mobile);
            if ((type == 2 || type == 3) && u == null) throw fail("该手机号尚未注册");
            if (type == 4 && u != null) throw fail("该手机号已被绑定");
            long now = System.currentTimeMillis();
            if (s.t("code").first(c -> c.s("mobile").equals(mobile) && c.i("send_type") == type
                    && now - (Long) c.get("_ms") < RESEND) != null) {
                throw fail("验证码发送过于频繁，请稍后再试");
            }
            String code = String.format("%06d", Store.RANDOM.nextInt(1000000));
            s.t("code").add(Row.of("mobile", mobile, "send_type", type, "_code", code, "_ms", now));
            System.out.println("[backend] SMS to " + mobile + ": 您的验证码是" + code + "，5分钟内有效");
            return ok();
        });
        register("101", (r, s) -> {
            String mobile = checkCode(s, r, 1);
            Row u = byMobile(s, mobile);
            if (u == null) u = s.newUser().set("_mobile", mobile);
            return ok(UserOps.self(s, s.login(u)));
        });
        register("102", (r, s) -> {
            Row me = s.me(r);
            me.set("_pwd", Store.hash(password(r.s("password"))));
            return ok();
        });
        register("103", (r, s) -> {
            Row u = byMobile(s, mobile(r.s("mobile")));
            if (u == null) throw fail("该手机号尚未注册");
            if (u.s("_pwd").isEmpty() || !u.s("_pwd").equals(Store.hash(String.valueOf(r.s("password"))))) {
                throw fail("手机号或密码错误");
            }
            return ok(UserOps.self(s, s.login(u)));
        });
        register("104", (r, s) -> {
            String mobile = checkCode(s, r, 0);
            s.t("verified").add(Row.of("mobile", mobile, "_ms", System.currentTimeMillis()));
            return ok();
        });
        register("105", (r, s) -> {
            Row u = r.has("mobile") ? byMobile(s, r.s("mobile")) : s.user(r.s("current_user_id"));
            if (u == null) throw fail("用户不存在");
            long now = System.currentTimeMillis();
            Row v = s.t("verified").first(x -> x.s("mobile").equals(u.s("_mobile")) && now - (Long) x.get("_ms") < VERIFIED_LIFE);
            if (v == null) throw fail("请先验证手机号");
            s.t("verified").remove(v.i("id"));
            u.set("_pwd", Store.hash(password(r.s("password"))));
            return ok();
        });
        register("113", (r, s) -> {
            Row me = s.me(r);
            String mobile = checkCode(s, r, 4);
            if (byMobile(s, mobile) != null) throw fail("该手机号已被绑定");
            me.set("_mobile", mobile);
            return ok();
        });
        register("177", (r, s) -> openid(s, "wx:" + r.s("openid"), r.has("access_token")));
        register("178", (r, s) -> openid(s, "qq:" + r.s("openid"), r.has("access_token")));
    }

    static Row openid(Store s, String openid, boolean token) {
        if (openid.length() < 4 || openid.endsWith(":null") || !token) throw fail("授权失败，请重试");
        Row u = s.t("user").first(x -> openid.equals(x.get("_openid")));
        if (u == null) u = s.newUser().set("_openid", openid);
        return ok(UserOps.self(s, s.login(u)));
    }

    static Row byMobile(Store s, String mobile) {
        return s.t("user").first(u -> u.s("_mobile").equals(mobile));
    }

    static String mobile(String m) {
        if (m == null || !m.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        return m;
    }

    static String password(String p) {
        if (p == null || p.length() < 6) throw fail("密码不能少于6位");
        return p;
    }

    /** The latest code sent to the mobile (of that send_type, 0 = any) must match and be fresh; it is used up. */
    static String checkCode(Store s, BackendServer.Req r, int type) {
        String mobile = mobile(r.s("mobile"));
        Row last = null;
        for (Row c : s.t("code").values()) {
            if (c.s("mobile").equals(mobile) && (type == 0 || c.i("send_type") == type)) last = c;
        }
        if (last == null || !last.s("_code").equals(r.s("code"))) throw fail("验证码错误");
        if (System.currentTimeMillis() - (Long) last.get("_ms") > CODE_LIFE) throw fail("验证码已过期，请重新获取");
        s.t("code").remove(last.i("id"));
        return mobile;
    }
}
