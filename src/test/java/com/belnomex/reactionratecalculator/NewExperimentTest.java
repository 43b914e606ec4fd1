/*
 * Screen tests of a new run started from the main screen. They cover data entry validation and
 * unit handling, the readings list, the checks made on Save and the limit on stored runs, and the
 * graph menu and graph page built from the readings. Each test starts a fresh app through
 * AppDriver and checks both the screens and the state stored through Utility.
 */
package com.belnomex.reactionratecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belnomex.reactionratecalculator.fragments.FragmentDataEntry;
import com.belnomex.reactionratecalculator.fragments.FragmentGraphMenu;
import com.belnomex.reactionratecalculator.fragments.FragmentGraphPage;
import com.belnomex.reactionratecalculator.fragments.FragmentUserEntry;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.jjoe64.graphview.series.PointsGraphSeries;
import com.jjoe64.graphview.series.Series;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewExperimentTest extends AppDriver {

    /**
     * Expected text colours: on the unit buttons the chosen one turns white and the other shows
     * BLUE; on the graph page the shown order is BLUE and the others GREY.
     */
    static final int BLUE = Color.parseColor("#007AFF");
    static final int GREY = Color.parseColor("#929292");

    @Test
    public void dataEntryNeedsEveryFieldAndStoresTheRunInKelvin() {
        tap(R.id.btnStartNew);
        assertTrue(fragment() instanceof FragmentDataEntry);
        Dialog instructions = dialog();
        assertTrue(instructions.isShowing());
        tapInDialog(R.id.btnOK);
        assertFalse(instructions.isShowing());

        // Only the interval is filled, so Continue must refuse and stay on data entry.
        type(R.id.txtTime, "15");
        tap(R.id.btnContinue);
        assertEquals("Please enter ALL fields", dialogText(R.id.txtError));
        tapInDialog(R.id.btnOK);
        assertTrue(fragment() instanceof FragmentDataEntry);

        type(R.id.txtLength, "2");
        type(R.id.txtAbsorb, "3");
        type(R.id.txtNonAbsorb, "4");
        // 212 °F is 100 °C, stored as 373.15 K.
        type(R.id.txtTemp, "212");
        tap(R.id.btnFahrenheit);
        assertEquals(Color.WHITE, ((TextView) view(R.id.btnFahrenheit)).getCurrentTextColor());
        assertEquals(BLUE, ((TextView) view(R.id.btnCelsius)).getCurrentTextColor());
        tap(R.id.btnContinue);

        assertTrue(fragment() instanceof FragmentUserEntry);
        Utility util = new Utility(activity);
        // The entered values are stored through Utility, with the temperature in kelvin next to
        // the unit the user chose.
        assertEquals(15, util.GetTimeInterval());
        assertEquals(2, util.GetLength());
        assertEquals(3, util.GetAbsorb());
        assertEquals(4, util.GetNonAbsorb());
        assertEquals(373.15, util.GetTemperature(), 1e-9);
        assertEquals("Fahrenheit", util.GetTemperatureUnit());

        // Back to data entry: its instructions are not shown again.
        tapInDialog(R.id.btnOK);
        back();
        assertTrue(fragment() instanceof FragmentDataEntry);
        // The latest dialog is the one closed on the readings screen; returning has not opened
        // another.
        assertFalse(dialog().isShowing());
    }

    @Test
    public void readingsStartWithFiveRowsAndNewEntryAddsOneAnIntervalLater() {
        // A 15 s interval gives five default rows at 0, 15, 30, 45 and 60 s.
        startExperiment("15", "25");
        ListView entries = view(R.id.lvEntries);
        assertEquals(5, entries.getCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(String.valueOf(15 * i), rowText(R.id.lvEntries, i, R.id.txtTime));
        }
        // A new run starts with toggleCustom checked.
        assertTrue(((ToggleButton) view(R.id.toggleCustom)).isChecked());

        tap(R.id.txtNewEntry);
        assertEquals(6, entries.getCount());
        // A new row comes one interval after the last one: 60 + 15 = 75.
        assertEquals("75", rowText(R.id.lvEntries, 5, R.id.txtTime));

        // Typed readings survive leaving the app and coming back.
        enterReadings(FIRST_ORDER);
        // Pauses, stops, restarts and resumes the same activity without recreating it.
        app.pause().stop().restart().resume();
        idle();
        assertEquals("0.485", rowValue(1).getText().toString());

        // Rows past the hundredth take readings too.
        while (entries.getCount() < 101) {
            tap(R.id.txtNewEntry);
        }
        // Scrolls row 100 into view so that row() can find its view.
        entries.setSelection(100);
        idle();
        assertEquals("1500", rowText(R.id.lvEntries, 100, R.id.txtTime));
        rowValue(100).setText("0.05");
        // GetEntries keeps only filled rows: readings 0 to 4 from FIRST_ORDER, then row 100, so
        // that reading lands at index 5.
        assertEquals("0.05", ((UserEntryAdapter) entries.getAdapter()).GetEntries(15).get(5).getValue());
    }

    @Test
    public void saveChecksTheReadingsThenStoresTheNamedRun() {
        startExperiment("10", "25");
        // With four readings Save shows str_insufficient; five equal readings give str_identical.
        enterReadings("0.8", "0.485", "0.294", "0.179");
        tap(R.id.btnSave);
        assertEquals(activity.getString(R.string.str_insufficient), dialogText(R.id.tvText));
        tapInDialog(R.id.btnOK);

        enterReadings("0.5", "0.5", "0.5", "0.5", "0.5");
        tap(R.id.btnSave);
        assertEquals(activity.getString(R.string.str_identical), dialogText(R.id.tvText));
        tapInDialog(R.id.btnOK);

        enterReadings(FIRST_ORDER);
        tap(R.id.btnSave);
        // OK with an empty name only shows a toast; the prompt stays open and nothing is stored.
        tapInDialog(R.id.btnOK);
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        assertNull(saved());
        tapInDialog(R.id.btnCancel);
        assertFalse(dialog().isShowing());

        tap(R.id.btnSave);
        Dialog prompt = dialog();
        typeName("Run 1");
        tapInDialog(R.id.btnOK);
        assertFalse(prompt.isShowing());
        // Confirming the name closes the prompt and opens a separate success dialog.
        assertTrue(dialog() != prompt && dialog().isShowing());
        tapInDialog(R.id.btnOK);
        assertEquals(1, saved().size());
        assertEquals("Run 1", saved().get(0).GetName());
        assertEquals("0.485", saved().get(0).getEntryList().get(1).getValue());

        // Runs 2 to 10 bring storage to ten runs. saveAs expects no replace prompt, which holds up
        // to the tenth run, and the next Save offers btnReplace.
        for (int i = 2; i <= 10; i++) {
            saveAs("Run " + i);
        }
        tap(R.id.btnSave);
        // Replace drops the last stored run, Run 10, so Run 11 takes index 9 and Run 9 stays at
        // index 8.
        tapInDialog(R.id.btnReplace);
        typeName("Run 11");
        tapInDialog(R.id.btnOK);
        tapInDialog(R.id.btnOK);
        ArrayList<Experiment> runs = saved();
        assertEquals(10, runs.size());
        assertEquals("Run 9", runs.get(8).GetName());
        assertEquals("Run 11", runs.get(9).GetName());
    }

    @Test
    public void graphMenuRanksTheFitsAndShowsTheMolarAbsorptivity() {
        startExperiment("10", "25");
        enterReadings(FIRST_ORDER);
        tap(R.id.btnGraphs);
        assertTrue(fragment() instanceof FragmentGraphMenu);
        assertTrue(text(R.id.txtMolar), text(R.id.txtMolar).endsWith("is 1 M-1cm-1"));
        // FIRST_ORDER decays exponentially, so ln(concentration) against time is nearly straight,
        // and first order scores R² = 1.0000 to four places, ahead of zero and second order.
        assertEquals("First Order Graph\nR2 = 1.0000", text(R.id.btnBestFit));
        assertEquals("Zeroth Order Graph\nR2 = 0.9244", text(R.id.btnSecondBestFit));
        assertEquals("Second Order Graph\nR2 = 0.9233", text(R.id.btnWorstFit));

        // Not a custom run: the first reading over path length × absorbing count.
        back();
        tap(R.id.toggleCustom);
        enterReadings(FIRST_ORDER);
        tap(R.id.btnGraphs);
        // Not a custom run: 0.8 / (1 × 1) = 0.8, shown with six decimals.
        assertTrue(text(R.id.txtMolar), text(R.id.txtMolar).endsWith("is 0.800000 M-1cm-1"));
    }

    @Test
    public void graphPageDrawsTheChosenOrderAndSwitchesOrders() {
        startExperiment("10", "25");
        enterReadings(FIRST_ORDER);
        tap(R.id.btnGraphs);
        tap(R.id.btnBestFit);

        assertTrue(fragment() instanceof FragmentGraphPage);
        // The graph page requests landscape orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        Experiment run = new Utility(activity).GetCurrentExperiment();
        GraphView graph = view(R.id.graph);
        assertPlotted(graph, run.GetFirstOrder(), run.getFirstOrderSlope(), run.getFirstOrderIntercept());
        // With k = 0.05 s⁻¹ the first-order slope comes out near -0.05.
        assertEquals(-0.05, run.getFirstOrderSlope(), 1e-3);
        assertEquals("ln(Concentration (M))", graph.getGridLabelRenderer().getVerticalAxisTitle());
        assertEquals("Time(s)", graph.getGridLabelRenderer().getHorizontalAxisTitle());
        assertEquals(BLUE, ((TextView) view(R.id.btnFirst)).getCurrentTextColor());
        assertTrue(graph.getViewport().isScrollable());

        // Switching order redraws the same graph with the zero-order points and fit, and moves the
        // highlight to btnZero.
        tap(R.id.btnZero);
        assertPlotted(graph, run.GetZeroOrder(), run.getZeroOrderSlope(), run.getZeroOrderIntercept());
        assertEquals("Concentration (M)", graph.getGridLabelRenderer().getVerticalAxisTitle());
        assertEquals(BLUE, ((TextView) view(R.id.btnZero)).getCurrentTextColor());
        assertEquals(GREY, ((TextView) view(R.id.btnFirst)).getCurrentTextColor());
    }

    /** The red points of the series, then the green fitted line from the first time to the last. */
    private static void assertPlotted(GraphView graph, List<GraphDataPoint> points, double slope, double intercept) {
        List<Series> series = graph.getSeries();
        assertEquals(2, series.size());

        LineGraphSeries<?> line = (LineGraphSeries<?>) series.get(0);
        assertEquals(Color.GREEN, line.getColor());
        // The line holds only its two ends: x = 0 and the last reading time, 40 s after four 10 s
        // intervals.
        Iterator<? extends DataPointInterface> ends = line.getValues(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
        DataPointInterface first = ends.next();
        DataPointInterface last = ends.next();
        assertEquals(0, first.getX(), 1e-12);
        assertEquals(intercept, first.getY(), 1e-12);
        assertEquals(40, last.getX(), 1e-12);
        assertEquals(slope * 40 + intercept, last.getY(), 1e-12);

        Iterator<? extends DataPointInterface> plotted = ((PointsGraphSeries<?>) series.get(1)).getValues(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
        // Each point must match exactly and in the same order, with none left over.
        for (GraphDataPoint point : points) {
            DataPointInterface dot = plotted.next();
            assertEquals(point.getTime(), dot.getX(), 0);
            assertEquals(point.getValue(), dot.getY(), 0);
        }
        assertFalse(plotted.hasNext());
    }
}
