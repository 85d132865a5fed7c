/*
 * Prefixes a heart and joins the nicknames with a full-width comma, so ["a","b"] shows "♥ a，b". An
 * empty list shows only the heart and a space.
 */
package com.demo.app;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The nicknames that liked a moment, in one line.
 */
public class ZanTextView extends TextView {

    public ZanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(ArrayList<String> nicknames) {
        setText("♥ " + TextUtils.join("，", nicknames));
    }
}
