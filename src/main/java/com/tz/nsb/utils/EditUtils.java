/*
 * Input helpers for EditText fields: InputFilters that strip emoji, or punctuation and whitespace,
 * as they are typed; a watcher that normalises amount text; and a touch test plus a call to hide
 * the soft keyboard. The emoji and special-character filters are PatternFilter instances added
 * through addFilter. addFilter keeps existing filters and skips a pattern that is already present,
 * so the public methods can be combined or repeated on one field.
 */
package com.tz.nsb.utils;

import android.content.Context;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 输入框工具：过滤表情和特殊字符、金额输入、收起软键盘
 */
public class EditUtils {

    /**
     * Covers supplementary-plane symbol ranges written as surrogate pairs, plus U+2600–U+27FF in
     * the basic plane.
     */
    private static final Pattern EMOJI = Pattern.compile(
            "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\ud83e\\udc00-\\ud83e\\udfff]|[\\u2600-\\u27ff]");
    /**
     * \\s makes any whitespace count as a special character.
     */
    private static final Pattern SPECIAL_CHAR = Pattern.compile(
            "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"\\s]");

    private EditUtils() {
    }

    public interface onTextChangedCallBack {
        void TextChangedCallBack(Editable s);
    }

    /**
     * 金额输入：以"."开头时补0，小数点后最多两位
     */
    public static final TextWatcher PriceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            if (text.startsWith(".")) {
                // Editing s inside afterTextChanged calls the watcher again, so returning here
                // lets that second pass trim the decimals; for example, .567 becomes 0.567 and
                // then 0.56.
                s.insert(0, "0");
                return;
            }
            int dot = text.indexOf('.');
            // Example: 12.345 has dot 2 and three decimals, so delete(5, 6) leaves 12.34.
            if (dot >= 0 && text.length() - dot - 1 > 2) {
                s.delete(dot + 3, text.length());
            }
        }
    };

    /**
     * 禁止输入表情
     */
    public static void checkEmojiex(Context context, EditText editText) {
        addFilter(editText, new PatternFilter(context, EMOJI, "不支持输入表情"));
    }

    /**
     * 禁止输入表情，并在内容变化后回调
     */
    public static void checkEmoji(Context context, EditText editText, final onTextChangedCallBack callBack) {
        checkEmojiex(context, editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The filter runs before text reaches the field, so the callback sees text with
                // emoji already removed.
                callBack.TextChangedCallBack(s);
            }
        });
    }

    /**
     * 按正则过滤掉输入中的表情
     */
    public static void checkEmoji2Regx(Context context, EditText editText) {
        checkEmojiex(context, editText);
    }

    /**
     * 禁止输入特殊字符（标点、空白）和表情
     */
    public static void filterSpecialChar(Context context, EditText editText) {
        // Adds the emoji filter first, then the special-character filter; either one is skipped if
        // already present.
        checkEmojiex(context, editText);
        addFilter(editText, new PatternFilter(context, SPECIAL_CHAR, "不能输入特殊字符"));
    }

    /**
     * 点在当前获得焦点的输入框之外时返回true
     */
    public static boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            // Strict comparisons make a touch exactly on the border count as outside. The event
            // coordinates are compared with the view's window position, so they must be in window
            // coordinates.
            return !(event.getX() > left && event.getX() < left + v.getWidth()
                    && event.getY() > top && event.getY() < top + v.getHeight());
        }
        // Views other than EditText never ask for the keyboard to be hidden.
        return false;
    }

    public static void hideKeyboard(IBinder token, Context context) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 追加过滤器，保留布局中已有的（如maxLength）；同类过滤器只加一次
     */
    private static void addFilter(EditText editText, PatternFilter filter) {
        InputFilter[] old = editText.getFilters();
        for (InputFilter f : old) {
            // Patterns are compared by identity. This works because each filter kind uses one
            // shared static Pattern, so checkEmoji2Regx after checkEmojiex adds nothing.
            if (f instanceof PatternFilter && ((PatternFilter) f).pattern == filter.pattern) {
                return;
            }
        }
        // setFilters replaces the whole array, hence the copy with the new filter appended last.
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }

    /**
     * 去掉输入中匹配pattern的字符，并提示
     */
    private static class PatternFilter implements InputFilter {
        private final Context context;
        private final Pattern pattern;
        private final String tip;

        PatternFilter(Context context, Pattern pattern, String tip) {
            this.context = context;
            this.pattern = pattern;
            this.tip = tip;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
            CharSequence input = source.subSequence(start, end);
            // Returning null tells the framework to accept the input unchanged.
            if (!pattern.matcher(input).find()) {
                return null;
            }
            ToastUtils.show(context, tip);
            // Only matching characters are removed; for example, typing a?b with the
            // special-character filter keeps ab.
            return pattern.matcher(input).replaceAll("");
        }
    }
}
