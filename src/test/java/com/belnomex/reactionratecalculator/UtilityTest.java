/*
 * Checks Utility's stored state. Saved runs come back with their fields and fit points intact, a
 * save with the replace flag overwrites the last run, and temperatures set in either unit are kept
 * in kelvin.
 */
package com.belnomex.reactionratecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    private static Experiment run(String name) {
        Experiment run = new Experiment(10, 1, 1, 2, 298.15, "Celsius",
                new ArrayList<UserEntry>(Arrays.asList(new UserEntry(0, "0.8"), new UserEntry(10, "0.4"))));
        run.SetName(name);
        run.SetEpsilon(0.8);
        run.GetFirstOrder().add(new GraphDataPoint(10, -0.301));
        return run;
    }

    @Test
    public void savedExperimentsReadBackWholeAndReplaceTheLast() {
        Utility util = new Utility(RuntimeEnvironment.getApplication());
        // Nothing is stored yet, so the list reads back as null rather than empty.
        assertNull(util.GetExperimentList());

        util.SaveExperiment(run("A"), false);
        util.SaveExperiment(run("B"), false);
        // true replaces the last stored run, B, so the list stays at two.
        util.SaveExperiment(run("C"), true);
        ArrayList<Experiment> runs = util.GetExperimentList();
        assertEquals(2, runs.size());
        assertEquals("A", runs.get(0).GetName());
        assertEquals("C", runs.get(1).GetName());
        Experiment back = runs.get(1);
        assertEquals(0.8, back.GetEpsilon(), 0);
        assertEquals(2, back.getNonAbsorbing());
        assertEquals(298.15, back.getTemperature(), 0);
        assertEquals("0.4", back.getEntryList().get(1).getValue());
        assertEquals(-0.301, back.GetFirstOrder().get(0).getValue(), 0);

        // After saving null, the list reads back empty rather than null.
        util.SaveExperimentList(null);
        assertTrue(util.GetExperimentList().isEmpty());
    }

    @Test
    public void temperatureIsStoredInKelvin() {
        Utility util = new Utility(RuntimeEnvironment.getApplication());
        // 25 °C + 273.15 = 298.15 K; 212 °F is (212 - 32) × 5/9 = 100 °C, which is 373.15 K.
        util.SetTemperature(25, "Celsius");
        assertEquals(298.15, util.GetTemperature(), 1e-9);
        util.SetTemperature(212, "Fahrenheit");
        assertEquals(373.15, util.GetTemperature(), 1e-9);
    }
}
