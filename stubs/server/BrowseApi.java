/* Part of the stand-in for the app's backend (see NsbServer.java): the handlers of one job area. */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tz.nsb.http.req.cms.QycgUrlGetReq;
import com.tz.nsb.http.req.goods.GoodsBuyInfoQueryReq;
import com.tz.nsb.http.req.goods.GoodsCommentQueryReq;
import com.tz.nsb.http.req.goods.GoodsCommentReplyAddReq;
import com.tz.nsb.http.req.goods.GoodsGetByIdReq;
import com.tz.nsb.http.req.goods.GoodsQueryByGoodsTypeReq;
import com.tz.nsb.http.req.im.IMAddFriendByShareCodeReq;
import com.tz.nsb.http.req.order.PaymentCodeCreateReq;
import com.tz.nsb.http.req.order.ScanPaymentCodeReq;
import com.tz.nsb.http.req.order.ShopCartAddReq;
import com.tz.nsb.http.req.orderplatform.AddNewCustomerReq;
import com.tz.nsb.http.req.orderplatform.EmployeeLoginRefreshReq;
import com.tz.nsb.http.req.shop.ShopClassQueryReq;
import com.tz.nsb.http.req.shop.ShopDetailGetReq;
import com.tz.nsb.http.req.shop.ShopSearchReq;
import com.tz.nsb.http.req.shop.ShoperUseCouponReq;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import server.NsbServer.Fail;

/** Handlers of the stand-in server: goods, shops, comments, purchase requests, scanned codes, cart add. */
class BrowseApi {
    static void register(NsbServer s) {
        s.on(GoodsQueryByGoodsTypeReq.class, r -> {
            String name = r.s("name");
            return data(goodsItems(s, paged(r, s.where("goods", g -> online(g) && (name == null || g.getString("name").contains(name))))));
        });
        s.on(GoodsGetByIdReq.class, r -> {
            JSONObject g = s.find("goods", "goodsId", r.i("goodsId")), answer = new JSONObject();
            if (g == null) return answer;
            JSONObject base = (JSONObject) g.clone(), shop = s.find("shops", "id", g.get("shopId")), type = s.find("goodsClasses", "code", g.get("categoryCode"));
            base.remove("galleryList");
            base.remove("standardList");
            base.put("shopName", shop.get("shopname"));
            base.put("shopUserId", shop.get("userId"));
            base.put("categoryName", type == null ? null : type.get("name"));
            answer.put("baseInfo", base);
            answer.put("galleryList", g.get("galleryList"));
            answer.put("standardList", g.get("standardList"));
            return answer;
        });
        s.on(GoodsCommentQueryReq.class, r -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject c : paged(r, s.where("comments", c -> c.getIntValue("goodsId") == r.i("goodsid", 0)))) {
                JSONObject row = (JSONObject) c.clone(), user = s.find("users", "userId", c.get("userId"));
                row.put("statusID", c.get("id"));
                row.put("name", user.get("nickname"));
                row.put("avatar", user.get("headImg"));
                rows.add(row);
            }
            return data(rows);
        });
        s.onUser(GoodsCommentReplyAddReq.class, r -> {
            JSONObject comment = s.need("comments", "id", r.i("pid"), "评价不存在"), to = s.find("users", "userId", r.i("replyto"));
            comment.getJSONArray("commentList").add(row("from", r.user.get("nickname"), "to", to == null ? "" : to.get("nickname"),
                    "content", r.need("content", "回复内容")));
            return null;
        });
        s.on(GoodsBuyInfoQueryReq.class, r -> {
            String code = r.s("categoryCode");
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject b : paged(r, s.where("buyInfos", b -> "0".equals(b.getString("onlinestate"))
                    && (code == null || b.getString("categorycode").startsWith(code))))) {
                JSONObject row = (JSONObject) b.clone();
                row.put("headimg", s.find("users", "userId", b.get("userid")).get("headImg"));
                rows.add(row);
            }
            return data(rows);
        });
        s.on(ShopSearchReq.class, r -> {
            String name = r.s("name"), code = r.s("code"), city = r.s("citycode");
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject shop : paged(r, s.where("shops", p -> (name == null || p.getString("shopname").contains(name))
                    && (code == null || code.equals(p.getString("code"))) && (city == null || city.equals(p.getString("citycode")))))) {
                JSONObject row = (JSONObject) shop.clone(), type = s.find("shopClasses", "code", shop.get("code"));
                row.put("tags", type == null ? null : type.get("name"));
                rows.add(row);
            }
            JSONObject answer = data(rows);
            answer.put("pageNum", r.i("page", 1));
            return answer;
        });
        s.on(ShopDetailGetReq.class, r -> {
            JSONObject shop = s.need("shops", "id", r.i("shopId"), "店铺不存在"), answer = data(shop);
            answer.put("goodsList", goodsItems(s, s.where("goods", g -> online(g) && g.getIntValue("shopId") == shop.getIntValue("id"))));
            return answer;
        });
        s.on(ShopClassQueryReq.class, r -> data(paged(r, s.where("shopClasses", c -> true))));
        s.onUser(QycgUrlGetReq.class, r -> {
            JSONObject row = s.find("qycgUsers", "userId", r.userId()), answer = new JSONObject();
            answer.put("qycg", row != null);
            answer.put("url", row == null ? null : row.get("url"));
            return answer;
        });
        s.onUser(EmployeeLoginRefreshReq.class, r -> {
            if (s.find("opCustomers", "userId", r.userId()) == null) throw new Fail("127", "请先注册订货平台客户");
            return null;
        });
        s.onUser(AddNewCustomerReq.class, r -> {
            if (s.find("opCustomers", "userId", r.userId()) == null) s.insert("opCustomers", row("userId", r.userId()));
            return null;
        });
        s.onUser(IMAddFriendByShareCodeReq.class, r -> {
            JSONObject friend = s.need("users", "shareCode", r.need("shareCode", "分享码"), "无效的分享码");
            int me = r.userId(), other = friend.getIntValue("userId");
            if (other == me) throw new Fail("不能添加自己为好友");
            if ("3".equals(ImApi.state(s, me, other))) throw new Fail("对方已经是你的好友");
            ImApi.friendship(s, me, other, "3");
            ImApi.friendship(s, other, me, "3");
            return null;
        });
        s.onUser(PaymentCodeCreateReq.class, r -> {
            if (r.user.getIntValue("shopId") <= 0) throw new Fail("请先开通商户");
            if (r.d("fund") <= 0) throw new Fail("请输入正确的收款金额");
            JSONObject code = s.insert("paymentCodes", row("userId", r.userId(), "shopId", r.user.get("shopId"), "fund", r.d("fund"), "state", "0"));
            code.put("code", "PC" + code.get("id"));
            return row("qrcode", code.get("code"));
        });
        // 扫收款码: an unpaid order of the payer at the shop, in BuyerApi's "orders" shape, paid through PayTypeSelActivity
        s.onUser(ScanPaymentCodeReq.class, r -> {
            JSONObject code = s.need("paymentCodes", "code", r.need("qrcode", "收款码"), "无效的收款码");
            if (!"0".equals(code.getString("state"))) throw new Fail("收款码已使用");
            if (code.getIntValue("userId") == r.userId()) throw new Fail("不能向自己付款");
            JSONObject shop = s.find("shops", "id", code.get("shopId"));
            int id = s.nextId();
            Object fund = code.get("fund");
            s.insert("orders", row("id", id, "orderSN", "SK" + id, "userId", r.userId(), "nickName", r.user.get("nickname"),
                    "shopId", shop.get("id"), "shopUserId", shop.get("userId"), "shopname", shop.get("shopname"), "logoPath", shop.get("logoPath"),
                    "details", new JSONArray(), "dispatchFund", 0.0, "orderFund", fund, "giftFund", 0.0, "ackFund", fund, "tradeState", "0",
                    "orderPayState", "0", "refundState", "0", "rightsState", "0", "notifyState", "0", "tradeDate", now(), "records", new JSONArray()));
            code.put("state", "1");
            code.put("orderSN", "SK" + id);
            return row("sn", "SK" + id, "fund", fund);
        });
        s.onUser(ShoperUseCouponReq.class, r -> {
            JSONObject ticket = s.need("userCoupons", "qrcode", r.need("qrcode", "优惠券码"), "无效的优惠券");
            if (ticket.getIntValue("shopId") != r.user.getIntValue("shopId")) throw new Fail("不是本店的优惠券");
            if (!"0".equals(ticket.getString("state"))) throw new Fail("优惠券已使用");
            ticket.put("state", "1");
            ticket.put("usedt", now());
            return null;
        });
        s.onUser(ShopCartAddReq.class, r -> {
            JSONObject g = s.need("goods", "goodsId", r.i("goodsId"), "商品不存在");
            int standardId = r.i("standardId", 0), num = r.i("num", 0);
            JSONObject standard = null;
            for (Object o : g.getJSONArray("standardList")) {
                if (((JSONObject) o).getIntValue("id") == standardId) standard = (JSONObject) o;
            }
            if (standard == null || !online(g)) throw new Fail("商品已下架");
            if (num <= 0) throw new Fail("请选择购买数量");
            List<JSONObject> rows = s.where("cart", c -> c.getIntValue("userId") == r.userId()
                    && c.getIntValue("goodsId") == g.getIntValue("goodsId") && c.getIntValue("standardId") == standardId);
            JSONObject cart = rows.isEmpty() ? row("userId", r.userId(), "goodsId", g.get("goodsId"), "standardId", standardId, "num", 0) : rows.get(0);
            if (cart.getIntValue("num") + num > standard.getIntValue("currentsalenum")) throw new Fail("库存不足");
            cart.put("num", cart.getIntValue("num") + num);
            if (rows.isEmpty()) s.insert("cart", cart);
            return null;
        });
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static boolean online(JSONObject goods) {
        return "0".equals(goods.getString("onlineState"));
    }

    /** The goods as list rows: id, name, first picture, lowest price. */
    static List<JSONObject> goodsItems(NsbServer s, List<JSONObject> goods) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject g : goods) {
            JSONArray pictures = g.getJSONArray("galleryList");
            Double price = null;
            for (Object o : g.getJSONArray("standardList")) {
                double p = ((JSONObject) o).getDoubleValue("price");
                if (price == null || p < price) price = p;
            }
            rows.add(row("goodsId", g.get("goodsId"), "name", g.get("name"), "price", price,
                    "imgPath", pictures.isEmpty() ? null : pictures.getJSONObject(0).get("imgpath")));
        }
        return rows;
    }

    static List<JSONObject> paged(NsbServer.Req r, List<JSONObject> rows) {
        return NsbServer.page(rows, r.i("page", 1), r.i("rows", 0));
    }

    static JSONObject data(Object data) {
        return row("data", data);
    }

    static JSONObject row(Object... pairs) {
        JSONObject row = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) row.put((String) pairs[i], pairs[i + 1]);
        return row;
    }
}
