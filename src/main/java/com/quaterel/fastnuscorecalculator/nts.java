/*
 * Works out a weighted aggregate from an intermediate percentage and a test score, each 0 to 100,
 * and shows the two weighted parts and their sum. Focus listeners mark bad input with field
 * errors. The click handler checks for empty, flagged and out-of-range values before starting an
 * AsyncTask. That task writes its results into shared activity fields, which it then formats onto
 * the screen. The calculate button stays disabled until the interstitial ad has either loaded or
 * failed.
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

public class nts extends ActionBarActivity {

    protected EditText inter_box,nts_box;
    /**
     * Hold the last computed parts. The task writes them in the background and reads them back in
     * onPostExecute; until a calculation succeeds they stay at 0.0.
     */
    public double marks,nts_score,aggregate_cal;
    public TextView cal_marks,cal_nts,cal_aggregate;
    public Button calculate;
    private InterstitialAd mInterstitialAd;
    private View.OnClickListener Listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the calculate button's id is handled. The error branches below fall through
            // into default, where they just break.
            switch (v.getId()) {
                case R.id.calculate_NTS:
                    Log.v("pressed", "calculated_bscs Button");
                    // Tapping the button leaves the focus in the field being typed in, so that
                    // field's check runs here, as it would have on losing focus.
                    View focused = getWindow().getDecorView().findFocus();
                    if (focused != null && focused.getOnFocusChangeListener() != null) {
                        focused.getOnFocusChangeListener().onFocusChange(focused, false);
                    }


                    // Emptiness is checked before anything is parsed, so the parsing branches
                    // further down never see an empty string.
                    if (nts_box.getText().toString().length() == 0 || inter_box.getText().toString().length() == 0)
                    {
                        try
                        {
                            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(nts.this);
                            dlgAlert.setMessage("Please enter your marks.");
                            dlgAlert.setTitle("Error");
                            dlgAlert.setPositiveButton("OK", null);
                            dlgAlert.setCancelable(true);
                            dlgAlert.create().show();
                        }catch(Exception e)
                        {
                            Log.v(" ERROR LOG:::",e.getMessage());
                        }
                    }

                    else if(nts_box.getError() != null || inter_box.getError() !=null)
                    {
                        // Errors set by the focus listeners block the calculation. These include a
                        // missing value, a value above 100 or text that is no number.
                        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(nts.this);
                        dlgAlert.setMessage("Resolve error first.");
                        dlgAlert.setTitle("Error");
                        dlgAlert.setPositiveButton("OK", null);
                        dlgAlert.setCancelable(true);
                        dlgAlert.create().show();
                    }

                    else if(Double.parseDouble(inter_box.getText().toString()) > 100 ||  Double.parseDouble(nts_box.getText().toString()) > 100)
                    {
                        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(nts.this);
                        dlgAlert.setMessage("Value cannot be greater then 100.");
                        dlgAlert.setTitle("Error");
                        dlgAlert.setPositiveButton("OK", null);
                        dlgAlert.setCancelable(true);
                        dlgAlert.create().show();
                    }

                    else if(Double.parseDouble(inter_box.getText().toString()) < 0 ||  Double.parseDouble(nts_box.getText().toString()) < 0)
                    {
                        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(nts.this);
                        dlgAlert.setMessage("Value cannot be less then 0.");
                        dlgAlert.setTitle("Error");
                        dlgAlert.setPositiveButton("OK", null);
                        dlgAlert.setCancelable(true);
                        dlgAlert.create().show();
                    }

                    else {
                        // The ad is shown first and the task started straight away. Nothing waits
                        // for the ad to close, because onAdClosed does nothing.
                        showInterstitial();
                        new CalculationTask().execute();
                        break;
                    }
                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nts);
        inter_box=(EditText)findViewById(R.id.inter_percentage_NTS);
        nts_box=(EditText)findViewById(R.id.score_NTS);


        cal_marks = (TextView) findViewById(R.id.calculated_inter_NTS);
        cal_nts = (TextView) findViewById(R.id.calculated_nts_NTS);
        cal_aggregate = (TextView) findViewById(R.id.calculated_aggregate_NTS);

        calculate = (Button) findViewById(R.id.calculate_NTS);
        calculate.setOnClickListener(Listener);
        // The banner ad is requested once here, separately from the interstitial.
        AdView adView =(AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        addFocusListeners();

        // loadInterstitial disables the button, and both load callbacks re-enable it. Because of
        // this, a failed ad load never leaves the calculation blocked.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // Set an AdListener.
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
        // Must run after calculate has been found and the ad unit id set, since it disables the
        // button and starts the load.
        loadInterstitial();

    }


    private void addFocusListeners() {
        nts_box.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Both branches require the field to lose focus, so gaining focus sets nothing. An
                // empty field gets "Value Missing!" and anything else goes to the range check.
                if(!hasFocus && nts_box.getText().toString().length() == 0)
                {
                    nts_box.setError("Value Missing!");
                }
                if(!hasFocus && nts_box.getText().toString().length() != 0)
                {
                    ValidateIfNotLessThanEqual(nts_box, 100);
                }}});
        inter_box.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus && inter_box.getText().toString().length() == 0)
                {
                    inter_box.setError("Value Missing!");
                }
                if(!hasFocus && inter_box.getText().toString().length() != 0)
                {
                    ValidateIfNotLessThanEqual(inter_box, 100);
                }}});
    }

    /**
     * Sets an error only when the value is above the limit, so a value equal to the limit passes.
     * Callers pass only non-empty text; text that is no number, such as a lone decimal point, is
     * read as NaN and fails the check too.
     */
    private void ValidateIfNotLessThanEqual(EditText textField, double value) {
        // Starting from NaN makes unparsable text fail the test below, because every comparison
        // with NaN is false and the negation is true.
        double number = Double.NaN;
        try {
            number = Double.parseDouble(textField.getText().toString());
        } catch (NumberFormatException e) {
        }
        // For example, "100" gives 100 <= 100 and no error. "100.5" sets "Value Must be <= 100.0",
        // since a double limit concatenates with its decimal. Values below zero pass here and are
        // caught only in the click handler.
        if(!(number <= value))
        {

            textField.setError("Value Must be <= "+value);

        }
    }

    /**
     * If the ad has not loaded yet, nothing is shown and the calculation still goes ahead.
     */
    private void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void loadInterstitial() {
        // Disable the calculate button and load the ad.

        calculate.setEnabled(false);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }


    private class CalculationTask extends
            AsyncTask<Void, Void, Void> {
        /**
         * A new task, and with it a new dialog, is built on the UI thread for each valid click.
         */
        private ProgressDialog dialog = new ProgressDialog(nts.this);

        // can use UI thread here
        @Override
        protected void onPreExecute() {
            this.dialog.setMessage("Calculating...!");
            this.dialog.show();
        }


        @Override
        protected Void doInBackground(Void... unused) {

            // The weights sum to 1, so the aggregate stays within 0 to 100. For example,
            // intermediate 80 and test 70 give 32 + 42 = 74.
            double inter_w = 0.40;
            double nts_w = 0.60;
            // On a NumberFormatException the shared fields keep their previous values.
            // onPostExecute then shows the last successful result, or zeros.
            try {
                marks = (Double.parseDouble(inter_box.getText().toString()) * inter_w);
                nts_score = (Double.parseDouble(nts_box.getText().toString()) * nts_w);
                aggregate_cal = (nts_score + marks);

            }catch (NumberFormatException e)
            { Log.v("ERROR::   "," Something Screwed UP");
                e.printStackTrace();
            }
            return null;}


        @Override
        protected void onPostExecute(Void unused) {
            // The dialog is dismissed only while it is showing, and any exception from dismiss is
            // ignored so the results below are still written.
            if (this.dialog.isShowing()) {
                try {
                    this.dialog.dismiss();
                } catch (final Exception e) {
                }
            }

            // "%.2f" formats with the default locale and rounds to two decimals, so 74 is shown as
            // "74.00".
            cal_marks.setText(String.format("%.2f", marks));
            cal_nts.setText(String.format("%.2f", nts_score));
            cal_aggregate.setText(String.format("%.2f", aggregate_cal));




        }


    }}
