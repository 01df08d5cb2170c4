package com.ss.android.socialbase.downloader.network;

/** An exponential moving average of speed samples; negative before the first sample. */
public class SpeedEstimator {

    private final double decay;
    private double average = -1;

    public SpeedEstimator(double decay) {
        this.decay = decay;
    }

    public synchronized void addMeasurement(double sample) {
        average = average < 0 ? sample : (1 - decay) * average + decay * sample;
    }

    public synchronized double getAverage() {
        return average;
    }
}
