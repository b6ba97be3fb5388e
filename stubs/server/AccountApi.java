/* Part of the stand-in for the app's backend (see NsbServer.java): the handlers of one job area. */
package server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tz.nsb.http.req.base.MenuLogoQueryReq;
import com.tz.nsb.http.req.base.ProvinceRegionReq;
import com.tz.nsb.http.req.base.RegionAllReq;
import com.tz.nsb.http.req.base.RegionReq;
import com.tz.nsb.http.req.base.UnitQueryReq;
import com.tz.nsb.http.req.cms.Cell2ContentQueryReq;
import com.tz.nsb.http.req.cms.CellInfoGetReq;
import com.tz.nsb.http.req.goods.GoodsClassQueryReq;
import com.tz.nsb.http.req.goods.MarketGoodsClassQueryReq;
import com.tz.nsb.http.req.shop.ApplyBusinessReq;
import com.tz.nsb.http.req.shop.GetApplyBusinessInfoReq;
import com.tz.nsb.http.req.uc.CheckSPWQuestionReq;
import com.tz.nsb.http.req.uc.EditPasswordReq;
import com.tz.nsb.http.req.uc.FSPWCheckCodeReq;
import com.tz.nsb.http.req.uc.FSPWModifyReq;
import com.tz.nsb.http.req.uc.FSPWSendCodeReq;
import com.tz.nsb.http.req.uc.ForgetPWAuthCodeReq;
import com.tz.nsb.http.req.uc.ForgetPWEditPWReq;
import com.tz.nsb.http.req.uc.ForgetPWSendCodeReq;
import com.tz.nsb.http.req.uc.GetUserByIdReq;
import com.tz.nsb.http.req.uc.GetUserQRCodeReq;
import com.tz.nsb.http.req.uc.LoginReq;
import com.tz.nsb.http.req.wechat.BindThirdUserReq;
import com.tz.nsb.http.req.wechat.ThirdWXLoginReq;
import com.tz.nsb.http.req.uc.LogoutReq;
import com.tz.nsb.http.req.uc.QuerySPWQuestionReq;
import com.tz.nsb.http.req.uc.RegThreeAuthCodeReq;
import com.tz.nsb.http.req.uc.RegTwoSendCodeReq;
import com.tz.nsb.http.req.uc.RegisterReq;
import com.tz.nsb.http.req.uc.SPWCheckReq;
import com.tz.nsb.http.req.uc.SPWEditReq;
import com.tz.nsb.http.req.uc.SPWSettingReq;
import com.tz.nsb.http.req.uc.SetSPWQuestionReq;
import com.tz.nsb.http.req.uc.UpdateSPWReq;
import com.tz.nsb.http.req.uc.UserInfoUpdateReq;

import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import server.NsbServer.Fail;
import server.NsbServer.Req;

/** Handlers of the stand-in server: user center, regions, units, CMS cells and ads, goods classes, menu logos. */
class AccountApi {
    /** The user fields a login answers with (LoginResp), besides accessToken. */
    private static final String[] LOGIN_FIELDS = {"userId", "userName", "nickname", "email", "headImg", "shopId",
            "shopName", "userOneType", "userTwoType", "isEditPassword", "isSecurityPwd", "isSetSecretQuestion"};

    static void register(NsbServer s) {
        // 注册: 先记下手机号和密码并发短信验证码，验证通过后建用户并登录
        s.on(RegisterReq.class, r -> {
            String mobile = r.need("userName", "手机号");
            if (s.find("users", "userName", mobile) != null) throw new Fail("该手机号已注册");
            JSONObject reg = s.insert("regs", row("userName", mobile, "password", r.need("password", "密码")));
            reg.put("code", s.newCode(mobile));
            return row("id", reg.getIntValue("id"));
        });
        s.on(RegTwoSendCodeReq.class, r -> {
            JSONObject reg = s.need("regs", "id", r.i("id"), "注册信息已失效，请重新注册");
            reg.put("code", s.newCode(reg.getString("userName")));
            return null;
        });
        s.on(RegThreeAuthCodeReq.class, r -> {
            JSONObject reg = s.need("regs", "id", r.i("id"), "注册信息已失效，请重新注册");
            check(reg, "code", r.s("vcode"));
            s.table("regs").remove(reg);
            if (s.find("users", "userName", reg.get("userName")) != null) throw new Fail("该手机号已注册");
            int id = s.nextId();
            JSONObject user = row("userId", id, "userName", reg.get("userName"), "password", reg.get("password"),
                    "payPassword", "", "nickname", reg.get("userName"), "email", "", "headImg", "", "shopId", 0,
                    "shopName", "", "userOneType", "1", "userTwoType", "", "isEditPassword", "0",
                    "isSecurityPwd", "0", "isSetSecretQuestion", "0", "shareCode", String.valueOf(id));
            s.table("users").add(user);
            return login(s, user);
        });
        s.on(LoginReq.class, r -> {
            JSONObject user = s.find("users", "userName", r.need("userName", "手机号"));
            if (user == null || !user.getString("password").equals(r.need("password", "密码"))) throw new Fail("用户名或密码错误");
            return login(s, user);
        });
        // 微信登录: 已绑定的微信号直接登录, 否则答"119"并以retMsg给出绑定用的key, 登录后绑定
        s.on(ThirdWXLoginReq.class, r -> {
            String openId = r.need("code", "授权码");
            JSONObject bound = s.find("thirdUsers", "openId", openId);
            if (bound != null) return login(s, s.find("users", "userId", bound.get("userId")));
            throw new Fail("119", s.insert("thirdKeys", row("openId", openId, "key", "wx" + s.nextId())).getString("key"));
        });
        s.onUser(BindThirdUserReq.class, r -> {
            JSONObject key = s.need("thirdKeys", "key", r.need("key", "绑定信息"), "绑定信息已失效");
            s.table("thirdKeys").remove(key);
            s.insert("thirdUsers", row("openId", key.get("openId"), "userId", r.userId(), "type", r.s("type")));
            return null;
        });
        s.onUser(LogoutReq.class, r -> {
            synchronized (s.tokens) {
                s.tokens.remove(r.s("token"));
            }
            return null;
        });

        // 找回登录密码: 图片验证码(画成图片, 也写入日志) -> 短信验证码 -> key -> 新密码
        s.on("/uc/webVcode/codeimg", r -> {
            String device = r.need("deviceNo", "设备号"), code = String.valueOf(ThreadLocalRandom.current().nextInt(1000, 10000));
            s.table("picCodes").removeAll(s.where("picCodes", p -> device.equals(p.getString("deviceNo"))));
            s.insert("picCodes", row("deviceNo", device, "code", code));
            s.say("图片验证码 " + device + ": " + code);
            BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 80, 30);
            g.setColor(Color.BLACK);
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 20));
            g.drawString(code, 10, 22);
            return NsbServer.png(image);
        });
        s.on(ForgetPWSendCodeReq.class, r -> {
            JSONObject pic = s.need("picCodes", "deviceNo", r.s("deviceNo"), "请刷新图片验证码");
            if (!pic.getString("code").equalsIgnoreCase(r.need("vCode", "图片验证码"))) throw new Fail("图片验证码错误");
            JSONObject user = s.need("users", "userName", r.need("mobile", "手机号"), "该手机号未注册");
            s.table("picCodes").remove(pic);
            user.put("forgetCode", s.newCode(user.getString("userName")));
            return null;
        });
        s.on(ForgetPWAuthCodeReq.class, r -> {
            JSONObject user = s.need("users", "userName", r.need("mobile", "手机号"), "该手机号未注册");
            check(user, "forgetCode", r.s("vcode"));
            return row("key", newKey(user, "forgetKey"));
        });
        s.on(ForgetPWEditPWReq.class, r -> {
            JSONObject user = s.need("users", "userName", r.need("mobile", "手机号"), "该手机号未注册");
            useKey(user, "forgetKey", r.s("codeKey"));
            user.put("password", r.need("password", "新密码"));
            return null;
        });
        s.onUser(EditPasswordReq.class, r -> {
            if (!r.user.getString("password").equals(r.need("oldPw", "旧密码"))) throw new Fail("旧密码错误");
            r.user.put("password", r.need("newPw", "新密码"));
            r.user.put("isEditPassword", "0");
            return null;
        });

        // 安全(支付)密码与密保问题
        s.onUser(SPWSettingReq.class, r -> setPayPassword(r.user, r.need("securityPwd", "安全密码")));
        s.onUser(SPWEditReq.class, r -> {
            if (!r.user.getString("payPassword").equals(r.need("oldSecurityPwd", "原安全密码"))) throw new Fail("原安全密码错误");
            return setPayPassword(r.user, r.need("nowSecurityPwd", "新安全密码"));
        });
        s.onUser(SPWCheckReq.class, r -> {
            if ("".equals(r.user.getString("payPassword"))) throw new Fail("请先设置安全密码");
            if (!r.user.getString("payPassword").equals(r.need("securitypassword", "安全密码"))) throw new Fail("安全密码错误");
            return null;
        });
        s.onUser(SetSPWQuestionReq.class, r -> {
            JSONArray items = r.list("items");
            for (int i = 0; i < items.size(); i++) {
                JSONObject q = items.getJSONObject(i);
                if (isEmpty(q.getString("question")) || isEmpty(q.getString("answer"))) throw new Fail("密保问题和答案填写不完整");
            }
            if (items.size() < 3) throw new Fail("请设置三个密保问题");
            r.user.put("questions", items);
            r.user.put("isSetSecretQuestion", "1");
            return null;
        });
        s.onUser(QuerySPWQuestionReq.class, r -> {
            JSONArray questions = new JSONArray();
            JSONArray items = r.user.getJSONArray("questions");
            for (int i = 0; items != null && i < items.size(); i++) {
                questions.add(row("question", items.getJSONObject(i).getString("question")));
            }
            return row("data", questions);
        });
        s.onUser(CheckSPWQuestionReq.class, r -> {
            JSONArray items = r.user.getJSONArray("questions"), answers = r.list("items");
            if (items == null) throw new Fail("您还没有设置密保问题");
            for (int i = 0; i < items.size(); i++) {
                JSONObject q = items.getJSONObject(i), a = i < answers.size() ? answers.getJSONObject(i) : new JSONObject();
                if (!q.getString("question").equals(a.getString("question")) || !q.getString("answer").equals(a.getString("answer"))) {
                    throw new Fail("密保答案错误");
                }
            }
            return row("result", newKey(r.user, "questionKey"));
        });
        s.onUser(FSPWSendCodeReq.class, r -> {
            r.user.put("spwCode", s.newCode(r.user.getString("userName")));
            return null;
        });
        s.onUser(UpdateSPWReq.class, r -> {
            if (r.s("secretQuestionKey") == null || !r.s("secretQuestionKey").equals(r.user.getString("questionKey"))) {
                throw new Fail("请先回答密保问题");
            }
            check(r.user, "spwCode", r.s("vcode"));
            r.user.remove("questionKey");
            return setPayPassword(r.user, r.need("password", "安全密码"));
        });
        s.onUser(FSPWCheckCodeReq.class, r -> {
            check(r.user, "spwCode", r.s("vcode"));
            return row("isIdAuth", s.find("idAuths", "userId", r.userId()) != null ? "1" : "0", "key", newKey(r.user, "spwKey"));
        });
        s.onUser(FSPWModifyReq.class, r -> {
            useKey(r.user, "spwKey", r.s("codeKey"));
            return setPayPassword(r.user, r.need("secPassword", "安全密码"));
        });

        // 用户资料
        s.on(GetUserByIdReq.class, r -> {
            JSONObject user = s.need("users", "userId", r.i("userId"), "用户不存在");
            return row("userId", user.get("userId"), "nickname", user.get("nickname"), "headImg", user.get("headImg"));
        });
        s.onUser(GetUserQRCodeReq.class, r -> row("nickname", r.user.get("nickname"), "headImg", r.user.get("headImg"),
                "shareCode", r.user.getString("shareCode")));
        s.onUser(UserInfoUpdateReq.class, r -> {
            if (r.params.containsKey("nickname")) r.user.put("nickname", r.need("nickname", "昵称"));
            if (r.params.containsKey("email")) r.user.put("email", r.need("email", "邮箱"));
            if (r.params.containsKey("headimg")) {
                r.user.put("headImg", s.saveImage(Base64.getDecoder().decode(r.need("headimg", "头像")), "jpg"));
            }
            return row("headimg", r.user.get("headImg"));
        });

        // 申请开通商户
        s.onUser(ApplyBusinessReq.class, r -> {
            if (s.find("applies", "userId", r.userId()) != null) throw new Fail("您的申请已经提交过，请耐心等候");
            s.insert("applies", row("userId", r.userId(), "companyName", r.need("companyName", "商户名称"),
                    "mobile", r.need("mobile", "电话号码"), "bizScope", r.need("bizscope", "经营范围")));
            return null;
        });
        s.onUser(GetApplyBusinessInfoReq.class, r -> row("data", s.find("applies", "userId", r.userId())));

        // 区域、单位、商品类目
        s.on(RegionAllReq.class, r -> row("data", s.table("regions")));
        s.on(ProvinceRegionReq.class, r -> row("data", names(s.table("regions"))));
        s.on(RegionReq.class, r -> {
            JSONObject region = region(s.table("regions"), r.i("id", 0));
            if (region == null) throw new Fail("区域不存在");
            return row("data", names(region.getJSONArray("child")));
        });
        s.on(UnitQueryReq.class, r -> row("data", s.table("units")));
        s.on(MarketGoodsClassQueryReq.class, r -> classes(s, r));
        s.onUser(GoodsClassQueryReq.class, r -> classes(s, r));

        // 首页: CMS单元、广告、菜单图标
        s.on(Cell2ContentQueryReq.class, r -> row("data", s.where("cmsCells", c -> c.getString("pageCode").equals(r.s("pageCode")))));
        s.on(CellInfoGetReq.class, r -> row("data", s.where("ads", a -> a.getString("cellCode").equals(r.s("cellCode")))));
        s.on(MenuLogoQueryReq.class, r -> row("data", s.where("menuLogos", m -> m.getString("platformkind").equals(r.s("platformkind"))
                && m.getString("module").equals(r.s("module")))));
    }

    static JSONObject row(Object... keysAndValues) {
        JSONObject row = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return row;
    }

    private static JSONObject login(NsbServer s, JSONObject user) {
        JSONObject answer = new JSONObject(true);
        for (String field : LOGIN_FIELDS) answer.put(field, user.get(field));
        return answer.fluentPut("accessToken", s.newToken(user.getIntValue("userId")));
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** The code kept under `field` must equal the one given; it is used up. */
    private static void check(JSONObject row, String field, String code) throws Fail {
        if (code == null) throw new Fail("请输入验证码");
        if (!code.equals(row.getString(field))) throw new Fail("验证码错误");
        row.remove(field);
    }

    private static String newKey(JSONObject row, String field) {
        String key = UUID.randomUUID().toString();
        row.put(field, key);
        return key;
    }

    private static void useKey(JSONObject row, String field, String key) throws Fail {
        if (key == null || !key.equals(row.getString(field))) throw new Fail("验证已失效，请重新获取验证码");
        row.remove(field);
    }

    private static JSONObject setPayPassword(JSONObject user, String password) throws Fail {
        if (!password.matches("\\d{6}")) throw new Fail("安全密码必须为6位数字");
        user.put("payPassword", password);
        user.put("isSecurityPwd", "1");
        return null;
    }

    /** The region of the id anywhere in the tree, or null. */
    private static JSONObject region(JSONArray regions, int id) {
        for (int i = 0; regions != null && i < regions.size(); i++) {
            JSONObject region = regions.getJSONObject(i);
            JSONObject found = region.getIntValue("id") == id ? region : region(region.getJSONArray("child"), id);
            if (found != null) return found;
        }
        return null;
    }

    private static JSONArray names(JSONArray regions) {
        JSONArray list = new JSONArray();
        for (int i = 0; regions != null && i < regions.size(); i++) {
            list.add(row("id", regions.getJSONObject(i).get("id"), "name", regions.getJSONObject(i).get("name")));
        }
        return list;
    }

    /** The classes under the code (the first level without one). */
    private static JSONObject classes(NsbServer s, Req r) {
        String parent = r.s("code") == null ? "" : r.s("code");
        List<JSONObject> list = s.where("goodsClasses", c -> parent.equals(c.getString("parentCode")));
        return row("data", row("categoryList", list));
    }
}
