/* Part of the stand-in for the app's backend (see NsbServer.java): the handlers of one job area. */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tz.nsb.http.req.buy.PurchaseChangeStateReq;
import com.tz.nsb.http.req.buy.PurchaseDelInfoReq;
import com.tz.nsb.http.req.buy.PurchaseInfoReq;
import com.tz.nsb.http.req.buy.PurchaseQueryInfoReq;
import com.tz.nsb.http.req.buy.PurchaseUpdateInfoReq;
import com.tz.nsb.http.req.goods.BusinessGoodsQueryReq;
import com.tz.nsb.http.req.goods.GoodsDeleteReq;
import com.tz.nsb.http.req.goods.GoodsSaveReq;
import com.tz.nsb.http.req.goods.GoodsStateReq;
import com.tz.nsb.http.req.goods.GoodsUpdateReq;
import com.tz.nsb.http.req.img.ImageUBase64ploadReq;
import com.tz.nsb.http.req.logistics.DetailAddReq;
import com.tz.nsb.http.req.logistics.DetailDelReq;
import com.tz.nsb.http.req.logistics.DetailQueryReq;
import com.tz.nsb.http.req.logistics.DetailStateUpdateReq;
import com.tz.nsb.http.req.logistics.DetailUpdateReq;
import com.tz.nsb.http.req.logistics.LogisticsAddReq;
import com.tz.nsb.http.req.logistics.LogisticsDelReq;
import com.tz.nsb.http.req.logistics.LogisticsGetDevelerReq;
import com.tz.nsb.http.req.logistics.LogisticsGetReq;
import com.tz.nsb.http.req.logistics.LogisticsQueryReq;
import com.tz.nsb.http.req.logistics.LogisticsStateUpdateReq;
import com.tz.nsb.http.req.logistics.LogisticsUpdateReq;
import com.tz.nsb.http.req.order.OrderSendReq;
import com.tz.nsb.http.req.order.RefundApplyRemarkReq;
import com.tz.nsb.http.req.order.RefundRefuseApplyReq;
import com.tz.nsb.http.req.order.ShopOrderDetailReq;
import com.tz.nsb.http.req.order.ShopOrderQueryReq;
import com.tz.nsb.http.req.order.ShopOrderRefundQueryReq;
import com.tz.nsb.http.req.shop.CouponAddReq;
import com.tz.nsb.http.req.shop.CouponInfoByIDReq;
import com.tz.nsb.http.req.shop.EditShopReq;
import com.tz.nsb.http.req.shop.ShopInfoSettingReq;
import com.tz.nsb.http.req.shop.ShoperSearchAllCouponReq;
import com.tz.nsb.http.req.shop.ShoperSearchCouponHistroyReq;
import com.tz.nsb.http.req.shop.ShoperSearchCouponUseRecordReq;
import com.tz.nsb.http.req.shop.UserUpdateCouponQRCodeReq;
import com.tz.nsb.http.req.shop.UserUseCouponReq;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import server.NsbServer.Fail;
import server.NsbServer.Req;

import static server.BuyerApi.row;

/**
 * Handlers of the seller jobs: shop goods, pictures, freight templates ("logistics",
 * "logisticsDetails", see BuyerApi), deliverers, coupons, shop settings, shop orders and refunds
 * (BuyerApi's "orders"), purchase requests (BrowseApi's "buyInfos"). Tables:
 * "coupons" {id, shopId, discountname, discountdetail, amount, minamount, totalnum, currentnum, enddt,
 * useRemark, pubstate 1 to review 2 running}; "userCoupons" tickets handed out {id, discountId, shopId,
 * userId, ticketNo, qrcode, state 0/1, usedt}; "deliverers" {city, area, delevername, delevertel, fulladd}.
 */
class SellerApi {
    static void register(NsbServer s) {
        // 商品管理
        s.onUser(BusinessGoodsQueryReq.class, r -> {
            int shopId = shopId(r);
            JSONArray data = new JSONArray();
            for (JSONObject g : page(r, newest(s.where("goods", g -> g.getIntValue("shopId") == shopId), "goodsId"))) {
                int stock = 0, sold = 0;
                for (Object st : g.getJSONArray("standardList")) stock += ((JSONObject) st).getIntValue("currentsalenum");
                for (JSONObject o : s.where("orders", o -> "1235".contains(o.getString("tradeState")))) {
                    for (Object d : o.getJSONArray("details")) {
                        if (((JSONObject) d).getIntValue("goodsId") == g.getIntValue("goodsId")) sold += ((JSONObject) d).getIntValue("goodsNum");
                    }
                }
                data.add(BrowseApi.goodsItems(s, Collections.singletonList(g)).get(0).fluentPut("currentsaleNum", stock)
                        .fluentPut("salesNum", sold).fluentPut("onlineState", g.get("onlineState")));
            }
            return row("data", data);
        });
        s.onUser(GoodsStateReq.class, r -> {
            JSONObject g = goods(s, r, r.i("goodsId"));
            g.put("onlineState", BrowseApi.online(g) ? "1" : "0");
            return null;
        });
        s.onUser(GoodsDeleteReq.class, r -> {
            JSONObject g = goods(s, r, r.i("goodsId"));
            if (BrowseApi.online(g)) throw new Fail("252", "上架商品不能删除，请先下架");
            s.table("goods").remove(g);
            return null;
        });
        s.onUser(GoodsSaveReq.class, r -> {
            JSONObject g = row("goodsId", s.nextId(), "shopId", shopId(r), "goodsType", r.s("goodstype"), "onlineState", "0", "saleNum", 0);
            s.table("goods").add(fill(s, r, g));
            return row("goodsId", g.get("goodsId"));
        });
        s.onUser(GoodsUpdateReq.class, r -> {
            JSONObject g = goods(s, r, r.i("goodsid"));
            if (BrowseApi.online(g)) throw new Fail("上架商品不可以编辑");
            fill(s, r, g).fluentPut("goodsType", r.s("goodstype")).put("saleDuration", r.s("saleduration"));
            return null;
        });
        s.onUser(ImageUBase64ploadReq.class, r -> {
            String url = s.saveImage(Base64.getMimeDecoder().decode(r.need("file", "图片")), r.s("fileSuffix"));
            return row("data", row("path", url, "url", url));
        });

        // 运费模板与子模板
        s.onUser(LogisticsQueryReq.class, r -> {
            int shopId = shopId(r);
            String state = r.s("state"), type = r.s("type");
            return row("data", page(r, s.where("logistics", t -> t.getIntValue("shopId") == shopId
                    && (state == null || state.equals(t.getString("state"))) && (type == null || type.equals(t.getString("type"))))));
        });
        s.onUser(LogisticsGetReq.class, r -> (JSONObject) template(s, r, r.i("id")).clone());
        s.onUser(LogisticsAddReq.class, r -> row("id", s.insert("logistics", templateFields(r, row("shopId", shopId(r), "state", "0"))).get("id")));
        s.onUser(LogisticsUpdateReq.class, r -> {
            templateFields(r, offShelf(template(s, r, r.i("id")), "上架的模板不能修改"));
            return null;
        });
        s.onUser(LogisticsStateUpdateReq.class, r -> toggle(template(s, r, r.i("id")), r));
        s.onUser(LogisticsDelReq.class, r -> {
            JSONObject t = offShelf(template(s, r, r.i("id")), "上架的模板不能删除");
            if (!s.where("goods", g -> g.getIntValue("logisTempId") == t.getIntValue("id")).isEmpty()) throw new Fail("有商品正在使用该模板");
            s.table("logistics").remove(t);
            s.table("logisticsDetails").removeAll(s.where("logisticsDetails", d -> d.getIntValue("logisticsid") == t.getIntValue("id")));
            return null;
        });
        s.onUser(DetailQueryReq.class, r -> {
            int id = template(s, r, r.i("id")).getIntValue("id");
            return row("data", page(r, s.where("logisticsDetails", d -> d.getIntValue("logisticsid") == id)));
        });
        s.onUser(DetailAddReq.class, r -> {
            JSONObject t = template(s, r, r.i("logisticsid"));
            return row("id", s.insert("logisticsDetails", detailFields(s, r, t, row("logisticsid", t.get("id"), "state", "0"))).get("id"));
        });
        s.onUser(DetailUpdateReq.class, r -> {
            JSONObject d = offShelf(detail(s, r), "上架状态的子模版不能编辑");
            detailFields(s, r, template(s, r, d.getIntValue("logisticsid")), d);
            return null;
        });
        s.onUser(DetailStateUpdateReq.class, r -> toggle(detail(s, r), r));
        s.onUser(DetailDelReq.class, r -> {
            s.table("logisticsDetails").remove(offShelf(detail(s, r), "上架状态的子模版不能删除"));
            return null;
        });
        s.on(LogisticsGetDevelerReq.class, r -> row("data", page(r, s.where("deliverers",
                d -> r.s("sendid") != null && (r.s("sendid").equals(d.getString("city")) || r.s("sendid").equals(d.getString("area")))))));

        // 优惠券
        s.onUser(CouponAddReq.class, r -> {
            JSONObject c = r.i("id") == null ? row("shopId", shopId(r), "pubstate", "1") : coupon(s, r, r.i("id"), true);
            if (!"1".equals(c.getString("pubstate"))) throw new Fail("只能编辑待审核的优惠券");
            if (r.d("amount") <= 0) throw new Fail("优惠金额必须大于0");
            if (r.d("minamount") < r.d("amount")) throw new Fail("最低订单金额不能小于优惠金额");
            if (r.i("totalnum", 0) <= 0) throw new Fail("发放数量必须大于0");
            if (r.need("enddt", "有效期").compareTo(today()) < 0) throw new Fail("有效期不能早于今天");
            c.fluentPut("discountname", r.need("discountname", "优惠券名称")).fluentPut("discountdetail", r.s("discountdetail"))
                    .fluentPut("amount", r.d("amount")).fluentPut("minamount", r.d("minamount")).fluentPut("totalnum", r.i("totalnum"))
                    .fluentPut("currentnum", r.i("totalnum")).fluentPut("enddt", r.s("enddt")).put("useRemark", r.s("useRemark"));
            if (c.get("id") == null) s.insert("coupons", c);
            return null;
        });
        s.onUser(CouponInfoByIDReq.class, r -> row("data", couponItem(s, coupon(s, r, r.i("id"), false))));
        s.onUser(ShoperSearchAllCouponReq.class, r -> coupons(s, r, c -> !expired(c) && String.valueOf(r.s("pubstate")).equals(c.getString("pubstate"))));
        s.onUser(ShoperSearchCouponHistroyReq.class, r -> coupons(s, r, SellerApi::expired));
        s.onUser(ShoperSearchCouponUseRecordReq.class, r -> {
            JSONObject c = coupon(s, r, r.i("discountId"), true);
            JSONArray data = new JSONArray();
            for (JSONObject t : page(r, s.where("userCoupons", t -> t.getIntValue("discountId") == c.getIntValue("id") && "1".equals(t.getString("state"))))) {
                data.add(row("ticketno", t.get("ticketNo"), "usedt", t.get("usedt")));
            }
            return row("data", data);
        });
        s.onUser(UserUseCouponReq.class, r -> newCode(s, ticket(s, r, t -> t.getIntValue("id") == r.i("discountticketId", 0)
                && String.valueOf(r.s("ticketNo")).equals(t.getString("ticketNo")))));
        s.onUser(UserUpdateCouponQRCodeReq.class, r -> newCode(s, ticket(s, r, t -> String.valueOf(r.s("qrcode")).equals(t.getString("qrcode")))));

        // 店铺设置
        s.onUser(EditShopReq.class, r -> {
            JSONObject shop = shop(s, r);
            return row("data", row("shopname", shop.get("shopname"), "description", shop.get("description"), "logoPath", shop.get("logoPath"),
                    "cover", shop.get("cover"), "imgPath", shop.get("imgPath"), "logoRelativePath", shop.get("logoPath"),
                    "coverRelativePath", shop.get("cover"), "imgRelativePath", shop.get("imgPath")));
        });
        s.onUser(ShopInfoSettingReq.class, r -> {
            JSONObject shop = shop(s, r).fluentPut("shopname", r.need("shopname", "店铺名")).fluentPut("description", r.s("description"));
            for (String field : new String[]{"logoPath", "cover", "imgPath"}) {
                if (r.s(field) != null) shop.put(field, r.s(field));
            }
            r.user.put("shopName", shop.get("shopname"));
            return null;
        });

        // 店铺订单、退款
        s.onUser(ShopOrderQueryReq.class, r -> {
            int param = r.i("param", 0);
            return orders(s, r, o -> param == 0 || o.getIntValue("tradeState") == param - 1);
        });
        s.onUser(ShopOrderDetailReq.class, r -> view(order(s, r, r.s("orderSn"))));
        s.onUser(OrderSendReq.class, r -> {
            JSONObject o = order(s, r, r.s("orderSn"));
            if (!"1".equals(o.getString("tradeState"))) throw new Fail("订单不是待发货状态");
            if ("1".equals(o.getString("refundState")) || "1".equals(o.getString("rightsState"))) throw new Fail("此订单正在退款或维权，不能发货");
            String type = r.need("sendtype", "配送方式");
            if ("1".equals(type)) {
                s.need("logisticsCompanies", "code", r.need("sendComCode", "快递公司"), "请选择快递公司");
                o.fluentPut("sendOrderNo", r.need("sendOrderNo", "快递单号")).put("sendComCode", r.s("sendComCode"));
                for (String field : new String[]{"linkManName", "linkManTel", "addr"}) {
                    if (r.s(field) != null) o.put(field, r.s(field));
                }
                for (String field : new String[]{"province", "city", "area"}) {
                    if (r.i(field, -1) > 0) o.put(field, r.i(field));
                }
            }
            o.fluentPut("tradeState", "2").fluentPut("sendType", type).fluentPut("sendRemark", r.s("remark")).put("sendTime", System.currentTimeMillis() / 1000);
            return null;
        });
        s.onUser(ShopOrderRefundQueryReq.class, r -> orders(s, r, o -> !"0".equals(o.getString("refundState")) || !"0".equals(o.getString("rightsState"))));
        s.onUser(RefundRefuseApplyReq.class, r -> {
            JSONObject o = order(s, r, r.s("ordersn"));
            if (!"1".equals(o.getString("refundState"))) throw new Fail("当前状态不能处理");
            o.put("refundState", "4");
            return record(r, o, 4, "1", r.need("remark", "拒绝理由"));
        });
        s.onUser(RefundApplyRemarkReq.class, r -> {
            List<JSONObject> found = s.where("orders", o -> o.getString("orderSN").equals(r.s("ordersn"))
                    && (o.getIntValue("userId") == r.userId() || o.getIntValue("shopUserId") == r.userId()));
            if (found.isEmpty()) throw new Fail("订单不存在");
            return record(r, found.get(0), 2, found.get(0).getIntValue("userId") == r.userId() ? "0" : "1", r.need("remark", "留言"));
        });

        // 采购(求购)信息
        s.onUser(PurchaseQueryInfoReq.class, r -> {
            String name = r.s("name");
            JSONArray data = new JSONArray();
            for (JSONObject b : page(r, newest(s.where("buyInfos", b -> b.getIntValue("userid") == r.userId()
                    && (name == null || b.getString("name").contains(name))), "id"))) {
                data.add(((JSONObject) b.clone()).fluentPut("username", r.user.get("nickname")));
            }
            return row("data", data);
        });
        s.onUser(PurchaseInfoReq.class, r -> {
            JSONObject b = purchaseFields(r, row("userid", r.userId(), "onlinestate", "0"));
            return row("id", s.insert("buyInfos", b).get("id"));
        });
        s.onUser(PurchaseUpdateInfoReq.class, r -> {
            JSONObject b = purchase(s, r);
            if ("0".equals(b.getString("onlinestate"))) throw new Fail("上架的采购不可以编辑");
            purchaseFields(r, b);
            return null;
        });
        s.onUser(PurchaseChangeStateReq.class, r -> {
            JSONObject b = purchase(s, r);
            b.put("onlinestate", "0".equals(b.getString("onlinestate")) ? "1" : "0");
            return null;
        });
        s.onUser(PurchaseDelInfoReq.class, r -> {
            s.table("buyInfos").remove(purchase(s, r));
            return null;
        });
    }

    // ---- 商品 ----

    private static JSONObject goods(NsbServer s, Req r, Integer goodsId) throws Fail {
        JSONObject g = s.find("goods", "goodsId", goodsId);
        if (g == null || g.getIntValue("shopId") != shopId(r)) throw new Fail("商品不存在");
        return g;
    }

    /** The goods fields of a save/update request, checked, into the row (BrowseApi's "goods" shape). */
    private static JSONObject fill(NsbServer s, Req r, JSONObject g) throws Fail {
        String name = r.need("name", "商品名称"), code = r.need("categoryCode", "商品类别");
        JSONObject t = r.i("logistempid", 0) == 0 ? null : template(s, r, r.i("logistempid"));
        JSONArray gallery = new JSONArray(), standards = new JSONArray();
        for (Object o : r.list("galleryList")) {
            JSONObject p = (JSONObject) o;
            gallery.add(row("imgpath", p.get("imgpath"), "imgremark", p.get("imgremark"), "path", p.get("imgpath")));
        }
        for (Object o : r.list("standardList")) {
            JSONObject st = (JSONObject) o;
            if (st.getString("name") == null || st.getDoubleValue("price") <= 0) throw new Fail("产品规格填写不完整");
            standards.add(row("id", st.getIntValue("id") > 0 ? st.get("id") : s.nextId(), "name", st.get("name"), "price", st.getDoubleValue("price"),
                    "salenum", st.getIntValue("salenum"), "currentsalenum", st.getIntValue("currentsalenum"), "goodsweight", st.getIntValue("goodsweight")));
        }
        if (standards.isEmpty()) throw new Fail("请填写商品规格");
        if (gallery.isEmpty()) throw new Fail("请上传商品图片");
        return g.fluentPut("name", name).fluentPut("categoryCode", code).fluentPut("remark", r.s("remark")).fluentPut("isbuy", r.s("isbuy"))
                .fluentPut("startNum", r.i("startnum")).fluentPut("maxNum", r.i("maxnum")).fluentPut("logisTempId", t == null ? 0 : t.get("id"))
                .fluentPut("logisTempName", t == null ? null : t.get("name")).fluentPut("galleryList", gallery).fluentPut("standardList", standards);
    }

    // ---- 运费 ----

    private static JSONObject template(NsbServer s, Req r, Integer id) throws Fail {
        JSONObject t = s.find("logistics", "id", id);
        if (t == null || t.getIntValue("shopId") != shopId(r)) throw new Fail("运费模板不存在");
        return t;
    }

    /** Name, pricing way (kept once set) and the sending region and address of a template. */
    private static JSONObject templateFields(Req r, JSONObject t) throws Fail {
        String name = r.need("name", "模板名称"), type = t.get("type") != null ? t.getString("type") : r.need("type", "计价方式");
        if (t.get("province") == null && r.i("province") == null) throw new Fail("请选择发货地区");
        for (String field : new String[]{"province", "city", "area"}) {
            if (r.i(field) != null) t.put(field, r.i(field));
        }
        if (r.s("address") != null) t.put("address", r.s("address"));
        return t.fluentPut("name", name).fluentPut("type", type);
    }

    private static JSONObject detail(NsbServer s, Req r) throws Fail {
        JSONObject d = s.need("logisticsDetails", "id", r.i("id"), "子模板不存在");
        template(s, r, d.getIntValue("logisticsid"));
        return d;
    }

    /** A region detail of the template: its regions (no region twice in one template) and prices. */
    private static JSONObject detailFields(NsbServer s, Req r, JSONObject t, JSONObject d) throws Fail {
        String cityids = r.s("cityids") != null ? r.s("cityids") : d.getString("cityids");
        if (cityids == null) throw new Fail("请选择省份");
        for (JSONObject other : s.where("logisticsDetails", x -> x.getIntValue("logisticsid") == t.getIntValue("id") && x != d)) {
            if (!Collections.disjoint(Arrays.asList(cityids.split(",")), Arrays.asList(other.getString("cityids").split(",")))) {
                throw new Fail("566", "所选地区已设置运费");
            }
        }
        return d.fluentPut("type", t.get("type")).fluentPut("cityids", cityids).fluentPut("firstprice", r.d("firstprice"))
                .fluentPut("firstcount", r.d("firstcount")).fluentPut("secondprice", r.d("secondprice"))
                .fluentPut("secondcount", r.d("secondcount")).fluentPut("numunit", r.s("numunit"));
    }

    private static JSONObject offShelf(JSONObject row, String message) throws Fail {
        if ("0".equals(row.getString("state"))) throw new Fail(message);
        return row;
    }

    /** On or off shelf: the request names the current state. */
    private static JSONObject toggle(JSONObject row, Req r) {
        row.put("state", "0".equals(r.s("state") != null ? r.s("state") : row.getString("state")) ? "1" : "0");
        return null;
    }

    // ---- 优惠券 ----

    private static JSONObject coupon(NsbServer s, Req r, Integer id, boolean mine) throws Fail {
        JSONObject c = s.find("coupons", "id", id);
        if (c == null || mine && c.getIntValue("shopId") != shopId(r)) throw new Fail("优惠券不存在");
        return c;
    }

    private static boolean expired(JSONObject coupon) {
        return coupon.getString("enddt").compareTo(today()) < 0;
    }

    private static JSONObject coupons(NsbServer s, Req r, Predicate<JSONObject> filter) throws Fail {
        int shopId = shopId(r);
        JSONArray data = new JSONArray();
        for (JSONObject c : page(r, newest(s.where("coupons", c -> c.getIntValue("shopId") == shopId && filter.test(c)), "id"))) {
            data.add(couponItem(s, c));
        }
        return row("data", data);
    }

    /** The coupon as CouponItem, with its shop. */
    private static JSONObject couponItem(NsbServer s, JSONObject c) {
        JSONObject shop = s.find("shops", "id", c.get("shopId"));
        return ((JSONObject) c.clone()).fluentPut("discountstate", expired(c) ? "3" : c.get("pubstate")).fluentPut("shopfullname", shop.get("shopfullname"))
                .fluentPut("logoPath", shop.get("logoPath")).fluentPut("addr", shop.get("addr")).fluentPut("latitude", shop.get("lat"))
                .fluentPut("longitude", shop.get("lng"));
    }

    private static JSONObject ticket(NsbServer s, Req r, Predicate<JSONObject> match) throws Fail {
        List<JSONObject> found = s.where("userCoupons", t -> t.getIntValue("userId") == r.userId() && match.test(t));
        if (found.isEmpty()) throw new Fail("优惠券不存在");
        if (!"0".equals(found.get(0).getString("state"))) throw new Fail("优惠券已使用");
        if (expired(s.find("coupons", "id", found.get(0).get("discountId")))) throw new Fail("优惠券已过期");
        return found.get(0);
    }

    /** A new code for the ticket, which the shop scans ("TICKET_" codes, see BrowseApi). */
    private static JSONObject newCode(NsbServer s, JSONObject ticket) {
        ticket.put("qrcode", "TICKET_" + ticket.getString("ticketNo") + "_" + s.nextId());
        return row("code", ticket.get("qrcode"));
    }

    // ---- 店铺、订单 ----

    private static int shopId(Req r) throws Fail {
        int shopId = r.user.getIntValue("shopId");
        if (shopId <= 0) throw new Fail("请先开通商户");
        return shopId;
    }

    private static JSONObject shop(NsbServer s, Req r) throws Fail {
        return s.need("shops", "id", shopId(r), "店铺不存在");
    }

    private static JSONObject order(NsbServer s, Req r, String sn) throws Fail {
        List<JSONObject> found = s.where("orders", o -> o.getString("orderSN").equals(sn) && o.getIntValue("shopUserId") == r.userId());
        if (found.isEmpty()) throw new Fail("订单不存在");
        return found.get(0);
    }

    private static JSONObject orders(NsbServer s, Req r, Predicate<JSONObject> filter) {
        JSONArray data = new JSONArray();
        for (JSONObject o : page(r, newest(s.where("orders", o -> o.getIntValue("shopUserId") == r.userId() && filter.test(o)), "id"))) data.add(view(o));
        return row("data", data);
    }

    /** The order as the shop reads it (OrderQueryItem, ShopOrderDetailResp). */
    private static JSONObject view(JSONObject o) {
        return ((JSONObject) o.clone()).fluentPut("detail", o.get("details"));
    }

    private static JSONObject record(Req r, JSONObject o, int operate, String role, String remark) {
        o.getJSONArray("records").add(row("operate", operate, "role", role, "remark", remark, "createTime", BrowseApi.now(),
                "image1", r.s("image1"), "image2", r.s("image2"), "image3", r.s("image3")));
        return null;
    }

    // ---- 采购 ----

    private static JSONObject purchase(NsbServer s, Req r) throws Fail {
        JSONObject b = s.find("buyInfos", "id", r.i("id"));
        if (b == null || b.getIntValue("userid") != r.userId()) throw new Fail("采购信息不存在");
        return b;
    }

    /** The purchase request fields, checked, into the row (BrowseApi's "buyInfos" shape); choices left unmade keep theirs. */
    private static JSONObject purchaseFields(Req r, JSONObject b) throws Fail {
        String name = r.need("name", "商品名称"), code = r.need("categorycode", "商品类别");
        if (r.d("lowprice") <= 0 || r.d("lowprice") > r.d("topprice")) throw new Fail("请输入正确的价格区间");
        if (r.i("buynum", 0) <= 0) throw new Fail("请输入采购数量");
        String[][] kept = {{"originInfo", "origininfo"}, {"originType", "origintype"}, {"priceduration", "priceduration"}, {"buyunitcode", "buyunitcode"}};
        for (String[] field : kept) {
            if (r.s(field[0]) != null) b.put(field[1], r.s(field[0]));
        }
        return b.fluentPut("name", name).fluentPut("categorycode", code).fluentPut("lowprice", r.d("lowprice")).fluentPut("topprice", r.d("topprice"))
                .fluentPut("buynum", r.i("buynum")).fluentPut("remark", r.s("remark"));
    }

    // ---- 工具 ----

    private static List<JSONObject> page(Req r, List<JSONObject> rows) {
        return NsbServer.page(rows, r.i("page", 1), r.i("rows", 0));
    }

    private static List<JSONObject> newest(List<JSONObject> rows, String idField) {
        rows.sort((a, b) -> b.getIntValue(idField) - a.getIntValue(idField));
        return rows;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
