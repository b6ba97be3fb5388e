/*
 * Stand-in for the location SDK (com.baidu.location): a position found by LocationClient.
 */
package com.baidu.location;

public class BDLocation {
    /** 61: from GPS, 161: from the network, 62: no position found */
    int locType;
    String city;

    public int getLocType() {
        return locType;
    }

    public String getCity() {
        return city;
    }
}
