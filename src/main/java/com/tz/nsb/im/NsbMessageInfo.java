/*
 * Gathers the fields of one of four outgoing IM message kinds into a string-keyed map tagged with
 * a type code, and getMessageContent later turns that map into an SDK message object. Each
 * constructor fixes the type code and the keys it stores. getMessageContent switches on the type
 * and reads back exactly those keys, building a RichContentMessage, GoodsInfoMessage,
 * PurchaseInfoMessage or TextMessage. The setters can replace the type and the map after
 * construction, so a caller doing that must keep the keys matching the type or the build yields
 * null.
 */
package com.tz.nsb.im;

import com.tz.nsb.utils.LogUtils;

import io.rong.imlib.model.MessageContent;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Im 消息 数据
 */
public class NsbMessageInfo {

    /**
     * Type codes stored in messageType. The first three constructors assign 1, 2 and 3 as
     * literals, so these values cannot be renumbered on their own. Any other code matches no case
     * in getMessageContent and yields null.
     */
    public static final int MT_Img2Text = 1;
    public static final int MT_Goods = 2;
    public static final int MT_Purchase = 3;
    public static final int MT_ServiceText = 4;


    //类型
    private int messageType;

    //参数
    private Map<String, Object> params;

    public NsbMessageInfo(String title, String content, String imageUrl, String url, String extra) {
        // "".endsWith(x) is true only when x is empty, so a null or empty title, content or
        // imageUrl is rejected here before any field is set.
        if (title == null || "".endsWith(title) || content == null || "".endsWith(content) || imageUrl == null || "".endsWith(imageUrl)) {
            throw new IllegalArgumentException("参数不能为空");
        }
        this.messageType = 1;
        this.params = new HashMap<>();
        this.params.put("title", title);
        this.params.put("content", content);
        this.params.put("imageUrl", imageUrl);
        // url and extra are optional and stored only when non-empty, so getMessageContent finds
        // null for them and skips setUrl or setExtra.
        if (url != null && !"".endsWith(url)) {
            this.params.put("url", url);
        }
        if (extra != null && !"".endsWith(extra)) {
            this.params.put("extra", extra);
        }
    }

    /**
     * Nothing is checked here, and numbers are kept as text: a price of 12.5 becomes "12.5" and is
     * parsed back by getMessageContent. A null goodsId or price becomes the text "null", which
     * passes the null check there and then makes the parse throw NumberFormatException.
     */
    public NsbMessageInfo(Integer goodsId, String goodsName, String goodsImg, Double price, String standardName) {
        this.messageType = 2;
        this.params = new HashMap<>();
        this.params.put("goodsId",String.valueOf(goodsId));
        this.params.put("goodsName",goodsName);
        this.params.put("goodsImg",goodsImg);
        this.params.put("price",String.valueOf(price));
        this.params.put("standardName",standardName);
    }

    /**
     * All eleven values are stored under fixed keys. A null String argument stays null and makes
     * getMessageContent return null for this type, while id and buynum go through String.valueOf
     * as in the goods constructor.
     */
    public NsbMessageInfo(Integer id, String name, String headimg, String lowprice, String topprice, String remark, String buyunitcode, Integer buynum, String origininfo, String origintype, String priceduration) {
        this.messageType = 3;
        this.params = new HashMap<>();
        this.params.put("id", String.valueOf(id));
        this.params.put("name", name);
        this.params.put("headimg", headimg);
        this.params.put("lowprice", lowprice);
        this.params.put("topprice", topprice);
        this.params.put("buynum", String.valueOf(buynum));
        this.params.put("remark", remark);
        this.params.put("buyunitcode", buyunitcode);
        this.params.put("priceduration", priceduration);
        this.params.put("origininfo", origininfo);
        this.params.put("origintype", origintype);
    }

    public NsbMessageInfo(String content,String extra){
        if(content == null || "".endsWith(content)){
            throw new IllegalArgumentException("参数不能为空");
        }
        this.messageType = MT_ServiceText;
        this.params = new HashMap<>();
        this.params.put("content",content);
        if(extra != null && !"".endsWith(extra)){
            this.params.put("extra",extra);
        }
    }

    /** 获取消息实体 */
    public MessageContent getMessageContent(){
        // params is null only after setParams(null), and then no message can be built.
        if(this.params == null) return null;
        MessageContent content= null;
        switch (getMessageType()){
            case MT_Img2Text:
                Object title = params.get("title");
                Object body =  params.get("content");
                Object imageUrl = params.get("imageUrl");
                if(title != null && body != null && imageUrl != null) {
                    content = RichContentMessage.obtain(title.toString(), body.toString(), imageUrl.toString());
                    Object url = params.get("url");
                    if(url != null) ((RichContentMessage)content).setUrl(url.toString());
                    Object extra = params.get("extra");
                    if(extra != null) ((RichContentMessage)content).setExtra(extra.toString());
                }
                break;
            case MT_Goods:
                Object goodsId = this.params.get("goodsId");
                Object goodsName = this.params.get("goodsName");
                Object goodsImg = this.params.get("goodsImg");
                Object price = params.get("price");
                Object standardName = this.params.get("standardName");
                if(goodsId != null && goodsName != null && goodsImg != null && price != null && standardName != null){
                    // goodsId is passed twice, once parsed to int and once as its text.
                    content = new GoodsInfoMessage(Integer.parseInt(goodsId.toString()), goodsName.toString(), standardName.toString(), Double.parseDouble(price.toString()), goodsImg.toString(), goodsId.toString());
                }
                break;
            case MT_Purchase:
                Object id = params.get("id");
                Object name = params.get("name");
                Object headimg = params.get("headimg");
                Object lowprice = params.get("lowprice");
                Object topprice = params.get("topprice");
                Object buynum = params.get("buynum");
                Object remark = params.get("remark");
                Object buyunitcode = params.get("buyunitcode");
                Object priceduration = params.get("priceduration");
                Object origininfo = params.get("origininfo");
                LogUtils.I("NSB02-im","NsbMessageInfo  origininfo"+origininfo);
                Object origintype = params.get("origintype");
                LogUtils.I("NSB02-im","origintype"+origintype);
                // All eleven keys must be present or content stays null. The constructor takes
                // them in a different order from the map, with buynum third and the two prices
                // last, so check each position when editing.
                if(id != null && name != null && headimg != null && lowprice != null && topprice != null && buynum != null && remark != null && buyunitcode != null && priceduration != null && origininfo != null && origintype != null){
                    content = new PurchaseInfoMessage(Integer.parseInt(id.toString()),name.toString(),Integer.parseInt(buynum.toString()),headimg.toString(),remark.toString(),buyunitcode.toString(),origininfo.toString(),origintype.toString(),priceduration.toString(),lowprice.toString(),topprice.toString());
                }
                break;
            case MT_ServiceText:
                Object text = this.params.get("content");
                // Without content the method returns null; extra is optional.
                if(text == null) break;
                TextMessage textMessage = TextMessage.obtain(text.toString());
                Object serviceExtra = this.params.get("extra");
                LogUtils.D("NSB02-im","message extra4 = " + serviceExtra);
                if(serviceExtra != null) textMessage.setExtra(serviceExtra.toString());
                content = textMessage;
                break;
        }
        return content;
    }

    public int getMessageType() {
        return messageType;
    }

    /**
     * Changing the type without matching params makes getMessageContent miss its keys and return
     * null.
     */
    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * Returns the live map itself, so edits through it change what getMessageContent builds.
     */
    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
