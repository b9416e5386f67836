/*
 * Drives the bsee screen through Robolectric; its eleven inputs add physics to the bscs sections.
 * Each test types values in FIELDS order, clicks Calculate through Screens, and reads back the
 * score, marks and aggregate, or the dialog and field error that refuse the input. The attempted
 * limits differ from bscs: here basic maths allows at most 10.
 */
package com.quaterel.fastnuscorecalculator;

import static com.quaterel.fastnuscorecalculator.Screens.assertResults;
import static com.quaterel.fastnuscorecalculator.Screens.blur;
import static com.quaterel.fastnuscorecalculator.Screens.calculate;
import static com.quaterel.fastnuscorecalculator.Screens.dialogMessage;
import static com.quaterel.fastnuscorecalculator.Screens.error;
import static com.quaterel.fastnuscorecalculator.Screens.fill;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class bseeTest {

    private static final int[] FIELDS = {
            R.id.english_attempted_EE, R.id.english_correct_EE, R.id.iq_attempted_EE,
            R.id.iq_correct_EE, R.id.bmath_attempted_EE, R.id.bmath_correct_EE,
            R.id.amath_attempted_EE, R.id.amath_correct_EE, R.id.physics_attempted_EE,
            R.id.physics_correct_EE, R.id.inter_percentage_EE};
    private static final int[] RESULTS =
            {R.id.calculated_score_EE, R.id.calculated_marks_EE, R.id.calculated_aggregate_EE};
    private final bsee screen = Robolectric.buildActivity(bsee.class).setup().get();

    @Test
    public void addsPhysicsToTheTestScore() {
        // The worked example in doInBackground: 79 - 5.25 = 73.75, * 0.6 = 44.25; 80 * 0.4 = 32.
        fill(screen, FIELDS, "20", "16", "20", "18", "10", "8", "40", "30", "20", "15", "80");
        calculate(screen, R.id.calculated_bsee);
        // The aggregate is the sum 44.25 + 32.00 = 76.25.
        assertResults(screen, RESULTS, "44.25", "32.00", "76.25");
    }

    @Test
    public void refusesEmptyOrFlaggedFields() {
        // Only physics attempted is empty, and that is enough for the whole input to be refused.
        fill(screen, FIELDS, "20", "16", "20", "18", "10", "8", "40", "30", "", "15", "80");
        calculate(screen, R.id.calculated_bsee);
        assertEquals("Invalid Inputs.", dialogMessage());
        // Physics has 15 correct of 12 attempted, so the correct field's limit follows the
        // attempted value, 12.
        fill(screen, FIELDS, "20", "16", "20", "18", "10", "8", "40", "30", "12", "15", "80");
        blur(screen, R.id.physics_correct_EE);
        assertEquals("Value Must be <= 12.0", error(screen, R.id.physics_correct_EE));
        calculate(screen, R.id.calculated_bsee);
        assertEquals("Resolve error first.", dialogMessage());
        assertResults(screen, RESULTS, "", "", "");
        // 11 basic maths attempts exceed the limit of 10, which is half of the 20 that bscs
        // allows.
        fill(screen, FIELDS, "20", "16", "20", "18", "11", "8", "40", "30", "20", "15", "80");
        blur(screen, R.id.bmath_attempted_EE);
        assertEquals("Value Must be <= 10.0", error(screen, R.id.bmath_attempted_EE));
    }

    @Test
    public void refusesALoneDecimalPointStillBeingTyped() {
        fill(screen, FIELDS, "20", "16", "20", "18", "10", "8", "40", "30", "20", "15", ".");
        // Focus is kept on the field, so only Calculate itself can catch the lone point.
        screen.findViewById(R.id.inter_percentage_EE).requestFocus();
        calculate(screen, R.id.calculated_bsee);
        assertEquals("Resolve error first.", dialogMessage());
        assertResults(screen, RESULTS, "", "", "");
    }
}
