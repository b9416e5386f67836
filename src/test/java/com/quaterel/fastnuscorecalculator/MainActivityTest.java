/*
 * Checks that each home button starts its own calculator screen, and that each started screen can
 * be built from the intent it received.
 */
package com.quaterel.fastnuscorecalculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The button ids and screen classes are paired by index, so both lists must keep the same
        // order.
        int[] buttons = {R.id.btn_bscs, R.id.btn_bsee, R.id.btn_bsaf, R.id.btn_nts, R.id.btn_marks};
        List<Class<? extends Activity>> screens =
                List.of(bscs.class, bsee.class, bsaf.class, nts.class, marks.class);
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes the next started intent off the queue, so each pass
            // reads only the intent its own click produced.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), started.getComponent().getClassName());
            Robolectric.buildActivity(screens.get(i), started).setup();
        }
    }
}
