/*
 * Shows a list of comments as text, one per line: ["a","b"] becomes "a\nb", and an empty list
 * clears the text.
 */
package com.demo.app;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A moment's comments, one a line.
 */
public class PingLunTextView extends TextView {

    public PingLunTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(ArrayList<String> comments) {
        setText(TextUtils.join("\n", comments));
    }
}
