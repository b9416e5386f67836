/*
 * Computes an entrance-test score, an intermediate-marks share and their aggregate from
 * per-subject attempted and correct counts plus an intermediate percentage. onCreate binds the
 * input fields, wires the click handler and the focus-loss validators, loads a banner ad and
 * starts loading an interstitial, with the calculate button disabled until that load ends. The
 * validators flag fields with setError. The click handler refuses to calculate while any field is
 * empty or still carries an error. Otherwise it shows the interstitial if it is loaded and runs
 * CalculationTask, whose background step fills score, marks and aggregate_cal; its UI-thread step
 * then prints them to two decimals.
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

/**
 * Activity holding the whole calculator: the input views, the shared result fields and the ad
 * objects all live on this instance and are reached from the anonymous listeners and the inner
 * task.
 */
public class bsee extends ActionBarActivity {


    /**
     * Created once in onCreate and loaded once through loadInterstitial; showInterstitial checks
     * it before every show.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Written by CalculationTask.doInBackground on a worker thread and read in onPostExecute;
     * AsyncTask orders these two steps, so the values set in the background are the ones
     * displayed.
     */
    public double score, marks;
    /**
     * Assigned only inside doInBackground, not in onCreate, so these views are first known after a
     * calculation has run.
     */
    public TextView cal_marks;
    public TextView cal_score;
    public TextView cal_aggregate;
    public double aggregate_cal;

    /**
     * Starts enabled from the layout, is disabled by loadInterstitial and is re-enabled by the
     * interstitial's load or failure callback.
     */
    public Button calculate;

    /**
     * Each subject has an attempted (_a) and a correct (_c) field; the correct count is limited by
     * the attempted count, and the attempted count by a count string resource.
     */
    protected EditText eng_a;
    protected EditText eng_c;
    protected EditText iq_a;
    protected EditText iq_c;
    protected EditText bmath_a;
    protected EditText bmath_c;
    protected EditText amath_a;
    protected EditText amath_c;
    protected EditText physics_a;
    protected EditText physics_c;
    protected EditText inter_percent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, since those lookups search
        // the content view.
        setContentView(R.layout.activity_bsee);

        eng_a = (EditText)findViewById(R.id.english_attempted_EE);
        eng_c = (EditText)findViewById(R.id.english_correct_EE);

        iq_a = (EditText)findViewById(R.id.iq_attempted_EE);
        iq_c = (EditText)findViewById(R.id.iq_correct_EE);

        bmath_a = (EditText)findViewById(R.id.bmath_attempted_EE);
        bmath_c = (EditText)findViewById(R.id.bmath_correct_EE);

        amath_a = (EditText)findViewById(R.id.amath_attempted_EE);
        amath_c = (EditText)findViewById(R.id.amath_correct_EE);

        inter_percent = (EditText)findViewById(R.id.inter_percentage_EE);

        physics_a = (EditText)findViewById(R.id.physics_attempted_EE);
        physics_c = (EditText)findViewById(R.id.physics_correct_EE);

        calculate = (Button)findViewById(R.id.calculated_bsee);
        // Listener is a field initializer, so it is already assigned when onCreate runs and is
        // never null here.
        calculate.setOnClickListener(Listener);

        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Banner ad for the page; it is independent of the interstitial and does not touch the
        // calculate button.
        adView.loadAd(adRequest);

        addFocusListeners(); //Text Field Focus Listeners

        // The listener is attached before loadInterstitial runs so the load or failure callback
        // can re-enable the button; loadInterstitial uses calculate, so this block must stay after
        // that button is looked up.
        mInterstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        // Re-enable the calculate button once the interstitial has loaded or failed.
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Until either callback fires, the button stays disabled and no calculation can
                // start.
                calculate.setEnabled(true);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The previous AdRequest has failed to load the ad.
                // Re-enable the calculate button.
                calculate.setEnabled(true);
            }

            // Left empty, so closing the interstitial neither reloads it nor changes the button.
            @Override
            public void onAdClosed() {
            }

        });

        // Load ads into Interstitial Ads
        loadInterstitial();
    }


    /**
     * Each listener acts only when its field loses focus (hasFocus false). Correct-count listeners
     * check against the attempted field, and attempted-count listeners check their own limit and
     * then re-check the correct field, so the order in which the user fills a pair does not
     * matter.
     */
    private void addFocusListeners() {

        // ENGLISH CORRECT VALIDATION
        eng_c.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // The correct count is checked against whatever is in the attempted field at the
            // moment this field loses focus, and again when the attempted field loses focus.
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && eng_c.getText().toString().length() == 0) {
                    // focus lost and the field is empty
                    eng_c.setError("Value Missing!");
                } else if(!hasFocus && eng_c.getText().toString().length() != 0) {
                    // An empty attempted field is flagged instead of the correct one, and the
                    // correct count goes unchecked until the attempted field has text.
                    if (eng_a.getText().toString().length() == 0){
                        eng_a.setError("Value Missing!");
                    } else {
                        // For example, attempted 18 and correct 19 parse to 18.0 and 19.0, and the
                        // correct field gets "Value Must be <= 18.0".
                        ValidateIfNotLessThanEqual(eng_c, parse(eng_a));
                    }
                }

            }
        });

        // IQ CORRECT VALIDATION
        iq_c.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // Same pattern as English: flag an empty field, otherwise require an attempted
                // value and compare against it.
                if (!hasFocus && iq_c.getText().toString().length() == 0) {
                    // focus lost and the field is empty
                    iq_c.setError("Value Missing!");
                } else if(!hasFocus && iq_c.getText().toString().length() != 0) {
                    if (iq_a.getText().toString().length() == 0){
                        iq_a.setError("Value Missing!");
                    } else {
                        ValidateIfNotLessThanEqual(iq_c, parse(iq_a));
                    }

                }

            }
        });

        // BASIC MATH CORRECT VALIDATION
        bmath_c.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && bmath_c.getText().toString().length() == 0) {
                    // focus lost and the field is empty
                    bmath_c.setError("Value Missing!");
                } else if(!hasFocus && bmath_c.getText().toString().length() != 0) {
                    if (bmath_a.getText().toString().length() == 0){
                        bmath_a.setError("Value Missing!");
                    } else {
                        ValidateIfNotLessThanEqual(bmath_c, parse(bmath_a));
                    }

                }

            }
        });

        // ADVANCED MATH CORRECT VALIDATION
        amath_c.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && amath_c.getText().toString().length() == 0) {
                    // focus lost and the field is empty
                    amath_c.setError("Value Missing!");
                } else if(!hasFocus && amath_c.getText().toString().length() != 0) {
                    if (amath_a.getText().toString().length() == 0){
                        amath_a.setError("Value Missing!");
                    } else {
                        ValidateIfNotLessThanEqual(amath_c, parse(amath_a));
                    }

                }

            }
        });

        // PHYSICS CORRECT VALIDATION
        physics_c.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && physics_c.getText().toString().length() == 0) {
                    // focus lost and the field is empty
                    physics_c.setError("Value Missing!");
                } else if(!hasFocus && physics_c.getText().toString().length() != 0) {
                    if (physics_a.getText().toString().length() == 0){
                        physics_a.setError("Value Missing!");
                    } else {
                        ValidateIfNotLessThanEqual(physics_c, parse(physics_a));
                    }

                }

            }
        });




        // ENGLISH ATTEMPTED VALIDATION
        eng_a.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && eng_a.getText().toString().length() == 0) {
                    // focus lost and the field is empty
                    eng_a.setError("Value Missing!");
                }
                if(!hasFocus && eng_a.getText().toString().length() != 0) {
                    // The cap comes from the count_20 string resource; its text must parse as a
                    // number, or Double.parseDouble throws out of this focus callback.
                    String limit = getResources().getString(R.string.count_20);
                    ValidateIfNotLessThanEqual(eng_a, Double.parseDouble(limit));
                    // The correct count is re-checked only when it already has text, so tabbing
                    // through empty fields flags the attempted field alone.
                    if (eng_c.getText().toString().length() != 0) {
                        ValidateIfNotLessThanEqual(eng_c, parse(eng_a));
                    }
                }


            }
        });

        // IQ ATTEMPTED VALIDATION
        iq_a.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && iq_a.getText().toString().length() == 0) {
                    // focus lost and the field is empty
                    iq_a.setError("Value Missing!");
                }

                if(!hasFocus && iq_a.getText().toString().length() != 0) {
                    String limit = getResources().getString(R.string.count_20);
                    ValidateIfNotLessThanEqual(iq_a, Double.parseDouble(limit));
                    if (iq_c.getText().toString().length() != 0) {
                        ValidateIfNotLessThanEqual(iq_c, parse(iq_a));
                    }
                }

            }
        });

        // B-MATH ATTEMPTED VALIDATION
        bmath_a.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && bmath_a.getText().toString().length() == 0) {
                    // focus lost and the field is empty
                    bmath_a.setError("Value Missing!");
                }
                if(!hasFocus && bmath_a.getText().toString().length() != 0) {
                    // Basic math uses the count_10 resource as its cap, unlike the count_20 used
                    // by English, IQ and Physics.
                    String limit = getResources().getString(R.string.count_10);
                    ValidateIfNotLessThanEqual(bmath_a, Double.parseDouble(limit));
                    if (bmath_c.getText().toString().length() != 0) {
                        ValidateIfNotLessThanEqual(bmath_c, parse(bmath_a));
                    }
                }

            }
        });

        // ADV-MATH ATTEMPTED VALIDATION
        amath_a.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && amath_a.getText().toString().length() == 0) {
                    // focus lost and the field is empty
                    amath_a.setError("Value Missing!");
                } else if(!hasFocus && amath_a.getText().toString().length() != 0) {
                    // Advanced math takes its cap from the count_40 resource.
                    String limit = getResources().getString(R.string.count_40);
                    ValidateIfNotLessThanEqual(amath_a, Double.parseDouble(limit));
                    if (amath_c.getText().toString().length() != 0) {
                        ValidateIfNotLessThanEqual(amath_c, parse(amath_a));
                    }
                }

            }
        });

        // PHYSICS ATTEMPTED VALIDATION
        physics_a.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && physics_a.getText().toString().length() == 0) {
                    // focus lost and the field is empty
                    physics_a.setError("Value Missing!");
                } else if(!hasFocus && physics_a.getText().toString().length() != 0) {
                    String limit = getResources().getString(R.string.count_20);
                    ValidateIfNotLessThanEqual(physics_a, Double.parseDouble(limit));
                    if (physics_c.getText().toString().length() != 0) {
                        ValidateIfNotLessThanEqual(physics_c, parse(physics_a));
                    }
                }

            }
        });




        // INTERMEDIATE PERCENT VALIDATION
        inter_percent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && inter_percent.getText().toString().length() == 0) {
                    // focus lost and the field is empty
                    inter_percent.setError("Value Missing!");
                } else if(!hasFocus && inter_percent.getText().toString().length() != 0) {

                    // Only an upper bound of 100 is enforced; the text "105" gets "Value Must be
                    // <= 100.0", while a negative percentage passes.
                    ValidateIfNotLessThanEqual(inter_percent, 100);
                }

            }
        });

    }

    /**
     * Flags the field when its number is above value, or when its text is no number. A limit that
     * is no number, read from an attempted field, limits nothing. A valid field is left alone, and
     * no error is cleared here.
     */
    private void ValidateIfNotLessThanEqual(EditText textField, double value) {
            // NaN from parse makes the comparison false, so the isNaN test is what flags
            // non-numeric text such as ".".
            double number = parse(textField);
            if(number > value || Double.isNaN(number))
            {
                // The double limit is concatenated as a double, so a limit of 20 reads "Value Must
                // be <= 20.0".
                textField.setError("Value Must be <= " + value);
            }
    }

    /* Reads a field's number; text that is no number, such as a lone decimal point, reads as NaN. */
    private double parse(EditText textField) {
        try {
            // Text that passes the emptiness checks but is not a number, like "-" or ".", goes to
            // the catch below.
            return Double.parseDouble(textField.getText().toString());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private View.OnClickListener Listener = new View.OnClickListener() {


        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.calculated_bsee:
                    Log.v("pressed","calculated_bsee Button");
                    // Tapping the button leaves the focus in the field being typed in, so that
                    // field's check runs here, as it would have on losing focus.
                    View focused = getWindow().getDecorView().findFocus();
                    // Passing false runs the same validation the field would run on losing focus,
                    // while the field keeps its focus; views without a listener, or no focused
                    // view at all, are skipped.
                    if (focused != null && focused.getOnFocusChangeListener() != null) {
                        focused.getOnFocusChangeListener().onFocusChange(focused, false);
                    }

                    // Only emptiness is tested here; text that is present but invalid is left to
                    // the getError checks in the else branch.
                    if (eng_a.getText().toString().length() == 0
                            || eng_c.getText().toString().length() == 0
                            || iq_a.getText().toString().length() == 0
                            || iq_c.getText().toString().length() == 0
                            || bmath_a.getText().toString().length() == 0
                            || bmath_c.getText().toString().length() == 0
                            || amath_a.getText().toString().length() == 0
                            || amath_c.getText().toString().length() == 0
                            || physics_a.getText().toString().length() == 0
                            || physics_c.getText().toString().length() == 0
                            || (inter_percent.getText().toString().length() == 0)
                            ) {

                        // Dialog creation is wrapped so a failure only logs instead of ending the
                        // click handler.
                        try {
                            AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(bsee.this);
                            dlgAlert .setMessage("Invalid Inputs.");
                            dlgAlert .setTitle("Error");
                            dlgAlert .setPositiveButton("OK", null);
                            dlgAlert .setCancelable(true);
                            dlgAlert .create().show();
                        } catch (Exception e) {
                            Log.v(" ERROR LOG:::", e.getMessage());
                        }

                    } else {

                        // Errors come only from the focus validators; because the focused field
                        // was just re-validated above, a value typed but not yet checked still
                        // counts.
                        if (eng_a.getError() == null && eng_c.getError() == null
                                && iq_a.getError() == null && iq_c.getError() == null
                                && bmath_a.getError() == null && bmath_c.getError() == null
                                &&  amath_a.getError() == null && amath_c.getError() == null
                                && physics_a.getError() == null && physics_c.getError() == null
                                && inter_percent.getError() == null
                                ) {
                                // The interstitial is shown only if loaded; either way the
                                // calculation starts right after, with its progress dialog shown
                                // beneath any ad.
                                showInterstitial();
                                new CalculationTask().execute();
                        } else {
                            AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(bsee.this);
                            dlgAlert .setMessage("Resolve error first.");
                            dlgAlert .setTitle("Error");
                            dlgAlert .setPositiveButton("OK", null);
                            dlgAlert .setCancelable(true);
                            dlgAlert .create().show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };

    // Shows the interstitial if it has finished loading.
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Called only from onCreate, so one interstitial is requested per activity creation.
     */
    private void loadInterstitial() {
        // Disable the calculate button and load the ad.
        calculate.setEnabled(false);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, doInBackground on a worker thread;
     * results pass between them through the activity fields.
     */
    private class CalculationTask extends AsyncTask<Void, Void, Void> {
        /**
         * Built when the task object is created, which happens in the click handler on the UI
         * thread.
         */
        private ProgressDialog dialog = new ProgressDialog(bsee.this);

        @Override
        protected void onPreExecute() {
            this.dialog.setMessage("Calculating...!");
            this.dialog.show();
        }

        @Override
        protected Void doInBackground(Void... unused) {

            //EDITABLE WEIGHTS
            double eng_weight = .5;
            double iq_weight = 1;
            double bmath_weight = 1;
            double amath_weight = 1;
            double physics_weight = 1;
            // Intermediate and test shares add up to 1.0, so a perfect test sum and 100 percent
            // give the largest aggregate the weights allow.
            double inter_p = 0.4;
            double test_p = 0.6;

            /*
                TEST SCORE FORMULA:
                    Each correct answer adds the subject weight
                    (English 0.5, IQ 1, Basic Math 1, Advanced Math 1, Physics 1).
                    Each wrong answer (attempted - correct) subtracts a quarter of the subject weight.

                    Test score = (Positive_Sum - Negative_Sum) * 0.60

                INTERMEDIATE MARKS:
                    Inter  marks = Intermediate percent*0.4

                AGGREGATE
                  Aggregate = Test_Score + InterMarks
             */
            try {


                // English: 16 correct gives 16 × 0.5 = 8.0.
                double eng_positive = Double.parseDouble(eng_c.getText().toString())*eng_weight;
                // English: 20 attempted and 16 correct give 4 wrong × 0.125 = 0.5 deducted.
                double eng_negative = (Double.parseDouble(eng_a.getText().toString()) - Double.parseDouble(eng_c.getText().toString())) * (eng_weight/4);

                double iq_positive = Double.parseDouble(iq_c.getText().toString())*iq_weight;
                double iq_negative = (Double.parseDouble(iq_a.getText().toString()) - Double.parseDouble(iq_c.getText().toString())) * (iq_weight/4);

                double bmath_positive = Double.parseDouble(bmath_c.getText().toString())*bmath_weight;
                double bmath_negative = (Double.parseDouble(bmath_a.getText().toString()) - Double.parseDouble(bmath_c.getText().toString())) * (bmath_weight/4);

                double amath_positive = Double.parseDouble(amath_c.getText().toString())*amath_weight;
                double amath_negative = (Double.parseDouble(amath_a.getText().toString()) - Double.parseDouble(amath_c.getText().toString())) * (amath_weight/4);

                double physics_positive = Double.parseDouble(physics_c.getText().toString())*physics_weight;
                double physics_negative = (Double.parseDouble(physics_a.getText().toString()) - Double.parseDouble(physics_c.getText().toString())) * (physics_weight/4);


                // Wrong answers in every subject are totalled separately, then subtracted from the
                // positive total in one step.
                double neg_sum = eng_negative + iq_negative + bmath_negative + amath_negative + physics_negative;
                double pos_sum = eng_positive + iq_positive + bmath_positive + amath_positive + physics_positive ;

                // Example: a positive sum of 52 and a negative sum of 2 give 50, then × 0.6 =
                // 30.0.
                score=(pos_sum-neg_sum);
                score = score*test_p;

                // Example: 80 percent gives 80 × 0.4 = 32.0, so with the test score above the
                // aggregate is 62.0.
                marks=Double.parseDouble(inter_percent.getText().toString())*inter_p;

                aggregate_cal = score + marks;

                // These views are looked up here and first used in onPostExecute to display the
                // results.
                cal_score=(TextView)findViewById(R.id.calculated_score_EE);
                cal_marks=(TextView)findViewById(R.id.calculated_marks_EE);
                cal_aggregate=(TextView)findViewById(R.id.calculated_aggregate_EE);

            } catch (NumberFormatException e) {
                // Because score is assigned only after all test parses and marks after its own
                // parse, a failed parse leaves those fields as a previous run left them.
                Log.v("ERROR::   ", " Something Screwed UP");
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismissal is attempted only while the dialog shows, and any exception from it is
            // ignored so the results below are still written.
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }
            }
            // "%.2f" rounds to two decimals with the default locale, so 62.0 is shown as "62.00"
            // and the decimal separator follows the device locale.
            cal_score.setText(String.format("%.2f", score));
            cal_marks.setText(String.format("%.2f", marks));
            cal_aggregate.setText(String.format("%.2f", aggregate_cal));
        }
    }
}
