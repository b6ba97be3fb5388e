/*
 * Stand-in for the ad banner library (com.app.ad): makes the holder of each banner page.
 */
package com.app.ad.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
