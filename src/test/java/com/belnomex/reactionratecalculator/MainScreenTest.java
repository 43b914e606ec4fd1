/*
 * Checks the main screen's launch state and the About round trip through the back stack.
 */
package com.belnomex.reactionratecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belnomex.reactionratecalculator.fragments.FragmentAbout;
import com.belnomex.reactionratecalculator.fragments.FragmentMain;
import com.google.android.gms.ads.AdView;

import org.junit.Test;

public class MainScreenTest extends AppDriver {

    @Test
    public void startShowsTheMainScreen() {
        // onCreate publishes the activity in the static instance field.
        assertSame(activity, MainActivity.instance);
        assertTrue(fragment() instanceof FragmentMain);
        assertEquals("Start New", text(R.id.btnStartNew));
        assertEquals("View Old Experiments", text(R.id.btnViewOld));
        assertEquals("About", text(R.id.btnAbout));
        // The header's graph link stays hidden on the main screen.
        assertEquals(View.INVISIBLE, view(R.id.txtGraphs).getVisibility());
        // adView is the ad banner; it must be a Google Mobile Ads AdView and be on screen.
        assertTrue(view(R.id.adView) instanceof AdView);
        assertTrue(view(R.id.adView).isShown());
    }

    @Test
    public void aboutOpensAndBackReturns() {
        tap(R.id.btnAbout);
        assertTrue(fragment() instanceof FragmentAbout);

        back();
        assertTrue(fragment() instanceof FragmentMain);
        assertTrue(view(R.id.btnStartNew).isShown());

        // A second tap before the first screen change has run.
        view(R.id.btnAbout).performClick();
        // The button is still on screen for this second click because the first transaction has
        // not run yet.
        view(R.id.btnAbout).performClick();
        idle();
        assertTrue(fragment() instanceof FragmentAbout);
        // Back is then pressed once per tap before the main fragment is expected again.
        back();
        back();
        assertTrue(fragment() instanceof FragmentMain);
    }
}
