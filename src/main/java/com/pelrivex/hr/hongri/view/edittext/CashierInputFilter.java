package com.pelrivex.hr.hongri.view.edittext;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for money: digits and one decimal point, at most two decimals, no leading
 * point, and a whole part of at most nine digits.
 */
public class CashierInputFilter implements InputFilter {
    private static final int MAX_INTEGER = 9;
    private static final int DECIMALS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text as it would read after this edit, checked as a whole.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            // An empty field (everything deleted) is accepted.
            return null;
        }
        if (!result.matches("\\d{1," + MAX_INTEGER + "}(\\.\\d{0," + DECIMALS + "})?")) {
            // Returning the replaced part of dest rejects the edit and keeps the old text.
            // "12.345", ".5" and "1234567890" are rejected. "12." and "123456789.12" pass.
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
