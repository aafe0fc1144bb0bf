/*
 * A RadioGroup with only the two pass-through constructors; the one taking AttributeSet is the one
 * XML layout inflation calls.
 */
package com.teldetro.gamesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * 支付方式单选组
 */
public class CustomNestRadioGroup extends RadioGroup {

    public CustomNestRadioGroup(Context context) {
        super(context);
    }

    public CustomNestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
