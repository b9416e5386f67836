/*
 * Computes a score, marks and aggregate from answer counts per section, an essay value and
 * inter_percent, all typed into eight fields. Focus listeners flag bad input as each field is
 * left. The calculate button first reruns the check on the focused field and refuses to go on
 * while any field is empty or flagged. It then shows an interstitial ad if one is ready and starts
 * CalculationTask, whose background step writes the shared score, marks and aggregate_cal fields
 * and whose post-execute step prints them. The calculate button stays disabled from the
 * interstitial request until that ad loads or fails.
 */
package com.quaterel.fastnuscorecalculator;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class bsaf extends ActionBarActivity {

    /**
     * Requested once in onCreate; showInterstitial only displays it when loading has finished.
     */
    private InterstitialAd mInterstitialAd;

    private View.OnClickListener Listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.calculated_bsaf:

                    Log.v("pressed   ", "calculate_bsaf Button");
                    // Tapping the button leaves the focus in the field being typed in, so that
                    // field's check runs here, as it would have on losing focus.
                    View focused = getWindow().getDecorView().findFocus();
                    if (focused != null && focused.getOnFocusChangeListener() != null) {
                        focused.getOnFocusChangeListener().onFocusChange(focused, false);
                    }

                    // Emptiness is checked before errors because a field the user never focused
                    // has no error set, so it would otherwise pass straight through to the
                    // calculation.
                    if (eng_a.getText().toString().length() == 0 || eng_c.getText().toString().length() == 0 || iq_a.getText().toString().length() == 0 || iq_c.getText().toString().length() == 0 || bmath_a.getText().toString().length() == 0 || bmath_c.getText().toString().length() == 0 || essay_c.getText().toString().length() == 0 || inter_percent.getText().toString().length() == 0) {
                        try {
                            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(bsaf.this);
                            dlgAlert.setMessage("Invalid Inputs.");
                            dlgAlert.setTitle("Error");
                            dlgAlert.setPositiveButton("OK", null);
                            dlgAlert.setCancelable(true);
                            dlgAlert.create().show();
                        } catch (Exception e) {
                            Log.v(" ERROR LOG:::", e.getMessage());
                        }

                    } else if (eng_a.getError() != null || eng_c.getError() != null || iq_a.getError() != null || iq_c.getError() != null || bmath_a.getError() != null || bmath_c.getError() != null || essay_c.getError() != null || inter_percent.getError() != null) {

                        // Reached when every field has text but a focus check left an error on at
                        // least one, such as a correct count above its attempted count.
                        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(bsaf.this);
                        dlgAlert.setMessage("Resolve error first.");
                        dlgAlert.setTitle("Error");
                        dlgAlert.setPositiveButton("OK", null);
                        dlgAlert.setCancelable(true);
                        dlgAlert.create().show();

                    } else {
                        // When no ad has loaded, the calculation still runs without one; the task
                        // starts right away and does not wait for the ad to close.
                        showInterstitial();
                        new CalculationTask().execute();
                    }
                    break;
            }

        }
    };


    protected EditText eng_a;
    protected EditText eng_c;
    protected EditText iq_a;
    protected EditText iq_c;
    protected EditText bmath_a;
    protected EditText bmath_c;
    protected EditText essay_c;
    protected EditText inter_percent;
    public TextView cal_score;
    public TextView cal_marks;
    public TextView cal_aggregate;
    /**
     * Written by CalculationTask's background step and read by its post-execute step to fill the
     * result views.
     */
    public double score;
    public double marks;
    public double aggregate_cal;
    /**
     * Disabled while the interstitial request is pending, so no calculation can begin before that
     * ad has loaded or failed.
     */
    public Button calculate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bsaf);
        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        eng_a = (EditText) findViewById(R.id.english_attempted_AF);
        eng_c = (EditText) findViewById(R.id.english_correct_AF);
        iq_a = (EditText) findViewById(R.id.iq_attempted_AF);
        iq_c = (EditText) findViewById(R.id.iq_correct_AF);
        bmath_a = (EditText) findViewById(R.id.bmath_attempted_AF);
        bmath_c = (EditText) findViewById(R.id.bmath_correct_AF);
        essay_c = (EditText) findViewById(R.id.essay_correct_AF);
        inter_percent = (EditText) findViewById(R.id.inter_percentage_AF);
        calculate = (Button) findViewById(R.id.calculated_bsaf);
        calculate.setOnClickListener(Listener);
        // Listeners are added after every field is looked up, because each one reads sibling
        // fields such as the matching attempted count.
        addFocusListeners();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));




        // Set before loadInterstitial runs, so the load result reaches these callbacks; both
        // outcomes enable the button, so a failed ad never blocks the calculator.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                calculate.setEnabled(true);
            }

            // Closing the ad does nothing, and loadInterstitial is called only from onCreate, so
            // no further ad is requested by this activity instance.
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                calculate.setEnabled(true);
            }
        });
        loadInterstitial();
    }

    /**
     * Every check runs only when a field loses focus. Each correct count is bounded by its
     * attempted count. Attempted counts are bounded by the count_30 and count_40 strings, the
     * essay by count_15 and the percentage by 100. A correct count is checked against the
     * attempted value when either of the two fields loses focus.
     */
    private void addFocusListeners() {
        eng_c.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Nothing happens on gaining focus, since both branches need hasFocus false. An
                // empty eng_c is flagged; otherwise eng_a must be filled, and if it is, eng_c is
                // held to it, e.g. 18 against 15 is flagged as "Value Must be <= 15.0".
                if (!hasFocus && eng_c.getText().toString().length() == 0) {

                    eng_c.setError("Value Missing!");

                } else {
                    if (!hasFocus && eng_c.getText().toString().length() != 0) {
                        if (eng_a.getText().toString().length() == 0) {
                            eng_a.setError("Value Missing!");
                        } else {
                            ValidateIfNotLessThanEqual(eng_c, parse(eng_a));
                        }
                    }
                }
            }
        });

        iq_c.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same pattern as eng_c: a filled iq_c is compared with iq_a, or iq_a is flagged
                // as missing.
                if (!hasFocus && iq_c.getText().toString().length() == 0) {

                    iq_c.setError("Value Missing!");

                } else {
                    if (!hasFocus && iq_c.getText().toString().length() != 0) {
                        if (iq_a.getText().toString().length() == 0) {
                            iq_a.setError("Value Missing!");
                        } else {
                            ValidateIfNotLessThanEqual(iq_c, parse(iq_a));
                        }

                    }
                }
            }
        });

        bmath_c.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && bmath_c.getText().toString().length() == 0) {

                    bmath_c.setError("Value Missing!");

                } else {
                    if (!hasFocus && bmath_c.getText().toString().length() != 0) {
                        if (bmath_a.getText().toString().length() == 0) {
                            bmath_a.setError("Value Missing!");
                        } else {
                            ValidateIfNotLessThanEqual(bmath_c, parse(bmath_a));
                        }

                    }
                }
            }
        });


        eng_a.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The two checks are separate ifs rather than if and else, but their conditions
                // exclude each other, so at most one runs.
                if (!hasFocus && eng_a.getText().toString().length() == 0) {

                    eng_a.setError("Value Missing!");
                }

                if (!hasFocus && eng_a.getText().toString().length() != 0) {
                    // count_30 must hold text Double.parseDouble accepts, or this throws
                    // NumberFormatException inside the focus callback.
                    String limit = getResources().getString(R.string.count_30);
                    ValidateIfNotLessThanEqual(eng_a, Double.parseDouble(limit));
                    // A correct count entered earlier is rechecked against the new attempted
                    // value, so lowering eng_a to 10 flags an eng_c of 12.
                    if (eng_c.getText().toString().length() != 0) {
                        ValidateIfNotLessThanEqual(eng_c, parse(eng_a));
                    }
                }

            }
        });

        iq_a.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && iq_a.getText().toString().length() == 0) {
                    iq_a.setError("Value Missing!");
                }
                if (!hasFocus && iq_a.getText().toString().length() != 0) {
                    String limit = getResources().getString(R.string.count_30);
                    ValidateIfNotLessThanEqual(iq_a, Double.parseDouble(limit));
                    if (iq_c.getText().toString().length() != 0) {
                        ValidateIfNotLessThanEqual(iq_c, parse(iq_a));
                    }
                }
            }
        });
        bmath_a.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && bmath_a.getText().toString().length() == 0) {
                    bmath_a.setError("Value Missing!");
                }
                if (!hasFocus && bmath_a.getText().toString().length() != 0) {
                    // bmath_a is bounded by count_40 rather than count_30.
                    String limit = getResources().getString(R.string.count_40);
                    ValidateIfNotLessThanEqual(bmath_a, Double.parseDouble(limit));
                    if (bmath_c.getText().toString().length() != 0) {
                        ValidateIfNotLessThanEqual(bmath_c, parse(bmath_a));
                    }
                }
            }
        });
        essay_c.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus && essay_c.getText().toString().length() == 0) {

                    essay_c.setError("Value Missing!");

                } else {
                    if (!hasFocus && essay_c.getText().toString().length() != 0) {

                        // essay_c has no attempted field, so only its upper limit is checked.
                        String limit = getResources().getString(R.string.count_15);
                        ValidateIfNotLessThanEqual(essay_c, Double.parseDouble(limit));

                    }
                }
            }
        });
        inter_percent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus && inter_percent.getText().toString().length() == 0) {

                    inter_percent.setError("Value Missing!");

                } else {
                    if (!hasFocus && inter_percent.getText().toString().length() != 0) {

                        // inter_percent is held to the fixed limit 100 rather than to a string
                        // resource.
                        ValidateIfNotLessThanEqual(inter_percent, 100.0);

                    }
                }
            }
        });
    }

    /**
     * Flags the field when its number exceeds the limit, e.g. 31 against 30 gives "Value Must be
     * <= 30.0", and when its text is no number. A limit that is no number, read from an
     * attempted field, limits nothing. It never clears an error; EditText drops the error itself
     * once the user edits the text.
     */
    private void ValidateIfNotLessThanEqual(EditText textField, double value) {
        double number = parse(textField);
        if (number > value || Double.isNaN(number)) {
            textField.setError("Value Must be <= " + value);
        }
    }

    /* Reads a field's number; text that is no number, such as a lone decimal point, reads as NaN. */
    private double parse(EditText textField) {
        try {
            return Double.parseDouble(textField.getText().toString());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private void showInterstitial()

    {
        // The null test covers a call made before onCreate has built the ad; an ad that is still
        // loading is skipped, not awaited.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {

            mInterstitialAd.show();
        }

    }

    private void loadInterstitial() {
        // The button is disabled before the request goes out, so it cannot be tapped until
        // onAdLoaded or onAdFailedToLoad enables it again.
        this.calculate.setEnabled(false);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

    }


    /**
     * Runs the calculation off the UI thread between a progress dialog shown in onPreExecute and
     * dismissed in onPostExecute; each tap makes a new instance, as an AsyncTask can execute only
     * once.
     */
    private class CalculationTask extends AsyncTask<Void, Void, Void> {
        /**
         * Built with the activity as context when the task instance is created on the UI thread.
         */
        private ProgressDialog dialog = new ProgressDialog(bsaf.this);


        @Override
        protected void onPreExecute() {
            dialog.setMessage("Calculating...!");
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... unused) {
            // eng answers count half as much as the other sections, and each wrong answer,
            // attempted minus correct, costs a quarter of its section weight.
            double  eng_weight = 0.5;
            double iq_weight = 1;
            double bmath_weight = 1;
            double essay_weight = 1;
            double eng_positive;
            double eng_negative;
            double iq_positive;
            double iq_negative;
            double bmath_positive;
            double bmath_negative;
            double essay_positive;
            double neg_sum;
            double pos_sum;
            // The test part makes up 60 percent of the aggregate and inter_percent 40 percent.
            final double test_p = 0.60;
            final double inter_p = 0.40;

            try {
                eng_positive = Double.parseDouble(eng_c.getText().toString()) * eng_weight;
                eng_negative = (Double.parseDouble(eng_a.getText().toString()) - Double.parseDouble(eng_c.getText().toString())) * (eng_weight / 4.0);
                iq_positive = Double.parseDouble(iq_c.getText().toString()) * iq_weight;
                iq_negative = (Double.parseDouble(iq_a.getText().toString()) - Double.parseDouble(iq_c.getText().toString())) * (iq_weight / 4.0);
                bmath_positive = Double.parseDouble(bmath_c.getText().toString()) * bmath_weight;
                bmath_negative = (Double.parseDouble(bmath_a.getText().toString()) - Double.parseDouble(bmath_c.getText().toString())) * (bmath_weight /4.0);
                essay_positive = Double.parseDouble(essay_c.getText().toString()) * essay_weight;
                // essay_c carries no penalty. Example: eng 20 attempted, 16 correct gives 8 minus
                // 0.5; iq 30/25 gives 25 minus 1.25; bmath 40/30 gives 30 minus 2.5; essay 10.
                // pos_sum is 73 and neg_sum 4.25, so score is 68.75 × 0.6 = 41.25.
                neg_sum = eng_negative + iq_negative + bmath_negative;
                pos_sum = eng_positive + iq_positive + bmath_positive + essay_positive;
                score = (pos_sum - neg_sum) * test_p;
                // An inter_percent of 80 gives marks of 32, so the aggregate in the example is
                // 73.25.
                marks = Double.parseDouble(inter_percent.getText().toString()) * inter_p;
                aggregate_cal = score + marks;
                cal_score = (TextView) findViewById(R.id.calculated_score_AF);
                cal_marks = (TextView) findViewById(R.id.calculated_marks_AF);
                cal_aggregate = (TextView) findViewById(R.id.calculated_aggregate_AF);
            } catch (NumberFormatException e) {
                Log.v("ERROR::   "," Something Screwed UP");
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            // Any exception from dismiss is ignored, so it cannot stop the results from being
            // shown.
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
            // The result views are only looked up once a calculation has succeeded
            if (cal_score == null || cal_marks == null || cal_aggregate == null) {
                return;
            }
            // Each value is shown with two decimals in the default locale, e.g. 41.25 stays 41.25
            // and 73.333 becomes 73.33.
            cal_score.setText(String.format("%.2f", score));
            cal_marks.setText(String.format("%.2f", marks));
            cal_aggregate.setText(String.format("%.2f", aggregate_cal));
        }

    }


}
