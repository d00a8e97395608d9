package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's share platform. The share chooser picks the app, so OnekeyShare reports
 * no platform (null).
 */
public abstract class Platform {
}
