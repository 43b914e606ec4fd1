/*
 * Shows a reaction-rate plot in landscape with GraphView, in one of two modes chosen by the
 * fragment arguments. In Arrhenius mode, each saved Arrhenius experiment becomes one point, built
 * from the rate constant of its best-ranked order and from its temperature. A line is fitted
 * through those points, the points are shifted toward the origin, and the fitted line is drawn in
 * the shifted coordinates. In the other mode, it plots the current experiment's zero-, first- or
 * second-order points with that order's stored fit line, and the three buttons redraw the chosen
 * order. GetDataPointList must run before a fit line is drawn, because it sets the shared slope
 * and intercept fields that plotPoints reads.
 */
package com.belnomex.reactionratecalculator.fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnomex.reactionratecalculator.Experiment;
import com.belnomex.reactionratecalculator.GraphDataPoint;
import com.belnomex.reactionratecalculator.MainActivity;
import com.belnomex.reactionratecalculator.R;
import com.belnomex.reactionratecalculator.Utility;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.jjoe64.graphview.series.PointsGraphSeries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Graph Page fragment
 * Displays the plotted graph
 */
public class FragmentGraphPage extends Fragment implements View.OnClickListener {

    Context ctx;
    Utility util;

    /**
     * Axis titles. The vertical one is replaced by GetDataPointList on every order change, and
     * both are overwritten in Arrhenius mode.
     */
    String verticalAxisTitle = "";
    String horizontalAxisTitle = "Time(s)";
    String currPage = "";

    GraphView graph;
    TextView btnZero, btnFirst, btnSecond;
    LinearLayout buttonsHolder;

    Experiment currExperiment;

    /**
     * Shared state: GetDataPointList fills slope and intercept for the chosen order, and both
     * plotPoints and the Arrhenius branch read them to draw the fit line.
     */
    List<GraphDataPoint> DataPointList;
    Double slope;
    Double intercept;

    /**
     * GetShiftedPoints subtracts these offsets from every point and stores them here, and the
     * Arrhenius branch adds them back into the fit line so it matches the shifted coordinates.
     */
    double xAxisValueOffset = 0.0;
    double yAxisValueOffset = 0.0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_graph_page, container, false);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Forced to landscape on each start, while FragmentMain sets portrait when it starts.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        ctx = getActivity();

        buttonsHolder = (LinearLayout) getActivity().findViewById(R.id.buttonsHolder);

        btnZero = (TextView) getActivity().findViewById(R.id.btnZero);
        btnZero.setOnClickListener(this);
        btnFirst = (TextView) getActivity().findViewById(R.id.btnFirst);
        btnFirst.setOnClickListener(this);
        btnSecond = (TextView) getActivity().findViewById(R.id.btnSecond);
        btnSecond.setOnClickListener(this);

        // Hides the activity's graphs control while a graph is on screen.
        MainActivity.instance.txtGraphs.setVisibility(View.INVISIBLE);

        util = new Utility(ctx);

        currPage = util.GetCurrentPage();

        graph = (GraphView) getActivity().findViewById(R.id.graph);

        // The IsArrhenius argument picks the mode. Without arguments, isArrhenius gives false and
        // the single-experiment plot runs.
        if(isArrhenius()){

            // The order buttons apply to a single experiment, so they are hidden in this mode.
            buttonsHolder.setVisibility(View.INVISIBLE);

            verticalAxisTitle = "10^-3\n1/temperature\n(1/K)";
            horizontalAxisTitle = "ln (k)";

            ArrayList<GraphDataPoint> ArrheniusPoints = new ArrayList<>();
            ArrayList<GraphDataPoint> TempPoints;
            List<Experiment> ArrheniusExperiments = util.GetArrheniusExperiments();

            double kPrime, concentration;

            for(Experiment _exp : ArrheniusExperiments){

                // Finds where the top entry of the ordered regression list sits in the unordered
                // one. Index 0, 1 or anything else selects the zero-, first- or second-order
                // points; if the ordered list starts with the value stored at index 1, the
                // first-order points are used.
                int bestOrder = _exp.GetRegressionArray().indexOf(_exp.GetOrderedRegressionArray().get(0));
                concentration = _exp.getNonAbsorbing();

                if (bestOrder == 0) {

                    TempPoints = _exp.GetZeroOrder();
                    // The rate constant is the slope's magnitude, so a falling line with slope
                    // -0.02 gives 0.02.
                    kPrime = Math.abs(Experiment.slopeOfRegressionLine(TempPoints));

                } else if (bestOrder == 1) {

                    TempPoints = _exp.GetFirstOrder();
                    kPrime = Math.abs(Experiment.slopeOfRegressionLine(TempPoints));

                } else {

                    TempPoints = _exp.GetSecondOrder();
                    kPrime = Math.abs(Experiment.slopeOfRegressionLine(TempPoints));
                }

                // Time holds ln(kPrime / concentration) and value holds 1/temperature. For
                // example, kPrime 0.02, concentration 0.5 and temperature 300 give about -3.219
                // and 0.00333. A zero concentration or a zero kPrime makes the log infinite.
                ArrheniusPoints.add(new GraphDataPoint(Math.log(kPrime / concentration), (1.0 / _exp.getTemperature())));
            }

            // The fit runs over the unshifted points of all experiments, so slope and intercept
            // are in unshifted coordinates.
            slope = Experiment.slopeOfRegressionLine(ArrheniusPoints);
            intercept = Experiment.yInterceptOfRegressionLine(slope, ArrheniusPoints);

            // Shifting also stores the offsets in the fields that the fit-line calculation below
            // reads.
            ArrayList<GraphDataPoint> ShiftedData = GetShiftedPoints(ArrheniusPoints);

            // Seeds are 9999 and 0. A shifted time below 0 never becomes maxTime, and one above
            // 9999 never becomes minTime.
            double maxTime = 0;
            double minTime = 9999;
            for(GraphDataPoint gdp : ShiftedData) {
                if(gdp.getTime() < minTime)
                    minTime = gdp.getTime();
                if(gdp.getTime() > maxTime)
                    maxTime = gdp.getTime();
            }

            LineGraphSeries<DataPoint> lineOfBestFit = new LineGraphSeries<>();

            // Converts the unshifted fit to shifted axes. A shifted x is x minus the x offset, so
            // slope*(x + xOffset) + intercept - yOffset equals this sum.
            double y1 = (slope * (minTime) + intercept) + (xAxisValueOffset * (slope) - yAxisValueOffset);
            double y2 = (slope * (maxTime) + intercept) + (xAxisValueOffset * (slope) - yAxisValueOffset);

            // Two end points are enough for a straight line. The last argument caps the series at
            // 100 points, and false leaves the view unscrolled.
            lineOfBestFit.appendData(new DataPoint(minTime, y1), false, 100);
            lineOfBestFit.appendData(new DataPoint(maxTime, y2), false, 100);
            lineOfBestFit.setColor(Color.GREEN);

            graph.addSeries(lineOfBestFit);
            graph.getGridLabelRenderer().setVerticalAxisTitle(verticalAxisTitle);
            graph.getGridLabelRenderer().setHorizontalAxisTitle(horizontalAxisTitle);
        }
        else {

            currExperiment = util.GetCurrentExperiment();
            plotPoints(getOrder());
        }
    }

    private void plotPoints(String order){

        // Clears earlier series so that pressing another order button replaces the plot instead of
        // overlaying it.
        graph.removeAllSeries();

        // Must come before the fit line below, because this call sets slope and intercept for the
        // chosen order.
        DataPointList = GetDataPointList(order);

        // Seeds 99999 and 0 track the time range. An empty list leaves them unchanged, so the fit
        // line would run from 99999 to 0.
        double timeMin = 99999;
        double timeMax = 0;

        LineGraphSeries<DataPoint> lineOfBestFit = new LineGraphSeries<>();
        LineGraphSeries<DataPoint> lineSeries = new LineGraphSeries<>();
        PointsGraphSeries<DataPoint> pointSeries = new PointsGraphSeries<>();

        for(GraphDataPoint dataPoint : DataPointList){

            if(dataPoint.getTime() < timeMin)
                timeMin = dataPoint.getTime();

            if(dataPoint.getTime() > timeMax)
                timeMax = dataPoint.getTime();

            Log.i("Entry", "Time - " + dataPoint.getTime() + " | Value - " + dataPoint.getValue());

            lineSeries.appendData(new DataPoint(dataPoint.getTime(), dataPoint.getValue()), false, 100);
            // Each entry becomes one marker, and the last argument caps the series at 100 points.
            pointSeries.appendData(new DataPoint(dataPoint.getTime(), dataPoint.getValue()), false, 100);
        }

        // Draws each point as a red circle of radius 8 pixels at its screen position.
        pointSeries.setCustomShape(new PointsGraphSeries.CustomShape() {

            @Override
            public void draw(Canvas canvas, Paint paint, float x, float y, DataPointInterface dataPoint) {
                paint.setStrokeWidth(10);
                paint.setColor(Color.RED);
                canvas.drawCircle(x, y, 8f, paint);
            }
        });

        // The fit line spans only the observed time range, from the earliest entry to the latest.
        lineOfBestFit.appendData(new DataPoint(timeMin, (slope * (timeMin) + intercept)), false, 100);
        lineOfBestFit.appendData(new DataPoint(timeMax, (slope * (timeMax) + intercept)), false, 100);
        lineOfBestFit.setColor(Color.GREEN);

        graph.addSeries(lineOfBestFit);
        graph.addSeries(pointSeries);

        graph.getGridLabelRenderer().setVerticalAxisTitle(verticalAxisTitle);
        graph.getGridLabelRenderer().setHorizontalAxisTitle(horizontalAxisTitle);
        // Only the maximum X is set manually, 10 percent past the last time, so 300 s gives 330.
        graph.getViewport().setXAxisBoundsManual(true);
        graph.getViewport().setMaxX(timeMax + 0.1 * (timeMax));
        graph.getViewport().setScrollable(true);
    }

    private List<GraphDataPoint> GetDataPointList(String order){

        List<GraphDataPoint> TempPoints;

        // Any string other than the zeroth- and first-order labels falls to the second-order
        // branch, including the empty string that getOrder returns without arguments.
        if("Zeroth Order Graph".equals(order)) {

            // Highlights the chosen order's button in blue. On a tap, onClick has already greyed
            // all three through ResetButtons.
            btnZero.setTextColor(Color.parseColor("#007aff"));
            verticalAxisTitle = "Concentration (M)";
            slope = currExperiment.getZeroOrderSlope();
            intercept = currExperiment.getZeroOrderIntercept();
            TempPoints = currExperiment.GetZeroOrder();
        }
        else if("First Order Graph".equals(order)){

            btnFirst.setTextColor(Color.parseColor("#007aff"));
            verticalAxisTitle = "ln(Concentration (M))";
            slope = currExperiment.getFirstOrderSlope();
            intercept = currExperiment.getFirstOrderIntercept();
            TempPoints = currExperiment.GetFirstOrder();
        }
        else {

            btnSecond.setTextColor(Color.parseColor("#007aff"));
            verticalAxisTitle = "1/Concentration (M^-1)";
            slope = currExperiment.getSecondOrderSlope();
            intercept = currExperiment.getSecondOrderIntercept();
            TempPoints = currExperiment.GetSecondOrder();
        }

        return TempPoints;
    }

    /**
     * Greys all three order buttons so that only the one set afterwards stays highlighted.
     */
    private void ResetButtons(){
        btnZero.setTextColor(Color.parseColor("#929292"));
        btnFirst.setTextColor(Color.parseColor("#929292"));
        btnSecond.setTextColor(Color.parseColor("#929292"));
    }

    /**
     * Moves points toward the origin. Each time has 0.999 of the smallest time subtracted and each
     * value has an offset subtracted, and both offsets are left in the fields for the caller. An
     * empty list makes Collections.min throw.
     */
    private ArrayList<GraphDataPoint> GetShiftedPoints(ArrayList<GraphDataPoint> origData){

        ArrayList<GraphDataPoint> finalData = new ArrayList<>();

        final double shiftXRatio = 0.999;
        final double shiftYRatio = 0.9;

        double currentX = 0.0;
        double currentY = 0.0;

        double minVal = 9999;
        double maxVal = 0.0;
        yAxisValueOffset = 0.0;

        ArrayList<Double> times = new ArrayList<>();

        for(GraphDataPoint gdp : origData){

            if(gdp.getValue() < minVal)
                minVal = gdp.getValue();

            if(gdp.getValue() > maxVal)
                maxVal = gdp.getValue();

            times.add(gdp.getTime());
        }

        double minTime = Collections.min(times);
        // For a smallest time of 2.0 the offset is 1.998, so that point lands at 0.002.
        xAxisValueOffset = shiftXRatio * minTime;

        // Values on both sides of zero give a negative product and are left unshifted in y.
        if(minVal * maxVal < 0){

            yAxisValueOffset = 0;
        }
        else {

            // Otherwise the offset is 0.9 of maxVal when maxVal is negative, else 0.9 of minVal.
            // Positive values from 0.0030 to 0.0036 give an offset of 0.0027 and shifted values
            // from 0.0003 to 0.0009.
            if(maxVal < 0)
                yAxisValueOffset = shiftYRatio * maxVal;
            else
                yAxisValueOffset = shiftYRatio * minVal;
        }

        for(GraphDataPoint gdp : origData){

            currentY = gdp.getValue() - yAxisValueOffset;
            currentX = gdp.getTime() - xAxisValueOffset;

            finalData.add(new GraphDataPoint(currentX, currentY));
        }

        return finalData;
    }

    private String getOrder(){

        // Reads the Order argument, or the empty string when there are no arguments or no such
        // key.
        Bundle graphBundle = this.getArguments();
        return graphBundle != null ? graphBundle.getString("Order", "") : "";
    }

    private boolean isArrhenius(){

        Bundle graphBundle = this.getArguments();
        return graphBundle != null ? graphBundle.getBoolean("IsArrhenius", false) : false;
    }

    @Override
    public void onClick(View v) {

        // All buttons go grey first, then the tapped one turns blue and its order is replotted.
        // The label strings passed here must match the ones GetDataPointList tests.
        ResetButtons();

        switch (v.getId()) {

            case R.id.btnZero:
                btnZero.setTextColor(Color.parseColor("#007aff"));
                plotPoints("Zeroth Order Graph");
                break;

            case R.id.btnFirst:
                btnFirst.setTextColor(Color.parseColor("#007aff"));
                plotPoints("First Order Graph");
                break;

            case R.id.btnSecond:
                btnSecond.setTextColor(Color.parseColor("#007aff"));
                plotPoints("Second Order Graph");
                break;
        }
    }
}
