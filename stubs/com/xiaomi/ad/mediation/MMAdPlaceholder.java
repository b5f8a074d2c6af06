// Part of the ad SDK stand-in (not shipped): the plain view that it shows in place of a real ad.
package com.xiaomi.ad.mediation;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MMAdPlaceholder {

    /**
     * A solid block of the given colour with the word "Ad" in its middle and a control button in
     * its top right corner. A click on the block runs onClick, one on the button onControl.
     */
    public static FrameLayout create(Context context, int colour, String control, Runnable onClick, Runnable onControl) {
        FrameLayout ad = new FrameLayout(context);
        ad.setBackgroundColor(colour);
        ad.setOnClickListener(v -> onClick.run());
        TextView word = new TextView(context);
        word.setText("Ad");
        word.setTextColor(Color.WHITE);
        ad.addView(word, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER));
        Button button = new Button(context);
        button.setText(control);
        button.setOnClickListener(v -> onControl.run());
        ad.addView(button, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return ad;
    }
}
