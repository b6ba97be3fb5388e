/*
 * Stand-in for the location SDK (com.baidu.location): receives the positions LocationClient finds.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
