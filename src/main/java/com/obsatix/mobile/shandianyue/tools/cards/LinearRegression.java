/*
 * Fits a least-squares line to paired x and y values in the constructor, from the means and the
 * centred sums, and keeps the slope and the intercept; ys must be at least as long as xs.
 */
package com.obsatix.mobile.shandianyue.tools.cards;

/**
 * The least-squares line y = slope * x + intercept through the given points.
 */
public class LinearRegression {
    private final double slope;
    private final double intercept;

    public LinearRegression(float[] xs, float[] ys) {
        int n = xs.length;
        double sumX = 0;
        double sumY = 0;
        for (int i = 0; i < n; i++) {
            sumX += xs[i];
            sumY += ys[i];
        }
        double meanX = sumX / n;
        double meanY = sumY / n;
        double sxx = 0;
        double sxy = 0;
        for (int i = 0; i < n; i++) {
            sxx += (xs[i] - meanX) * (xs[i] - meanX);
            sxy += (xs[i] - meanX) * (ys[i] - meanY);
        }
        // E.g. points (0,1), (1,3), (2,5): means 1 and 3, sxx 2, sxy 4, so slope 2 and intercept 3
        // - 2 * 1 = 1.
        slope = sxy / sxx;
        intercept = meanY - slope * meanX;
    }

    public double slope() {
        return slope;
    }

    public double intercept() {
        return intercept;
    }
}
