/* Part of the stand-in for the app's backend (see NsbServer.java): the handlers of one job area. */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONAware;
import com.alibaba.fastjson.JSONObject;
import com.tz.nsb.http.req.acct.AcctBaseInfoReq;
import com.tz.nsb.http.req.goods.GoodsCommentAddReq;
import com.tz.nsb.http.req.img.ImageUploadMoreReq;
import com.tz.nsb.http.req.order.GiftCardQueryReq;
import com.tz.nsb.http.req.order.OrderAddNewReq;
import com.tz.nsb.http.req.order.OrderApplyPayReq;
import com.tz.nsb.http.req.order.OrderApplyRightReq;
import com.tz.nsb.http.req.order.OrderCancelReq;
import com.tz.nsb.http.req.order.OrderConfirmPayReq;
import com.tz.nsb.http.req.order.OrderConfirmReceiveReq;
import com.tz.nsb.http.req.order.OrderDeleteReq;
import com.tz.nsb.http.req.order.OrderDispathCostReq;
import com.tz.nsb.http.req.order.OrderNotifySendReq;
import com.tz.nsb.http.req.order.RefundDetailReq;
import com.tz.nsb.http.req.order.RefundOperateReq;
import com.tz.nsb.http.req.order.ShopCartDelReq;
import com.tz.nsb.http.req.order.ShopCartQueryReq;
import com.tz.nsb.http.req.order.ShopCartUpdateReq;
import com.tz.nsb.http.req.order.UserAddrAddReq;
import com.tz.nsb.http.req.order.UserAddrDelReq;
import com.tz.nsb.http.req.order.UserAddrQueryReq;
import com.tz.nsb.http.req.order.UserAddrUpdateReq;
import com.tz.nsb.http.req.order.UserApplyOrderReq;
import com.tz.nsb.http.req.order.UserApplyRefundReq;
import com.tz.nsb.http.req.order.UserOrderDetailReq;
import com.tz.nsb.http.req.order.UserOrderQueryReq;
import com.tz.nsb.http.req.order.UserSetDefAddrReq;
import com.tz.nsb.http.req.orderplatform.CartAddReq;
import com.tz.nsb.http.req.orderplatform.CartOfSettleReq;
import com.tz.nsb.http.req.orderplatform.MallGoodQuerySortReq;
import com.tz.nsb.http.req.orderplatform.OrderSubmitReq;
import com.tz.nsb.http.req.orderplatform.PlatformOrderDetailReq;
import com.tz.nsb.http.req.orderplatform.QueryGoodByTypeIdReq;
import com.tz.nsb.http.req.orderplatform.QueryMyCartReq;
import com.tz.nsb.http.req.poverty.PovertyOrderPayApplyReq;
import com.tz.nsb.http.req.poverty.PovertyOrderPayConfirmReq;
import com.tz.nsb.http.req.zhifubaopay.OrderPayReq;
import com.tz.nsb.http.req.zhifubaopay.PayStateSyncReq;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.NsbServer.Fail;
import server.NsbServer.Req;

/**
 * Handlers of the buyer jobs: cart, addresses, checkout, pay, orders, comments, refunds, logistics
 * track, platform (mall) orders. Tables:
 * "cart" {id, userId, goodsId, standardId, num}; "addresses" {id, userId, linkManName, linkManTel,
 * province, city, area, addr, isdef "0" default};
 * "orders" one row per shop order, in the field names of OrderQueryItem: {id, orderSN, batchSn (one
 * checkout of several shops), userId, nickName, shopId, shopUserId, shopname, logoPath, addrId,
 * linkManName, linkManTel, province, city, area, addr, remark, sendType, details [OrderDetailItem +
 * standardId, commented], dispatchFund, orderFund (goods + freight), giftFund, ackFund (to pay),
 * tradeState 0 unpaid 1 to send 2 sent 3 to comment 4 closed 5 done, orderPayState 0/1/3, 2 paid,
 * refundState and rightsState (StaticUtils.ORDER_REFUND_* / ORDER_RIGHTS_*, "0" none), notifyState,
 * sendComCode, sendOrderNo, sendTime and receiveTime (seconds), tradeDate, refund {reason, remark,
 * image1..3, refundFund}, rights {reason, remark, image1..3, linkman, linktel}, records
 * [RefundRecordItem], deleted};
 * "payments" {paySn, userId, payFund, and orders [orderSN], bankcardId, vcode of a bank card pay, or
 * orderSn, payway, tradeNo of an outside pay (OrderPayReq)};
 * "giftcards" {cardNo, userId, shopId (0 any), amount, remark, begDT, endDT, useState 1 unused 2 used};
 * freight: "logistics" {id, shopId, name, type 0 free 1 by region 2 agreed 3 by piece 4 by weight,
 * state} and "logisticsDetails" {id, logisticsid, state, cityids, firstprice, firstcount,
 * secondprice, secondcount}; mall: "mallSorts", "mallGoods", "mallCart", "mallOrders".
 */
class BuyerApi {
    private static final String[] STATE_NAMES = {"待付款", "待发货", "待收货", "待评价", "交易关闭", "交易完成"};

    static void register(NsbServer s) {
        // 购物车
        s.onUser(ShopCartQueryReq.class, r -> {
            Map<Integer, JSONObject> shops = new LinkedHashMap<Integer, JSONObject>();
            for (JSONObject c : mine(s, r, "cart")) {
                JSONObject g = s.find("goods", "goodsId", c.get("goodsId")), st = standard(g, c.getIntValue("standardId"));
                if (g == null) continue;
                JSONObject shop = s.find("shops", "id", g.get("shopId"));
                shops.computeIfAbsent(g.getIntValue("shopId"), id -> row("shopId", String.valueOf(id), "shopname",
                        shop == null ? "" : shop.get("shopname"), "detailList", new JSONArray()))
                        .getJSONArray("detailList").add(row("id", c.get("id"), "goodsId", g.get("goodsId"), "goodsName", g.get("name"),
                        "goodsPic", pic(g), "standardId", c.get("standardId"), "standardName", st == null ? "" : st.get("name"),
                        "price", st == null ? 0 : st.get("price"), "goodsNum", c.get("num"),
                        "goodsState", st != null && BrowseApi.online(g) ? "0" : "1", "currentSaleNum", st == null ? 0 : st.get("currentsalenum")));
            }
            return row("data", shops.values());
        });
        s.onUser(ShopCartUpdateReq.class, r -> {
            JSONObject c = mine(s, r, "cart", "id", r.i("id"), "购物车中没有该商品"), g = s.find("goods", "goodsId", c.get("goodsId"));
            JSONObject st = standard(g, c.getIntValue("standardId"));
            int num = r.i("num", 0);
            if (num < 1) throw new Fail("商品数量不能少于1");
            if (st == null || num > st.getIntValue("currentsalenum")) throw new Fail("库存不足");
            c.put("num", num);
            return null;
        });
        s.onUser(ShopCartDelReq.class, r -> remove(s, "cart", mine(s, r, "cart", "id", r.i("id"), "购物车中没有该商品")));

        // 收货地址
        s.onUser(UserAddrQueryReq.class, r -> row("data", mine(s, r, "addresses")));
        s.onUser(UserAddrAddReq.class, r -> {
            JSONObject a = address(r, row("userId", r.userId(), "isdef", mine(s, r, "addresses").isEmpty() ? "0" : "1"), "linkmanname", "linkmantel");
            s.insert("addresses", a);
            if ("0".equals(r.s("isdef"))) setDefault(s, r, a);
            return row("id", a.get("id"));
        });
        s.onUser(UserAddrUpdateReq.class, r -> {
            JSONObject a = address(r, mine(s, r, "addresses", "id", r.i("id"), "收货地址不存在"), "linkManName", "linkManTel");
            if ("0".equals(r.s("isdef"))) setDefault(s, r, a);
            return null;
        });
        s.onUser(UserAddrDelReq.class, r -> {
            remove(s, "addresses", mine(s, r, "addresses", "id", r.i("id"), "收货地址不存在"));
            List<JSONObject> left = mine(s, r, "addresses");
            if (!left.isEmpty() && left.stream().noneMatch(a -> "0".equals(a.getString("isdef")))) left.get(0).put("isdef", "0");
            return null;
        });
        s.onUser(UserSetDefAddrReq.class, r -> setDefault(s, r, mine(s, r, "addresses", "id", r.i("id"), "收货地址不存在")));

        // 下单: 按商品生成各店铺待下单数据、运费、礼品券、提交订单
        s.onUser(UserApplyOrderReq.class, r -> {
            Map<Integer, JSONObject> shops = new LinkedHashMap<Integer, JSONObject>();
            for (JSONObject line : lines(s, r.list("itemList"), "goodsNum")) {
                JSONObject g = line.getJSONObject("goods"), shop = s.find("shops", "id", g.get("shopId"));
                shops.computeIfAbsent(g.getIntValue("shopId"), id -> row("shopId", id, "shopname", shop.get("shopname"),
                        "logoPath", shop.get("logoPath"), "detailList", new JSONArray())).getJSONArray("detailList").add(detail(line, "price"));
            }
            return row("data", shops.values());
        });
        s.onUser(OrderDispathCostReq.class, r -> {
            JSONObject addr = mine(s, r, "addresses", "id", r.i("addrId"), "请选择收货地址");
            JSONArray costs = new JSONArray();
            for (JSONObject line : lines(s, r.list("itemList"), "goodsNum")) {
                costs.add(row("goodsId", line.get("goodsId"), "standardId", line.get("standardId"), "costs", freight(s, line, addr)));
            }
            return row("resultList", costs);
        });
        s.onUser(GiftCardQueryReq.class, r -> {
            JSONArray ids = r.list("goodsIds"), cards = new JSONArray();
            for (JSONObject c : mine(s, r, "giftcards")) {
                JSONObject card = (JSONObject) c.clone();
                cards.add(card.fluentPut("isUse", usable(s, c, ids) ? 1 : 0));
            }
            return row("data", cards);
        });
        s.onUser(OrderAddNewReq.class, r -> {
            if (r.i("addrId", 0) == 0) throw new Fail("请选择收货地址");
            JSONObject addr = mine(s, r, "addresses", "id", r.i("addrId"), "收货地址不存在");
            JSONArray shopOrders = r.list("orderItemList");
            if (shopOrders.isEmpty()) throw new Fail("请选择商品");
            List<List<JSONObject>> all = new ArrayList<List<JSONObject>>();
            for (int i = 0; i < shopOrders.size(); i++) {
                all.add(lines(s, shopOrders.getJSONObject(i).getJSONArray("goodsItemList"), "buyNum"));
            }
            JSONObject card = "1".equals(r.s("isUseGiftcard")) ? giftcard(s, r, all) : null;
            String batch = shopOrders.size() > 1 ? "B" + day() + s.nextId() : null;
            List<JSONObject> orders = new ArrayList<JSONObject>();
            for (int i = 0; i < all.size(); i++) {
                JSONObject order = newOrder(s, r.user, all.get(i), addr);
                orders.add(order.fluentPut("batchSn", batch).fluentPut("remark", shopOrders.getJSONObject(i).getString("remark")));
                for (JSONObject line : all.get(i)) {
                    JSONObject st = line.getJSONObject("standard");
                    st.put("currentsalenum", st.getIntValue("currentsalenum") - line.getIntValue("goodsNum"));
                    st.put("salenum", st.getIntValue("salenum") + line.getIntValue("goodsNum"));
                    s.table("cart").removeAll(s.where("cart", c -> c.getIntValue("userId") == r.userId()
                            && c.getIntValue("goodsId") == line.getIntValue("goodsId") && c.getIntValue("standardId") == line.getIntValue("standardId")));
                }
            }
            if (card != null) useGiftcard(card, orders);
            return row("orderSn", batch == null ? orders.get(0).get("orderSN") : batch, "totalPay", due(orders),
                    "orderSNType", batch == null ? "1" : "2", "useWay", "1");
        });

        // 支付: 余额与银行卡(支付密码、短信验证码)、第三方支付、扶贫代付
        s.onUser(AcctBaseInfoReq.class, r -> row("generalfund", account(s, r.userId()).get("generalfund")));
        s.onUser(OrderApplyPayReq.class, r -> applyPay(s, r, unpaid(s, r, r.s("orderSn"), false)));
        s.onUser(OrderConfirmPayReq.class, r -> confirmPay(s, r, unpaid(s, r, r.s("orderSn"), false)));
        s.onUser(PovertyOrderPayApplyReq.class, r -> applyPay(s, r, povertyOrders(s, r)));
        s.onUser(PovertyOrderPayConfirmReq.class, r -> confirmPay(s, r, povertyOrders(s, r)));
        s.onUser(OrderPayReq.class, r -> {
            JSONObject mall = s.find("mallOrders", "ordersn", r.s("orderSn"));
            double due = mall != null ? mallDue(mall) : due(unpaid(s, r, r.s("orderSn"), false));
            if (due <= 0) throw new Fail("140", "订单已支付");
            if (Math.abs(due - r.d("payFund")) > 0.005) throw new Fail("支付金额与订单金额不符");
            JSONObject pay = s.insert("payments", row("paySn", "P" + day() + s.nextId(), "userId", r.userId(), "orderSn", r.s("orderSn"),
                    "payFund", due, "payway", r.need("payway", "支付方式"), "tradeNo", "T" + day() + s.nextId()));
            return row("paysn", pay.get("paySn"), "tradeNo", pay.get("tradeNo"), "payway", pay.get("payway"), "params",
                    row("appid", "wx-nsb", "partnerid", "nsb", "prepayid", pay.get("tradeNo"), "packageValue", "Sign=WXPay",
                            "noncestr", pay.get("paySn"), "timestamp", String.valueOf(seconds()), "sign", pay.get("tradeNo")).toJSONString());
        });
        s.onUser(PayStateSyncReq.class, r -> {
            JSONObject mall = s.find("mallOrders", "ordersn", r.s("orderSn"));
            if (mall != null ? mallDue(mall) > 0 : !orders(s, r, r.s("orderSn"), false).stream()
                    .allMatch(o -> "2".equals(o.getString("orderPayState")))) throw new Fail("订单尚未支付");
            return null;
        });

        // 我的订单
        s.onUser(UserOrderQueryReq.class, r -> {
            int param = r.i("param", 0);
            List<JSONObject> list = s.where("orders", o -> o.getIntValue("userId") == r.userId() && !o.getBooleanValue("deleted")
                    && (param == 0 || o.getIntValue("tradeState") == param - 1));
            list.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
            JSONArray data = new JSONArray();
            for (JSONObject o : NsbServer.page(list, r.i("page", 1), r.i("rows", 20))) data.add(view(o));
            return row("data", data);
        });
        s.onUser(UserOrderDetailReq.class, r -> view(order(s, r, r.s("orderSn"), false)));
        s.onUser(OrderNotifySendReq.class, r -> {
            JSONObject o = inState(order(s, r, r.s("orderSn"), false), "1", "订单不是待发货状态");
            o.put("notifyState", "1");
            s.say("提醒发货 " + o.getString("orderSN") + " -> " + o.getString("shopname"));
            return null;
        });
        s.onUser(OrderConfirmReceiveReq.class, r -> {
            JSONObject o = inState(order(s, r, r.s("orderSn"), false), "2", "订单不是待收货状态");
            if ("1".equals(o.getString("refundState"))) throw new Fail("订单正在申请退款，请先取消退款");
            o.fluentPut("tradeState", "3").put("receiveTime", seconds());
            JSONObject seller = account(s, o.getIntValue("shopUserId"));
            seller.put("generalfund", round(seller.getDoubleValue("generalfund") + o.getDoubleValue("ackFund")));
            flow(s, o.getIntValue("shopUserId"), "订单收入 " + o.getString("orderSN"), "in", o.getDoubleValue("ackFund"));
            return null;
        });
        s.onUser(OrderCancelReq.class, r -> {
            JSONObject o = inState(order(s, r, r.s("orderSn"), false), "0", "订单已支付，不能取消");
            o.put("tradeState", "4");
            for (Object d : o.getJSONArray("details")) {
                JSONObject st = standard(s.find("goods", "goodsId", ((JSONObject) d).get("goodsId")), ((JSONObject) d).getIntValue("standardId"));
                if (st != null) st.put("currentsalenum", st.getIntValue("currentsalenum") + ((JSONObject) d).getIntValue("goodsNum"));
            }
            return null;
        });
        s.onUser(OrderDeleteReq.class, r -> {
            JSONObject o = order(s, r, r.s("orderSn"), false);
            if (o.getIntValue("tradeState") < 4) throw new Fail("订单未结束，不能删除");
            o.put("deleted", true);
            return null;
        });

        // 评价与图片上传
        s.onUser(ImageUploadMoreReq.class, r -> {
            JSONArray files = r.list("files"), data = new JSONArray();
            if (files.isEmpty()) throw new Fail("请选择图片");
            for (int i = 0; i < files.size(); i++) {
                String url = s.saveImage(Base64.getDecoder().decode(files.getString(i)), r.s("fileSuffix"));
                data.add(row("path", url, "url", url));
            }
            return row("data", data);
        });
        s.onUser(GoodsCommentAddReq.class, r -> {
            JSONObject o = inState(order(s, r, r.s("orderSN"), false), "3", "订单不是待评价状态");
            JSONObject d = o.getJSONArray("details").stream().map(x -> (JSONObject) x)
                    .filter(x -> x.getIntValue("goodsId") == r.i("goodsId", 0) && !x.getBooleanValue("commented")).findFirst().orElse(null);
            if (d == null) throw new Fail("该商品已评价");
            if (r.s("content") == null) throw new Fail("请输入评价内容");
            JSONArray imgs = new JSONArray();
            for (Object g : r.list("galleryList")) imgs.add(((JSONObject) g).getString("imgpath"));
            s.insert("comments", row("goodsId", d.get("goodsId"), "userId", r.userId(), "orderSN", o.get("orderSN"), "date", String.valueOf(System.currentTimeMillis()),
                    "content", r.s("content"), "score", r.s("score") == null ? "50" : r.s("score"), "imgs", imgs, "commentList", new JSONArray()));
            d.put("commented", true);
            if (o.getJSONArray("details").stream().allMatch(x -> ((JSONObject) x).getBooleanValue("commented"))) o.put("tradeState", "5");
            return null;
        });

        // 退款与维权
        s.onUser(UserApplyRefundReq.class, r -> {
            JSONObject o = order(s, r, r.s("ordersn"), false);
            if (!"1".equals(o.getString("tradeState")) && !"2".equals(o.getString("tradeState"))) throw new Fail("该订单不能申请退款");
            if (!Arrays.asList("0", "2").contains(o.getString("refundState"))) throw new Fail("已申请退款");
            o.put("refund", claim(r).fluentPut("refundFund", o.get("ackFund")));
            return record(o, "refundState", "1", 0, "0", r.s("remark"));
        });
        s.onUser(OrderApplyRightReq.class, r -> {
            JSONObject o = order(s, r, r.s("ordersn"), false);
            if (!"4".equals(o.getString("refundState")) || !Arrays.asList("0", "2").contains(o.getString("rightsState"))) {
                throw new Fail("商家拒绝退款后才能申请维权");
            }
            o.put("rights", claim(r).fluentPut("linkman", r.need("linkman", "联系人")).fluentPut("linktel", r.need("linktel", "联系电话")));
            return record(o, "rightsState", "1", 5, "0", r.s("remark"));
        });
        s.onUser(RefundDetailReq.class, r -> {
            JSONObject o = order(s, r, r.s("ordersn"), true), refund = o.getJSONObject("refund");
            return row("refundState", o.get("refundState"), "rightsState", o.get("rightsState"), "reason", refund == null ? null : refund.get("reason"),
                    "refundFund", o.get("ackFund"), "remark", refund == null ? null : refund.get("remark"), "detail", o.get("details"), "records", o.get("records"));
        });
        s.onUser(RefundOperateReq.class, r -> {
            JSONObject o = order(s, r, r.s("ordersn"), true);
            boolean buyer = o.getIntValue("userId") == r.userId();
            switch (r.i("operate", -1)) {
                case 1: return operate(o, buyer, "refundState", "1", "2", 1, "0");
                case 6: return operate(o, buyer, "rightsState", "1", "2", 6, "0");
                case 3: operate(o, !buyer, "refundState", "1", "5", 3, "1"); break;
                case 7: operate(o, !buyer, "rightsState", "1", "3", 7, "1"); o.put("refundState", "5"); break;
                default: throw new Fail("不支持的操作");
            }
            o.put("tradeState", "4");
            JSONObject account = account(s, o.getIntValue("userId"));
            account.put("generalfund", round(account.getDoubleValue("generalfund") + o.getDoubleValue("ackFund")));
            flow(s, o.getIntValue("userId"), "退款 " + o.getString("orderSN"), "in", o.getDoubleValue("ackFund"));
            return null;
        });

        // 物流轨迹: 快递查询页(KuaidiUtil.getJsonUrl)的JSONP回答，按运单找到订单
        s.on("/9_Q4sjW91Qh3otqbppnN2DJv/pae/channel/data/asyncqury", r -> track(s, r));

        // 订货平台
        s.onUser(MallGoodQuerySortReq.class, r -> row("data", s.table("mallSorts")));
        s.onUser(QueryGoodByTypeIdReq.class, r -> {
            Integer type = r.i("typeid");
            JSONArray data = new JSONArray();
            for (JSONObject g : s.where("mallGoods", g -> type == null || type.equals(g.getInteger("typeid")) || type.equals(g.getInteger("sortid")))) {
                JSONObject c = mallCart(s, r, g.getIntValue("goodssaleid"));
                data.add(((JSONObject) g.clone()).fluentPut("carnum", c == null ? 0 : c.get("num")));
            }
            return row("data", data);
        });
        s.onUser(CartAddReq.class, r -> {
            JSONObject g = s.need("mallGoods", "goodssaleid", r.i("goodssaleid"), "商品不存在"), c = mallCart(s, r, g.getIntValue("goodssaleid"));
            int num = (c == null ? 0 : c.getIntValue("num")) + ("1".equals(r.s("state")) ? -1 : 1);
            if (num < 0) throw new Fail("商品购买数量不能再少");
            if (g.getIntValue("stocknum") != -1 && num > g.getIntValue("stocknum")) throw new Fail("库存不足");
            if (g.getIntValue("maxnum") > 0 && num > g.getIntValue("maxnum")) throw new Fail("超过限购数量");
            if (c == null) c = s.insert("mallCart", row("userId", r.userId(), "goodssaleid", g.get("goodssaleid")));
            if (num == 0) remove(s, "mallCart", c);
            c.put("num", num);
            return null;
        });
        s.onUser(QueryMyCartReq.class, r -> {
            JSONArray data = new JSONArray();
            for (JSONObject c : mine(s, r, "mallCart")) {
                JSONObject item = mallItem(s, c);
                data.add(item.fluentPut("depositPrice", item.get("depositprice")));
            }
            return row("data", data);
        });
        s.onUser(CartOfSettleReq.class, r -> {
            Map<Integer, JSONObject> shops = new LinkedHashMap<Integer, JSONObject>();
            for (Object id : r.list("ids")) {
                JSONObject item = mallItem(s, mine(s, r, "mallCart", "id", id, "购物车中没有该商品"));
                JSONObject shop = shops.computeIfAbsent(item.getIntValue("opshopid"), k -> row("opshopid", k, "shopname",
                        item.get("shopname"), "orderPrice", 0.0, "goodsList", new JSONArray()));
                shop.getJSONArray("goodsList").add(item.fluentPut("shopcarid", item.get("id")));
                shop.put("orderPrice", round(shop.getDoubleValue("orderPrice") + item.getDoubleValue("price") * item.getIntValue("cargoodsnum")));
            }
            List<JSONObject> addrs = mine(s, r, "addresses");
            addrs.sort((a, b) -> a.getString("isdef").compareTo(b.getString("isdef")));
            JSONObject a = addrs.isEmpty() ? null : addrs.get(0);
            return row("data", shops.values(), "addrInfo", a == null ? null : row("id", a.get("id"), "linkmanname", a.get("linkManName"),
                    "linkmantel", a.get("linkManTel"), "addr", regionName(s, a, "province") + regionName(s, a, "city")
                            + regionName(s, a, "area") + a.getString("addr")));
        });
        s.onUser(OrderSubmitReq.class, r -> {
            JSONArray goods = new JSONArray();
            JSONObject order = row("userId", r.userId(), "ordersn", "M" + day() + s.nextId(), "goodsList", goods, "depositState", "0",
                    "remainPayState", "0", "orderstate", "待付定金", "sendState", "0", "logisticsfund", 0.0, "paiddelivery", 0.0);
            for (Object o : r.list("orderList")) {
                mine(s, r, "addresses", "id", ((JSONObject) o).get("sendAddrId"), "请先设置收货地址");
                for (Object x : ((JSONObject) o).getJSONArray("goodsList")) {
                    JSONObject c = mine(s, r, "mallCart", "id", ((JSONObject) x).get("shopcarid"), "购物车中没有该商品"), item = mallItem(s, c);
                    JSONObject g = s.find("mallGoods", "goodssaleid", c.get("goodssaleid"));
                    if (g.getIntValue("stocknum") != -1 && c.getIntValue("num") > g.getIntValue("stocknum")) throw new Fail("库存不足");
                    if (g.getIntValue("stocknum") != -1) g.put("stocknum", g.getIntValue("stocknum") - c.getIntValue("num"));
                    goods.add(row("id", c.get("id"), "goodsaleid", g.get("goodssaleid"), "goodsname", g.get("goodsname"), "indeximg", g.get("indeximg"),
                            "goodsnum", c.get("num"), "price", g.get("price"), "depositprice", g.get("depositprice"), "goodsunit", item.get("goodunit")));
                    remove(s, "mallCart", c);
                }
            }
            if (goods.isEmpty()) throw new Fail("请选择要下单的商品");
            double total = 0, deposit = 0;
            for (Object x : goods) {
                total += ((JSONObject) x).getDoubleValue("price") * ((JSONObject) x).getIntValue("goodsnum");
                deposit += ((JSONObject) x).getDoubleValue("depositprice") * ((JSONObject) x).getIntValue("goodsnum");
            }
            s.insert("mallOrders", order.fluentPut("totalfund", round(total)).fluentPut("totaldepositfund", round(deposit))
                    .fluentPut("totalremainfund", round(total - deposit)));
            return row("id", order.get("id"), "ordersn", order.get("ordersn"));
        });
        s.onUser(PlatformOrderDetailReq.class, r -> {
            List<JSONObject> found = s.where("mallOrders", o -> o.getIntValue("userId") == r.userId()
                    && (o.getString("ordersn").equals(r.s("ordersn")) || o.getIntValue("id") == r.i("id", 0)));
            if (found.isEmpty()) throw new Fail("订单不存在");
            return row("data", found.get(0));
        });
    }

    // ---- 订单 ----

    /** A new unpaid order of the user at the shop of the lines (see lines), sent to the address. */
    static JSONObject newOrder(NsbServer s, JSONObject user, List<JSONObject> lines, JSONObject addr) {
        JSONObject shop = s.find("shops", "id", lines.get(0).getJSONObject("goods").get("shopId"));
        JSONArray details = new JSONArray();
        double goods = 0, freight = 0;
        for (JSONObject line : lines) {
            details.add(detail(line, "goodsPrice"));
            goods += line.getDoubleValue("price") * line.getIntValue("goodsNum");
            freight += freight(s, line, addr);
        }
        int id = s.nextId();
        return s.insert("orders", row("id", id, "orderSN", day() + id, "userId", user.get("userId"), "nickName", user.get("nickname"),
                "shopId", shop.get("id"), "shopUserId", shop.get("userId"), "shopname", shop.get("shopname"), "logoPath", shop.get("logoPath"),
                "addrId", addr.get("id"), "linkManName", addr.get("linkManName"), "linkManTel", addr.get("linkManTel"),
                "province", addr.get("province"), "city", addr.get("city"), "area", addr.get("area"), "addr", addr.get("addr"),
                "sendType", "1", "details", details, "dispatchFund", round(freight), "orderFund", round(goods + freight), "giftFund", 0.0,
                "ackFund", round(goods + freight), "tradeState", "0", "orderPayState", "0", "refundState", "0", "rightsState", "0",
                "notifyState", "0", "tradeDate", now(), "records", new JSONArray()));
    }

    /** Goods lines {goods, standard, goodsId, standardId, goodsNum, price} of OrderGood / GoodsCreateItem items, checked. */
    private static List<JSONObject> lines(NsbServer s, JSONArray items, String numField) throws Fail {
        List<JSONObject> lines = new ArrayList<JSONObject>();
        for (int i = 0; items != null && i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i), g = s.find("goods", "goodsId", item.get("goodsId"));
            JSONObject st = standard(g, item.getIntValue("standardId"));
            int num = item.getIntValue(numField);
            if (st == null || !BrowseApi.online(g)) throw new Fail("商品已下架");
            if (num < 1) throw new Fail("请选择购买数量");
            if (num > st.getIntValue("currentsalenum")) throw new Fail(g.getString("name") + "库存不足");
            lines.add(row("goods", g, "standard", st, "goodsId", g.get("goodsId"), "standardId", st.get("id"), "goodsNum", num, "price", st.get("price")));
        }
        if (lines.isEmpty()) throw new Fail("请选择商品");
        return lines;
    }

    private static JSONObject detail(JSONObject line, String priceField) {
        JSONObject g = line.getJSONObject("goods");
        return row("goodsId", g.get("goodsId"), "goodsName", g.get("name"), "goodsPic", pic(g), "standardId", line.get("standardId"),
                "standardName", line.getJSONObject("standard").get("name"), priceField, line.get("price"), "goodsNum", line.get("goodsNum"));
    }

    /** Freight of one goods line to the address, by the goods' template and the detail covering the address. */
    private static double freight(NsbServer s, JSONObject line, JSONObject addr) {
        JSONObject t = s.find("logistics", "id", line.getJSONObject("goods").get("logisTempId"));
        if (t == null) return 0;
        for (JSONObject d : s.where("logisticsDetails", d -> d.getIntValue("logisticsid") == t.getIntValue("id") && "0".equals(d.getString("state")))) {
            List<String> ids = Arrays.asList(d.getString("cityids").split(","));
            if (!ids.contains(addr.getString("province")) && !ids.contains(addr.getString("city")) && !ids.contains(addr.getString("area"))) continue;
            double count = "4".equals(t.getString("type"))
                    ? line.getJSONObject("standard").getIntValue("goodsweight") * line.getIntValue("goodsNum") / 10.0 : line.getIntValue("goodsNum");
            double more = Math.max(0, count - d.getDoubleValue("firstcount")), step = Math.max(1, d.getDoubleValue("secondcount"));
            switch (t.getString("type")) {
                case "1": return d.getDoubleValue("firstprice");
                case "3": case "4": return round(d.getDoubleValue("firstprice") + Math.ceil(more / step) * d.getDoubleValue("secondprice"));
                default: return 0;
            }
        }
        return 0;
    }

    private static boolean usable(NsbServer s, JSONObject card, JSONArray goodsIds) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (card.getIntValue("useState") != 1 || today.compareTo(card.getString("begDT")) < 0 || today.compareTo(card.getString("endDT")) > 0) return false;
        for (int i = 0; goodsIds != null && i < goodsIds.size(); i++) {
            JSONObject g = s.find("goods", "goodsId", goodsIds.get(i));
            if (card.getIntValue("shopId") == 0 || g != null && g.getIntValue("shopId") == card.getIntValue("shopId")) return true;
        }
        return false;
    }

    private static JSONObject giftcard(NsbServer s, Req r, List<List<JSONObject>> lines) throws Fail {
        JSONObject card = mine(s, r, "giftcards", "cardNo", r.s("giftcardNo"), "礼品券不存在");
        JSONArray ids = new JSONArray();
        for (List<JSONObject> shop : lines) for (JSONObject line : shop) ids.add(line.get("goodsId"));
        if (!usable(s, card, ids)) throw new Fail("礼品券不可用");
        return card;
    }

    private static void useGiftcard(JSONObject card, List<JSONObject> orders) {
        double left = card.getDoubleValue("amount");
        for (JSONObject o : orders) {
            double use = Math.min(left, o.getDoubleValue("ackFund"));
            o.fluentPut("giftFund", use).fluentPut("ackFund", round(o.getDoubleValue("ackFund") - use)).put("giftcardNo", card.get("cardNo"));
            left -= use;
        }
        card.put("useState", 2);
    }

    /** The orders of the number: an order's orderSN or a checkout's batchSn; of the user, or of the user's shop when `shop`. */
    private static List<JSONObject> orders(NsbServer s, Req r, String sn, boolean shop) throws Fail {
        List<JSONObject> list = s.where("orders", o -> sn != null && (sn.equals(o.getString("orderSN")) || sn.equals(o.getString("batchSn")))
                && (o.getIntValue("userId") == r.userId() || shop && o.getIntValue("shopUserId") == r.userId()));
        if (list.isEmpty()) throw new Fail("订单不存在");
        return list;
    }

    private static JSONObject order(NsbServer s, Req r, String sn, boolean shop) throws Fail {
        return orders(s, r, sn, shop).get(0);
    }

    private static List<JSONObject> unpaid(NsbServer s, Req r, String sn, boolean any) throws Fail {
        List<JSONObject> list = any ? s.where("orders", o -> sn != null && sn.equals(o.getString("orderSN"))) : orders(s, r, sn, false);
        if (list.isEmpty()) throw new Fail("订单不存在");
        for (JSONObject o : list) {
            if (!"0".equals(o.getString("tradeState"))) throw new Fail("140", "订单已支付或已关闭");
        }
        return list;
    }

    /** Poverty-aid pay: the user pays the listed orders, which may be other users'. */
    private static List<JSONObject> povertyOrders(NsbServer s, Req r) throws Fail {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object o : r.list("orderSns")) list.addAll(unpaid(s, r, ((JSONObject) o).getString("orderSn"), true));
        if (list.isEmpty()) throw new Fail("请选择订单");
        return list;
    }

    private static JSONObject inState(JSONObject order, String tradeState, String message) throws Fail {
        if (!tradeState.equals(order.getString("tradeState"))) throw new Fail(message);
        return order;
    }

    /** The order as the app reads it (OrderQueryItem, UserOrderDetailResp). */
    private static JSONObject view(JSONObject o) {
        JSONObject v = (JSONObject) o.clone();
        return v.fluentPut("orderState", STATE_NAMES[o.getIntValue("tradeState")]).fluentPut("detail", o.get("details"))
                .fluentPut("shopName", o.get("shopname"));
    }

    private static double due(List<JSONObject> orders) {
        double due = 0;
        for (JSONObject o : orders) due += o.getDoubleValue("ackFund");
        return round(due);
    }

    // ---- 支付 ----

    /** Bank card pay, step one: a pay number and an SMS code to the card's phone. */
    private static JSONObject applyPay(NsbServer s, Req r, List<JSONObject> orders) throws Fail {
        JSONObject card = s.find("bankCards", "id", r.i("bankcardId"));
        if (card == null || card.getIntValue("userId") != r.userId()) throw new Fail("请选择银行卡");
        double fund = r.d("payFund");
        if (fund <= 0 || fund > due(orders) + 0.005) throw new Fail("支付金额不正确");
        JSONObject pay = s.insert("payments", row("paySn", "P" + day() + s.nextId(), "userId", r.userId(), "orders", orderSns(orders),
                "bankcardId", card.get("id"), "payFund", round(fund), "vcode", s.newCode(card.getString("mobile"))));
        return row("paySn", pay.get("paySn"));
    }

    /** Pays the orders: from the balance (payAcctList acctType 2) and the applied bank card pay (paySn + vcode). */
    private static JSONObject confirmPay(NsbServer s, Req r, List<JSONObject> orders) throws Fail {
        double bank = 0, balance = 0;
        if (r.s("paySn") != null) {
            JSONObject pay = s.need("payments", "paySn", r.s("paySn"), "支付单不存在");
            if (pay.getIntValue("userId") != r.userId() || !pay.getJSONArray("orders").equals(orderSns(orders))) throw new Fail("支付单不存在");
            if (r.s("vcode") == null || !r.s("vcode").equals(pay.getString("vcode"))) throw new Fail("验证码错误");
            bank = pay.getDoubleValue("payFund");
        }
        for (Object p : r.list("payAcctList")) {
            if ("2".equals(((JSONObject) p).getString("acctType"))) balance += ((JSONObject) p).getDoubleValue("payFund");
        }
        JSONObject account = account(s, r.userId());
        if (Math.abs(bank + balance - due(orders)) > 0.005) throw new Fail("支付金额与订单金额不符");
        if (balance > account.getDoubleValue("generalfund") + 0.005) throw new Fail("余额不足");
        account.put("generalfund", round(account.getDoubleValue("generalfund") - balance));
        for (JSONObject o : orders) o.fluentPut("tradeState", "1").put("orderPayState", "2");
        flow(s, r.userId(), "订单支付 " + orderSns(orders), "out", due(orders));
        return null;
    }

    private static JSONArray orderSns(List<JSONObject> orders) {
        JSONArray sns = new JSONArray();
        for (JSONObject o : orders) sns.add(o.get("orderSN"));
        return sns;
    }

    static JSONObject account(NsbServer s, int userId) {
        JSONObject account = s.find("accounts", "userId", userId);
        return account != null ? account : s.insert("accounts", row("userId", userId, "generalfund", 0.0));
    }

    private static void flow(NsbServer s, int userId, String name, String inOrOut, double fund) {
        s.insert("billFlows", row("userId", userId, "sn", "BF" + day() + s.nextId(), "name", name, "tradedate", now(), "inorout", inOrOut, "fund", fund));
    }

    // ---- 退款、维权 ----

    private static JSONObject claim(Req r) throws Fail {
        return row("reason", r.need("reason", "退款理由"), "remark", r.s("remark"), "image1", r.s("image1"), "image2", r.s("image2"), "image3", r.s("image3"));
    }

    private static JSONObject record(JSONObject o, String field, String state, int operate, String role, String remark) {
        o.put(field, state);
        o.getJSONArray("records").add(row("operate", operate, "role", role, "remark", remark, "createTime", now()));
        return null;
    }

    private static JSONObject operate(JSONObject o, boolean allowed, String field, String from, String to, int operate, String role) throws Fail {
        if (!allowed || !from.equals(o.getString(field))) throw new Fail("当前状态不能" + ("0".equals(role) ? "取消" : "处理"));
        return record(o, field, to, operate, role, null);
    }

    // ---- 物流轨迹 ----

    private static JSONAware track(NsbServer s, Req r) {
        JSONObject o = s.where("orders", x -> r.s("nu") != null && r.s("nu").equals(x.getString("sendOrderNo"))
                && String.valueOf(r.s("com")).equals(x.getString("sendComCode"))).stream().findFirst().orElse(null);
        JSONArray context = new JSONArray();
        if (o != null && o.containsKey("receiveTime")) {
            context.add(row("time", o.getString("receiveTime"), "desc", "已签收，签收人：" + o.getString("linkManName")));
        }
        if (o != null && o.containsKey("sendTime")) {
            JSONObject com = s.find("logisticsCompanies", "code", o.get("sendComCode"));
            context.add(row("time", o.getString("sendTime"), "desc", (com == null ? "" : com.getString("name")) + " 已揽收，发往"
                    + regionName(s, o, "city") + "，运单号 " + o.getString("sendOrderNo")));
        }
        JSONObject answer = row("status", context.isEmpty() ? "1" : "0", "data", row("info", row("context", context)));
        return () -> r.s("cb") + "(" + answer.toJSONString() + ")";
    }

    // ---- 订货平台 ----

    private static JSONObject mallCart(NsbServer s, Req r, int goodssaleid) {
        return s.where("mallCart", c -> c.getIntValue("userId") == r.userId() && c.getIntValue("goodssaleid") == goodssaleid)
                .stream().findFirst().orElse(null);
    }

    /** A mall cart row with its goods (QueryMyCartResp.GoodDetailItem). */
    private static JSONObject mallItem(NsbServer s, JSONObject c) {
        JSONObject g = s.find("mallGoods", "goodssaleid", c.get("goodssaleid"));
        return ((JSONObject) g.clone()).fluentPut("id", c.get("id")).fluentPut("cargoodsnum", c.get("num"));
    }

    private static double mallDue(JSONObject o) {
        return "0".equals(o.getString("depositState")) ? o.getDoubleValue("totaldepositfund")
                : "0".equals(o.getString("remainPayState")) ? o.getDoubleValue("totalremainfund") : 0;
    }

    // ---- 工具 ----

    private static List<JSONObject> mine(NsbServer s, Req r, String table) {
        return s.where(table, x -> x.getIntValue("userId") == r.userId());
    }

    private static JSONObject mine(NsbServer s, Req r, String table, String field, Object value, String message) throws Fail {
        for (JSONObject x : mine(s, r, table)) {
            if (value != null && String.valueOf(value).equals(x.getString(field))) return x;
        }
        throw new Fail(message);
    }

    private static JSONObject address(Req r, JSONObject a, String nameField, String telField) throws Fail {
        JSONObject v = row("linkManName", r.need(nameField, "收货人"), "linkManTel", r.need(telField, "联系电话"), "province", r.i("province"),
                "city", r.i("city"), "area", r.i("area"), "addr", r.need("addr", "详细地址"));
        if (v.get("province") == null || v.get("city") == null) throw new Fail("请选择所在地区");
        a.putAll(v);
        return a;
    }

    private static JSONObject setDefault(NsbServer s, Req r, JSONObject chosen) {
        for (JSONObject a : mine(s, r, "addresses")) a.put("isdef", a == chosen ? "0" : "1");
        return null;
    }

    private static JSONObject standard(JSONObject goods, int standardId) {
        for (int i = 0; goods != null && i < goods.getJSONArray("standardList").size(); i++) {
            if (goods.getJSONArray("standardList").getJSONObject(i).getIntValue("id") == standardId) return goods.getJSONArray("standardList").getJSONObject(i);
        }
        return null;
    }

    private static String pic(JSONObject goods) {
        JSONArray gallery = goods.getJSONArray("galleryList");
        return gallery == null || gallery.isEmpty() ? "" : gallery.getJSONObject(0).getString("imgpath");
    }

    /** The name of the region id kept under `field` of the row ("" if none). */
    private static String regionName(NsbServer s, JSONObject row, String field) {
        List<Object> level = new ArrayList<Object>(s.table("regions"));
        while (!level.isEmpty()) {
            JSONObject region = (JSONObject) level.remove(0);
            if (region.getString("id").equals(row.getString(field))) return region.getString("name");
            if (region.getJSONArray("child") != null) level.addAll(region.getJSONArray("child"));
        }
        return "";
    }

    private static JSONObject remove(NsbServer s, String table, JSONObject row) {
        s.table(table).remove(row);
        return null;
    }

    static JSONObject row(Object... keysAndValues) {
        JSONObject row = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return row;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static long seconds() {
        return System.currentTimeMillis() / 1000;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String day() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }
}
