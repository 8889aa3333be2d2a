/*
 * An ImageView that shows the back icon and installs a BackButtonClickListener as soon as it is
 * built.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.pplauncher3.R;

public class BackButton extends ImageView {

    private Context context;

    /**
     * Only the attribute constructor exists, so the button is created through layout inflation or
     * an explicit AttributeSet.
     */
    public BackButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setup();
    }

    private void setup() {
        setImageResource(R.drawable.ic_launcher_setting_back);

        setOnClickListener(new BackButtonClickListener(this));
    }

}
