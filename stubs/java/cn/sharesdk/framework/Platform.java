/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework, not served): a share target, named.
 */
package cn.sharesdk.framework;

public abstract class Platform {

    public abstract String getName();
}
