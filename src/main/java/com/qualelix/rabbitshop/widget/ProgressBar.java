/*
 * A linear layout holding one message view whose text is set from a string resource id.
 */
package com.qualelix.rabbitshop.widget;

import android.widget.LinearLayout;
import android.widget.TextView;

public class ProgressBar extends LinearLayout {

    protected TextView messageView;
    
    public void setText(int id) {
        messageView.setText(id);
    }

    protected ProgressBar() {
        super(null);
    }
}
