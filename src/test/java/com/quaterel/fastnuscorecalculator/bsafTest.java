/*
 * Drives the bsaf screen through Robolectric: it types the inputs, clicks Calculate and reads back
 * three results or the error the screen reports. FIELDS and RESULTS give the order in which fill
 * and assertResults take their values. Every test starts from a newly built screen held in a
 * field.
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
public class bsafTest {

    /**
     * Attempted and correct counts come in pairs for three sections, followed by the essay's
     * single count and the intermediate percentage; fill takes its values in this order.
     */
    private static final int[] FIELDS = {
            R.id.english_attempted_AF, R.id.english_correct_AF, R.id.iq_attempted_AF,
            R.id.iq_correct_AF, R.id.bmath_attempted_AF, R.id.bmath_correct_AF,
            R.id.essay_correct_AF, R.id.inter_percentage_AF};
    private static final int[] RESULTS =
            {R.id.calculated_score_AF, R.id.calculated_marks_AF, R.id.calculated_aggregate_AF};
    private final bsaf screen = Robolectric.buildActivity(bsaf.class).setup().get();

    @Test
    public void countsTheEssayWithoutANegativePart() {
        // English 20 * 0.5 - 10 * 0.125 = 8.75, IQ 24 - 6 * 0.25 = 22.5, basic maths
        // 30 - 10 * 0.25 = 27.5, essay 12: 70.75 * 0.6 = 42.45; 75 * 0.4 = 30.
        fill(screen, FIELDS, "30", "20", "30", "24", "40", "30", "12", "75");
        calculate(screen, R.id.calculated_bsaf);
        // The aggregate is the sum of the two parts, 42.45 + 30.00 = 72.45, and each is shown with
        // two decimals.
        assertResults(screen, RESULTS, "42.45", "30.00", "72.45");
    }

    @Test
    public void refusesEmptyOrFlaggedFields() {
        fill(screen, FIELDS, "30", "20", "30", "24", "40", "30", "", "75");
        calculate(screen, R.id.calculated_bsaf);
        assertEquals("Invalid Inputs.", dialogMessage());
        // Basic maths now has 30 correct of 20 attempted, so blurring the correct field flags it
        // against the attempted count. Calculate is then refused, and the results stay empty.
        fill(screen, FIELDS, "30", "20", "30", "24", "20", "30", "12", "75");
        blur(screen, R.id.bmath_correct_AF);
        assertEquals("Value Must be <= 20.0", error(screen, R.id.bmath_correct_AF));
        calculate(screen, R.id.calculated_bsaf);
        assertEquals("Resolve error first.", dialogMessage());
        assertResults(screen, RESULTS, "", "", "");
        // An essay count of 16 is flagged against a cap of 15.
        fill(screen, FIELDS, "30", "20", "30", "24", "40", "30", "16", "75");
        blur(screen, R.id.essay_correct_AF);
        assertEquals("Value Must be <= 15.0", error(screen, R.id.essay_correct_AF));
        // A lone point in the intermediate field is flagged with the same range message as an
        // out-of-range number.
        fill(screen, FIELDS, "30", "20", "30", "24", "40", "30", "12", ".");
        blur(screen, R.id.inter_percentage_AF);
        assertEquals("Value Must be <= 100.0", error(screen, R.id.inter_percentage_AF));
    }
}
