/*
 * Backs a contact list that shows, for each phone contact, its avatar, phone number, name and a
 * single action button whose label and style come from the server's registration and friendship
 * states. A caller supplies two parallel lists through setData: the server's FriendState rows,
 * which drive the row count, and the local ContactFriend entries, which supply the display names
 * by the same index. Tapping the button routes its current label through DealWithFriend. That
 * either requests the user's share code and opens a share popup with a link, or sends a friend
 * request and then asks the registered updataFriendState callback to reload.
 */
package com.tz.nsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xutils.image.ImageOptions;
import com.app.xutils.x;
import com.tz.nsb.R;
import com.tz.nsb.bean.ContactFriend;
import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.uc.GetUserQRCodeReq;
import com.tz.nsb.http.resp.im.GetAllFriendStateByPhoneResp;
import com.tz.nsb.http.resp.im.InviteFriendResp;
import com.tz.nsb.http.resp.uc.GetUserQRCodeResp;
import com.tz.nsb.im.ImUtil;
import com.tz.nsb.share.ShareWXImgInfo;
import com.tz.nsb.ui.share.SharePopWindows;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.ToastUtils;

import java.util.Date;
import java.util.List;

public class ContactFriendListAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Server state rows; getCount and the rows shown come only from this list, and null means an
	 * empty list.
	 */
	private List<GetAllFriendStateByPhoneResp.FriendState> datas;
	/**
	 * Local contacts read by the same index as datas, so both lists must be in the same order and
	 * at least as long.
	 */
	private List<ContactFriend> friends;
	/**
	 * Receives updataFriendStateData after a friend request succeeds, so the owner can fetch fresh
	 * states.
	 */
	private updataFriendState mUpdateFriendStateData;
	
	public ContactFriendListAdapter(Context ctx){
		this.context = ctx;
	}
	
	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewhodler = null;
        // Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag only
        // when no old view is passed in.
        if (convertView == null) {
        	viewhodler = new ViewHolder();
        	convertView = LayoutInflater.from(context).inflate(R.layout.item_add_friend_list, parent, false);
        	viewhodler.head = (ImageView)convertView.findViewById(R.id.friend_head);
        	viewhodler.name = (TextView)convertView.findViewById(R.id.friend_name);
        	viewhodler.phone = (TextView)convertView.findViewById(R.id.friend_phone);
        	viewhodler.btndeal = (TextView)convertView.findViewById(R.id.btn_deal);
            convertView.setTag(viewhodler);
        } else {
        	viewhodler = (ViewHolder) convertView.getTag();
        }
        
        if(datas != null && datas.size() > position){
        	final GetAllFriendStateByPhoneResp.FriendState item = datas.get(position);
        	 if(item != null){
	        	// A null or empty logo URL falls back to the default icon; otherwise the image
	        	// loads as a circle.
	        	if(item.getLogourl() != null && !item.getLogourl().isEmpty())
	        	{
	        		ImageOptions option = new ImageOptions.Builder().setCircular(true).build();
	        		x.image().bind(viewhodler.head, item.getLogourl(), option);
	        	}else{
	        		viewhodler.head.setImageResource(R.drawable.icon_default1);
	        	}
	        	 
        		 viewhodler.phone.setText(item.getPhonenum());
	        	 // The shown name comes from the local contact at the same position. A nickname,
	        	 // if present, is appended in brackets, for example a contact name with nickname
	        	 // "Li" shows as name(Li).
	        	 String name = friends.get(position).getUsername();
	        	 if(item.getNickname() == null || item.getNickname().equals("")){
	        		 viewhodler.name.setText(name);
	        	 }else{
	        		 viewhodler.name.setText(name + "(" + item.getNickname() + ")");
	        	 }
	        	 
	        	 // State1 "0" is an unregistered contact and gets the invite label on the
	        	 // highlighted button style. State1 "1" is registered and gets the plain style,
	        	 // with its label chosen by State1_1.
	        	 if(item.getState1().equals("0"))//未注册
	        	 {
	        		 viewhodler.btndeal.setText("邀请");
	        		 viewhodler.btndeal.setBackgroundResource(R.drawable.common_button_shape_ex);
	        		 viewhodler.btndeal.setTextColor(context.getResources().getColor(R.color.white));
	        	 }
	        	 else if(item.getState1().equals("1"))//注册了
	        	 {
	        		 viewhodler.btndeal.setBackgroundResource(R.drawable.common_button_shape);
	        		 viewhodler.btndeal.setTextColor(context.getResources().getColor(R.color.color_text_grid));
	        		 if(item.getState1_1().equals("-1"))//不是你的好友
		        	 {
		        		 viewhodler.btndeal.setText("添加");
		        	 }
		        	 else if(item.getState1_1().equals("0"))//好友待验证
		        	 {
		        		 viewhodler.btndeal.setText("待验证");
		        	 }
		        	 else if(item.getState1_1().equals("3"))//已经有好了
		        	 {
		        		 viewhodler.btndeal.setText("已添加");
		        	 }else{
		        		 // Any State1_1 other than "-1", "0" or "3" falls back to the add label,
		        		 // the same as "-1".
		        		 viewhodler.btndeal.setText("添加");
		        	 }
	        	 }
	        	 
	        	 // The listener captures this row's item and passes the button's text at click
	        	 // time, so the label set above decides the action.
	        	 viewhodler.btndeal.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							DealWithFriend(((TextView)v).getText().toString(),item);
						}
					});
        	 }
        }
		return convertView;
	}
	
	private String getFriendName(String phonenum){
		String name = null;
		if(friends != null && !friends.isEmpty() && phonenum != null && !phonenum.isEmpty()){
			for(ContactFriend friend : friends){
				if(friend.getPhonenum().equals(phonenum)){
					name = friend.getUsername(); 
					break;
				}
			}
		}
		return name;
	}
	
	/**
	 * Dispatches on the button label. The invite label starts the share-code flow, the add label
	 * sends a friend request for the item's user id, and any other label, such as the pending or
	 * added ones, only shows a toast saying the contact is already a friend.
	 */
	protected void DealWithFriend(String string, GetAllFriendStateByPhoneResp.FriendState item) {
		if(item != null && string != null){
			if(string.equals("邀请")){
				getQRCode();//分享二维码
			}
			else if(string.equals("添加")){
				ImUtil.getInstall().addNewFriend(item.getUserid().intValue(), new HttpBaseCallback<InviteFriendResp>() {
					@Override
					public void onSuccess(InviteFriendResp result) {
						// The toast and the refresh callback run only when processHttpError
						// accepts the response.
						if(HttpErrorUtil.processHttpError(context, result)){
							ToastUtils.show(context,"成功发送添加好友请求");
							mUpdateFriendStateData.updataFriendStateData();
						}
					}
					@Override
					public void onFinished() {
						
					}
				});
			}
			else{
				ToastUtils.show(context,"对方已经是你的好友");
			}
		}
	}

	/**
	 * Replaces both parallel lists at once and redraws, so datas and friends stay paired by index.
	 */
	public void setData(List<ContactFriend> phones,List<GetAllFriendStateByPhoneResp.FriendState> data) {
		this.datas = data;
		this.friends = phones;
		this.notifyDataSetChanged();
	}
	
	public void setUpdateData(updataFriendState data) {
		this.mUpdateFriendStateData = data;
	}
	
	public interface updataFriendState{
		public void updataFriendStateData();
	}
	
	class ViewHolder{
		ImageView head;
		TextView name;
		TextView phone;
		TextView btndeal;
	}
	
	/**
	 * 获取二维码
	 */
	private void getQRCode() {
		// Posts a user-scoped request for the current user's share code; on an accepted response
		// the code goes to ShareMyQRCode.
		GetUserQRCodeReq req = new GetUserQRCodeReq();
		HttpUtil.postByUser(req, new HttpBaseCallback<GetUserQRCodeResp>() {
			@Override
			public void onSuccess(GetUserQRCodeResp result) {
				if(HttpErrorUtil.processHttpError(context, result))
				{
					ShareMyQRCode(result.getShareCode());
				}
			}

			@Override
			public void onFinished() {
			}
		});
	}
	
	/**
	 * Builds the share link by filling three placeholders: the logged-in user's nickname and the
	 * share code, both URI-encoded, and the current date.
	 */
	protected void ShareMyQRCode(String shareCode) {
		String Uri = "http://m01.shop.example/im/share.html?username=%USERNMAE&shareCode=%SHARECODE&date=%DATE";
		Uri = Uri.replace("%USERNMAE", android.net.Uri.encode(UserDaoUtil.getUser().getNickname())).replace("%SHARECODE", android.net.Uri.encode(shareCode));
		
		Date date = new Date();
		// Date.getYear is years since 1900 and getMonth is zero-based, hence the offsets. A month
		// index of 2 with day 5 yields year-3-5, with no zero padding.
		int year = date.getYear()+1900;
		int month = date.getMonth() + 1;
		Uri = Uri.replace("%DATE", year + "-" + month + "-" + date.getDate());
		LogUtils.I("NSB02",Uri);
		ShareWXImgInfo shareImg = new ShareWXImgInfo("快来加我吧！", "快来加我吧！", Uri, null);
		SharePopWindows spWin = new SharePopWindows(context,shareImg);
		// The popup is anchored to a freshly built first-row view rather than a view on screen.
		spWin.setPopupWidowDropDown(getView(0, null, null));
	}
}
