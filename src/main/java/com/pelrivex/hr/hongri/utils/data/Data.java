/*
 * Holds a fixed storage directory path and three distinct integer codes, 3, 4 and 5, as shared
 * static constants.
 */
package com.pelrivex.hr.hongri.utils.data;

public class Data {
    public static final String headpath = "/sdcard/hr/photo/";//系统全局固定头像存放路径
    public static final int CAMERA_DATA = 0x0003;//3
    public static final int LOCAL_DATA = 0x0004;//4
    public static final int CROP_DATA = 0x0005;//5
}
