/*
 * Callback pair that fills a SwipeMenu separately for group rows and child rows.
 */
package com.tz.nsb.view.expandableswipemenu;

import com.tz.nsb.view.swipemenu.SwipeMenu;

public interface SwipeMenuExpandableCreator {

    void createGroup(SwipeMenu menu);

    void createChild(SwipeMenu menu);
}
