package com.belnotix.loan.views.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Up to three linked wheels in a dialog. With linkage, wheel 2 shows options2[wheel 1] and wheel 3
 * shows options3[wheel 1][wheel 2]; confirming reports the three indices.
 */
public class OptionsPickerView<T> {
    private Context context;
    private LinearLayout contentView;
    private NumberPicker wheel1, wheel2, wheel3;
    private List<T> options1Items;
    private List<? extends List<T>> options2Items;
    private List<? extends List<? extends List<T>>> options3Items;
    private boolean linkage;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        this.context = context;
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
    }

    private NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        contentView.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * options2Items and options3Items may be null for fewer wheels. linkage wires wheel 1 to
     * wheel 2 and wheel 2 to wheel 3 here, once; setLinkage later does not rewire them.
     */
    public void setPicker(List<T> options1Items, List<? extends List<T>> options2Items,
                          List<? extends List<? extends List<T>>> options3Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
        setWheel(wheel1, options1Items, 0);
        wheel2.setVisibility(options2Items == null ? NumberPicker.GONE : NumberPicker.VISIBLE);
        wheel3.setVisibility(options3Items == null ? NumberPicker.GONE : NumberPicker.VISIBLE);
        fillWheel2(0, 0);
        fillWheel3(0, 0, 0);
        if (linkage) {
            wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fillWheel2(newVal, 0);
                    fillWheel3(newVal, 0, 0);
                }
            });
            wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fillWheel3(wheel1.getValue(), newVal, 0);
                }
            });
        }
    }

    // Without linkage, wheel 2 always shows options2[0] and wheel 3 options3[0][0].
    private void fillWheel2(int option1, int option2) {
        if (options2Items != null) {
            setWheel(wheel2, options2Items.get(option1), option2);
        }
    }

    private void fillWheel3(int option1, int option2, int option3) {
        if (options3Items != null) {
            setWheel(wheel3, options3Items.get(option1).get(option2), option3);
        }
    }

    private void setWheel(NumberPicker wheel, List<T> items, int selected) {
        String[] values = new String[Math.max(items.size(), 1)];
        values[0] = "";
        for (int i = 0; i < items.size(); i++) {
            values[i] = String.valueOf(items.get(i));
        }
        // Displayed values must be cleared before the range shrinks or grows past them.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(selected);
    }

    /**
     * Selects option1 on wheel 1. With linkage, wheels 2 and 3 are refilled for it and reset to 0.
     */
    public void setSelectOptions(int option1) {
        wheel1.setValue(option1);
        if (linkage) {
            fillWheel2(option1, 0);
            fillWheel3(option1, 0, 0);
        }
    }

    public void setLinkage(boolean linkage) {
        this.linkage = linkage;
    }

    public void setCyclic(boolean cyclic) {
        wheel1.setWrapSelectorWheel(cyclic);
        wheel2.setWrapSelectorWheel(cyclic);
        wheel3.setWrapSelectorWheel(cyclic);
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    /**
     * Shows the wheels in a dialog; "确定" reports the current indices, "取消" only closes it.
     */
    public void show() {
        new AlertDialog.Builder(context)
                .setView(contentView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (optionsSelectListener != null) {
                            optionsSelectListener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue());
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
