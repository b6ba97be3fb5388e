/*
 * Helpers for POS request parameters: one DES-encrypts a value to Base64, the other signs a
 * parameter map with MD5 over its sorted key=value pairs.
 */
package com.tz.nsb.utils;

import android.util.Base64;

import com.tz.nsb.security.MD5Util;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * POS接口参数的DES加密与MD5签名
 */
public class DESMD5Utils {

    /**
     * DES/ECB/PKCS5Padding加密，密钥取key(UTF-8)的前8个字节，结果为Base64(无换行)
     */
    public static String doDESEncode(String text, String key) {
        try {
            // DESKeySpec needs at least 8 key bytes. A shorter key throws, and the catch turns
            // that into a null result, which callers receive as the value.
            DESKeySpec keySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
            byte[] data = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.E(LogUtils.Log_Tag, "doDESEncode failed: " + e);
            return null;
        }
    }

    /**
     * 参数签名：键按字典序排序，拼成key1=value1&key2=value2，取MD5(32位小写)
     */
    public static String dsigndispost(Map<String, String> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        // Sorting makes the signature independent of the map's iteration order; for example, {b=2,
        // a=1} signs a=1&b=2.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // StringBuilder appends a null value as the text null.
            sb.append(k).append('=').append(params.get(k));
        }
        return MD5Util.MD5(sb.toString());
    }
}
