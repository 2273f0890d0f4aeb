/*
 * Public, static, non-final URL strings for speed-test downloads and API calls, a remote config
 * file and update requests.
 */
package com.cy.config;

public class ServerUrls {
    public static String speedTestZipUrl = "http://speedtest.example/speedtest/speedtest.zip";
    public static String speedTestApiUrl = "http://speedtest.example/speedtest/speedtest.aspx";
    public static String configUrl = "http://files.example/speedtest/zhconfig.txt";
    public static String updateUrl = "http://203.0.113.10/Update.aspx";
}
