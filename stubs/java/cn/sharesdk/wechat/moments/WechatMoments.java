/*
 * Stand-in for ShareSDK's WeChat Moments platform (cn.sharesdk.wechat.moments, not served).
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";
}
