/*
 * Contract for a pull-to-zoom view: it exposes its root, header and zoom views, reports zoom,
 * parallax and header-hide state, and applies styled attributes.
 */
package com.tz.nsb.view.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {

    public T getPullRootView();

    public boolean isHideHeader();

    public boolean isParallax();

    public boolean isPullToZoomEnabled();

    public boolean isZooming();

    public void handleStyledAttributes(TypedArray a);

    public View getHeaderView();

    public View getZoomView();

}
