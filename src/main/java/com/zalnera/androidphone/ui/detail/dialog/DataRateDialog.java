/*
 * Dialog for picking a stream rate from a radio group: the constructor inflates the layout,
 * pre-checks the button for the current rate and only then attaches RateChangeListener, which
 * forwards each change to onRateSelected. That method maps the checked button back to a rate,
 * closes the dialog and calls the RateSelectListener.
 */
package com.zalnera.androidphone.ui.detail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.android.pplauncher3.R;

/**
 * 选择码率
 * <pre>
 * 0 -- 流畅
 * 1 -- 高清
 * 2 -- 超清
 * </pre>
 */
public class DataRateDialog extends Dialog {
    private LayoutInflater inflater;
    private RadioGroup rateGroup;
    private View.OnClickListener cancelListener = new CancelClickListener(this);
    private Context context;
    private RateSelectListener listener;


    public DataRateDialog(Context context, int currentRate, RateSelectListener listener) {
        super(context, R.style.dim_back_dialog);
        this.context = context;
        this.listener = listener;
        init(currentRate);
    }

    private void init(int quality) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(inflater.inflate(R.layout.select_data_rate_layout, null));
        rateGroup = (RadioGroup) findViewById(R.id.rate_select);
        // Checking before the listener is attached keeps the initial selection from calling
        // onRateSelected and closing the dialog at once.
        checkRate(quality);
        rateGroup.setOnCheckedChangeListener(new RateChangeListener(this));
        findViewById(R.id.cancel).setOnClickListener(cancelListener);
    }

    private void checkRate(int quality) {
        int id = 0;
        switch (quality) {
            case 0:
                id = R.id.low;
                break;
            case 1:
                id = R.id.middle;
                break;
            case 2:
                id = R.id.high;
                break;
            default:
                break;
        }
        // An unknown rate leaves id at 0, so no button is pre-checked; e.g. currentRate 3 shows
        // the group with nothing selected.
        if (id > 0) {
            rateGroup.check(id);
        }
    }

    final void onRateSelected(int checkedId) {
        // check rate
        int rate = -1;
        switch (checkedId) {
            case R.id.low:
                rate = 0;
                break;
            case R.id.middle:
                rate = 1;
                break;
            case R.id.high:
                rate = 2;
                break;
            default:
                break;
        }

        // An unknown id reaches the listener as -1. The dialog is dismissed before the callback
        // runs.
        dismiss();
        listener.onRateSelected(rate);
    }
}
