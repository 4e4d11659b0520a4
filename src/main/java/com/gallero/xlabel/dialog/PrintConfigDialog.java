/*
 * Dialog for the print settings kept in Hawk under print_count, print_speed and print_density. The
 * constructor fills the views from stored values or defaults, and confirm writes them back. The
 * density is stored as the checked button's position within the radio group.
 */
package com.gallero.xlabel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import butterknife.ButterKnife;

import com.orhanobut.hawk.Hawk;
import com.gallero.xlabel.R;
import com.gallero.xlabel.util.XlabelToastUtil;

/**
 * The checked-in PrintConfigDialog$$ViewInjector binds the views: no ButterKnife annotation here.
 */
public class PrintConfigDialog extends Dialog {

    EditText mEtPrintCount;
    Button mBtnCancel;
    Button mBtnConfirm;
    SeekBar mSeekBarPrintSpeed;
    RadioGroup mSelectorBtnPrintDensity;

    public PrintConfigDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_print_config);
        ButterKnife.inject(this);
        // Defaults when nothing is stored: count 1, speed 2 and density index 1, which is the
        // group's second child.
        mEtPrintCount.setText(String.valueOf(Hawk.get("print_count", 1)));
        mSeekBarPrintSpeed.setProgress(Hawk.get("print_speed", 2));
        ((RadioButton) mSelectorBtnPrintDensity.getChildAt(Hawk.get("print_density", 1))).setChecked(true);
    }

    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                String count = mEtPrintCount.getText().toString();
                // An empty count shows a toast and leaves the dialog open with nothing saved.
                if (count.isEmpty()) {
                    XlabelToastUtil.show(R.string.print_count_empty);
                    break;
                }
                View density = mSelectorBtnPrintDensity.findViewById(mSelectorBtnPrintDensity.getCheckedRadioButtonId());
                Hawk.put("print_count", Integer.parseInt(count));
                Hawk.put("print_speed", mSeekBarPrintSpeed.getProgress());
                // indexOfChild pairs with getChildAt in the constructor: checking the third button
                // stores 2, and the next dialog checks child 2 again.
                Hawk.put("print_density", mSelectorBtnPrintDensity.indexOfChild(density));
                dismiss();
                break;
        }
    }
}
