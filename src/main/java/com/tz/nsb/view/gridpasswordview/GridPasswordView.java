/*
 * A single view that draws a six-cell boxed field and collects up to six characters into a
 * StringBuilder. A touch release, or regaining window focus while the field is not full, requests
 * focus and shows the soft keyboard. Input arrives through the InputConnection or onKeyDown, and
 * both paths go through appendChar and deleteLast. Every change goes through onPasswordChanged,
 * which redraws and, when a listener is set, notifies it, hiding the keyboard and reporting
 * completion at six characters. Cells show dots, or the characters themselves when visibility is
 * on.
 */
package com.tz.nsb.view.gridpasswordview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

/**
 * 一行6格的密码输入框：点击弹出软键盘，每格显示一个圆点（明文时显示字符），输满6位回调onInputFinish
 */
public class GridPasswordView extends View implements PasswordView {

    private static final int PASSWORD_LENGTH = 6;

    /**
     * Holds the entered characters. Its length never exceeds PASSWORD_LENGTH, because both
     * appendChar and setPassword cap it.
     */
    private final StringBuilder password = new StringBuilder();
    /**
     * The default NUMBER type accepts only ASCII digits and asks the keyboard for a numeric
     * password layout.
     */
    private PasswordType passwordType = PasswordType.NUMBER;
    private boolean passwordVisible;
    private OnPasswordChangedListener listener;

    private final float density;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setFocusable(true);
        setFocusableInTouchMode(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
        linePaint.setColor(0xFFCCCCCC);
        textPaint.setColor(0xFF333333);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Prefers 48dp square cells, 288dp wide in total; resolveSize lets the parent's spec
        // override this.
        int cell = (int) (48 * density);
        setMeasuredDimension(resolveSize(cell * PASSWORD_LENGTH, widthMeasureSpec),
                resolveSize(cell, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outer rounded box is inset by half the stroke so the line stays inside the view, and
        // five inner lines split the width into equal cells.
        float half = linePaint.getStrokeWidth() / 2;
        float width = getWidth();
        float height = getHeight();
        rect.set(half, half, width - half, height - half);
        canvas.drawRoundRect(rect, 4 * density, 4 * density, linePaint);
        float cellWidth = width / PASSWORD_LENGTH;
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            canvas.drawLine(cellWidth * i, 0, cellWidth * i, height, linePaint);
        }
        // Text is 45% of the view height. ascent is negative, so subtracting half of descent +
        // ascent from the centre puts the glyph's vertical middle on cy.
        textPaint.setTextSize(height * 0.45f);
        float cy = height / 2;
        for (int i = 0; i < password.length(); i++) {
            float cx = cellWidth * (i + 0.5f);
            if (passwordVisible) {
                canvas.drawText(String.valueOf(password.charAt(i)), cx,
                        cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            } else {
                // Hidden characters are drawn as filled dots of radius 5dp, using the text paint's
                // default fill style.
                canvas.drawCircle(cx, cy, 5 * density, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event is consumed so the view gets the whole gesture; the keyboard opens on
        // release.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            showKeyboard();
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && password.length() < PASSWORD_LENGTH) {
            // The request is posted so it runs after the focus change has finished. It is skipped
            // once the field is full.
            post(new Runnable() {
                @Override
                public void run() {
                    showKeyboard();
                }
            });
        }
    }

    private void showKeyboard() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * Returning true marks the view as a text editor so the input method will connect to it.
     */
    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = getInputType();
        // The Done action and IME_FLAG_NO_EXTRACT_UI keep the keyboard from opening its own
        // full-screen text field.
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        // Created as a non-full editor. Committed text is fed one character at a time into
        // appendChar, so each character is checked on its own.
        return new BaseInputConnection(this, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                for (int i = 0; i < text.length(); i++) {
                    appendChar(text.charAt(i));
                }
                return true;
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // Any positive beforeLength removes just one character, and afterLength is ignored
                // because the field has no cursor.
                if (beforeLength > 0) {
                    deleteLast();
                }
                return true;
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware delete removes one character. Other keys are appended when they map to a
        // Unicode character: '5' yields 0x35 and passes the NUMBER check, while keys such as
        // arrows yield 0 and go to default handling.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            deleteLast();
            return true;
        }
        int c = event.getUnicodeChar();
        if (c != 0) {
            appendChar((char) c);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Maps the password type to the keyboard's input type. NUMBER and any type not listed get the
     * numeric password type.
     */
    private int getInputType() {
        switch (passwordType) {
            case TEXT:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            case TEXTVISIBLE:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
            case TEXTWEB:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
            default:
                return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        }
    }

    private void appendChar(char c) {
        // Input is rejected once six characters are stored, when it is whitespace, and, for
        // NUMBER, when it is outside '0' to '9'. A rejected character causes no redraw or
        // callback.
        if (password.length() >= PASSWORD_LENGTH || Character.isWhitespace(c)
                || (passwordType == PasswordType.NUMBER && (c < '0' || c > '9'))) {
            return;
        }
        password.append(c);
        onPasswordChanged();
    }

    private void deleteLast() {
        if (password.length() > 0) {
            password.deleteCharAt(password.length() - 1);
            onPasswordChanged();
        }
    }

    /**
     * invalidate runs first, so the view redraws even with no listener set; hiding the keyboard
     * and the finish callback happen only when a listener exists.
     */
    private void onPasswordChanged() {
        invalidate();
        if (listener == null) {
            return;
        }
        String psw = password.toString();
        listener.onTextChanged(psw);
        // onInputFinish fires on every change that leaves exactly six characters, including a
        // setPassword call given six or more.
        if (psw.length() == PASSWORD_LENGTH) {
            hideKeyboard();
            listener.onInputFinish(psw);
        }
    }

    @Override
    public void clearPassword() {
        // The listener is notified with an empty string.
        password.setLength(0);
        onPasswordChanged();
    }

    @Override
    public void setPassword(String psw) {
        password.setLength(0);
        if (psw != null) {
            // Longer input is cut to its first six characters. Example: "1234567" stores "123456"
            // and triggers onInputFinish.
            password.append(psw, 0, Math.min(psw.length(), PASSWORD_LENGTH));
        }
        onPasswordChanged();
    }

    @Override
    public String getPassWord() {
        return password.toString();
    }

    @Override
    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPasswordType(PasswordType passwordType) {
        // TEXTVISIBLE turns visibility on and every other type turns it off. restartInput makes
        // the keyboard reconnect and pick up the new input type.
        this.passwordType = passwordType;
        passwordVisible = passwordType == PasswordType.TEXTVISIBLE;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.restartInput(this);
        invalidate();
    }

    @Override
    public void setPasswordVisibility(boolean isVisible) {
        // Only the drawing changes; the keyboard's input type stays as setPasswordType set it.
        passwordVisible = isVisible;
        invalidate();
    }

    @Override
    public void togglePasswordVisibility() {
        setPasswordVisibility(!passwordVisible);
    }

    /**
     * 密码变化监听：输入中回调onTextChanged，输满后回调onInputFinish
     */
    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }
}
