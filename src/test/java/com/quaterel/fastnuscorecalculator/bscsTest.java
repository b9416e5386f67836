/*
 * Drives the bscs screen through Robolectric; this screen adds an advanced maths section to the
 * three sections it shares with bsaf. Tests fill the nine inputs in FIELDS order, click Calculate
 * through Screens, and read back the three results or the message the screen gives. Limits come in
 * two kinds: an attempted count has a fixed maximum, and a correct count may not exceed its
 * attempted count.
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
public class bscsTest {

    private static final int[] FIELDS = {
            R.id.english_attempted_CS, R.id.english_correct_CS, R.id.iq_attempted_CS,
            R.id.iq_correct_CS, R.id.bmath_attempted_CS, R.id.bmath_correct_CS,
            R.id.amath_attempted_CS, R.id.amath_correct_CS, R.id.inter_percentage_CS};
    private static final int[] RESULTS =
            {R.id.calculated_score_CS, R.id.calculated_marks_CS, R.id.calculated_aggregate_CS};
    private final bscs screen = Robolectric.buildActivity(bscs.class).setup().get();

    @Test
    public void weighsAdvancedMathsAtOneAndAQuarter() {
        // English 16 * 0.5 - 4 * 0.125 = 7.5, IQ 18 - 2 * 0.25 = 17.5, basic maths
        // 15 - 5 * 0.25 = 13.75, advanced maths 32 * 1.25 - 8 * 0.3125 = 37.5: 76.25 * 0.6 = 45.75;
        // 70 * 0.4 = 28.
        fill(screen, FIELDS, "20", "16", "20", "18", "20", "15", "40", "32", "70");
        calculate(screen, R.id.calculated_bscs);
        // 45.75 + 28.00 = 73.75, because the aggregate adds the weighted test score to the
        // weighted intermediate part.
        assertResults(screen, RESULTS, "45.75", "28.00", "73.75");
    }

    @Test
    public void refusesEmptyOrFlaggedFields() {
        fill(screen, FIELDS, "20", "16", "20", "18", "20", "15", "40", "32", "");
        calculate(screen, R.id.calculated_bscs);
        assertEquals("Invalid Inputs.", dialogMessage());
        // IQ now has 12 correct of 10 attempted, so the correct field is flagged against that
        // count and a later Calculate is refused.
        fill(screen, FIELDS, "20", "16", "10", "12", "20", "15", "40", "32", "70");
        blur(screen, R.id.iq_correct_CS);
        assertEquals("Value Must be <= 10.0", error(screen, R.id.iq_correct_CS));
        calculate(screen, R.id.calculated_bscs);
        assertEquals("Resolve error first.", dialogMessage());
        assertResults(screen, RESULTS, "", "", "");
        // 41 attempts exceed the advanced maths maximum of 40.
        fill(screen, FIELDS, "20", "16", "20", "18", "20", "15", "41", "32", "70");
        blur(screen, R.id.amath_attempted_CS);
        assertEquals("Value Must be <= 40.0", error(screen, R.id.amath_attempted_CS));
    }

    @Test
    public void refusesALoneDecimalPointStillBeingTyped() {
        fill(screen, FIELDS, "20", "16", "20", "18", "20", "15", "40", "32", ".");
        // Focus stays on the field, so no blur runs its check; Calculate must still refuse the
        // lone point.
        screen.findViewById(R.id.inter_percentage_CS).requestFocus();
        calculate(screen, R.id.calculated_bscs);
        assertEquals("Resolve error first.", dialogMessage());
        assertResults(screen, RESULTS, "", "", "");
        // An attempted count that is no number is flagged, and limits no correct count.
        fill(screen, FIELDS, ".", "16", "20", "18", "20", "15", "40", "32", "70");
        // The correct field is blurred first, while its attempted count is no number, so it is
        // checked against no limit. Blurring the attempted field then flags it.
        blur(screen, R.id.english_correct_CS);
        blur(screen, R.id.english_attempted_CS);
        assertEquals("Value Must be <= 20.0", error(screen, R.id.english_attempted_CS));
        assertEquals(null, error(screen, R.id.english_correct_CS));
    }
}
