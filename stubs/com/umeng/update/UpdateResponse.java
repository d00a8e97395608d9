package com.umeng.update;

/**
 * Stand-in for Umeng's update description. There is no update server, so none is ever filled.
 */
public class UpdateResponse {
}
