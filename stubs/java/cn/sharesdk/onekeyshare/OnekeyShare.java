/*
 * Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare, not served), the one-step share
 * sheet. There is no share service here: show() keeps what was to be shared as the latest share
 * and reports it done to the callback, as the service does after a share.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {
    private static OnekeyShare latest;
    public String title;
    public String text;
    public String imageUrl;
    public String url;
    public String platform;
    private PlatformActionListener callback;

    /** The last share handed to show(), or null. */
    public static OnekeyShare latest() {
        return latest;
    }

    /**
     * Does nothing here. In ShareSDK this stops authorisation from going through the installed
     * client app (SSO).
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        latest = this;
        if (callback != null) {
            Platform target = WechatMoments.NAME.equals(platform) ? new WechatMoments() : new Wechat();
            callback.onComplete(target, 9, new HashMap<String, Object>());
        }
    }
}
