/*
 * Sets up the app once per process start. It initializes xUtils, loads unit, region and goods-type
 * data, registers with WeChat and starts JPush. In the main process only, it also initializes
 * RongIM with two custom message types and their templates. Finally it starts a location client
 * whose listener stores the latest fix, which getBDLocation returns and which stays null until the
 * first callback arrives.
 */
package com.tz.nsb.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.app.xutils.x;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tz.nsb.config.Constants;
import com.tz.nsb.im.GoodsInfoMessage;
import com.tz.nsb.im.GoodsInfoMessageProvider;
import com.tz.nsb.im.PurchaseInfoMessage;
import com.tz.nsb.im.PurchaseInfoMessageProvider;
import com.tz.nsb.im.RongCloudEvent;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;

/**
 * 应用入口：初始化xUtils、微信、极光推送和融云，并定位保存当前位置
 */
public class NSBApplication extends Application {

    /**
     * Static so other classes can reach the registered WeChat handle; it is null until onCreate
     * has run.
     */
    public static IWXAPI wxapi;

    private BDLocation mBDLocation;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        // 单位、省市区、商品类目
        LoadDefaultAppData.getInstance().loadUnitData();
        new LoadRegionData(this);
        new LoadGoodsTypeData(this);

        wxapi = WXAPIFactory.createWXAPI(this, Constants.NSB_WX_APP_ID, true);
        wxapi.registerApp(Constants.NSB_WX_APP_ID);

        JPushInterface.init(this);

        // 融云只在主进程中初始化
        if (getApplicationInfo().packageName.equals(getCurProcessName(this))) {
            RongIM.init(this);
            RongCloudEvent.init(this);
            // The custom message types are registered after RongIM.init and before the templates
            // that display them.
            RongIM.registerMessageType(GoodsInfoMessage.class);
            RongIM.registerMessageType(PurchaseInfoMessage.class);
            RongIM.registerMessageTemplate(new GoodsInfoMessageProvider());
            RongIM.registerMessageTemplate(new PurchaseInfoMessageProvider());
        }

        // 定位，结果供本地商铺和叫快递等界面取城市
        LocationClient locationClient = new LocationClient(this);
        // Every callback overwrites the stored location, so getBDLocation always returns the
        // latest fix and keeps no history.
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                mBDLocation = location;
            }
        });
        locationClient.start();
    }

    /**
     * 当前进程名，取不到时为null
     */
    public static String getCurProcessName(Context context) {
        // Finds the running-process entry whose pid matches this process and returns its name. It
        // returns null if the system gives no list or no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public BDLocation getBDLocation() {
        return mBDLocation;
    }

}
