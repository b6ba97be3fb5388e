/*
 * Queries on the stored login user: its type codes, shop, login state and payment password flag.
 * It also holds three actions: starting a RongIM private chat with a shop user after a server
 * request, binding a third-party account by cache key, and reading a phone number from a picked
 * contact. Every query reads UserDaoUtil.getUser() afresh and returns false when no user is
 * stored. The two network actions are asynchronous and report results only through toasts or by
 * opening a chat.
 */
package com.tz.nsb.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.base.BaseFragmentActivity;
import com.tz.nsb.db.IMDaoUtil;
import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.im.IMStartTalkReq;
import com.tz.nsb.http.req.wechat.BindThirdUserReq;
import com.tz.nsb.http.resp.im.IMStartTalkResp;
import com.tz.nsb.http.resp.uc.LoginResp;
import com.tz.nsb.http.resp.wechat.BindThirdUserResp;
import com.tz.nsb.im.RongCloudEvent;
import com.tz.nsb.ui.user.LoginActivity;

import io.rong.imkit.RongIM;

public class UserUtils {
	
	/**
	 * First-level type codes, compared with LoginResp.getUserOneType().
	 */
	private static final String User_One_Type_User = "1";
	private static final String User_One_Type_User_Shoper = "2";
	private static final String User_One_Type_User_Admin = "3";
	
	/**
	 * Second-level type codes, compared with LoginResp.getUserTwoType().
	 */
	private static final String User_Two_Type_User_General = "10";
	private static final String User_Two_Type_User_Penury = "11";
	private static final String User_Two_Type_Shoper_Main = "21";
	private static final String User_Two_Type_Shoper_Com = "22";
	private static final String User_Two_Type_Shoper_Main_Penury = "23";
	 private static final String User_Two_Type_Shoper_Com_Penury = "24";

	 
	/**
	 * @Title: isUserForShoper
	 * @Description: 该用户是否店长或者店员
	 * @return 是true 不是 false
	 */
	public static boolean isUserForShoper(){
		LoginResp userinfo = UserDaoUtil.getUser();
        if (userinfo == null) {//未登录
			return false;
        } 
        // Only first-level type "2" counts; the second-level type is not checked here.
        return User_One_Type_User_Shoper.equals(userinfo.getUserOneType());
	}

	/**
	 * @Title: isUserForPovertyShoper
	 * @Description: 该用户是否贫困户店长或者店员
	 * @return 是true 不是 false 
	 */
	public static boolean isUserForPovertyShoper(){
		LoginResp userinfo = UserDaoUtil.getUser();
		if (userinfo == null) {//未登录
			return false;
		} 
		// Either second-level code "23" or "24" counts, whatever the first-level type is.
		return User_Two_Type_Shoper_Com_Penury.equals(userinfo.getUserTwoType())
			|| User_Two_Type_Shoper_Main_Penury.equals(userinfo.getUserTwoType());
	}


	/**
	 * @Title: isUserForPovertyUser
	 * @Description: 该用户是否贫困户户主
	 * @return 是true 不是 false 
	 */
	public static boolean isUserForPovertyUser(){
		LoginResp userinfo = UserDaoUtil.getUser();
		if (userinfo == null) {//未登录
			return false;
		}
		return User_Two_Type_User_Penury.equals(userinfo.getUserTwoType());
	}
	
	/**
	 * With no stored user the result is false for any shopID, otherwise true only on an exact id
	 * match.
	 */
	public static boolean isOwnerShop(int shopID){
		boolean isOwner = false;
		LoginResp loginInfo = UserDaoUtil.getUser();
		if (loginInfo != null) {
			int myshopID = loginInfo.getShopId();
			if (myshopID == shopID) {
				isOwner = true;
			}
		}
		return isOwner ;
	}

	
	/**
	 * 
	 * @Title: isLogin
	 * @Description: 检查是否登录，没登录情况不跳转至登录页面
	 * @param context 上下文信息
	 * @return ture 已登录 false未登录
	 */
	public static boolean isLogin(Context context){
		// Unlike UserUtil.isLogin this neither toasts nor opens LoginActivity, and context is not
		// used.
		boolean isLogined = true;
		LoginResp loginInfo = UserDaoUtil.getUser();
		if (loginInfo == null) {
			isLogined= false;
		} 
		return isLogined;
	}
	
	/**
	 * 
	 * @Title: isNeedLoginFrist
	 * @Description: 检查是否登录，没登录情况跳转至登录页面
	 * @param context 上下文信息
	 * @return ture 已登录 false未登录
	 */
	public static boolean isNeedLoginFrist(Context context){
		boolean isLogined = true;
		// When no user is stored this shows a toast, starts LoginActivity and returns false.
		// Otherwise it returns true with no side effect.
		if (!isLogin(context)) {
			ToastUtils.show(context, "请先登录");
			isLogined= false;
			LoginActivity.startActivity(context,true); 
		}
		return isLogined;
	}

	/**
	 * 
	 * @Title: callMantel
	 * @Description: 融云通信聊天
	 * @param context 跳转的Activity
	 * @param shopuserid 话服的ID
	 * @param name 话服的名称
	 */
	public static void callMantel(final Context context, final int shopuserid, final String name) {
		// A null context or name returns at once, so the fallback title below only covers an empty
		// name.
		if (context == null || name == null) {
			return;
		}
		if (isNeedLoginFrist(context)) {
			try {
				BaseFragmentActivity  baseFragmentActivity = ((BaseFragmentActivity)context);
			}catch (Exception e){
				try {
					BaseActivity baseActivity = ((BaseActivity)context);
				}catch (Exception ae){
				}
			}
			IMStartTalkReq talkReq = new IMStartTalkReq();
			talkReq.setFriendid(shopuserid);
			talkReq.setGroupid(0);
			
			HttpUtil.postByUser(talkReq, new HttpBaseCallback<IMStartTalkResp>() {
				@Override
				public void onFinished() {//网络请求结束后调用方法
				}
				
				@Override
				public void onSuccess(IMStartTalkResp result) {
					// The chat opens only when processHttpError accepts the response. The friend
					// id is first recorded in RongCloudEvent and the IM user loaded, and only then
					// does startPrivateChat run with the id as a string target.
					if (HttpErrorUtil.processHttpError(context, result)) {
						RongCloudEvent.setFriendId(shopuserid);
						IMDaoUtil.getIMUser2RunHttp(shopuserid, new IMDaoUtil.IMCallback() {
							@Override
							public void callback() {
								// An empty name falls back to the title "聊天".
								if (null != name && !"".equals(name)) {
									RongIM.getInstance().startPrivateChat(context, String.valueOf(shopuserid), name);
								}else{
									RongIM.getInstance().startPrivateChat(context, String.valueOf(shopuserid), "聊天");
								}
							}
						});
						
						
						
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					LogUtils.I("NSB02", "+++++HttpBaseCallback:onError "+ex.toString());
					ToastUtils.show(context, "网络异常，请检查网络或稍后再试");
				}
				
			});
			
		}
	}
	
	/**
	 * 
	 * @Title: IsSetPassWord
	 * @Description: 是否设置支付密码
	 */
	public static boolean IsSetPassWord(){
		boolean isset = false;
		LoginResp loginInfo = UserDaoUtil.getUser();
		if (loginInfo != null) {
			// Only the exact string "1" counts as set; null or any other value gives false.
			if ("1".equals(loginInfo.getIsSecurityPwd())) {
				isset = true;
			}
		} 
		return isset;
	}


	/**
	 * 
	 * @Title: bindThirdUser
	 * @Description: 通过cacheKey 绑定第三方用户
	 * @param context 上下文信息
	 * @param cacheKey 第三方唯一KEY
	 * @param thirdType 第三方类型
	 */
	public static void bindThirdUser(final Context context, String cacheKey, String thirdType){
		// A null or empty cacheKey or a null thirdType sends nothing.
		if (cacheKey != null && !cacheKey.isEmpty() && thirdType != null) {
			LogUtils.I("TAG", "cacheKey"+cacheKey);
			BindThirdUserReq bindReq = new BindThirdUserReq();
			bindReq.setKey(cacheKey);
			LogUtils.I("TAG", "thirdType"+thirdType);
			// Only "1", "2" and "3" call setType; any other value sends the request without
			// calling it.
			switch (thirdType) {
			case "1":
				bindReq.setType("1");
				break;
			case "3":
				bindReq.setType("3");
				break;
			case "2":
				bindReq.setType("2");
				break;
			}
			
			HttpUtil.postByUser(bindReq, new HttpBaseCallback<BindThirdUserResp>() {

				@Override
				public void onFinished() {
					
				}

				@Override
				public void onSuccess(BindThirdUserResp result) {
					// Success is reported only by a toast, and other responses are left to
					// processHttpError.
					if (HttpErrorUtil.processHttpError(context, result)) {
						ToastUtils.show(context, "第三方账号绑定成功");
						LogUtils.I("TAG","第三方账号绑定成功");
					}
				}

			});
		}
	}

	/**
	 * 点击通讯录联系人，获取该联系人电话
	 */
	public static String getPhoneNumber(Context context,Uri uri) {
		// Returns the phone number of a picked contact. It returns an empty string when uri is
		// null or the contact has no phone row.
		LogUtils.I("NSB02","uri = "+uri);
		String phonenumber = "";
		if (uri != null) {
			// The first query reads the contact's _id and display name from the picked uri. That
			// id then builds the contacts data uri for the second query.
			Cursor cursor = context.getContentResolver().query(uri,
					null, null, null, null);
			cursor.moveToFirst();
			String contactId = cursor.getString(cursor
					.getColumnIndexOrThrow("_id"));
			String name = cursor
					.getString(cursor
							.getColumnIndexOrThrow("display_name"));
			cursor.close();
			LogUtils.I("NSB02","name = "+name);
			uri = Uri.parse("content://com.android.contacts/contacts/"
					+ contactId + "/data");
			Cursor cursor2 = context.getContentResolver().query(
					uri,
					new String[] { "data1", "mimetype" },
					null, null, null);
			StringBuilder sb = new StringBuilder();
			sb.append("id=" + contactId);
			// Each data row is matched by mimetype. Phone rows overwrite phonenumber, so a contact
			// with two numbers returns the last one read. Name, phone and email are gathered into
			// one log line.
			while (cursor2.moveToNext()) {
				String datas = cursor2.getString(0);
				String type = cursor2.getString(1);
				if ("vnd.android.cursor.item/name".equals(type)) {
					sb.append(", name=" + datas);
				} else if ("vnd.android.cursor.item/phone_v2".equals(type)) {
					phonenumber = datas;
					sb.append(", phone=" + datas);
				} else if ("vnd.android.cursor.item/email_v2".equals(type)) {
					sb.append(", email=" + datas);
				}
			}
			cursor2.close();
			LogUtils.I("NSB02",sb.toString());
		}
		return phonenumber;
	}
}
