/*
 * Lets an adapter give the swipe layout resource id for each position.
 */
package com.tz.nsb.view.swipelayout.interfaces;

public interface SwipeAdapterInterface {

    int getSwipeLayoutResourceId(int position);
}
