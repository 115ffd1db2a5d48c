/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework, not served): a share target.
 */
package cn.sharesdk.framework;

public abstract class Platform {
}
