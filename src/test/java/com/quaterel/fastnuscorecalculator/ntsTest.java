/*
 * Drives the nts screen, which takes an intermediate percentage and a test score, each from 0 to
 * 100. Tests fill the two fields, click Calculate through Screens, and read back the three results
 * or the message given instead. One test holds the main looper to show that Calculate stays
 * disabled until the interstitial's failed load is delivered.
 */
package com.quaterel.fastnuscorecalculator;

import static com.quaterel.fastnuscorecalculator.Screens.assertResults;
import static com.quaterel.fastnuscorecalculator.Screens.blur;
import static com.quaterel.fastnuscorecalculator.Screens.calculate;
import static com.quaterel.fastnuscorecalculator.Screens.dialogMessage;
import static com.quaterel.fastnuscorecalculator.Screens.error;
import static com.quaterel.fastnuscorecalculator.Screens.fill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ntsTest {

    private static final int[] FIELDS = {R.id.inter_percentage_NTS, R.id.score_NTS};
    private static final int[] RESULTS =
            {R.id.calculated_inter_NTS, R.id.calculated_nts_NTS, R.id.calculated_aggregate_NTS};
    private final nts screen = Robolectric.buildActivity(nts.class).setup().get();

    @Test
    public void weighsInterAtFortyAndTestAtSixtyPercent() {
        fill(screen, FIELDS, "80", "70");
        calculate(screen, R.id.calculate_NTS);
        // 80 * 0.4 = 32.00 and 70 * 0.6 = 42.00, which add up to 74.00.
        assertResults(screen, RESULTS, "32.00", "42.00", "74.00");
    }

    @Test
    public void calculateWaitsForTheInterstitialToFail() {
        // With the looper paused, the failure that InterstitialAd.loadAd posts to the main thread
        // stays queued. create() alone builds the screen without the later lifecycle steps.
        shadowOf(Looper.getMainLooper()).pause();
        nts loading = Robolectric.buildActivity(nts.class).create().get();
        assertFalse(loading.calculate.isEnabled());
        // Idling delivers onAdFailedToLoad, after which the test expects Calculate to be enabled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loading.calculate.isEnabled());
    }

    @Test
    public void refusesMissingOrOutOfRangeMarks() {
        fill(screen, FIELDS, "80", "");
        calculate(screen, R.id.calculate_NTS);
        assertEquals("Please enter your marks.", dialogMessage());
        fill(screen, FIELDS, "80", "101");
        calculate(screen, R.id.calculate_NTS);
        assertEquals("Value cannot be greater then 100.", dialogMessage());
        fill(screen, FIELDS, "-1", "70");
        calculate(screen, R.id.calculate_NTS);
        assertEquals("Value cannot be less then 0.", dialogMessage());
        // The same 101 is now blurred first, so the field error shows and Calculate gives the
        // resolve message in place of the range dialog.
        fill(screen, FIELDS, "80", "101");
        blur(screen, R.id.score_NTS);
        assertEquals("Value Must be <= 100.0", error(screen, R.id.score_NTS));
        calculate(screen, R.id.calculate_NTS);
        assertEquals("Resolve error first.", dialogMessage());
        assertResults(screen, RESULTS, "", "", "");
    }

    @Test
    public void refusesALoneDecimalPoint() {
        // Calculate is tapped while the point is still being typed.
        fill(screen, FIELDS, ".", "70");
        screen.findViewById(R.id.inter_percentage_NTS).requestFocus();
        calculate(screen, R.id.calculate_NTS);
        assertEquals("Resolve error first.", dialogMessage());
        // Blurring a lone point flags it with the range message, as for an out-of-range number.
        fill(screen, FIELDS, "80", ".");
        blur(screen, R.id.score_NTS);
        assertEquals("Value Must be <= 100.0", error(screen, R.id.score_NTS));
    }
}
