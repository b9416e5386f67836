// Stand-in for the mobile ads SDK's banner view, which no registry here serves. Layouts inflate it
// like the real one; with no ad network, loading leaves it empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows nothing: there is no banner to fetch. */
    public void loadAd(AdRequest request) {
    }
}
