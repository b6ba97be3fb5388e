/* Part of the stand-in for the app's backend (see NsbServer.java): the handlers of one job area. */
package server;

import com.alibaba.fastjson.JSONObject;
import com.tz.nsb.http.req.acct.AcctBankCardAdd2VCodeReq;
import com.tz.nsb.http.req.acct.AcctBankCardAuthCodeReq;
import com.tz.nsb.http.req.acct.AcctBankCardQueryReq;
import com.tz.nsb.http.req.acct.AcctBankCardReSendCodeReq;
import com.tz.nsb.http.req.acct.AcctBankCardUnBindReq;
import com.tz.nsb.http.req.acct.AcctBillFlowReq;
import com.tz.nsb.http.req.acct.AcctIdAuthGetReq;
import com.tz.nsb.http.req.base.CompanyInfoQueryReq;
import com.tz.nsb.http.req.base.VersionQueryReq;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import server.NsbServer.Fail;
import server.NsbServer.Req;

/** Handlers of the stand-in server: bank cards, bills, the POS .action URLs and the version check. */
class FinanceApi {
    /** The key the app DES-encodes the POS user name with. */
    static final String DES_KEY = "YOUR_DES_KEY";

    interface Pos {
        List<JSONObject> call(Req r, String userName) throws Fail;
    }

    static void register(NsbServer s) {
        // 银行(type 1)与快递公司(type 2)
        s.on(CompanyInfoQueryReq.class, r -> row("data", s.table("1".equals(r.s("type")) ? "banks" : "logisticsCompanies")));
        s.onUser(AcctIdAuthGetReq.class, r -> {
            JSONObject auth = s.find("idAuths", "userId", r.userId());
            return auth == null ? null : row("id", auth.get("id"), "name", auth.get("name"), "cardNo", auth.get("cardNo"));
        });
        s.onUser(AcctBankCardQueryReq.class, r -> {
            List<JSONObject> cards = new ArrayList<JSONObject>();
            for (JSONObject c : s.where("bankCards", c -> c.getIntValue("userId") == r.userId())) {
                String no = c.getString("bankcardNo");
                cards.add(row("id", c.get("id"), "bankName", c.get("bankName"), "bankcardCode", "**** **** **** " + no.substring(no.length() - 4),
                        "bankLogo", s.url() + "/image/files/bank" + c.getString("bankCode") + ".png"));
            }
            return row("data", cards);
        });
        s.onUser(AcctBankCardUnBindReq.class, r -> {
            JSONObject card = s.need("bankCards", "id", r.i("id"), "银行卡不存在");
            if (card.getIntValue("userId") != r.userId()) throw new Fail("银行卡不存在");
            s.table("bankCards").remove(card);
            return null;
        });
        s.onUser(AcctBankCardAdd2VCodeReq.class, r -> {
            String no = r.need("bankcardNo", "银行卡号"), mobile = r.need("mobile", "手机号码");
            JSONObject bank = s.need("banks", "code", r.s("bankCode"), "暂不支持该银行卡");
            if (s.find("bankCards", "bankcardNo", no) != null) throw new Fail("该银行卡已绑定");
            JSONObject auth = s.find("idAuths", "id", r.i("userAuthId"));
            if (auth == null || auth.getIntValue("userId") != r.userId()) {
                auth = row("userId", r.userId(), "name", r.need("name", "持卡人姓名"), "cardNo", r.need("cardNo", "身份证号"));
                if (!auth.getString("cardNo").matches("\\d{15}|\\d{17}[\\dXx]")) throw new Fail("身份证号码无效");
            }
            JSONObject bind = row("userId", r.userId(), "bankcardNo", no, "bankCode", bank.get("code"), "bankName", bank.get("name"),
                    "auth", auth, "mobile", mobile, "vcodeKey", "bk" + s.nextId(), "code", s.newCode(mobile));
            return row("vcodeKey", s.insert("bankCardBinds", bind).get("vcodeKey"));
        });
        s.onUser(AcctBankCardReSendCodeReq.class, r -> {
            JSONObject bind = bind(s, r);
            bind.put("code", s.newCode(bind.getString("mobile")));
            return row("vcodeKey", bind.get("vcodeKey"));
        });
        s.onUser(AcctBankCardAuthCodeReq.class, r -> {
            JSONObject bind = bind(s, r), auth = bind.getJSONObject("auth");
            if (!bind.getString("code").equals(r.need("vcode", "验证码"))) throw new Fail("验证码错误");
            if (!auth.containsKey("id")) s.insert("idAuths", auth);
            s.table("bankCardBinds").remove(bind);
            s.insert("bankCards", row("userId", r.userId(), "bankcardNo", bind.get("bankcardNo"), "bankCode", bind.get("bankCode"),
                    "bankName", bind.get("bankName"), "mobile", bind.get("mobile")));
            return null;
        });
        s.onUser(AcctBillFlowReq.class, r -> {
            List<JSONObject> flows = s.where("billFlows", f -> f.getIntValue("userId") == r.userId());
            flows.sort((a, b) -> b.getString("tradedate").compareTo(a.getString("tradedate")));
            return row("data", NsbServer.page(flows, r.i("page", 1), r.i("rows", 20))).fluentPut("total", flows.size());
        });
        s.on(VersionQueryReq.class, r -> {
            JSONObject last = (JSONObject) s.table("versions").get(s.table("versions").size() - 1);
            JSONObject answer = (JSONObject) last.clone();
            return answer.fluentPut("isnew", compare(last.getString("version"), r.s("version")) > 0 ? "1" : "0");
        });

        // POS: 交易查询(transType 4为全部，可按时间段)，手续费账单，补缴手续费
        pos(s, "/appuser/listAll_TradeMoney.action", "pos.userName", (r, name) -> {
            String type = r.s("pos.transType"), from = r.s("pos.startTime"), to = r.s("pos.endTime");
            List<JSONObject> trades = s.where("posTrades", t -> name.equals(t.getString("userName"))
                    && ("4".equals(type) || t.getString("ordertype").equals(type))
                    && (from == null || t.getString("tradedate").compareTo(from) >= 0)
                    && (to == null || t.getString("tradedate").compareTo(to) <= 0));
            trades.sort((a, b) -> b.getString("tradedate").compareTo(a.getString("tradedate")));
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject t : NsbServer.page(trades, r.i("pageNum", 1), r.i("numPerPage", 15))) {
                list.add(((JSONObject) t.clone()).fluentPut("ackamt", t.getBigDecimal("orderfund").subtract(t.getBigDecimal("fee")).add(t.getBigDecimal("supportFee"))));
            }
            return list;
        });
        pos(s, "/appuser/feeSettleList_TradeMoney.action", "data.userName", (r, name) -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject bill : s.where("posFeeBills", b -> name.equals(b.getString("userName")))) list.add(feeBill(s, bill));
            return list;
        });
        pos(s, "/appuser/payFee_TradeMoney.action", "data.userName", (r, name) -> {
            JSONObject bill = s.find("posFeeBills", "id", r.i("data.id"));
            if (bill == null || !name.equals(bill.getString("userName"))) throw new Fail("3", "账单不存在");
            BigDecimal fee = feeBill(s, bill).getBigDecimal("payFee");
            if (bill.getIntValue("state") != 1) throw new Fail("3", "该账单无需补缴");
            if (fee.compareTo(new BigDecimal(r.need("data.payFee", "补缴金额"))) != 0) throw new Fail("3", "补缴金额有误");
            int userId = s.need("users", "userName", name, "用户不存在").getIntValue("userId");
            JSONObject acct = s.need("accounts", "userId", userId, "账户不存在");
            if (acct.getBigDecimal("generalfund").compareTo(fee) < 0) throw new Fail("3", "账户余额不足");
            acct.put("generalfund", acct.getBigDecimal("generalfund").subtract(fee));
            bill.put("state", 2);
            s.insert("billFlows", row("userId", userId, "sn", "PF" + s.nextId(), "name", "补缴手续费", "inorout", "out", "fund", fee,
                    "tradedate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
            List<JSONObject> list = new ArrayList<JSONObject>();
            list.add(feeBill(s, bill));
            return list;
        });
    }

    /** A POS handler: checks the sign, decodes the user name, answers {msg:{code,text}, data:{list}}. */
    private static void pos(NsbServer s, String path, String nameField, Pos pos) {
        s.on(path, r -> {
            JSONObject answer = new JSONObject();
            try {
                Map<String, String> signed = new TreeMap<String, String>(r.params);
                String sign = signed.remove("sign");
                StringBuilder text = new StringBuilder();
                for (Map.Entry<String, String> e : signed.entrySet()) {
                    text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
                }
                if (!md5(text.toString()).equals(sign)) throw new Fail("2", "签名错误");
                String name = desDecode(r.need(nameField, "用户名"));
                if (s.find("posMerchants", "userName", name) == null) throw new Fail("4", "您还不是POS商户");
                answer.put("data", row("list", pos.call(r, name)));
                answer.put("msg", row("code", "0", "text", "成功"));
            } catch (Fail e) {
                answer.put("msg", row("code", e.code, "text", e.getMessage()));
            }
            return answer;
        });
    }

    /** The fee bill with its totals from the trades of its days; payFee = subsidy paid - subsidy earned. */
    private static JSONObject feeBill(NsbServer s, JSONObject bill) {
        BigDecimal trade = BigDecimal.ZERO, fee = BigDecimal.ZERO, support = BigDecimal.ZERO;
        for (JSONObject t : s.where("posTrades", t -> t.getString("userName").equals(bill.getString("userName")))) {
            String day = t.getString("tradedate").replace("-", "").substring(0, 8);
            if (day.compareTo(bill.getString("begDt")) < 0 || day.compareTo(bill.getString("endDt")) > 0) continue;
            if ("0".equals(t.getString("ordertype"))) trade = trade.add(t.getBigDecimal("orderfund"));
            fee = fee.add(t.getBigDecimal("fee"));
            support = support.add(t.getBigDecimal("supportFee"));
        }
        BigDecimal ack = bill.getBigDecimal("ackSupportFee");
        return ((JSONObject) bill.clone()).fluentPut("totalTrade", trade).fluentPut("totalFee", fee).fluentPut("supportFee", support)
                .fluentPut("payFee", ack == null ? BigDecimal.ZERO : support.subtract(ack));
    }

    private static JSONObject bind(NsbServer s, Req r) throws Fail {
        JSONObject bind = s.find("bankCardBinds", "vcodeKey", r.s("vcodeKey"));
        if (bind == null || bind.getIntValue("userId") != r.userId()) throw new Fail("验证码已失效，请重新获取");
        return bind;
    }

    /** Compares dotted versions by number: >0 when a is newer than b. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String desDecode(String text) throws Fail {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Fail("3", "用户名无效");
        }
    }

    private static JSONObject row(Object... pairs) {
        JSONObject row = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) row.put((String) pairs[i], pairs[i + 1]);
        return row;
    }
}
