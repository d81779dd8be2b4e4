/*
 * A linear layout that shows a message from a string resource id and hands clicks on its retry
 * button to a caller-supplied listener.
 */
package com.qualelix.rabbitshop.widget;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FailureBar extends LinearLayout {

    protected Button retryButton;
    protected TextView messageView;
    
    public void setOnRetryListener(View.OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }
    
    public void setText(int id) {
        messageView.setText(id);
    }

    protected FailureBar() {
        super(null);
    }
}
