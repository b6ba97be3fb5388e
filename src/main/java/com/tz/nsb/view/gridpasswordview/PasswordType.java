/*
 * Four modes for how password input is typed and shown.
 */
package com.tz.nsb.view.gridpasswordview;

public enum PasswordType {
    NUMBER,
    TEXT,
    TEXTVISIBLE, // 明文字符串
    TEXTWEB
}
