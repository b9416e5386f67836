/*
 * Validates the two numbers typed on this screen and writes their percentage, or explains the
 * problem in an error dialog. onCreate binds the views and attaches the click listener, which
 * reads both fields each time Calculate is pressed; the fields stay null until onCreate has run.
 * The checks run in a fixed order: empty input, then obtained above total, then a zero total. The
 * first check that fails stops the rest.
 */
package com.quaterel.fastnuscorecalculator;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Turns obtained and total intermediate marks into the percentage that the other four screens ask
 * for, e.g. 880 of 1100 gives 80.00.
 */
public class marks extends ActionBarActivity {

    protected EditText obtained_box, total_box;
    public TextView cal_percentage;
    public Button calculate;
    /**
     * One listener dispatches on the view id. Only calculate_MARKS is handled, and any other id
     * falls through to default and does nothing.
     */
    private View.OnClickListener Listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.calculate_MARKS:
                    Log.v("pressed", "calculate_MARKS Button");

                    // Empty fields are rejected first so that parseDouble never sees an empty
                    // string.
                    if (obtained_box.getText().toString().length() == 0 || total_box.getText().toString().length() == 0) {
                        messageBox("Please enter your marks.");
                        break;
                    }
                    double obtained = Double.parseDouble(obtained_box.getText().toString());
                    double total = Double.parseDouble(total_box.getText().toString());
                    // Obtained above total is checked before a zero total, so 5 of 0 reports the
                    // greater-than message and only 0 of 0 reaches the zero check.
                    if (obtained > total) {
                        messageBox("Obtained marks cannot be greater than total marks.");
                    } else if (total == 0) {
                        messageBox("Total marks cannot be 0.");
                    } else {
                        // Only this branch writes the result, so a rejected input leaves the
                        // previous percentage on screen; 450 of 600 gives 0.75 * 100 and shows
                        // 75.00.
                        cal_percentage.setText(String.format("%.2f", obtained / total * 100));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marks);
        obtained_box = (EditText) findViewById(R.id.obtained_MARKS);
        total_box = (EditText) findViewById(R.id.total_MARKS);
        cal_percentage = (TextView) findViewById(R.id.calculated_percentage_MARKS);
        calculate = (Button) findViewById(R.id.calculate_MARKS);
        calculate.setOnClickListener(Listener);
    }

    /* Shows err in the same cancelable "Error" dialog as the other screens. */
    private void messageBox(String err) {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(marks.this);
        dlgAlert.setMessage(err);
        dlgAlert.setTitle("Error");
        // A null listener makes OK just dismiss the dialog.
        dlgAlert.setPositiveButton("OK", null);
        dlgAlert.setCancelable(true);
        dlgAlert.create().show();
    }
}
