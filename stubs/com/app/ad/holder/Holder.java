/*
 * Stand-in for the ad banner library (com.app.ad): a page of the banner.
 */
package com.app.ad.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
