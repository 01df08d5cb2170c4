/*
 * The network quality levels, ordered from UNKNOWN, before any rating, up to EXCELLENT.
 */
package com.ss.android.socialbase.downloader.network;

public enum NetworkLevel {
    UNKNOWN, POOR, MODERATE, GOOD, EXCELLENT
}
