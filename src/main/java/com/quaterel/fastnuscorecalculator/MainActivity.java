/*
 * Shows the start screen: five buttons that each open a different activity, plus a banner ad, with
 * the screen fixed to portrait on a white background. onCreate attaches one shared click listener
 * to all five buttons. That listener picks the activity to start from the id of the view that was
 * clicked.
 */
package com.quaterel.fastnuscorecalculator;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends ActionBarActivity {

    protected Button BSCS;
    protected Button BSEE;
    protected Button BSAF;
    protected Button NTS;
    protected Button MARKS;
    /**
     * One listener serves every button and tells them apart by view id; a view whose id matches no
     * case starts nothing.
     */
    private View.OnClickListener Listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_nts:
                    startActivity(new Intent(MainActivity.this, nts.class));
                    break;
                case R.id.btn_bscs:
                    startActivity(new Intent(MainActivity.this, bscs.class));
                    break;
                case R.id.btn_bsee:
                    startActivity(new Intent(MainActivity.this, bsee.class));
                    break;
                case R.id.btn_bsaf:
                    startActivity(new Intent(MainActivity.this, bsaf.class));
                    break;
                case R.id.btn_marks:
                    startActivity(new Intent(MainActivity.this, marks.class));
                    break;

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Sets the window background behind the layout, so any area the layout leaves transparent
        // shows white.
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        BSCS = (Button) findViewById(R.id.btn_bscs);
        BSEE = (Button) findViewById(R.id.btn_bsee);
        BSAF = (Button) findViewById(R.id.btn_bsaf);
        NTS = (Button) findViewById(R.id.btn_nts);
        MARKS = (Button) findViewById(R.id.btn_marks);
        BSCS.setOnClickListener(Listener);
        BSEE.setOnClickListener(Listener);
        BSAF.setOnClickListener(Listener);
        NTS.setOnClickListener(Listener);
        MARKS.setOnClickListener(Listener);
        // The banner is looked up from the layout and loaded once per creation, with a request
        // built with no options.
        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);




    }


}
