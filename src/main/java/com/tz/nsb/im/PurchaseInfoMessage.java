/*
 * Carries a purchase request as a custom chat message and converts it between three forms: plain
 * fields, UTF-8 JSON bytes and an Android Parcel. encode writes every field plus the optional
 * sender under "user", and the byte[] constructor reads the same keys back. writeToParcel and the
 * Parcel constructor mirror each other in a fixed order. NsbMessageInfo builds instances for
 * sending, and PurchaseInfoMessageProvider renders received ones. Adding a field means changing
 * all four conversion paths with the same key and position.
 */
package com.tz.nsb.im;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value identifies this message type on the wire, so sender and receiver must use the same
 * string. The flags mark the message as persisted and counted.
 */
@MessageTag(value = "app:PurchaseInfo", flag = MessageTag.ISCOUNTED|MessageTag.ISPERSISTED)
public class PurchaseInfoMessage extends MessageContent {
    /**
     * 采购信息ID
     */
    private int goodsId;
    /**
     * 采购名称
     */
    private String goodsName;
    /**
     * 采购数量
     */
    private int buynumber;
    /**
     * 采购图片
     */
    private String headimg;
    /**
     * 备注
     */
    private String remark;
    /**
     * 单位
     */
    private String buyunitcode;
    /**
     * 产地
     */
    private String origininfo;
    /**
     * 货源类型
     */
    private String origintype;
    /**
     * 采购周期设定
     */
    private String priceduration;
    /**
     * 采购最低价
     */
    private String lowprice;
    /**
     * 采购最高价
     */
    private String topprice;

    /**
     * Stores the arguments as given with no checks. buynumber is third and the two prices are
     * last, which is the order NsbMessageInfo passes them in.
     */
    public PurchaseInfoMessage(int goodsId, String goodsName, int buynumber, String headimg, String remark, String buyunitcode, String origininfo, String origintype, String priceduration, String lowprice, String topprice) {
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.buynumber = buynumber;
        this.headimg = headimg;
        this.remark = remark;
        this.buyunitcode = buyunitcode;
        this.origininfo = origininfo;
        this.origintype = origintype;
        this.priceduration = priceduration;
        this.lowprice = lowprice;
        this.topprice = topprice;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        // A JSONException stops the remaining puts, and the bytes then hold only the keys written
        // before it.
        try {
            jsonObj.put("goodsId",goodsId);
            jsonObj.put("goodsName",goodsName);
            jsonObj.put("buynumber",buynumber);
            jsonObj.put("headimg",headimg);
            jsonObj.put("remark",remark);
            jsonObj.put("buyunitcode",buyunitcode);
            jsonObj.put("origininfo",origininfo);
            jsonObj.put("origintype",origintype);
            jsonObj.put("priceduration",priceduration);
            jsonObj.put("lowprice",lowprice);
            jsonObj.put("topprice",topprice);
            // Sender info is added only when the base class supplies it, and the byte[]
            // constructor restores it only if "user" exists.
            if(this.getJSONUserInfo() != null) jsonObj.putOpt("user", this.getJSONUserInfo());
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        byte[] data = null;
        try {
            // Must use the same charset that the byte[] constructor decodes with.
            data = jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Decodes the JSON made by encode. getInt and getString throw JSONException for a missing or
     * unconvertible key, and the catch then ends decoding. That field and every later one keep
     * their defaults of 0 or null: for example, a payload without "buynumber" leaves buynumber,
     * headimg and all following fields unset.
     */
    public PurchaseInfoMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject obj = new JSONObject(jsonStr);
            this.setGoodsId(obj.getInt("goodsId"));
            this.setGoodsName(obj.getString("goodsName"));
            this.setBuynumber(obj.getInt("buynumber"));
            this.setHeadimg(obj.getString("headimg"));
            this.setRemark(obj.getString("remark"));
            this.setBuyunitcode(obj.getString("buyunitcode"));
            this.setOrigininfo(obj.getString("origininfo"));
            this.setOrigintype(obj.getString("origintype"));
            this.setPriceduration(obj.getString("priceduration"));
            this.setLowprice(obj.getString("lowprice"));
            this.setTopprice(obj.getString("topprice"));
            if(obj.has("user")) this.setUserInfo(parseJsonToUserInfo(obj.getJSONObject("user")));
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("JSONException", e.getMessage());
        }
    }

    /**
     * Lets Android rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<PurchaseInfoMessage> CREATOR = new Parcelable.Creator<PurchaseInfoMessage>() {

        @Override
        public PurchaseInfoMessage createFromParcel(Parcel source) {
            return new PurchaseInfoMessage(source);
        }

        @Override
        public PurchaseInfoMessage[] newArray(int size) {
            return new PurchaseInfoMessage[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: goodsId, name, quantity, image, remark,
     * unit, origin, source type, period, low price, high price, then user info. Swapping any two
     * lines shifts every later read.
     */
    public PurchaseInfoMessage(Parcel in){
        this.setGoodsId(ParcelUtils.readIntFromParcel(in));
        this.setGoodsName(ParcelUtils.readFromParcel(in));
        this.setBuynumber(ParcelUtils.readIntFromParcel(in));
        this.setHeadimg(ParcelUtils.readFromParcel(in));
        this.setRemark(ParcelUtils.readFromParcel(in));
        this.setBuyunitcode(ParcelUtils.readFromParcel(in));
        this.setOrigininfo(ParcelUtils.readFromParcel(in));
        this.setOrigintype(ParcelUtils.readFromParcel(in));
        this.setPriceduration(ParcelUtils.readFromParcel(in));
        this.setLowprice(ParcelUtils.readFromParcel(in));
        this.setTopprice(ParcelUtils.readFromParcel(in));
        UserInfo u = ParcelUtils.readFromParcel(in, UserInfo.class);
        // When no user info was parcelled, a fixed UserInfo is set so that getUserInfo is not null
        // afterwards.
        if(u == null) u = new UserInfo("108", "mark", null);
        this.setUserInfo(u);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints go through the int overload and Strings through the String one, matching the
        // readIntFromParcel and readFromParcel calls in the Parcel constructor.
        ParcelUtils.writeToParcel(dest,goodsId);
        ParcelUtils.writeToParcel(dest,goodsName);
        ParcelUtils.writeToParcel(dest,buynumber);
        ParcelUtils.writeToParcel(dest,headimg);
        ParcelUtils.writeToParcel(dest,remark);
        ParcelUtils.writeToParcel(dest,buyunitcode);
        ParcelUtils.writeToParcel(dest,origininfo);
        ParcelUtils.writeToParcel(dest,origintype);
        ParcelUtils.writeToParcel(dest,priceduration);
        ParcelUtils.writeToParcel(dest,lowprice);
        ParcelUtils.writeToParcel(dest,topprice);
        // Written last so that the Parcel constructor reads it after all eleven fields.
        ParcelUtils.writeToParcel(dest,this.getUserInfo());
    }

    public int getGoodsId() {
        return goodsId;
    }

    /**
     * The setters are called by both decoding constructors as well as by outside code.
     */
    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getBuynumber() {
        return buynumber;
    }

    public void setBuynumber(int buynumber) {
        this.buynumber = buynumber;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBuyunitcode() {
        return buyunitcode;
    }

    public void setBuyunitcode(String buyunitcode) {
        this.buyunitcode = buyunitcode;
    }

    public String getOrigininfo() {
        return origininfo;
    }

    public void setOrigininfo(String origininfo) {
        this.origininfo = origininfo;
    }

    public String getOrigintype() {
        return origintype;
    }

    public void setOrigintype(String origintype) {
        this.origintype = origintype;
    }

    public String getPriceduration() {
        return priceduration;
    }

    public void setPriceduration(String priceduration) {
        this.priceduration = priceduration;
    }

    public String getLowprice() {
        return lowprice;
    }

    public void setLowprice(String lowprice) {
        this.lowprice = lowprice;
    }

    public String getTopprice() {
        return topprice;
    }

    public void setTopprice(String topprice) {
        this.topprice = topprice;
    }
}
