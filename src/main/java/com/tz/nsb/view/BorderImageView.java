/*
 * An ImageView that strokes a rectangle over its image when a positive border width is set. It
 * also stores two strings, a content type and content, that other code can read back from the
 * view. Width and colour are set in code, and each of those setters triggers a redraw.
 */
package com.tz.nsb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 带描边的ImageView，并携带点击时要打开的CMS内容类型和内容
 */
public class BorderImageView extends ImageView {

    private final Paint borderPaint = new Paint();
    private float borderWidth;
    private String contentType;
    private String content;

    public BorderImageView(Context context) {
        this(context, null);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so insetting by half the width keeps the whole border
        // inside the view. Example: width 4 draws the rectangle from 2 to size-2, so the stroke
        // covers pixels 0 to 4 at each edge.
        if (borderWidth > 0) {
            float half = borderWidth / 2;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
        }
    }

    /**
     * 描边宽度（像素）
     */
    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    /**
     * @param colorResId 描边颜色的资源id（R.color.*）
     */
    @SuppressWarnings("deprecation")
    public void setBorderColor(int colorResId) {
        // This takes a colour resource id, not a colour value, and resolves it with the deprecated
        // Resources.getColor, which ignores the theme.
        borderPaint.setColor(getResources().getColor(colorResId));
        invalidate();
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * contentType and content are only stored here; nothing in this class reads them.
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
