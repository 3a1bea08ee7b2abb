/*
 * Resizes the activity's root content view to the window's visible frame on every layout pass, so
 * the content shrinks when the soft keyboard covers part of the window. Call it after
 * setContentView, because it reads the first child of android.R.id.content.
 */
package com.ixtalor.qingkcloud.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

// Keeps the focused input above the soft keyboard.
public class FixAdjustPan {
    public static void assistActivity(Activity activity) {
        final View child = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect frame = new Rect();
            child.getWindowVisibleDisplayFrame(frame);
            // Comparing first avoids calling requestLayout on every pass, which would retrigger
            // this listener without end.
            if (child.getLayoutParams().height != frame.height()) {
                child.getLayoutParams().height = frame.height();
                child.requestLayout();
            }
        });
    }
}
