/*
 * Turns transfer samples into a coarse network quality level and tells listeners when that level
 * changes. recordTransfer converts each sample to Kbps and feeds the estimator. The level from the
 * estimator's average must then hold across several samples and clear a margin beyond the current
 * level's band before currentLevel moves. The instance monitor guards this state, and
 * getNetworkLevel takes the same monitor.
 */
package com.ss.android.socialbase.downloader.network;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class NetworkSpeedMonitor {
    public static final String TAG = "k";

    /**
     * Level waiting to be confirmed; it is only meaningful while levelChanging is true.
     */
    public AtomicReference<NetworkLevel> pendingLevel;
    public final AtomicReference<NetworkLevel> currentLevel;
    public final ArrayList<NetworkSpeedListener> listeners;
    /**
     * Counts samples taken while a change is pending; it is set back to 1, not 0, after a switch
     * or a cancel.
     */
    public int stableCount;
    public final SpeedEstimator speedEstimator;
    public volatile boolean levelChanging;


    public static class SingletonHolder {
        public static final NetworkSpeedMonitor instance = new NetworkSpeedMonitor();
    }

    public static NetworkSpeedMonitor getInstance() {
        return SingletonHolder.instance;
    }

    private NetworkSpeedMonitor() {
        this.speedEstimator = new SpeedEstimator(0.05);
        this.levelChanging = false;
        this.currentLevel = new AtomicReference<>(NetworkLevel.UNKNOWN);
        this.listeners = new ArrayList<>();
    }

    public void recordTransfer(long bytes, long millis) {
        try {
            synchronized (this) {
                // Bytes per millisecond times 8 is kilobits per second: 100000 bytes in 1000 ms
                // gives 800 Kbps.
                double speed = (double) bytes / millis * 8.0d;   //Kbps
                // Zero-length intervals and samples under 3 Kbps are dropped before they reach the
                // estimator.
                if (millis == 0 || speed < 3.0d) {
                    return;
                } else {
                    speedEstimator.addMeasurement(speed);
                    NetworkLevel networkLevel = getNetworkLevel();
                    // The first sample whose averaged level differs from currentLevel only marks
                    // the change as pending and is not counted.
                    if (!levelChanging) {//是否正在切换level
                        if (currentLevel.get() != networkLevel) {
                            this.levelChanging = true;
                            this.pendingLevel = new AtomicReference<>(networkLevel);//待切换的level
                        }
                        return;
                    } else {
                        //正在切换level
                        this.stableCount++;
                        // A sample that disagrees with the pending level cancels the change, so
                        // the next differing level must start a new pending change.
                        if (networkLevel != this.pendingLevel.get()) {
                            this.levelChanging = false; //取消变更
                            this.stableCount = 1;
                        }
                        // Starting from 0, five agreeing samples after the one that set the
                        // pending level reach the threshold; after a reset to 1, four are enough.
                        // The hysteresis check is then retried on each further sample.
                        if (this.stableCount >= 5 && shouldSwitchLevel()) {
                            this.levelChanging = false;
                            this.stableCount = 1;
                            this.currentLevel.set(this.pendingLevel.get());
                            notifyListeners();
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Bands in Kbps: below 150 is POOR, 150 to 550 MODERATE, 550 to 2000 GOOD, and 2000 up
     * EXCELLENT. Only a negative average gives UNKNOWN.
     */
    private NetworkLevel levelFromSpeed(double speed) {
        if (speed < 0.0d) {
            return NetworkLevel.UNKNOWN;
        } else if (speed < 150.0d) {
            return NetworkLevel.POOR;
        } else {
            if (speed < 550.0d) {
                return NetworkLevel.MODERATE;
            } else {
                if (speed < 2000.0d) {
                    return NetworkLevel.GOOD;
                }
                return NetworkLevel.EXCELLENT;
            }
        }
    }

    /**
     * Hysteresis against the current band: the average must rise 25% above its upper edge or fall
     * 20% below its lower edge. For MODERATE, 700 passes (above 687.5) but 600 does not, and 110
     * passes (below 120). UNKNOWN always switches.
     */
    private boolean shouldSwitchLevel() {
        if (this.speedEstimator == null) {
            return false;
        }
        try {
            NetworkLevel level = this.currentLevel.get();
            double low = 0.0d;
            double high = Float.MAX_VALUE;
            switch (level) {
                case UNKNOWN:
                default:
                    return true;
                case POOR:
                    high = 150.0d;
                    break;
                case MODERATE:
                    low = 150.0d;
                    high = 550.0d;
                    break;
                case GOOD:
                    low = 550.0d;
                    high = 2000.0d;
                    break;
                case EXCELLENT:
                    low = 2000.0d;
                    break;
            }
            double speed = this.speedEstimator.getAverage();
            if (speed > high) {
                return speed > high * 1.25d;
            } else {
                // POOR has a lower edge of 0 and EXCELLENT has no real upper edge, so each of them
                // can only leave in one direction.
                return speed < low * 0.8d;
            }
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }

    public interface NetworkSpeedListener {
        void onLevelChanged(NetworkLevel level);
    }

    /**
     * Each listener gets the already updated currentLevel, and a listener that throws stops
     * delivery to the ones after it.
     */
    private void notifyListeners() {
        try {
            int size = this.listeners.size();
            for (int i = 0; i < size; i++) {
                NetworkSpeedListener listener = this.listeners.get(i);
                listener.onLevelChanged(this.currentLevel.get());
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public synchronized NetworkLevel getNetworkLevel() {
        if (this.speedEstimator == null) {
            return NetworkLevel.UNKNOWN;
        }
        try {
            return levelFromSpeed(this.speedEstimator.getAverage());
        } catch (Throwable th) {
            th.printStackTrace();
            return NetworkLevel.UNKNOWN;
        }
    }

}
