/*
 * Builds a vertical layout from two children created in code: a single-line, borderless EditText
 * and a thin line view under it. A focus listener on the EditText recolours the line and then
 * hands the change to an optional MyOnFocusChangeListener. Callers read the trimmed text, or take
 * the EditText itself for anything else.
 */
package com.q1.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * An input field drawn as a line: an EditText (hint from android:hint) over a thin line that turns
 * blue while the field has focus.
 */
public class LineEditText extends LinearLayout {
    private static final int LINE_COLOR = Color.parseColor("#DDDDDD");
    private static final int LINE_FOCUSED_COLOR = Color.parseColor("#2F80ED");

    private final EditText editText;
    private final View line;
    private MyOnFocusChangeListener focusChangeListener;

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        editText = new EditText(context);
        // Dropping the default background removes the platform's own underline, so only the
        // separate line view is drawn.
        editText.setBackground(null);
        editText.setSingleLine(true);
        // Only android:hint is requested, so index 0 of the TypedArray is that attribute; recycle
        // frees the array once the hint is copied.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        editText.setHint(a.getText(0));
        a.recycle();
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        line = new View(context);
        line.setBackgroundColor(LINE_COLOR);
        // The line is one density-pixel tall, truncated but never under 1 px: density 0.75 gives 1
        // px and 2.75 gives 2 px.
        int lineHeight = Math.max(1, (int) getResources().getDisplayMetrics().density);
        addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight));

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                line.setBackgroundColor(hasFocus ? LINE_FOCUSED_COLOR : LINE_COLOR);
                // The field is read on each focus change, so a listener set after construction
                // still gets events, and null simply means no listener.
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(hasFocus);
                }
            }
        });
    }

    /** The typed text without surrounding blanks. */
    public String getText() {
        // Because of the trim, a field holding only spaces reads as empty.
        return editText.getText().toString().trim();
    }

    public EditText getEditText() {
        return editText;
    }

    public void setMyOnFocusChangeListener(MyOnFocusChangeListener listener) {
        focusChangeListener = listener;
    }

    public interface MyOnFocusChangeListener {
        void onFocusChange(boolean hasFocus);
    }
}
