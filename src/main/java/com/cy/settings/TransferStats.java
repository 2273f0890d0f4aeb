/*
 * Public, mutable counters and timestamps for one transfer, with no behaviour; bufferSize defaults
 * to 1024.
 */
package com.cy.settings;

public class TransferStats {
    public long lastByteTime = 0;
    public long bufferSize = 1024;
    public long totalBytes = 0;
    public long averageSpeed = 0;
    public int errorCount = 0;
    public boolean finished = false;
    public long transferStartTime = 0;
    public int sampleCount = 0;
    public long startTime = 0;
}
