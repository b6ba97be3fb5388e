/*
 * Builds home-page CMS blocks at runtime: each block is a title row followed by a grid of
 * clickable images laid out from a cell template. The addview overloads get template configs and
 * per-cell content lists from CMSDaoUtil under Constants.CMS_Page_Index, match them by cell code,
 * and call addView for each cell that has content. addView pairs every element config with its
 * content by element id, then appends the title and then the grid. Element sizes come from screen
 * width, column count and width/height ratio, and generateCellElement places each image in a
 * GridLayout span.
 */
package com.tz.nsb.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.xutils.x;
import com.tz.nsb.R;
import com.tz.nsb.config.Constants;
import com.tz.nsb.db.CMSDaoUtil;
import com.tz.nsb.http.resp.cms.Cell2ContentQueryItem;
import com.tz.nsb.http.resp.cms.CellContentQueryItem;
import com.tz.nsb.http.resp.cms.CellInfoQueryItem;
import com.tz.nsb.http.resp.cms.ElementContentItem;
import com.tz.nsb.http.resp.cms.ElementItem;
import com.tz.nsb.push.MsgProcessUtil;
import com.tz.nsb.view.BorderImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IndexPageUtil {
	/**
	 * Thickness of the separator lines in pixels, not dp, used as a layout height or width.
	 */
	private int Line_Size = 1;

	/**
	 * Renders one hard-coded sample cell, a grid of 3 columns and 2 rows. Element 1 spans column 0
	 * across both rows, and elements 2 and 3 each span columns 1–2, one per row. All three share
	 * the image string "1".
	 */
	public void testView(final Context context, ViewGroup container) {
		CellInfoQueryItem cellTempInfo = new CellInfoQueryItem();
		cellTempInfo.setTitleName("特价商品");
		cellTempInfo.setTitleMarginTop(9);
		cellTempInfo.setTitleMarginBottom(6);
		cellTempInfo.setTitleMarginLeft(10);
		cellTempInfo.setTitleMarginRight(10);
		cellTempInfo.setWhRatio(1.5f);
		cellTempInfo.setWhMarginBottom(5);
		cellTempInfo.setWhMarginTop(2);
		cellTempInfo.setWhMarginLeft(3);
		cellTempInfo.setWhMarginRight(3);
		cellTempInfo.setColumnNum(3);
		cellTempInfo.setRowNum(2);

		List<ElementItem> elementList = new ArrayList<ElementItem>();
		cellTempInfo.setElementList(elementList);
		ElementItem item1 = new ElementItem();
		item1.setElementId(1);
		item1.setStartX(0);
		item1.setStartY(0);
		item1.setEndX(1);
		item1.setEndY(2);
		elementList.add(item1);
		ElementItem item2 = new ElementItem();
		item2.setElementId(2);
		item2.setStartX(1);
		item2.setStartY(0);
		item2.setEndX(3);
		item2.setEndY(1);
		elementList.add(item2);
		ElementItem item3 = new ElementItem();
		item3.setElementId(3);
		item3.setStartX(1);
		item3.setStartY(1);
		item3.setEndX(3);
		item3.setEndY(2);
		elementList.add(item3);

		List<ElementContentItem> cellContentList = new ArrayList<ElementContentItem>();
		ElementContentItem contentItem1 = new ElementContentItem();
		contentItem1.setElementId(1);
		contentItem1.setContentImg("1");
		cellContentList.add(contentItem1);
		ElementContentItem contentItem2 = new ElementContentItem();
		contentItem2.setElementId(2);
		contentItem2.setContentImg("1");
		cellContentList.add(contentItem2);
		ElementContentItem contentItem3 = new ElementContentItem();
		contentItem3.setElementId(3);
		contentItem3.setContentImg("1");
		cellContentList.add(contentItem3);

		addView(context, container, cellTempInfo, cellContentList);
	}

	/**
	 * Gets both the template list and the content map from the same response data through
	 * CMSDaoUtil, then renders through the map-based overload.
	 */
	public void addview(final Context context, ViewGroup container,
			List<Cell2ContentQueryItem> data) {
		List<CellInfoQueryItem> configList = CMSDaoUtil.saveCMSTemplate2(
				Constants.CMS_Page_Index, data);
		Map<String, List<ElementContentItem>> dataMap = CMSDaoUtil
				.saveCMSTemplateData2(Constants.CMS_Page_Index, data);
		addview(context, container, configList, dataMap);
	}

	/**
	 * Only the content is converted here; configList is used as given.
	 */
	public void addview(final Context context, ViewGroup container,
			List<CellInfoQueryItem> configList, List<CellContentQueryItem> data) {
		Map<String, List<ElementContentItem>> dataMap = CMSDaoUtil
				.saveCMSTemplateData(Constants.CMS_Page_Index, data);
		addview(context, container, configList, dataMap);
	}

	public void addview(final Context context, ViewGroup container,
			List<CellInfoQueryItem> configList,
			Map<String, List<ElementContentItem>> contentMap) {
		// Cells render in configList order. A cell whose code has no entry in contentMap, or only
		// an empty list, is skipped entirely, title included.
		for (CellInfoQueryItem item : configList) {
			List<ElementContentItem> contentList = contentMap
					.get(item.getCode());
			if (contentList != null && contentList.size() > 0)
				addView(context, container, item, contentList);
		}
	}

	public void addView(final Context context, ViewGroup container,
			CellInfoQueryItem cellTempInfo,
			List<ElementContentItem> cellContentList) {
		// Passing false means the side separator lines are never drawn for CMS cells.
		generateCellTitle(
				context,
				container,
				cellTempInfo.getTitleName(),
				cellTempInfo.getTitleImg(),
				cellTempInfo.getTitleMarginTop(),
				cellTempInfo.getTitleMarginBottom(),
				cellTempInfo.getTitleMarginLeft(),
				cellTempInfo.getTitleMarginRight(),
				false);

		List<ElementConfig2ContentItem> elementList = new ArrayList<ElementConfig2ContentItem>();
		// Each element config is paired with the first content item whose element id matches. An
		// element with no match is still added, with null content, type and image. Ids are
		// compared through intValue(), so a null id on either side throws.
		for (ElementItem configItem : cellTempInfo.getElementList()) {
			ElementConfig2ContentItem item = new ElementConfig2ContentItem();
			item.setElementConfig(configItem);
			for (ElementContentItem contentItem : cellContentList) {
				if (configItem.getElementId().intValue() == contentItem
						.getElementId().intValue()) {
					item.setElementContent(contentItem);
					break;
				}
			}
			elementList.add(item);
		}

		// Both the title row and this grid carry LinearLayout.LayoutParams, so their margins take
		// effect when container is a LinearLayout.
		generateCellContent(
				context,
				container,
				cellTempInfo.getRowNum(),
				cellTempInfo.getColumnNum(),
				cellTempInfo.getWhRatio(),
				cellTempInfo.getWhMarginTop(),
				cellTempInfo.getWhMarginBottom(),
				cellTempInfo.getWhMarginLeft(),
				cellTempInfo.getWhMarginRight(),
				elementList);
	}

	/**
	 * Builds a centered horizontal row holding, in order, an optional left line, a 20dp icon, the
	 * title text and an optional right line. The icon is skipped when img is null or empty, and
	 * the text when title is; margins are given in dp.
	 */
	public void generateCellTitle(Context context, ViewGroup container,
			String title, String img, int top, int bottom, int left, int right,
			boolean isLine) {
		// titleLL
		LinearLayout titleLL = new LinearLayout(context);
		LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleLP.setMargins(
				ScreenUtils.dpToPxInt(context, left),
				ScreenUtils.dpToPxInt(context, top),
				ScreenUtils.dpToPxInt(context, right),
				ScreenUtils.dpToPxInt(context, bottom));
		titleLL.setLayoutParams(titleLP);
		titleLL.setOrientation(LinearLayout.HORIZONTAL);
		titleLL.setGravity(Gravity.CENTER);
		// leftLine
		if (isLine) {
			View leftLine = new View(context);
			// Width 0 with weight 4 on both lines lets them split the leftover width equally after
			// the icon and text take their wrapped size.
			LinearLayout.LayoutParams leftLineLP = new LinearLayout.LayoutParams(
					0, Line_Size, 4);
			leftLine.setLayoutParams(leftLineLP);
			leftLine.setBackgroundColor(context.getResources().getColor(R.color.main_top_separated_line)); // 设置背景颜色
			titleLL.addView(leftLine);
		}
		// img
		if (img != null && !"".equals(img)) {
			ImageView image = new ImageView(context);
			x.image().bind(image, img);
			image.setPadding(ScreenUtils.dpToPxInt(context, 2f), 0,
					ScreenUtils.dpToPxInt(context, 2f), 0);
			LinearLayout.LayoutParams imageLP = new LinearLayout.LayoutParams(
					ScreenUtils.dpToPxInt(context, 20f),
					ScreenUtils.dpToPxInt(context, 20f));
			image.setLayoutParams(imageLP);
			titleLL.addView(image);
		}
		// titleTV
		if (title != null && !"".equals(title)) {
			TextView titleTV = new TextView(context);
			LinearLayout.LayoutParams titleTVLP = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			titleTVLP.gravity = Gravity.CENTER_HORIZONTAL;
			titleTV.setLayoutParams(titleTVLP);
			titleTV.setGravity(Gravity.CENTER);
			titleTV.setText(title);
			titleTV.setPadding(ScreenUtils.dpToPxInt(context, 3f), 0,
					ScreenUtils.dpToPxInt(context, 3f), 0);
			titleLL.addView(titleTV);
		}
		// rightLine
		if (isLine) {
			View rightLine = new View(context);
			rightLine.setBackgroundColor(context.getResources().getColor(R.color.main_top_separated_line)); // 设置背景颜色

			LinearLayout.LayoutParams rightLineLP = new LinearLayout.LayoutParams(
					0, Line_Size, 4);
			rightLine.setLayoutParams(rightLineLP);
			titleLL.addView(rightLine);
		}
		container.addView(titleLL);
	}

	/**
	 * Lays out elementList in a GridLayout of row by column cells sized from the screen width. The
	 * grid height is fixed at row times the element height.
	 */
	public void generateCellContent(Context context, ViewGroup container,
			final int row, final int column, final float ratio, int top,
			int bottom, int left, int right, List<ElementConfig2ContentItem> elementList) {
		// 6 求出element对应的宽度 和 高度
		int screenWidth = ScreenUtils.getScreenWidthPx(context)
				- ScreenUtils.dpToPxInt(context, left)
				- ScreenUtils.dpToPxInt(context, right);
		// Integer division drops the remainder. If the screen is 1080px and each 3dp margin
		// converts to 9px, then 1062 / 3 gives 354px per column.
		int elementWidth = screenWidth / column;
		// Height is width over ratio, rounded to nearest: 354 / 1.5 + 0.5 = 236.5, truncated to
		// 236. For 2 rows, cellHeight is then 472.
		int elementHeight = (int) (elementWidth / ratio + 0.5f);
		int cellHeight = elementHeight * row;
		// 7 构建一个gridLayout
		GridLayout cellContentGL = new GridLayout(context);
		LinearLayout.LayoutParams cellContentLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, cellHeight);
		cellContentLP.setMargins(
				ScreenUtils.dpToPxInt(context, left),
				ScreenUtils.dpToPxInt(context, top),
				ScreenUtils.dpToPxInt(context, right),
				ScreenUtils.dpToPxInt(context, bottom));
		cellContentGL.setLayoutParams(cellContentLP);
		cellContentGL.setRowCount(row);
		cellContentGL.setColumnCount(column);
		// Orientation only matters for children without explicit positions; each element below
		// carries its own row and column spec.
		cellContentGL.setOrientation(GridLayout.HORIZONTAL);
		// 8 循环构建element并将其添加到gridLayout
		for (ElementConfig2ContentItem c2cItem : elementList) {
			cellContentGL.addView(generateCellElement(context, c2cItem, elementWidth, elementHeight));
		}
		container.addView(cellContentGL);
	}

	/**
	 * Wraps the grid in a RelativeLayout and draws a one-pixel line along the top and another
	 * along the left edge before the grid. Because children draw in the order they are added, the
	 * grid is painted over the lines.
	 */
	public void generateCellContent2(Context context, ViewGroup container,
			final int row, final int column, final float ratio, int top,
			int bottom, int left, int right,
			List<ElementConfig2ContentItem> elementList) {
		// 6 求出element对应的宽度 和 高度
		int screenWidth = ScreenUtils.getScreenWidthPx(context)
				- ScreenUtils.dpToPxInt(context, left)
				- ScreenUtils.dpToPxInt(context, right);
		int elementWidth = screenWidth / column;
		int elementHeight = (int) (elementWidth / ratio + 0.5f);
		int cellHeight = elementHeight * row;
		
		RelativeLayout cellRL = new RelativeLayout(context);
		RelativeLayout.LayoutParams cellLP = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, cellHeight);
		cellLP.setMargins(
				ScreenUtils.dpToPxInt(context, left),
				ScreenUtils.dpToPxInt(context, top),
				ScreenUtils.dpToPxInt(context, right),
				ScreenUtils.dpToPxInt(context, bottom));
		cellRL.setLayoutParams(cellLP);
		// topView
		View topView = new View(context);
		RelativeLayout.LayoutParams topViewLP = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, Line_Size);
		topViewLP.setMargins(
				ScreenUtils.dpToPxInt(context, left), 0,
				ScreenUtils.dpToPxInt(context, right), 0);
		topViewLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topView.setLayoutParams(topViewLP);
		topView.setBackgroundColor(context.getResources().getColor(R.color.main_top_separated_line)); // 设置背景颜色
		cellRL.addView(topView);
		// rightView
		View rightView = new View(context);
		RelativeLayout.LayoutParams rightViewLP = new RelativeLayout.LayoutParams(
				Line_Size, LayoutParams.MATCH_PARENT);
		rightViewLP.setMargins(
				ScreenUtils.dpToPxInt(context, left), 0, 0, 0);
		// Despite the variable name, this line is aligned to the parent's left edge.
		rightViewLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rightView.setLayoutParams(rightViewLP);
		rightView.setBackgroundColor(context.getResources().getColor(R.color.main_top_separated_line)); // 设置背景颜色
		cellRL.addView(rightView);
		// 7 构建一个gridLayout
		GridLayout cellContentGL = new GridLayout(context);
		RelativeLayout.LayoutParams cellContentLP = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		cellContentLP.setMargins(
				ScreenUtils.dpToPxInt(context, left), 0,
				ScreenUtils.dpToPxInt(context, right), 0);
		cellContentGL.setLayoutParams(cellContentLP);
		cellContentGL.setRowCount(row);
		cellContentGL.setColumnCount(column);
		cellContentGL.setOrientation(GridLayout.HORIZONTAL);
		// 8 循环构建element并将其添加到gridLayout
		for (ElementConfig2ContentItem c2cItem : elementList) {
			cellContentGL.addView(generateCellElement(context, c2cItem, elementWidth, elementHeight));
		}
		cellRL.addView(cellContentGL);
		container.addView(cellRL);
	}

	/**
	 * Returns a RelativeLayout holding one BorderImageView. The wrapper is placed in the grid by
	 * the element's start position and span, and the image is sized to span times the unit cell
	 * size.
	 */
	public View generateCellElement(final Context context,
			ElementConfig2ContentItem item, int cellWidth, int cellHeight) {
		// A span is end minus start. For the sample item2, startX 1 and endX 3 give a 2-column
		// span, so its width is 2 * 354 = 708px.
		int colunm = item.getEndX() - item.getStartX();
		int row = item.getEndY() - item.getStartY();
		int width;
		// A span of 1 or less falls back to a single cell's size, while the GridLayout specs below
		// still use the raw span.
		if(colunm > 1){
			width = colunm * cellWidth;	
		}else{
			width = cellWidth;
		}
		int imageHeight;
		if(row > 1){
			imageHeight = row * cellHeight;
		}else{
			imageHeight = cellHeight;
		}
		
		RelativeLayout relativeLayout = new RelativeLayout(context);
		GridLayout.Spec columnSpec = GridLayout.spec(item.getStartX(), colunm);
		GridLayout.Spec rowSpec = GridLayout.spec(item.getStartY(), row);
		GridLayout.LayoutParams gridLayoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
		relativeLayout.setLayoutParams(gridLayoutParams);
		
		final BorderImageView imageView = new BorderImageView(context);
		imageView.setScaleType(ScaleType.FIT_XY);
		imageView.setContentType(item.getContentType());
		imageView.setContent(item.getContent());
		imageView.setBorderWidth(1f);
		imageView.setBorderColor(R.color.color_background);
		// On click, contentType and content are read back from the view and passed to
		// MsgProcessUtil.processCMS.
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MsgProcessUtil.processCMS(context, imageView.getContentType(),
						imageView.getContent());
			}
		});
		x.image().bind(imageView, item.getContentImg());
		
		// Plain ViewGroup.LayoutParams fix the image at the computed pixel size inside its
		// wrapper.
		ViewGroup.LayoutParams imageViewParam = new ViewGroup.LayoutParams(
				width, imageHeight);
		imageView.setLayoutParams(imageViewParam);
		relativeLayout.addView(imageView);
		return relativeLayout;
	}

	/**
	 * Combines an element's grid position and padding with its content fields, so one object
	 * carries everything generateCellElement needs. As a non-static inner class, it can only be
	 * created from an IndexPageUtil instance.
	 */
	class ElementConfig2ContentItem extends ElementItem {
		private String contentType;
		private String content;
		private String contentImg;

		public ElementConfig2ContentItem() {

		}

		public ElementConfig2ContentItem(ElementItem config) {
			setElementConfig(config);
		}

		public ElementConfig2ContentItem(ElementContentItem content) {
			setElementContent(content);
		}

		/**
		 * Copies padding and start/end coordinates but not the element id, so id matching has to
		 * use the source config, as addView does.
		 */
		public void setElementConfig(ElementItem config) {
			setPaddingTop(config.getPaddingTop());
			setPaddingBottom(config.getPaddingBottom());
			setPaddingLeft(config.getPaddingLeft());
			setPaddingRight(config.getPaddingRight());
			setStartX(config.getStartX());
			setStartY(config.getStartY());
			setEndX(config.getEndX());
			setEndY(config.getEndY());
		}

		/**
		 * Overwrites all three content fields, so a later call replaces the earlier values rather
		 * than merging with them.
		 */
		public void setElementContent(ElementContentItem content) {
			setContent(content.getContent());
			setContentType(content.getContentType());
			setContentImg(content.getContentImg());
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getContentType() {
			return contentType;
		}

		public void setContentType(String contentType) {
			this.contentType = contentType;
		}

		public String getContentImg() {
			return contentImg;
		}

		public void setContentImg(String contentImg) {
			this.contentImg = contentImg;
		}
	}
}
