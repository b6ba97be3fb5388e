/*
 * Builds a device ID from Build fields only, so it needs no permission and stays the same across
 * reinstalls.
 */
package com.tz.nsb.utils;

import android.os.Build;

import java.util.UUID;

/**
 * 设备号：由设备硬件信息生成的伪唯一ID，无需任何权限
 */
public class DeviceNoUtil {

    private DeviceNoUtil() {
    }

    public static String getUniquePsuedoID() {
        // Each digit is the last digit of a field's length; for example, a 12-character BOARD adds
        // 2.
        String devIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
        String serial = Build.SERIAL == null ? "serial" : Build.SERIAL;
        return new UUID(devIDShort.hashCode(), serial.hashCode()).toString();
    }
}
