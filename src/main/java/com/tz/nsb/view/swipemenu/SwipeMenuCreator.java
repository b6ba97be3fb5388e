/*
 * Lets a caller populate the SwipeMenu passed to create.
 */
package com.tz.nsb.view.swipemenu;

public interface SwipeMenuCreator {
	public void create(SwipeMenu menu);
}
