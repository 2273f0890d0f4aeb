package com.umeng.update;

/**
 * Stand-in for Umeng's update SDK: the details of an offered update, of which the app reads none.
 */
public class UpdateResponse {
}
