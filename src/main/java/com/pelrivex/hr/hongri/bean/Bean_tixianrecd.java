/*
 * An empty class; instances carry no state beyond Object's own.
 */
package com.pelrivex.hr.hongri.bean;

public class Bean_tixianrecd {
}
