/*
 * Stand-in: Fresco 1.3 refers to this platform interface, which Android SDK 35 no longer has.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
