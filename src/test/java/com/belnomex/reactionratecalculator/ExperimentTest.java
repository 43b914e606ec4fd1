/*
 * Unit tests of Experiment's least-squares fit and of how it ranks the zero-, first- and
 * second-order fits by R². The point sets are worked by hand, with their slopes, intercepts and R²
 * values given beside them.
 */
package com.belnomex.reactionratecalculator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class ExperimentTest {

    /**
     * Takes the numbers as consecutive x, y pairs and appends one point per pair to the given
     * list. It returns that list, so a run's own point lists can be filled in place.
     */
    private static ArrayList<GraphDataPoint> points(ArrayList<GraphDataPoint> into, double... xy) {
        for (int i = 0; i < xy.length; i += 2) {
            into.add(new GraphDataPoint(xy[i], xy[i + 1]));
        }
        return into;
    }

    @Test
    public void leastSquaresSlopeAndIntercept() {
        // Two points fix the line exactly: slope (3 - 1) / (10 - 0) = 0.2 and intercept 1 - 0.2 ×
        // 0 = 1.
        ArrayList<GraphDataPoint> twoPoints = points(new ArrayList<GraphDataPoint>(), 0, 1, 10, 3);
        assertEquals(0.2, Experiment.slopeOfRegressionLine(twoPoints), 1e-12);
        assertEquals(1.0, Experiment.yInterceptOfRegressionLine(0.2, twoPoints), 1e-12);

        // (12 - 6 × 5 / 4) / (14 - 36 / 4) = 0.9, and 1.25 - 0.9 × 1.5 = -0.1
        ArrayList<GraphDataPoint> scattered = points(new ArrayList<GraphDataPoint>(), 0, 0, 1, 1, 2, 1, 3, 3);
        assertEquals(0.9, Experiment.slopeOfRegressionLine(scattered), 1e-12);
        assertEquals(-0.1, Experiment.yInterceptOfRegressionLine(0.9, scattered), 1e-12);
    }

    @Test
    public void fitsAreScoredByRSquaredAndRankedBestFirst() {
        // An empty entry list is enough, since the point lists are filled directly below.
        Experiment run = new Experiment(1, 1, 1, 1, 298.15, "Celsius", new ArrayList<UserEntry>());
        // Residuals 0.1, 0.2, -0.7, 0.4 against a spread of 4.75: R² = 1 - 0.70 / 4.75.
        points(run.GetZeroOrder(), 0, 0, 1, 1, 2, 1, 3, 3);
        // On the line y = 2x + 1: R² = 1.
        points(run.GetFirstOrder(), 0, 1, 1, 3, 2, 5, 3, 7);
        // Residuals -0.4, 1.2, -1.2, 0.4 against a spread of 4: R² = 1 - 3.2 / 4.
        points(run.GetSecondOrder(), 0, 0, 1, 2, 2, 0, 3, 2);
        // R² is 1 minus the sum of squared residuals over the sum of squared deviations from the
        // mean y. For the first-order points the mean is 4 and the deviations give 9 + 1 + 1 + 9 =
        // 20, so R² = 1 - 0 / 20 = 1.
        run.SetZeroOrderSlope();
        run.SetZeroOrderIntercept();
        run.SetFirstOrderSlope();
        run.SetFirstOrderIntercept();
        run.SetSecondOrderSlope();
        run.SetSecondOrderIntercept();
        run.BuildRegressionArray();
        run.SetBestRegression();
        run.SetSecondBestRegression();
        run.SetWorstRegression();

        // Zero order gives 1 - 0.70 / 4.75 ≈ 0.853 and second order 1 - 3.2 / 4 = 0.2, so the
        // expected ranking is first, zero, second.
        double zero = 1 - 0.70 / 4.75;
        double second = 1 - 3.2 / 4;
        assertEquals(1.0, run.GetBestRegression(), 1e-12);
        assertEquals(zero, run.GetSecondBestRegression(), 1e-12);
        assertEquals(second, run.GetWorstRegression(), 1e-12);
        assertEquals(Arrays.asList(run.GetBestRegression(), run.GetSecondBestRegression(), run.GetWorstRegression()),
                run.GetOrderedRegressionArray());
        // The array is left in order zero, first, second, so each R² finds its order again.
        assertEquals(1, run.GetRegressionArray().indexOf(run.GetBestRegression()));
        assertEquals(0, run.GetRegressionArray().indexOf(run.GetSecondBestRegression()));
        assertEquals(2, run.GetRegressionArray().indexOf(run.GetWorstRegression()));
    }
}
