/*
 * Each method turns its doubles into BigDecimal through Double.toString, which gives the shortest
 * decimal for that double, so add(0.1, 0.2) returns 0.3 rather than 0.30000000000000004.
 */
package com.pelrivex.hr.hongri.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for prices and amounts.
 */
public class ArithUtil {

    public static double add(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double div(double v1, double v2, int scale) {
        // Rounds half up to scale places, so div(2, 3, 2) gives 0.67; a zero divisor throws
        // ArithmeticException.
        return new BigDecimal(Double.toString(v1))
                .divide(new BigDecimal(Double.toString(v2)), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
