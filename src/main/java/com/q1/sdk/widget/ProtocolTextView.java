package com.q1.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * The agreement sentence next to its check box: a tap on the text ticks or unticks the box.
 */
public class ProtocolTextView extends TextView {

    public ProtocolTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheckBox(final CheckBox checkBox) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.toggle();
            }
        });
    }
}
