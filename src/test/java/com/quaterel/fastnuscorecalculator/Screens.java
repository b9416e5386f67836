package com.quaterel.fastnuscorecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** What a user does on a calculator screen, and what the tests read back. */
final class Screens {

    private Screens() {
    }

    /** Types values into the fields, in order; an empty value leaves a field empty. */
    static void fill(Activity screen, int[] fields, String... values) {
        for (int i = 0; i < fields.length; i++) {
            ((EditText) screen.findViewById(fields[i])).setText(values[i]);
        }
    }

    /** Moves the focus off a field, which runs its checks. */
    static void blur(Activity screen, int field) {
        EditText text = (EditText) screen.findViewById(field);
        text.getOnFocusChangeListener().onFocusChange(text, false);
    }

    static String error(Activity screen, int field) {
        CharSequence error = ((EditText) screen.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    /** Clicks Calculate, which a user can do only while it is enabled, and lets the task finish. */
    static void calculate(Activity screen, int button) {
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        View calculate = screen.findViewById(button);
        assertTrue("Calculate is disabled", calculate.isEnabled());
        calculate.performClick();
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void assertResults(Activity screen, int[] results, String... expected) {
        for (int i = 0; i < results.length; i++) {
            assertEquals(expected[i], ((TextView) screen.findViewById(results[i])).getText().toString());
        }
    }
}
