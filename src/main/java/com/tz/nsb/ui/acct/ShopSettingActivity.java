/*
 * Edits a shop's name, description and three images: a round logo, a 2:1 background and a 10:11
 * cover. Loading fetches the current shop data and fills the form. Tapping an image opens
 * SetPicPopWindows, and the picked or captured picture goes through the system crop activity into
 * the file mPath, which is decoded into a bitmap and flagged as changed. Saving runs through
 * mhandler: each changed bitmap is uploaded as Base64, and once every upload has reported back,
 * the form is posted with the new or existing relative image paths.
 */
package com.tz.nsb.ui.acct;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.xutils.image.ImageOptions;
import com.app.xutils.x;
import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.img.ImageUBase64ploadReq;
import com.tz.nsb.http.req.shop.EditShopReq;
import com.tz.nsb.http.req.shop.ShopInfoSettingReq;
import com.tz.nsb.http.resp.img.ImageUploadResp;
import com.tz.nsb.http.resp.shop.EditShopResp;
import com.tz.nsb.http.resp.shop.ShopInfoSettingResp;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.ui.popwindow.LoadingPopWindows;
import com.tz.nsb.ui.user.SetPicPopWindows;
import com.tz.nsb.utils.BitmapUtils;
import com.tz.nsb.utils.EditUtils;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.TitleBarView;

import java.io.File;

public class ShopSettingActivity  extends BaseActivity  implements View.OnClickListener {
	private static final String TAG = "ShopSettingActivity";
	private static final int REVISE_SHOP_ICON = 1;
	private static final int SETTING_BACKGROUD_PICTURE = 2;
	private static final int SETTING_HEAD_PICTURE = 3;	
	/**
	 * Static, so it is shared by all instances of this activity. onClick sets it, and
	 * cropPickImage and resetPic read it to decide which image a crop result belongs to.
	 */
	private static int mark;//用于标注正在修改的位置
	private Bitmap mPhotoBitmap;//小logo的位图
	private Bitmap mBackBitmap;//背景图的位图
	private Bitmap mHeadBitmap;//正方形图片的位图
	
	private EditText shopDesc;//店铺描述
	private EditText shopName;
	private ImageView photoPic;//圆形小图
	private ImageView backPic;//背景图
	private ImageView headPic;//正方形主图
	private String name;
	private String desc;
	private ImageView revise;
	private Button save;
	/**
	 * One temp file serves as the crop output and as the photo cropped in cropCameraPhoto.
	 * resetPic decodes its bitmaps from here, so each crop overwrites the previous file while the
	 * bitmaps already decoded stay in memory.
	 */
	private String mPath = Environment.getExternalStorageDirectory().getPath()+"/temp.jpg";
	private Uri uri;
	private TitleBarView title;
	private View shopLogoSet; //点击图片，进入修改圆形
	private EditShopResp.ShopInfo shopData;
	/**
	 * Recomputed from scratch on every isAllPicUploadOK call, so their values matter only inside
	 * that check.
	 */
	private boolean isHeadUploadOK = false;
	private boolean isFrontUploadOK = false;
	private boolean isBackgroundUploadOK = false;
	/**
	 * The URL fields are only logged and tested for null. The relative paths are what goes into
	 * the shop form.
	 */
	public String picPath;//主图url
	public String backPath;//背景url
	public String logoPath;//小图url
	public String picRelativePath;//主图相对路径
	public String backRelativePath;//背景相对路径
	public String logoRelativePath;//小图相对路径

	private final static int MESSAGE_UPLOAD_OK=0;
	private final static int MESSAGE_SHOW_LOADING_ANIM=100;
	private final static int MESSAGE_DISMISS_LOADING_ANIM=101;
	private final static int MESSAGE_LOADING_ANIM_TIME_OUT=102;
	private final static int MESSAGE_START_UPLOAD_IMAGE=103;

    /**
     * Timeout for the whole save, in milliseconds (60 seconds).
     */
    private final static int AnimTimeOut = 60*1000;

    private LoadingPopWindows mLoading;
    /**
     * Outstanding uploads. saveSetting sets it to the number of changed images, and each
     * MESSAGE_UPLOAD_OK takes one off.
     */
    private int mPendingUploads = 0;
	/**
	 * Save flow: show loading, then start uploads, then send one MESSAGE_UPLOAD_OK per finished
	 * upload, the last of which rechecks and may submit the shop form.
	 */
	private Handler mhandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MESSAGE_SHOW_LOADING_ANIM: {  //显示loading框
				mLoading = new LoadingPopWindows(getContext());
				// Anchors the popup to the first child of the activity's content view.
				mLoading.showAsDropDown(((ViewGroup)findViewById(android.R.id.content)).getChildAt(0));
				// Uploading is posted as its own message so it runs after the popup has been
				// shown.
				mhandler.sendEmptyMessage(MESSAGE_START_UPLOAD_IMAGE);
				LogUtils.I("NSB02", "uploadGoodsImage, show LoadingPopWindows");
				break;
			}

			case MESSAGE_DISMISS_LOADING_ANIM: {  //  停止loading框显示
				if(mLoading != null){
					mLoading.miss();
				}
				// Dropping the pending timeout keeps a finished save from later showing the
				// timeout toast.
				mhandler.removeMessages(MESSAGE_LOADING_ANIM_TIME_OUT);
				break;
			}

			// Only hides the popup and warns the user. Uploads already in flight keep running, and
			// their MESSAGE_UPLOAD_OK messages are still handled.
			case MESSAGE_LOADING_ANIM_TIME_OUT: {  //  动画显示超时
				if(mLoading != null){
					mLoading.miss();
				}

				ToastUtils.show(getContext(), "上传图片超时，请稍后再试！");
				break;
			}

			case MESSAGE_UPLOAD_OK: {  //  图片上传OK了
				// Example: with two changed images the counter starts at 2; the first message
				// leaves 1 and breaks, and the second reaches 0 and calls saveShopSetting.
				if(--mPendingUploads > 0){
					break;
				}
				saveShopSetting();
				break;
			}

			case MESSAGE_START_UPLOAD_IMAGE :	{   // 开始上传图片
				saveSetting();
				break;
			}
			}
		}
	};
	private View.OnClickListener saveListener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// The loading popup and the timeout are queued together, so the timeout counts from
			// the moment save is tapped.
			mhandler.sendEmptyMessage(MESSAGE_SHOW_LOADING_ANIM);
			mhandler.sendEmptyMessageDelayed(MESSAGE_LOADING_ANIM_TIME_OUT, AnimTimeOut);
		}
		
	};
	@Override
	protected int loadLayout() {

        return R.layout.activity_shop_message_setting;
	}

	@Override
	protected void findView() {
		shopName = $(R.id.shop_setting_name);
		shopDesc = $(R.id.shop_setting_describle);
		revise = $(R.id.shop_setting_revise);
		photoPic = $(R.id.shop_setting_circleImageView);
		backPic = $(R.id.shop_setting_background_iv);
		headPic = $(R.id.shop_setting_head_iv);
		save = $(R.id.shop_setting_save);
		title=$(R.id.shop_setting_title);
		shopLogoSet=$(R.id.set_shop_logo);
		// Needs backPic and headPic, so it runs only after they are looked up above.
		resetPicLayout();
	}

	@Override
	protected void regListener() {
		photoPic.setOnClickListener(this);
		headPic.setOnClickListener(this);
		revise.setOnClickListener(this);
		backPic.setOnClickListener(this);
		shopLogoSet.setOnClickListener(this);	
		save.setOnClickListener(saveListener);
		EditUtils.checkEmojiex(getContext(), shopName);
		EditUtils.checkEmojiex(getContext(), shopDesc);
		title.setLeftClick(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
				
			}
			
		});
		title.setRightClick(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				TitleBarPopWindows titleTab = new TitleBarPopWindows(ShopSettingActivity.this);
				titleTab.setPopupWidowDropDown(v);
			}
			
		});
	}
	private boolean isPhotoPicReset = false;
	private boolean isBackPicReset = false;
	private boolean isHeadPicReset = false;
	/**
	 * With no changed image the form is posted at once, and each upload method is called anyway
	 * because initUploadPic returns null for unchanged images.
	 */
	private void saveSetting(){
		if(isPhotoPicReset||isBackPicReset||isHeadPicReset){
			// Clears results from an earlier attempt so that an old URL cannot pass the check in
			// isAllPicUploadOK.
			logoPath = backPath = picPath = null;
			logoRelativePath = backRelativePath = picRelativePath = null;
			// Counts only changed images, which matches the uploads actually posted, since
			// unchanged ones send no MESSAGE_UPLOAD_OK.
			mPendingUploads = (isPhotoPicReset ? 1 : 0) + (isBackPicReset ? 1 : 0) + (isHeadPicReset ? 1 : 0);
			uploadPhotoPic();
			uploadHeadPic();
			uploadBackPic();
		}
		else{ //几张图片都没更换，直接提交
			saveShopSetting();
		}
	}
	
	//判断是否三张都上传成功了
	private boolean isAllPicUploadOK(){
		LogUtils.I("NSB02", "isPhotoPicReset = " + isPhotoPicReset );
		LogUtils.I("NSB02", "logoPath = " + logoPath);
		LogUtils.I("NSB02", "isBackPicReset = " + isBackPicReset );
		LogUtils.I("NSB02", "backPath = " + backPath);
		LogUtils.I("NSB02", "isHeadPicReset = " + isHeadPicReset );
		LogUtils.I("NSB02", "picPath = " + picPath);
		// An image passes if it was not changed or if its upload set a URL. A failed upload leaves
		// the URL null from saveSetting, so it fails the check.
		isHeadUploadOK = isBackgroundUploadOK = isFrontUploadOK = false;
		if(((isPhotoPicReset && logoPath != null) || (!isPhotoPicReset))){
			isHeadUploadOK = true;
		}
		if(((isBackPicReset && backPath != null) || (!isBackPicReset))){
			isBackgroundUploadOK = true;
		}
		if(((isHeadPicReset && picPath != null) || (!isHeadPicReset))){
			isFrontUploadOK = true;
		}
		if(isHeadUploadOK && isFrontUploadOK && isBackgroundUploadOK){
			return true;
		}
		return false;
	}

	/**
	 * Reached either directly from saveSetting or after the last upload. Every early return
	 * dismisses the loading popup itself, because no request follows that would do it.
	 */
	private void saveShopSetting(){
		boolean result = isAllPicUploadOK();
		LogUtils.I("NSB02", "saveShopSetting, isAllPicUploadOK = " + result);
		if(!result){ //  有图片上传失败，不能提交
			mhandler.sendEmptyMessage(MESSAGE_DISMISS_LOADING_ANIM);
			return ;
		}

		desc = shopDesc.getText().toString();
		name = shopName.getText().toString();
		if(null == name || name.isEmpty()){
			ToastUtils.show(getContext(), "店铺名还没填写哦");
			mhandler.sendEmptyMessage(MESSAGE_DISMISS_LOADING_ANIM);
			return ;
		}
		if(null == desc || desc.isEmpty()){
			ToastUtils.show(getContext(), "店铺描述还没填写哦");
			mhandler.sendEmptyMessage(MESSAGE_DISMISS_LOADING_ANIM);
			return ;
		}
		ShopInfoSettingReq shopReq = new ShopInfoSettingReq();
		shopReq.setShopname(name); //店铺名必填
		shopReq.setDescription(desc);

		// Without a new upload, the relative path currently on the server is kept. If the shop
		// data never loaded, null is sent.
		if(null == picRelativePath && null != shopData) {
			shopReq.setCover(shopData.getCoverRelativePath());
		} else {
			shopReq.setCover(picRelativePath);//店铺封面主图
		}

		if(null == backRelativePath && null != shopData) {
			shopReq.setImgPath(shopData.getImgRelativePath());
		} else {
			shopReq.setImgPath(backRelativePath);
		}

		if(null == logoRelativePath && null != shopData) {
			shopReq.setLogoPath(shopData.getLogoRelativePath());
		} else {
			shopReq.setLogoPath(logoRelativePath);// 店铺logo图标
		}

		HttpUtil.postByUser(shopReq, new HttpBaseCallback<ShopInfoSettingResp>(){
			
			@Override
			public void onSuccess(ShopInfoSettingResp result) {
				// The result is saved only when processHttpError returns true. The stored user's
				// shop name is then updated and the activity closes.
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					ToastUtils.show(ShopSettingActivity.this, "保存成功");
					UserDaoUtil.getUser().setShopName(name);
					UserDaoUtil.saveUser(UserDaoUtil.getUser());
					ShopSettingActivity.this.finish();
				}
			}
			@Override
			public void onFinished(){
				// Dismisses loading in onFinished, so the popup closes whether the post succeeded
				// or not.
				mhandler.sendEmptyMessage(MESSAGE_DISMISS_LOADING_ANIM);
			}
		});
	}
	/**
	 * Index 0 is the logo, 1 the background and anything else the cover. Returns null when that
	 * image was not changed, which tells the caller to skip the upload. The bitmap is sent as a
	 * Base64 string with suffix "jpg" and useWay "1".
	 */
	private ImageUBase64ploadReq initUploadPic(int index){
		ImageUBase64ploadReq picreq = null;
		Bitmap bitmap = null;
		String picSuffix = "jpg";
		String picContent;
		String useway = "1";
		if(index == 0){
			if(isPhotoPicReset){
				bitmap = mPhotoBitmap;
			}
			else{
				return picreq;
			}
		}else if(index == 1){
			if(isBackPicReset){
				bitmap = mBackBitmap;
			}
			else{
				return picreq;
			}
		}
		else{
			if(isHeadPicReset){
				bitmap = mHeadBitmap;
			}
			else{
				return picreq;
			}
		}

		picContent = BitmapUtils.bitmapToString(bitmap);
		picreq = new ImageUBase64ploadReq();
		picreq.setFile(picContent);
		picreq.setUseWay(useway);
		picreq.setFileSuffix(picSuffix);
		return picreq;
	}

	private void uploadPhotoPic(){
		ImageUBase64ploadReq picreq = initUploadPic(0);
		if(picreq != null){
			HttpUtil.postByUser(picreq, new HttpBaseCallback<ImageUploadResp>() {
				@Override
				public void onSuccess(ImageUploadResp result) {
					logoPath = result.getData().getUrl();
					logoRelativePath = result.getData().getPath();
					LogUtils.I("NSB02", "logoPath = " + logoPath);
				}
				@Override
				public void onFinished() {
					// Sent from onFinished rather than onSuccess, so a failed upload still counts
					// down. Its URL stays null and the later check fails.
					mhandler.sendEmptyMessage(MESSAGE_UPLOAD_OK);
				}
			});}
	}

	private void uploadHeadPic(){
		ImageUBase64ploadReq picreq = initUploadPic(2);
		if(picreq != null){
			HttpUtil.postByUser(picreq, new HttpBaseCallback<ImageUploadResp>() {
				@Override
				public void onSuccess(ImageUploadResp result) {
					picPath = result.getData().getUrl();
					picRelativePath = result.getData().getPath();
					LogUtils.I("NSB02", "picPath = " + picPath);
				}
				@Override
				public void onFinished(){
					mhandler.sendEmptyMessage(MESSAGE_UPLOAD_OK);
				}
			});}
	}

	private void uploadBackPic(){
		ImageUBase64ploadReq picreq = initUploadPic(1);
		if(picreq != null){
			HttpUtil.postByUser(picreq, new HttpBaseCallback<ImageUploadResp>() {
				@Override
				public void onSuccess(ImageUploadResp result) {
					backPath = result.getData().getUrl();
					backRelativePath = result.getData().getPath();
					LogUtils.I("NSB02", "backPath = " + backPath);
				}
				@Override
				public void onFinished(){
					mhandler.sendEmptyMessage(MESSAGE_UPLOAD_OK);
				}
			});}
	}

	@Override
	protected void loadData() {
		title.setTitle("店铺信息设置");
		title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		title.setTitleTextSize(18);
		title.setBackground(getResources().getColor(R.color.color_background));
		title.setRightImage(R.drawable.image_more);
		// An empty EditShopReq fetches the current shop. The reply fills the form through
		// setShopInfo and keeps shopData for the fallback image paths.
		EditShopReq shopReq = new EditShopReq();
		HttpUtil.postByUser(shopReq, new HttpBaseCallback<EditShopResp>(){
			
			@Override
			public void onSuccess(EditShopResp result) {
				if(result!=null){
					setShopInfo(result.getData());	
				}
			}
			@Override
			public void onFinished(){}
		});	
	}
	/**
	 * Null data leaves the form and shopData unchanged. Each image is bound only when its URL is
	 * present, and the logo is rendered circular.
	 */
	protected void setShopInfo(EditShopResp.ShopInfo data) {
		if (data!=null) {
			shopData = data;
			String descri = data.getDescription();
			String name = data.getShopname();
			shopName.setText(name);
			// Moves the cursor to the end of the loaded name.
			shopName.setSelection(shopName.getText().length());
			shopDesc.setText(descri);
			if(data.getLogoPath()!=null){
				ImageOptions option = new ImageOptions.Builder().setCircular(true).//是否设置为圆形
						build();
				x.image().bind(photoPic, data.getLogoPath(),option, null);
			}
			
			if(data.getCover()!=null){
				x.image().bind(headPic, data.getCover());	
			}
			if(data.getImgPath()!=null){
				x.image().bind(backPic, data.getImgPath());
			}

		}
		
	}

	@Override
	protected void onDestroy() {
		// Clears every queued message, including the timeout, so the handler does nothing after
		// the activity is gone.
		mhandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void requestServer() {
	}
	/**
	 * Sizes the image views to the screen width at the same ratios as their crops. Example: width
	 * 1080 gives a 1080x540 background and a 1080x1188 cover (1080*11/10).
	 */
	private void resetPicLayout(){
		DisplayMetrics dm = new DisplayMetrics();   
		getWindowManager().getDefaultDisplay().getMetrics(dm);   
		int width=dm.widthPixels;
		FrameLayout.LayoutParams backfrl=  new FrameLayout.LayoutParams(width, width/2);  
		backPic.setLayoutParams(backfrl);
		FrameLayout.LayoutParams headfrl=  new FrameLayout.LayoutParams(width, width*11/10);   
		headPic.setLayoutParams(headfrl);  	
	}
	 @Override   
	 protected void onActivityResult(int requestCode, int resultCode, Intent data){   
    	 LogUtils.I("onActivityResult", "requestCode="+requestCode);  
    	 LogUtils.I("onActivityResult", "resultCode="+resultCode);  
		 // 0 is Activity.RESULT_CANCELED, so a cancelled pick, photo or crop changes nothing.
		 if(resultCode == 0)
			 return;   
		 switch (requestCode)   
		 {    
		 case 258: // 从相册选取
			 if (data != null){              
				 Uri pat = data.getData();            
				 if(pat!=null)  {
					 cropPickImage(pat);
				 }

			 }       
			 break;    
		 case 257: // 拍照
			 cropCameraPhoto();
			 break;
		 case 259: // 裁剪完成
			 {
				 // The returned URI, or the file URI of mPath if there is none, only has to be
				 // non-null. resetPic decodes its bitmaps from mPath either way.
				 uri = (data != null) ? data.getData() : null;
				 if(uri!=null)
					 resetPic(uri);
				 else{
					 Uri u=Uri.fromFile(new File(mPath));
					 resetPic(u);

				 } 
			 }         
			 break;     
		 }     
	 } 
	 /**
	  * Dims the whole window while the picture popup is shown.
	  */
	 private void backgroudAlpha(float f){
		    WindowManager.LayoutParams lp = this.getWindow().getAttributes();
	        lp.alpha = f;
	        this.getWindow().setAttributes(lp);
	    }
	@Override
	public void onClick(View v) {
		switch (v. getId()){
			case R.id.set_shop_logo://设置店铺logo
			case R.id.shop_setting_circleImageView:// 拿到圆形图片，打开popwindow框
				// The logo row and the round image both edit the logo.
				mark = REVISE_SHOP_ICON;
				SetPicPopWindows popwindow1 = new SetPicPopWindows(ShopSettingActivity.this);
				popwindow1.showAsDropDown(v);
				backgroudAlpha(0.4f);
				break;
			case R.id.shop_setting_background_iv:
				mark = SETTING_BACKGROUD_PICTURE;
				SetPicPopWindows popwindow = new SetPicPopWindows(ShopSettingActivity.this);
				popwindow.showAsDropDown(v);
				backgroudAlpha(0.4f);
				break;
			case R.id.shop_setting_head_iv:
				mark = SETTING_HEAD_PICTURE;
				SetPicPopWindows popwindow2 = new SetPicPopWindows(ShopSettingActivity.this);
				popwindow2.showAsDropDown(v);
				backgroudAlpha(0.4f);
				break;
		}
	}
	private void cropCameraPhoto(){		
		Uri u=Uri.fromFile(new File(mPath));
		if(u!=null)
			cropPickImage(u);
	}
	/**
	 * Crop ratios and output sizes follow the target view: 1:1 at 250x250 for the logo, 2:1 at
	 * 640x320 for the background and 10:11 at 640x704 for the cover. Each uses request code 259,
	 * so the result returns to the crop-complete case. With any other mark nothing is cropped.
	 */
	private void cropPickImage(Uri u) {
		if(u!=null){
			DisplayMetrics dm = new DisplayMetrics();               
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width=(int) (dm.widthPixels*dm.density);//设备宽度
			LogUtils.D(TAG, "cropPickImage, width = " + width);
			switch(mark){
				case REVISE_SHOP_ICON:
					cropImageUri(u, 1, 1, 250, 250, 259); //裁剪后的分辨率
					break;
				case SETTING_BACKGROUD_PICTURE:
					cropImageUri(u, 2, 1, 640, 320, 259);
					break;
				case SETTING_HEAD_PICTURE:
					cropImageUri(u, 10, 11, 640, 704, 259);
					break;
			}
	
		}
	}

	/**
	 * Sets the matching changed flag and decodes the new bitmap from mPath. That bitmap is what
	 * gets uploaded on save.
	 */
	private void resetPic(Uri uri) {
		LogUtils.I(TAG, "resetPic uri = "+uri);
		if (uri != null) {
			LogUtils.I(TAG, "resetPic uri = "+uri);
			switch(mark){
				case REVISE_SHOP_ICON:
					// The logo view shows the URI, while the uploaded bitmap still comes from
					// mPath.
					photoPic.setImageURI(uri);
					isPhotoPicReset = true;
					LogUtils.I(TAG, "resetPic uri = "+uri);
					mPhotoBitmap = BitmapFactory.decodeFile(mPath);
					break;
				case SETTING_BACKGROUD_PICTURE:
					backPic.setImageBitmap(BitmapFactory.decodeFile(mPath));
					LogUtils.I(TAG, "resetPic mPath = "+mPath);
					isBackPicReset = true;
					mBackBitmap = BitmapFactory.decodeFile(mPath);
					break;
				case SETTING_HEAD_PICTURE:
					headPic.setImageBitmap(BitmapFactory.decodeFile(mPath));
					isHeadPicReset = true;
					mHeadBitmap = BitmapFactory.decodeFile(mPath);
					break;
			}
			 
		}
	}
	/**
	 * Starts the system crop intent with the given aspect ratio and output size, writing a JPEG to
	 * mPath.
	 */
	private void cropImageUri(Uri uri, int aspectX, int aspectY, int outputX,  
            int outputY,int requestCode) {
		LogUtils.I(TAG, "cropImageUri uri = "+uri);
		LogUtils.I(TAG, "cropImageUri mPath = "+mPath);
        Intent intent = new Intent("com.android.camera.action.CROP");  
        intent.setDataAndType(uri, "image/*");  
        intent.putExtra("crop", "true");  
        intent.putExtra("aspectX", aspectX); // 裁剪框比例  
        intent.putExtra("aspectY", aspectY);  
        intent.putExtra("outputX", outputX); // 输出图片大小  
        intent.putExtra("outputY", outputY);  
        intent.putExtra("scale", true);  
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mPath)));  //输出到的路径
        // With return-data false, the cropped image comes back through the mPath file rather than
        // in the result intent.
        intent.putExtra("return-data", false);  
        intent.putExtra("outputFormat",  
                Bitmap.CompressFormat.JPEG.toString());  
        intent.putExtra("noFaceDetection", true); // no face detection  
        startActivityForResult(intent, requestCode);  
    }  
}
