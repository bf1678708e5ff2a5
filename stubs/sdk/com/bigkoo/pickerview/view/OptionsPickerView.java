/*
 * Stand-in for Android-PickerView (not served here): a one-column options picker shown as a dialog
 * with one row per option and 取消/确定 buttons; 确定 tells the listener the chosen row.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final int selectedOption;
    private final List<T> options = new ArrayList<>();
    private AlertDialog dialog;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int selectedOption) {
        this.context = context;
        this.listener = listener;
        this.selectedOption = selectedOption;
    }

    public void setPicker(List<T> optionsItems) {
        options.clear();
        if (optionsItems != null) {
            options.addAll(optionsItems);
        }
    }

    public void show() {
        if (options.isEmpty()) {
            return;
        }
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(options.get(i));
        }
        // One row per option, the given one checked; a tap moves the choice and 确定 reports it.
        final int[] chosen = {Math.max(0, Math.min(selectedOption, labels.length - 1))};
        dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(labels, chosen[0], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        chosen[0] = which;
                    }
                })
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (listener != null) {
                            listener.onOptionsSelect(chosen[0], 0, 0,
                                    dialog.getButton(DialogInterface.BUTTON_POSITIVE));
                        }
                    }
                })
                .create();
        dialog.show();
    }
}
