/*
 * Stand-in for the ad banner library (com.app.ad): a click on a banner page.
 */
package com.app.ad.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
