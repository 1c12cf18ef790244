/*
 * Checks the loading dialog that a page load opens on the main screen. It calls the WebView
 * client's callbacks directly and advances the main looper in 100 ms steps to follow the shape's
 * bounce.
 */
package com.evdelin.kl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.dialog.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {
    @Test
    public void pageLoadShowsBouncingShape() {
        WebView w = WebScreensTest.webView(WebScreensTest.main());
        WebViewClient client = shadowOf(w).getWebViewClient();
        client.onPageStarted(w, "https://m.app.example/", null);
        LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.promptTV).getVisibility());
        ShapeLoadingView shape = dialog.findViewById(R.id.shapeLoadingView);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(ShapeLoadingView.Shape.SHAPE_CIRCLE, shape.getShape());
        ShapeLoadingView.Shape[] shapes = ShapeLoadingView.Shape.values();
        for (int step = 1; step <= 6; step++) {
            // Each idle runs one whole fall or rise; the shape changes as it lands.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Odd steps end a fall with the view moved down; even steps end a rise with
            // translationY back at or below 0.
            assertEquals(step % 2 == 1, shape.getTranslationY() > 0);
            // The shape is the rectangle after steps 1 and 2, the triangle after 3 and 4, and the
            // circle after 5 and 6. This is because (step + 1) / 2 gives 1, 1, 2, 2, 3, 3, taken
            // mod 3.
            assertEquals(shapes[(step + 1) / 2 % 3], shape.getShape());
        }
        client.onPageFinished(w, "https://m.app.example/");
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, dialog.loadingView.getVisibility());
        ShapeLoadingView.Shape stopped = shape.getShape();
        // Two more seconds of idling leave the shape as it was, showing that the animation stopped
        // with the page.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(stopped, shape.getShape());
    }
}
