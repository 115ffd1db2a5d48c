/*
 * Static helpers that keep no state: the checks return false for null or badly formed input
 * instead of throwing, and the display methods return short or empty input unchanged.
 */
package com.pelrivex.hr.hongri.utils;

import android.text.TextUtils;

/**
 * Checks and display forms for the phone numbers, e-mail addresses, ID cards and bank cards users
 * type in.
 */
public class JudgeUtils {

    //手机号：1开头的11位数字
    public static boolean isMobile(String mobile) {
        // matches has to fit the whole string, so the second digit must be 3 to 9; "12345678901"
        // fails, and so does any string with spaces.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    //身份证：15位数字，或17位数字加校验位
    public static boolean isCard(String idCard) {
        if (idCard == null || !idCard.matches("\\d{15}|\\d{17}[\\dXx]")) {
            return false;
        }
        if (idCard.length() == 15) {
            return true;
        }
        // For 18 characters, the first 17 digits are weighted and summed, and sum % 11 picks the
        // expected last character; for seventeen ones the sum is 100 and 100 % 11 = 1, which gives
        // '0', so "111111111111111110" passes.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        // toUpperCase lets a final lowercase x count as X.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }

    //银行卡：Luhn 校验
    public static boolean checkBankCard(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < cardNo.length(); i++) {
            // Counts from the rightmost digit, doubling every second one and taking 9 off any
            // result above 9; for "000000000018" that is 8 + 1*2 = 10, which divides by 10, so it
            // passes.
            int digit = cardNo.charAt(cardNo.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    //只显示银行卡后四位
    public static String editBankCard(String cardNo) {
        if (TextUtils.isEmpty(cardNo) || cardNo.length() <= 4) {
            return cardNo;
        }
        // "6222021234567890" becomes "**** **** **** 7890", whatever the card's length.
        return "**** **** **** " + cardNo.substring(cardNo.length() - 4);
    }

    //手机号中间四位隐藏
    public static String editPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            return phone;
        }
        // "13812345678" becomes "138****5678"; in a longer string everything from the eighth
        // character on is kept.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    //图片地址中的空格和反斜杠
    public static String imageUrl(String url) {
        // Only backslashes and spaces change; every other character is left as it is.
        return url == null ? null : url.replace("\\", "/").replace(" ", "%20");
    }
}
