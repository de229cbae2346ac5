/*
 * Checks ViewDialog's loading overlay on a bare Activity: after showDialog and an idle of the main
 * looper it reports visible, and after hideDialog it does not. A second part shows the overlay
 * twice before a single hide, then asserts that no dialog Robolectric recorded as shown is still
 * showing.
 */
package com.elsatec.getgaari.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ViewDialogTest {

    @Test
    public void showsAndHidesTheLoadingOverlay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewDialog viewDialog = new ViewDialog(activity);
        viewDialog.showDialog();
        ShadowLooper.idleMainLooper();
        assertTrue(viewDialog.funCheckDialogVisible());
        viewDialog.hideDialog();
        assertFalse(viewDialog.funCheckDialogVisible());

        // Two overlapping loads: one hide leaves no overlay on screen.
        viewDialog.showDialog();
        viewDialog.showDialog();
        // Lets both shows take effect before the single hide, so a second overlay would still be
        // on screen if one hide missed it.
        ShadowLooper.idleMainLooper();
        viewDialog.hideDialog();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing());
        }
    }
}
