/*
 * Robolectric tests of the consent dialog shown on a fresh launch. They cover its size, the two
 * tappable titles in its text, and where agreeing and refusing lead, including on later launches.
 * WebScreensTest reuses the static helpers to reach the screens behind the dialog.
 */
package com.evdelin.kl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.WindowManager;

import app.dialog.PrivacyAgreementDialog;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    /**
     * Finds the title in the dialog text and requires exactly one span of the given type, starting
     * and ending at the title's bounds. A span that is too wide or duplicated therefore fails.
     */
    static <T> T span(PrivacyAgreementDialog dialog, String title, Class<T> type) {
        Spanned text = (Spanned) dialog.contentView.getText();
        int start = text.toString().indexOf(title);
        T[] spans = text.getSpans(start, start + title.length(), type);
        assertEquals(1, spans.length);
        assertEquals(start, text.getSpanStart(spans[0]));
        assertEquals(start + title.length(), text.getSpanEnd(spans[0]));
        return spans[0];
    }

    static PrivacyAgreementDialog consent() {
        // The latest dialog Robolectric saw; the cast fails if something else was shown after the
        // consent dialog.
        return (PrivacyAgreementDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsFullScreenWithTappableTitles() {
        Activity splash = Launcher.firstLaunch();
        PrivacyAgreementDialog dialog = consent();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.height);
        int accent = splash.getResources().getColor(R.color.colorAccent);
        // Each title must be drawn in the accent colour and must also carry a ClickableSpan.
        for (String title : new String[] {"《用户协议》", "《隐私政策》"}) {
            assertEquals(accent, span(dialog, title, ForegroundColorSpan.class).getForegroundColor());
            span(dialog, title, ClickableSpan.class);
        }
    }

    @Test
    public void titlesOpenTheirPages() {
        Activity splash = Launcher.firstLaunch();
        String[][] links = {{"《用户协议》", "userAgreement"}, {"《隐私政策》", "privacyPolicy"}};
        for (String[] link : links) {
            // A click starts WebViewActivity from the splash screen with the page's address in the
            // url extra. getNextStartedActivity removes that intent, so each loop turn sees its
            // own.
            span(consent(), link[0], ClickableSpan.class).onClick(consent().contentView);
            Intent intent = shadowOf(splash).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("https://m.hotel-booking.example/ContactUs/" + link[1], intent.getStringExtra("url"));
        }
    }

    @Test
    public void agreeStoresAndOpensMain() {
        Activity splash = Launcher.firstLaunch();
        consent().agreeView.performClick();
        assertFalse(consent().isShowing());
        assertTrue(SPUtils.getInstance().getBoolean("isAgree"));
        assertTrue(Launcher.next(splash) instanceof MainActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refuseStoresAndClosesApp() {
        Activity splash = Launcher.firstLaunch();
        PrivacyAgreementDialog dialog = consent();
        dialog.refuseView.performClick();
        // contains is checked because getBoolean would also give false if nothing had been stored.
        assertTrue(SPUtils.getInstance().contains("isAgree"));
        assertFalse(SPUtils.getInstance().getBoolean("isAgree"));
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchFollowsStoredChoice() {
        Launcher.firstLaunch();
        PrivacyAgreementDialog refused = consent();
        refused.refuseView.performClick();
        // After a refusal, a new launch shows a new consent dialog again.
        Launcher.launch();
        assertNotSame(refused, consent());
        assertTrue(consent().isShowing());

        PrivacyAgreementDialog agreed = consent();
        agreed.agreeView.performClick();
        // After agreeing, no new dialog is shown: the splash screen finishes at once and starts
        // MainActivity.
        Activity splash = Launcher.launch();
        assertSame(agreed, consent());
        assertTrue(splash.isFinishing());
        assertTrue(Launcher.next(splash) instanceof MainActivity);
    }
}
