/*
 * Collects attempted and correct answer counts for four test sections plus an intermediate
 * percentage, and turns them into a weighted test score, intermediate marks and an aggregate.
 * onCreate binds the fields, attaches a focus-loss check to each one, starts the banner ad and
 * begins loading the interstitial with the button disabled. The click handler reruns the focused
 * field's check and rejects empty or flagged fields. It then shows the interstitial if one is
 * ready and starts CalculationTask. That task computes into the shared fields score, marks and
 * aggregate_cal in the background, and onPostExecute writes them to the screen on the UI thread.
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

public class bscs extends ActionBarActivity {

    /**
     * Each _a/_c pair is bound in onCreate to the attempted and correct fields of one section,
     * going by the layout ids. The validators compare each correct count against its attempted
     * count.
     */
    protected EditText eng_a;
    protected EditText eng_c;
    protected EditText iq_a;
    protected EditText iq_c;
    protected EditText bmath_a;
    protected EditText bmath_c;
    protected EditText amath_a;
    protected EditText amath_c;
    protected EditText inter_percent;

    public TextView cal_score;
    public TextView cal_marks;
    public TextView cal_aggregate;

    /**
     * Written by CalculationTask.doInBackground on a worker thread and read by onPostExecute on
     * the UI thread. They keep the last computed result between runs.
     */
    public double score;
    public double aggregate_cal;
    public double marks;

    public Button calculate;

    /** The interstitial ad. */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bscs);
        eng_a = (EditText) findViewById(R.id.english_attempted_CS);
        eng_c = (EditText) findViewById(R.id.english_correct_CS);
        iq_a = (EditText) findViewById(R.id.iq_attempted_CS);
        iq_c = (EditText) findViewById(R.id.iq_correct_CS);
        bmath_a = (EditText) findViewById(R.id.bmath_attempted_CS);
        bmath_c = (EditText) findViewById(R.id.bmath_correct_CS);
        amath_a = (EditText) findViewById(R.id.amath_attempted_CS);
        amath_c = (EditText) findViewById(R.id.amath_correct_CS);
        inter_percent = (EditText) findViewById(R.id.inter_percentage_CS);
        calculate=(Button)findViewById(R.id.calculated_bscs);
        // Listener is a field initialised at declaration, so it already exists when onCreate runs
        // and can be attached here.
        calculate.setOnClickListener(Listener);

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Installs exactly one focus listener per input field. The click handler calls the focused
        // field's listener directly, so each field depends on having one.
        addFocusListeners();

      /*Load Interstitial AD*/
        mInterstitialAd = new InterstitialAd(this);
        // Defined in res/values/strings.xml
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        // The listener is set before loadInterstitial starts the request, so the load outcome is
        // delivered here. Both the loaded and failed callbacks re-enable the button, so a failed
        // ad request does not block calculation.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                calculate.setEnabled(true);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                calculate.setEnabled(true);
            }

            @Override
            public void onAdClosed() {
            }
        });
        // Load ads into Interstitial Ads
        loadInterstitial();

    }

    /*Attaching listener to edit text for input validation */
    private void addFocusListeners(){
        eng_c.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Acts only when focus is lost. An empty correct field is flagged. A filled one
                // with an empty attempted field flags the attempted field instead. Otherwise the
                // correct count must not exceed the attempted count.
                if (!hasFocus && eng_c.getText().toString().length() == 0) {
                    eng_c.setError("Value Missing!");
                }
                else if(!hasFocus && eng_c.getText().toString().length() != 0){
                    if (eng_a.getText().toString().length() == 0) {
                        eng_a.setError("Value Missing!");
                    }
                    else{
                        ValidateIfNotLessThanEqual(eng_c, parse(eng_a));
                    }
                }
            }
        });

        // Same rule as the English pair, applied to the iq fields.
        iq_c.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && iq_c.getText().toString().length() == 0) {
                    iq_c.setError("Value Missing!");
                }
                else if(!hasFocus && iq_c.getText().toString().length() != 0){
                    if (iq_a.getText().toString().length() == 0) {
                        iq_a.setError("Value Missing!");
                    }
                    else{
                        ValidateIfNotLessThanEqual(iq_c, parse(iq_a));
                    }
                }
            }
        });

        // Same rule as the English pair, applied to the bmath fields.
        bmath_c.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && bmath_c.getText().toString().length() == 0) {
                    bmath_c.setError("Value Missing!");
                }
                else if(!hasFocus && bmath_c.getText().toString().length() != 0){
                    if (bmath_a.getText().toString().length() == 0) {
                        bmath_a.setError("Value Missing!");
                    }
                    else{
                        ValidateIfNotLessThanEqual(bmath_c, parse(bmath_a));
                    }
                }
            }
        });

        // Same rule as the English pair, applied to the amath fields.
        amath_c.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && amath_c.getText().toString().length() == 0) {
                    amath_c.setError("Value Missing!");
                }
                else if(!hasFocus && amath_c.getText().toString().length() != 0){
                    if (amath_a.getText().toString().length() == 0) {
                        amath_a.setError("Value Missing!");
                    }
                    else{
                        ValidateIfNotLessThanEqual(amath_c, parse(amath_a));
                    }
                }
            }
        });

        // Attempted counts are capped by a limit read from a string resource and parsed as a
        // number. A correct count already entered is checked again against the new attempted
        // count.
        eng_a.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && eng_a.getText().toString().length() == 0) {
                    eng_a.setError("Value Missing!");
                }
                // This is a separate if rather than else-if, but the two conditions exclude each
                // other. For example, with correct at 18, lowering attempted to 15 flags the
                // correct field with "Value Must be <= 15.0".
                if (!hasFocus && eng_a.getText().toString().length() != 0) {
                    String limit = getResources().getString(R.string.count_20);
                    ValidateIfNotLessThanEqual(eng_a, Double.parseDouble(limit));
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
                if ( !hasFocus && iq_a.getText().toString().length() != 0) {
                    String limit = getResources().getString(R.string.count_20);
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
                    String limit = getResources().getString(R.string.count_20);
                    ValidateIfNotLessThanEqual(bmath_a, Double.parseDouble(limit));
                    if (bmath_c.getText().toString().length() != 0) {
                        ValidateIfNotLessThanEqual(bmath_c, parse(bmath_a));
                    }
                }
            }
        });

        amath_a.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && amath_a.getText().toString().length() == 0) {
                    amath_a.setError("Value Missing!");
                }
                else if (!hasFocus && amath_a.getText().toString().length() != 0) {
                    // Unlike the other three sections, the amath attempted count is capped by its
                    // own limit resource.
                    String limit = getResources().getString(R.string.count_40);
                    ValidateIfNotLessThanEqual(amath_a, Double.parseDouble(limit));
                    if (amath_c.getText().toString().length() != 0) {
                        ValidateIfNotLessThanEqual(amath_c, parse(amath_a));
                    }
                }
            }
        });

        inter_percent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && inter_percent.getText().toString().length() == 0) {
                    inter_percent.setError("Value Missing!");
                }
                else if (!hasFocus && inter_percent.getText().toString().length() != 0) {
                    // Only the upper bound of 100 is checked. A value such as 105 gets "Value Must
                    // be <= 100.0".
                    ValidateIfNotLessThanEqual(inter_percent,100);
                }
            }
        });

    }

    /*Method for input validation */
    private void ValidateIfNotLessThanEqual(EditText textField, double value){
        // Only sets an error when the parsed text is above the limit or is no number; it never
        // clears one. A limit that is no number, read from an attempted field, limits nothing.
        double number = parse(textField);
        if(number > value || Double.isNaN(number))
        {
            // The limit is printed as a double, so integer limits show a trailing ".0". EditText
            // clears this error as soon as the user edits the text, so the field is checked again
            // on its next focus loss.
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

    private View.OnClickListener Listener=new View.OnClickListener()
    {
        public void onClick(View v)
        {
            switch(v.getId())
            {
                case R.id.calculated_bscs:
                    Log.v("pressed", "calculated_bscs Button");
                    // Tapping the button leaves the focus in the field being typed in, so that
                    // field's check runs here, as it would have on losing focus.
                    View focused = getWindow().getDecorView().findFocus();
                    // Passing false runs the same branch as a real focus loss. An empty field
                    // therefore gets "Value Missing!" before the checks below read the errors.
                    if (focused != null && focused.getOnFocusChangeListener() != null) {
                        focused.getOnFocusChangeListener().onFocusChange(focused, false);
                    }
                    // Emptiness is checked before errors, so a blank field produces the "Invalid
                    // Inputs." dialog even if other fields also carry errors.
                    if ((eng_a.getText().toString().length() == 0) || (eng_c.getText().toString().length() == 0) ||
                            (iq_a.getText().toString().length() == 0) || (iq_c.getText().toString().length() == 0) ||
                            (bmath_a.getText().toString().length() == 0) || (bmath_c.getText().toString().length() == 0) ||
                            (amath_a.getText().toString().length() == 0) || (amath_c.getText().toString().length() == 0) ||
                            (inter_percent.getText().toString().length() == 0) )
                    {
                        // A failure while building or showing the dialog is logged rather than
                        // propagated out of the click handler.
                        try {
                            AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(bscs.this);
                            dlgAlert.setMessage("Invalid Inputs.");
                            dlgAlert.setTitle("Error");
                            dlgAlert.setPositiveButton("OK", null);
                            dlgAlert.setCancelable(true);
                            dlgAlert.create().show();
                        }catch(Exception e){
                            Log.v(" ERROR LOG:::",e.getMessage());
                        }
                    }
                    else if((eng_a.getError() != null) || (eng_c.getError() != null) ||
                            (iq_a.getError() != null) || (iq_c.getError() != null) ||
                            (bmath_a.getError() != null) || (bmath_c.getError() != null) ||
                            (amath_a.getError() != null) || (amath_c.getError() != null) ||
                            (inter_percent.getError() != null) )
                    {
                        messageBox("Resolve error first.");
                    }
                    else{
                        // Show the ad (if available) when the button is clicked.
                        showInterstitial();
                        // Each click starts a new task with its own progress dialog. The
                        // calculation runs whether or not the interstitial was shown.
                        new CalculationTask().execute();

                    }
                   break;

            }
        }
    };


    /**
     * Shows the ad if one is loaded.
     */
    private void showInterstitial() {
        // When the ad is not loaded, nothing is shown and the click handler goes on with the
        // calculation.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Loads the Interstitial ad; the button is enabled again once loading ends.
     */
    private void loadInterstitial() {
        // Disable the calculate button until the ad request finishes.
        calculate.setEnabled(false);

        // Called only from onCreate. The button stays disabled until one of the listener's load
        // callbacks fires.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }


    /*Method to calculate score in background as an Async Task */
    private class CalculationTask extends AsyncTask<Void, Void, Void> {
        /**
         * Created in the constructor, which runs on the UI thread because the task is built in the
         * click handler. onPreExecute shows it and onPostExecute dismisses it.
         */
        ProgressDialog dialog;
        CalculationTask()
        {
            dialog = new ProgressDialog(bscs.this);
        }

        protected void onPreExecute()
        {
            dialog.setMessage("Calculating...!");
            dialog.show();
        }
        @Override
        protected Void doInBackground(Void... param) {
            // Each correct answer earns its section weight. Each wrong answer, counted as
            // attempted minus correct, costs a quarter of that weight. The test total is then
            // scaled by 0.6 and the intermediate percentage by 0.4.
            double eng_weight= 0.5;
            double iq_weight=1;
            double bmath_weight=1;
            double amath_weight=1.25;
            double inter_p=0.4;
            double test_p=0.6;

            try{
                // If a field does not parse, control jumps to the catch block. Any of score, marks
                // and aggregate_cal not yet assigned in this run keep their earlier values.
                double eng_positive=Double.parseDouble(eng_c.getText().toString())*eng_weight;
                double eng_negative=(Double.parseDouble(eng_a.getText().toString())-Double.parseDouble(eng_c.getText().toString()))*(eng_weight/4);
                double iq_positive=Double.parseDouble(iq_c.getText().toString())*iq_weight;
                double iq_negative=(Double.parseDouble(iq_a.getText().toString())-Double.parseDouble(iq_c.getText().toString()))*(iq_weight/4);
                double bmath_positive=Double.parseDouble(bmath_c.getText().toString())*bmath_weight;
                double bmath_negative=(Double.parseDouble(bmath_a.getText().toString())-Double.parseDouble(bmath_c.getText().toString()))*(bmath_weight/4);
                double amath_positive=Double.parseDouble(amath_c.getText().toString())*amath_weight;
                double amath_negative=(Double.parseDouble(amath_a.getText().toString())-Double.parseDouble(amath_c.getText().toString()))*(amath_weight/4);

                // Example: English 20 attempted, 16 correct gives 8 − 0.5. IQ 20/15 gives 15 −
                // 1.25. Basic math 20/14 gives 14 − 1.5. Advanced math 40/30 gives 37.5 − 3.125.
                // That makes pos_sum 74.5 and neg_sum 6.375.
                double neg_sum= eng_negative + iq_negative + bmath_negative + amath_negative;
                double pos_sum= eng_positive  + iq_positive + bmath_positive + amath_positive;

                // With the example above, (74.5 − 6.375) × 0.6 = 68.125 × 0.6 = 40.875.
                score=(pos_sum-neg_sum)*test_p;

                // Example: an 80 percent intermediate result gives 80 × 0.4 = 32, so aggregate_cal
                // becomes 40.875 + 32 = 72.875.
                marks=Double.parseDouble(inter_percent.getText().toString())*inter_p;

                aggregate_cal=score + marks;

                // The result views are looked up here and kept in the public fields that
                // onPostExecute writes to.
                cal_score=(TextView)findViewById(R.id.calculated_score_CS);
                cal_marks=(TextView)findViewById(R.id.calculated_marks_CS);
                cal_aggregate=(TextView)findViewById(R.id.calculated_aggregate_CS);
            }
            catch (NumberFormatException e){
                Log.v("ERROR::   "," Something Screwed UP");
                e.printStackTrace();

            }

            return null;
        }


        @Override
        protected void onPostExecute(Void result)
        {
            // The dialog is dismissed only while it is showing, and any exception from dismiss is
            // ignored so the results are still written.
            if(dialog.isShowing())
            {
                try{
                    dialog.dismiss();
                }catch(Exception ex) {}
            }
            // Set text to TextView after doInBackground Complete
            cal_score.setText(String.format("%.2f", score));
            // "%.2f" rounds to two decimals in the default locale. Because 40.875 and 72.875 are
            // exact in binary, the example displays as 40.88, 32.00 and 72.88.
            cal_marks.setText(String.format("%.2f", marks));
            cal_aggregate.setText(String.format("%.2f", aggregate_cal));
        }


    }


    /*Method to display error message via dialog box */
    private void messageBox(String err)
    {
        // Same dialog as the empty-input case, but without the try/catch. It is used for the
        // "Resolve error first." message.
        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(bscs.this);
        dlgAlert.setMessage(err);
        dlgAlert.setTitle("Error");
        dlgAlert.setPositiveButton("OK", null);
        dlgAlert.setCancelable(true);
        dlgAlert.create().show();
    }
}
