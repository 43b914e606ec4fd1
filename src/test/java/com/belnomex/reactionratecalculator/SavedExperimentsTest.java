/*
 * Screen tests of saved runs: the View Old list and its per-run chooser, the read-only data table
 * and its header graph link, deletion, and the Arrhenius plot across runs. Runs are saved through
 * the full new-experiment flow at different Celsius temperatures, using first-order decays whose
 * rate constants double from one run to the next.
 */
package com.belnomex.reactionratecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.belnomex.reactionratecalculator.fragments.FragmentArrheniusMenu;
import com.belnomex.reactionratecalculator.fragments.FragmentGraphMenu;
import com.belnomex.reactionratecalculator.fragments.FragmentGraphPage;
import com.belnomex.reactionratecalculator.fragments.FragmentMain;
import com.belnomex.reactionratecalculator.fragments.FragmentOldDataTable;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.LineGraphSeries;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Iterator;

public class SavedExperimentsTest extends AppDriver {

    /** First-order decays with k = 0.01, 0.02 and 0.04 s⁻¹. */
    static final String[] SLOW = {"0.8", "0.724", "0.655", "0.593", "0.536"};
    /**
     * Each list is 0.8 × e^(−k t) at t = 0, 10, 20, 30 and 40 s, rounded to three places; for
     * example 0.8 × e^(−0.2) ≈ 0.655.
     */
    static final String[] MEDIUM = {"0.8", "0.655", "0.536", "0.439", "0.359"};
    static final String[] FAST = {"0.8", "0.536", "0.359", "0.241", "0.162"};

    /**
     * Exact text of the dialog shown when fewer than three runs are stored or checked.
     */
    static final String TOO_FEW = "Not enough experiments to plot the Arrhenius equation. A minimum of three is required.";

    @Test
    public void oldExperimentsWarnsWhenEmptyElseListsTheRunsAndOpensTheChooser() {
        tap(R.id.btnViewOld);
        // With nothing stored, View Old shows an error dialog and stays on the main screen.
        assertEquals("No Previous Experiments Found", dialogText(R.id.txtError));
        tapInDialog(R.id.btnOK);
        assertFalse(dialog().isShowing());
        assertTrue(fragment() instanceof FragmentMain);

        saveRun("Run A", "25", SLOW);
        saveRun("Run B", "35", MEDIUM);
        tap(R.id.btnViewOld);
        assertEquals(2, ((ListView) view(R.id.lvExperiments)).getCount());
        assertEquals("Run A", rowText(R.id.lvExperiments, 0, R.id.txtName));
        assertEquals("Run B", rowText(R.id.lvExperiments, 1, R.id.txtName));

        // Tapping a run opens a chooser with buttons for the data table, graphs and delete; Cancel
        // closes it.
        tapRow(R.id.lvExperiments, 1);
        Dialog chooser = dialog();
        assertTrue(chooser.isShowing());
        assertNotNull(chooser.findViewById(R.id.btnDataTable));
        assertNotNull(chooser.findViewById(R.id.btnGraphs));
        assertNotNull(chooser.findViewById(R.id.btnDelete));
        tapInDialog(R.id.btnCancel);
        assertFalse(chooser.isShowing());
    }

    @Test
    public void dataTableShowsTheRunAndItsGraphLinkOpensTheGraphMenu() {
        saveRun("Run A", "25", FIRST_ORDER);
        tap(R.id.btnViewOld);
        tapRow(R.id.lvExperiments, 0);
        tapInDialog(R.id.btnDataTable);

        assertTrue(fragment() instanceof FragmentOldDataTable);
        assertEquals(5, ((ListView) view(R.id.lvEntries)).getCount());
        // Row 1 is the second reading, one 10 s interval in, shown in a TextView that cannot be
        // edited.
        assertEquals("10", rowText(R.id.lvEntries, 1, R.id.txtTime));
        assertEquals("0.485", rowText(R.id.lvEntries, 1, R.id.txtValue));
        assertFalse(row(R.id.lvEntries, 1).findViewById(R.id.txtValue).onCheckIsTextEditor());
        // The header graph link is visible on the data table and hidden again on the graph menu.
        assertEquals(View.VISIBLE, view(R.id.txtGraphs).getVisibility());

        tap(R.id.txtGraphs);
        assertTrue(fragment() instanceof FragmentGraphMenu);
        assertEquals(View.INVISIBLE, view(R.id.txtGraphs).getVisibility());
        assertEquals("First Order Graph\nR2 = 1.0000", text(R.id.btnBestFit));
    }

    @Test
    public void deleteRemovesTheRunFromTheListAndFromStorage() {
        saveRun("Run A", "25", SLOW);
        saveRun("Run B", "35", MEDIUM);
        tap(R.id.btnViewOld);
        tapRow(R.id.lvExperiments, 0);
        // Deleting closes the chooser and updates both the list on screen and storage.
        tapInDialog(R.id.btnDelete);

        assertFalse(dialog().isShowing());
        assertEquals(1, ((ListView) view(R.id.lvExperiments)).getCount());
        assertEquals("Run B", rowText(R.id.lvExperiments, 0, R.id.txtName));
        assertEquals(1, saved().size());
        assertEquals("Run B", saved().get(0).GetName());
    }

    @Test
    public void arrheniusNeedsThreeRunsAndPlotsTheFitOfTheChosenOnes() {
        saveRun("25 C", "25", SLOW);
        saveRun("35 C", "35", MEDIUM);
        tap(R.id.btnViewOld);
        // With only two runs stored, Arrhenius refuses before any selection.
        tap(R.id.btnArrhenius);
        assertEquals(TOO_FEW, dialogText(R.id.txtError));
        tapInDialog(R.id.btnOK);
        back();

        saveRun("45 C", "45", FAST);
        tap(R.id.btnViewOld);
        tap(R.id.btnArrhenius);
        // With three runs, Arrhenius first shows a dialog to dismiss, then the selection list.
        tapInDialog(R.id.btnOK);
        assertTrue(fragment() instanceof FragmentArrheniusMenu);

        // Each tap toggles the row's check mark; after these taps rows 0 and 1 are checked.
        tapRow(R.id.lvExperiments, 0);
        assertEquals(View.VISIBLE, row(R.id.lvExperiments, 0).findViewById(R.id.imgCheck).getVisibility());
        tapRow(R.id.lvExperiments, 0);
        assertEquals(View.INVISIBLE, row(R.id.lvExperiments, 0).findViewById(R.id.imgCheck).getVisibility());
        tapRow(R.id.lvExperiments, 0);
        tapRow(R.id.lvExperiments, 1);
        tap(R.id.btnContinue);
        assertEquals(TOO_FEW, dialogText(R.id.txtError));
        tapInDialog(R.id.btnOK);

        tapRow(R.id.lvExperiments, 2);
        tap(R.id.btnContinue);
        assertTrue(fragment() instanceof FragmentGraphPage);
        // The order buttons are hidden for the Arrhenius plot, which draws only the fitted line.
        assertEquals(View.INVISIBLE, view(R.id.buttonsHolder).getVisibility());
        GraphView graph = view(R.id.graph);
        assertEquals("ln (k)", graph.getGridLabelRenderer().getHorizontalAxisTitle());
        assertEquals("10^-3\n1/temperature\n(1/K)", graph.getGridLabelRenderer().getVerticalAxisTitle());
        assertEquals(1, graph.getSeries().size());

        // The fit of (ln k, 1/T), drawn in the frame shifted toward the origin.
        ArrayList<GraphDataPoint> points = new ArrayList<>();
        // Rebuilds the expected fit: k is the magnitude of each stored run's first-order slope,
        // and the point is (ln k, 1/T) with T in kelvin.
        for (Experiment run : saved()) {
            double k = Math.abs(Experiment.slopeOfRegressionLine(run.GetFirstOrder()));
            points.add(new GraphDataPoint(Math.log(k), 1.0 / run.getTemperature()));
        }
        double slope = Experiment.slopeOfRegressionLine(points);
        double intercept = Experiment.yInterceptOfRegressionLine(slope, points);
        // Stored order follows save order, so index 0 is the slow 25 °C run and index 2 the fast
        // 45 °C run; ln 0.01 ≈ -4.61 and ln 0.04 ≈ -3.22.
        double slowest = points.get(0).getTime();
        double fastest = points.get(2).getTime();
        assertEquals(Math.log(0.01), slowest, 1e-2);
        assertEquals(Math.log(0.04), fastest, 1e-2);
        // The drawn frame is shifted by 0.999 of the slowest ln k in x and by 0.9 of the fastest
        // run's 1/T in y. That y shift is 0.9 / 318.15 ≈ 0.002829, and the x shift puts the first
        // end near -4.605 + 4.601 ≈ -0.005.
        double xOffset = 0.999 * slowest;
        double yOffset = 0.9 * points.get(2).getValue();

        Iterator<? extends DataPointInterface> ends = ((LineGraphSeries<?>) graph.getSeries().get(0))
                .getValues(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
        DataPointInterface first = ends.next();
        DataPointInterface last = ends.next();
        // The line runs from the slowest run's ln k to the fastest's, each end moved by both
        // offsets.
        assertEquals(slowest - xOffset, first.getX(), 1e-12);
        assertEquals(slope * slowest + intercept - yOffset, first.getY(), 1e-12);
        assertEquals(fastest - xOffset, last.getX(), 1e-12);
        assertEquals(slope * fastest + intercept - yOffset, last.getY(), 1e-12);
    }
}
