/*
 * Checks the marks screen's percentage and its three refusals; each test gets a newly built screen
 * from open.
 */
package com.quaterel.fastnuscorecalculator;

import static com.quaterel.fastnuscorecalculator.Screens.assertResults;
import static com.quaterel.fastnuscorecalculator.Screens.calculate;
import static com.quaterel.fastnuscorecalculator.Screens.dialogMessage;
import static com.quaterel.fastnuscorecalculator.Screens.fill;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class marksTest {

    private static final int[] FIELDS = {R.id.obtained_MARKS, R.id.total_MARKS};
    private static final int[] RESULT = {R.id.calculated_percentage_MARKS};
    private marks screen;

    @Before
    public void open() {
        screen = Robolectric.buildActivity(marks.class).setup().get();
    }

    @Test
    public void turnsMarksIntoAPercentage() {
        fill(screen, FIELDS, "880", "1100");
        calculate(screen, R.id.calculate_MARKS);
        assertResults(screen, RESULT, "80.00");
    }

    @Test
    public void refusesMissingOrImpossibleMarks() {
        // An empty total is caught before either field is parsed.
        fill(screen, FIELDS, "880", "");
        calculate(screen, R.id.calculate_MARKS);
        assertEquals("Please enter your marks.", dialogMessage());
        // 1200 of 1100 fails the obtained-above-total check before any division.
        fill(screen, FIELDS, "1200", "1100");
        calculate(screen, R.id.calculate_MARKS);
        assertEquals("Obtained marks cannot be greater than total marks.", dialogMessage());
        // 0 of 0 passes the greater-than check, since 0 is not above 0, and so reaches the
        // zero-total check.
        fill(screen, FIELDS, "0", "0");
        calculate(screen, R.id.calculate_MARKS);
        assertEquals("Total marks cannot be 0.", dialogMessage());
        // None of the refused inputs writes a percentage, so the result stays empty after all
        // three.
        assertResults(screen, RESULT, "");
    }
}
