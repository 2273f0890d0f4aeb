package com.cy.config;

/**
 * Mutable statics, so callers may replace these endpoints at runtime.
 */
public class ServerUrls {
    public static String speedTestZipUrl = "http://speedtest.example/speedtest/speedtest.zip";
    public static String speedTestApiUrl = "http://speedtest.example/speedtest/speedtest.aspx";
}
