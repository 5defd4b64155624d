/*
 * Holds draw statistics (minimum, maximum, mean, standard deviation, odd and even counts) behind
 * package-private getters, with ready, computed and enabled flags that start false; the
 * constructor keeps the Context and then calls initialize.
 */
package com.jallevo.educatednumbers;

import android.content.Context;

public class DrawStats {
    boolean isReady = false;
    private final Context context;
    boolean isComputed = false;
    public boolean isEnabled = false;

    int minValue, maxValue;
    double mean, stdDev;
    int oddCount, evenCount;

    public DrawStats(Context context) {
        this.context = context;
        initialize();
    }
    void reset() {
    }
  private void initialize() {
  }

    int getMinValue() {
        return minValue ;
    }
    int getMaxValue() {
        return maxValue ;
    }
    double getMean() { return mean ; }
    double getStdDev() { return stdDev ; }
    int getOddCount() { return oddCount ; }
    int getEvenCount() { return evenCount ; }


}
