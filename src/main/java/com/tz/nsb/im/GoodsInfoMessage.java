/*
 * Defines a custom RongCloud IM message carrying a product card: id, name, specification, price,
 * logo and an extra string. Data takes two paths: encode writes the fields as UTF-8 JSON and the
 * byte[] constructor reads that JSON back, while writeToParcel and the Parcel constructor, reached
 * through CREATOR, copy them across Android parcels. Each pair must agree on keys or on field
 * order, or values are misread.
 */
package com.tz.nsb.im;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag string registers this type with the IM SDK, so sender and receiver need the same value
 * for messages to decode into this class.
 */
@MessageTag(value = "APP:GoodsInfo", flag = 3)
public class GoodsInfoMessage extends MessageContent {
    /**
     * 商品ID
     */
    private int goodsid;
    /**
     * 商品名称
     */
    private String goodsName;
    /**
     * 规格
     */
    private String standard;
    /**
     * 商品价格
     */
    private double price;
    /**
     * 商品图片
     */
    private String logo;

    /**
     * 快速购买
     */
    private String extra;

    /**
     * Builds a message for sending; values are stored as given, with no null or range checks.
     */
    public GoodsInfoMessage(int goodsid, String goodsName, String standard, double price, String logo,
            String extra) {
        this.goodsid = goodsid;
        this.goodsName = goodsName;
        this.standard = standard;
        this.price = price;
        this.logo = logo;
        this.extra = extra;
    }

    /**
     * Decodes received bytes, reading the keys that encode writes.
     */
    public GoodsInfoMessage(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // Each getter throws JSONException when its key is missing or of the wrong type, and the
        // catch leaves that field and every later one unset; e.g. a payload without "logo" keeps
        // goodsName, extra and goodsid but leaves logo, standard and price at their defaults.
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            setGoodsName(jsonObj.getString("goodsName"));
            setExtra(jsonObj.getString("extra"));
            setGoodsid(jsonObj.getInt("goodsid"));
            setLogo(jsonObj.getString("logo"));
            setStandard(jsonObj.getString("standard"));
            setPrice(jsonObj.getDouble("price"));
            // User info is optional in the JSON, so its absence is not an error.
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: extra, goodsName, goodsid, logo, standard,
     * price, then user.
     */
    public GoodsInfoMessage(Parcel in) {

        setExtra(ParcelUtils.readFromParcel(in));
        setGoodsName(ParcelUtils.readFromParcel(in));
        setGoodsid(ParcelUtils.readIntFromParcel(in));
        setLogo(ParcelUtils.readFromParcel(in));
        setStandard(ParcelUtils.readFromParcel(in));
        setPrice(ParcelUtils.readDoubleFromParcel(in));
        UserInfo user = ParcelUtils.readFromParcel(in, UserInfo.class);
        // A parcel without user info still yields a non-null UserInfo, built here from fixed
        // values.
        if (user == null) {
            user = new UserInfo("107", "demo_user", null);
        }
        setUserInfo(user);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getGoodsName());
        ParcelUtils.writeToParcel(dest, Integer.valueOf(getGoodsid()));
        ParcelUtils.writeToParcel(dest, getLogo());
        ParcelUtils.writeToParcel(dest, getStandard());
        ParcelUtils.writeToParcel(dest, Double.valueOf(getPrice()));
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    /**
     * 将该消息类型通过 jsonObject.toString() 转换成 byte[]
     */
    @Override
    public byte[] encode() {

        JSONObject jsonObj = new JSONObject();

        // org.json rejects a NaN or infinite price with JSONException; the catch then skips the
        // user entry but still encodes the keys already put.
        try {
            jsonObj.put("extra", getExtra());
            jsonObj.put("goodsName", getGoodsName());
            jsonObj.put("logo", getLogo());
            jsonObj.put("goodsid", getGoodsid());
            jsonObj.put("standard", getStandard());
            jsonObj.put("price", getPrice());

            // User info is added only when the base class supplies it, matching the optional read
            // in the byte[] constructor.
            if (getJSONUserInfo() != null) {
                jsonObj.put("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            return jsonObj.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(int goodsid) {
        this.goodsid = goodsid;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Lets Android rebuild messages from parcels through the Parcel constructor; newArray only
     * allocates an array of nulls of the given size.
     */
    public static final Parcelable.Creator<GoodsInfoMessage> CREATOR = new Parcelable.Creator<GoodsInfoMessage>() {

        @Override
        public GoodsInfoMessage createFromParcel(Parcel source) {
            return new GoodsInfoMessage(source);
        }

        @Override
        public GoodsInfoMessage[] newArray(int size) {
            return new GoodsInfoMessage[size];
        }
    };
}
