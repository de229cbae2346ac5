package com.elsatec.getgaari.ModelClass;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps an activity's content above the soft keyboard: while resumed, it watches the window's
 * visible frame and gives the content view that height, so the bottom of the screen (the message
 * box of the chat) stays in sight when the keyboard opens and gets its room back when it closes.
 */
public class SoftInputAssist {
    private View rootView;
    private ViewGroup contentContainer;
    private ViewTreeObserver viewTreeObserver;
    private final Rect visibleFrame = new Rect();
    private final int[] contentTop = new int[2];
    private int usableHeightPrevious;
    /**
     * One listener instance is kept so that onPause removes the same object onResume added. A
     * fresh lambda each time would never match.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener listener = this::resizeContent;

    public SoftInputAssist(Activity activity) {
        contentContainer = activity.findViewById(android.R.id.content);
        rootView = contentContainer.getChildAt(0);
    }

    public void onResume() {
        // An observer dies when the view tree is replaced, and a dead one throws when used, so a
        // fresh one is fetched.
        if (viewTreeObserver == null || !viewTreeObserver.isAlive()) {
            viewTreeObserver = rootView.getViewTreeObserver();
        }
        viewTreeObserver.addOnGlobalLayoutListener(listener);
    }

    public void onPause() {
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Dropping the views lets the activity be collected. Nothing may be called on this object
     * afterwards.
     */
    public void onDestroy() {
        rootView = null;
        contentContainer = null;
        viewTreeObserver = null;
    }

    private void resizeContent() {
        contentContainer.getWindowVisibleDisplayFrame(visibleFrame);
        contentContainer.getLocationOnScreen(contentTop);
        // Example: a visible frame ending at 1200 with the content top at 80 gives a height of
        // 1120.
        int usableHeightNow = visibleFrame.bottom - contentTop[1];
        // Zero or less means no layout yet. An unchanged height is skipped because setLayoutParams
        // requests a layout that fires this listener again.
        if (usableHeightNow > 0 && usableHeightNow != usableHeightPrevious) {
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            params.height = usableHeightNow;
            rootView.setLayoutParams(params);
            usableHeightPrevious = usableHeightNow;
        }
    }
}
