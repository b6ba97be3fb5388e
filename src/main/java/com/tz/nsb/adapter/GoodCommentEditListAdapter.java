/*
 * Backs a review form for the goods of one order. Each row shows a product, a five-star rating, a
 * comment field, a grid of picked images and a submit button. Rows are rebuilt on every getView
 * call, so the text, star and image state for each item lives in maps keyed by the
 * OrderDetailItem. Tapping the grid records the row in selPosition and starts ImagesGridActivity
 * with request code 272. The host later passes the chosen paths to setComImage, which stores them
 * for that row's item. Submitting runs uploadImages and then applyComment, which posts the review
 * and removes the row once the server accepts it. The context is cast to OrderReviewsActivity in
 * several places, so it must be one.
 */
package com.tz.nsb.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xutils.x;
import com.tz.nsb.R;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.goods.GoodsCommentAddReq;
import com.tz.nsb.http.req.goods.GoodsSaveReq;
import com.tz.nsb.http.req.img.ImageUploadMoreReq;
import com.tz.nsb.http.resp.goods.GoodsCommentAddResp;
import com.tz.nsb.http.resp.img.ImageUploadMoreResp;
import com.tz.nsb.http.resp.order.OrderDetailItem;
import com.tz.nsb.ui.acct.ImagesGridActivity;
import com.tz.nsb.ui.acct.OrderReviewsActivity;
import com.tz.nsb.utils.BitmapUtils;
import com.tz.nsb.utils.EditUtils;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.NumberFormatUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.CommonGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodCommentEditListAdapter extends BaseAdapter {

	private Context context;
	private List<OrderDetailItem> lists;
	private String ordersn;
	
	/**
	 * Comment text per item, written by each row's TextWatcher and restored on rebind.
	 */
	private Map<OrderDetailItem,String> goodsContentMap=new HashMap<OrderDetailItem,String>();
	/**
	 * Chosen rating from 1 to 5 per item. A missing entry means no star was chosen, so no score is
	 * sent.
	 */
	private Map<OrderDetailItem,Integer> goodsStar=new HashMap<OrderDetailItem,Integer>();
	
	/**
	 * Local image paths per item, set through setComImage.
	 */
	private Map<OrderDetailItem,List<String>> goodscomImage=new HashMap<OrderDetailItem,List<String>>();
	
	public GoodCommentEditListAdapter(Context context,
			List<OrderDetailItem> lists, String ordersn) {
		super();
		this.context = context;
		this.lists = lists;
		this.ordersn = ordersn;
	}

	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists == null ? null : lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Row whose image grid was last tapped; setComImage attaches images to the item at this index.
	 */
	private int selPosition = 0;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a fresh row is inflated each time, so no listener carries
		// over between items. All visible state comes back from the maps.
		final ViewHolder viewHolder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(
				R.layout.good_comment_item_listview, parent, false);
		viewHolder.iconPic = (ImageView) convertView
				.findViewById(R.id.good_pic);
		viewHolder.goodName = (TextView) convertView
				.findViewById(R.id.good_name);
		viewHolder.goodPrice = (TextView) convertView
				.findViewById(R.id.good_price);
		viewHolder.goodNuit = (TextView) convertView
				.findViewById(R.id.good_nuit);
		viewHolder.goodNum = (TextView) convertView.findViewById(R.id.good_num);
		viewHolder.goodComment = (EditText) convertView
				.findViewById(R.id.good_comment);
		viewHolder.uploadComment = (Button) convertView
				.findViewById(R.id.btn_upload);
		viewHolder.star01 = (ImageView) convertView
				.findViewById(R.id.iv_comment_01);
		viewHolder.star02 = (ImageView) convertView
				.findViewById(R.id.iv_comment_02);
		viewHolder.star03 = (ImageView) convertView
				.findViewById(R.id.iv_comment_03);
		viewHolder.star04 = (ImageView) convertView
				.findViewById(R.id.iv_comment_04);
		viewHolder.star05 = (ImageView) convertView
				.findViewById(R.id.iv_comment_05);
		viewHolder.gridView = (CommonGridView) convertView
				.findViewById(R.id.gridview);
		// A position past the end of the list returns the row unbound.
		if (lists != null && lists.size() > position) {
			final OrderDetailItem data = lists.get(position);
			if (data != null) {
				x.image().bind(viewHolder.iconPic, data.getGoodsPic());
				viewHolder.goodName.setText(data.getGoodsName());
				viewHolder.goodPrice.setText(NumberFormatUtils.MoneyFormat(data.getGoodsPrice()));
				viewHolder.goodNuit.setText(data.getStandardName());
				viewHolder.goodNum.setText("x " + data.getGoodsNum());
			}
			
			

			viewHolder.star01.setOnClickListener(new MyStarClickListener(viewHolder,data));
			viewHolder.star02.setOnClickListener(new MyStarClickListener(viewHolder,data));
			viewHolder.star03.setOnClickListener(new MyStarClickListener(viewHolder,data));
			viewHolder.star04.setOnClickListener(new MyStarClickListener(viewHolder,data));
			viewHolder.star05.setOnClickListener(new MyStarClickListener(viewHolder,data));
			// Restores the saved rating. With no rating, the layout's default star images stay.
			updateStarView(viewHolder,goodsStar.get(data));
		
			viewHolder.uploadComment
			.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					uploadImages(viewHolder, data,position);
				}
			});
			// 调用自定义适配器
			ImageShowAdapter mAdapter = new ImageShowAdapter(context);
			viewHolder.gridView.setAdapter(mAdapter);
	
			mAdapter.setData(goodscomImage.get(data));
			viewHolder.gridView.setOnItemClickListener(new MyOnItemListener(viewHolder,data,position));
			// The text is restored before the watcher is attached, so restoring it does not write
			// back into the map.
			viewHolder.goodComment.setText(goodsContentMap.get(data));
			
			EditUtils.checkEmoji2Regx(context, viewHolder.goodComment);
			
			viewHolder.goodComment.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					goodsContentMap.put(data, s.toString());
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iconPic;
		TextView goodName;
		TextView goodPrice, goodNum, goodNuit;
		EditText goodComment;
		ImageView star01, star02, star03, star04, star05;
		CommonGridView gridView;
		Button uploadComment;
	}
	
	
	class MyStarClickListener implements View.OnClickListener{

		private OrderDetailItem data;
		private ViewHolder viewHolder;
		
		public MyStarClickListener(ViewHolder viewHolder,OrderDetailItem data) {
			super();
			this.data = data;
			this.viewHolder=viewHolder;
		}
		@Override
		public void onClick(View v) {
			// Maps the tapped star to a rating, so the third star gives 3, then redraws the stars.
			switch (v.getId()) {
			case R.id.iv_comment_01:
				goodsStar.put(data, 1);
				break;
			case R.id.iv_comment_02:
				goodsStar.put(data, 2);
				break;
			case R.id.iv_comment_03:
				goodsStar.put(data, 3);
				break;
			case R.id.iv_comment_04:
				goodsStar.put(data, 4);
				break;
			case R.id.iv_comment_05:
				goodsStar.put(data, 5);
				break;
			}
			updateStarView(viewHolder,goodsStar.get(data));
		}
		
	}
	
	/**
	 * Marks the first value stars as selected and the rest as normal. For example, 4 selects
	 * indexes 0 to 3 and leaves index 4 normal. A null value changes nothing.
	 */
	private void updateStarView(ViewHolder viewHolder,Integer value){
		if(value!=null){
		ImageView[] iv = {viewHolder.star01,viewHolder.star02,viewHolder.star03,viewHolder.star04,viewHolder.star05};
        for(int i = 0; i<5; i++){
            if(i<value){
            	iv[i].setImageResource(R.drawable.icon_star_select);
            }else{
            	iv[i].setImageResource(R.drawable.icon_star_normal);
            }
        }
		}
	}
	
	// 记录正在编辑的条目
	private void setSelPosition(int varposition) {
		selPosition = varposition;
	}

	public int getSelPosition() {
		return selPosition;
	}

	/**
	 * A null or empty list is ignored, so earlier images stay. Otherwise it replaces the image
	 * list of the item at selPosition.
	 */
	public void setComImage(List<String> strs) {
		if (lists != null && lists.size() > selPosition && strs != null
				&& !strs.isEmpty()) {
			final OrderDetailItem data = lists.get(selPosition);
			goodscomImage.put(data, strs);
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * 上传图片
	 * 
	 * @param viewHolder
	 * @param data
	 * @param position
	 */
	private void uploadImages(final ViewHolder viewHolder,
			final OrderDetailItem data,final int position) {
		if(data ==null){
			return;
		}
		// Disabled to block repeat submits. It is re-enabled on a failed upload, or in
		// applyComment's onFinished.
		viewHolder.uploadComment.setEnabled(false);// 按钮失效
		List<String> strs = goodscomImage.get(data);
		// With no images, the upload is skipped and the comment is sent with no gallery.
		if (strs == null || strs.isEmpty()) {
			applyComment(viewHolder, data,null, position);
			return;
		}
		ImageUploadMoreReq req = new ImageUploadMoreReq();
		req.setFiles(getImageDatas(strs));
		req.setFileSuffix("jpg");
		req.setUseWay("4");

		HttpUtil.postByUser(req, new HttpBaseCallback<ImageUploadMoreResp>() {
			@Override
			public void onSuccess(ImageUploadMoreResp result) {
				// A true result from processHttpError means the upload succeeded, so the comment
				// request follows with the returned image data.
				if (HttpErrorUtil.processHttpError(context, result)) {
					applyComment(viewHolder, data,result.getData(), position);
				}else{
					viewHolder.uploadComment.setEnabled(true);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				viewHolder.uploadComment.setEnabled(true);
			}

			@Override
			public void onFinished() {
			
			}
		});
	}
	/**
	 * 上传评论
	 * @param viewHolder
	 * @param data
	 * @param images
	 * @param position
	 */
	protected void applyComment(final ViewHolder viewHolder,
			final OrderDetailItem data, List<ImageUploadMoreResp.ImageInfo> images,final int position) {
		GoodsCommentAddReq req = new GoodsCommentAddReq();
		req.setGoodsId(data.getGoodsId());
		req.setContent(viewHolder.goodComment.getText().toString());
		req.setOrderSN(ordersn);
		// Each returned image path becomes one gallery entry on the comment request.
		if (images != null && !images.isEmpty()) {
			List<GoodsSaveReq.GoodsImage> galleryList = new ArrayList<GoodsSaveReq.GoodsImage>();
			for (ImageUploadMoreResp.ImageInfo image : images) {
				GoodsSaveReq. GoodsImage commentimage = new GoodsSaveReq. GoodsImage();
				commentimage.setImgpath(image.getPath());
				galleryList.add(commentimage);
			}
			req.setGalleryList(galleryList);
		}
	
		// The rating is scaled by 10, so 4 stars is sent as "40". With no star, no score is set.
		if(goodsStar.get(data) !=null){
			req.setScore(goodsStar.get(data)*10+"");
		}

		HttpUtil.postByUser(req, new HttpBaseCallback<GoodsCommentAddResp>() {
			@Override
			public void onSuccess(GoodsCommentAddResp result) {
				if (HttpErrorUtil.processHttpError(context, result)) {
					ToastUtils.show(context, "成功添加评论");
					// The row is removed by its item, as an earlier removal may have shifted the
					// position captured when it was bound.
					lists.remove(data);
					notifyDataSetChanged();
					// Once the last item is gone, it waits one second and then closes the review
					// activity.
					if(lists.size()==0){
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						((OrderReviewsActivity)context).finish();;
					}
				} 
			}

			@Override
			public void onFinished() {
				viewHolder.uploadComment.setEnabled(true);
			}
		});
	}
	/**
	 * 获取据decodefile or bitmap的图片字符串
	 * 
	 * @param imagePath
	 * @return
	 */
	private List<String> getImageDatas(List<String> imagePath) {
		// Returns null for null or empty input. Otherwise each path becomes a thumbnail bitmap,
		// converted to a string in the same order.
		List<String> datas = null;
		if (imagePath != null && !imagePath.isEmpty()) {
			datas = new ArrayList<String>();
			datas.clear();
			// 图片转化为bitmap,然后转化成string
			Bitmap bitmap = null;
			for (String file : imagePath) {
				bitmap = BitmapUtils.createImageThumbnail(file);
				LogUtils.I("NSB02", "bitmap " + bitmap.getHeight()
						+ bitmap.getWidth());
				datas.add(BitmapUtils.bitmapToString(bitmap));
			}
		}
		return datas;
	}
	
	class MyOnItemListener implements AdapterView.OnItemClickListener{
		private OrderDetailItem data;
		private ViewHolder viewHolder;
		private int listposition;
		public MyOnItemListener(final ViewHolder viewholder,final OrderDetailItem data,int position) {
			super();
			this.data =data;
			this.viewHolder =viewholder;
			this.listposition=position;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			List<String> imagePaths=goodscomImage.get(data);
			// Opens the picker when the item has no images yet, or when the tapped cell index
			// equals the image count and is below 3. A tap on index 3 shows the three-image limit.
			// Other taps open nothing.
			if (imagePaths == null|| (position == imagePaths.size() && position < 3)) {
				Intent intent = new Intent(context,
						ImagesGridActivity.class);
				intent.putExtra("isUseForOrderReback", true);
				((OrderReviewsActivity) context).startActivityForResult(intent,
						272);
			}else if(position ==3 ){
				// 最多选择三张图片
				ToastUtils.show(context, "最多只能选择三张图片");
			}
			// Recorded on every tap, so the images returned from the picker go to this row's item.
			setSelPosition(listposition);
		
		}
	}
	
	/**
	 * 　一键评论
	 */
	public void CommmentAll(){
		// Posts the fixed text "好评！" with score "50", the five-star value on the ×10 scale, for
		// every item. Responses are only checked for errors; the list and the UI are left
		// unchanged.
		if(lists ==null||lists.size()==0){
			return;
		}
		LogUtils.I("NSB02", "CommmentAll +++");
		for(OrderDetailItem item:lists){
			GoodsCommentAddReq req = new GoodsCommentAddReq();
			req.setGoodsId(item.getGoodsId());
			req.setContent("好评！");
			req.setOrderSN(ordersn);
			req.setScore("50");
			HttpUtil.postByUser(req, new HttpBaseCallback<GoodsCommentAddResp>() {
				@Override
				public void onSuccess(GoodsCommentAddResp result) {
					if (HttpErrorUtil.processHttpError(context, result)) {
						}
				}
	
				@Override
				public void onFinished() {
				}
			});
		}
	
	}
	

}
