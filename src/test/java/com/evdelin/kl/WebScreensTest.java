/*
 * Robolectric tests of the two browser screens: the main screen, and the WebViewActivity opened
 * from the agreement title. Each test reaches a screen through the consent flow and takes the
 * system WebView inside it. It then checks the settings, calls shouldOverrideUrlLoading directly
 * to test routing, or sends back presses against a history built with ShadowWebView.
 */
package com.evdelin.kl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.dialog.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    static final String MAIN_HOME = "https://m.app.example/";
    static final String AGREEMENT = "https://m.hotel-booking.example/ContactUs/userAgreement";

    /**
     * Agrees on a fresh launch, then starts the activity the splash screen asked for, which is
     * MainActivity.
     */
    static Activity main() {
        Activity splash = Launcher.firstLaunch();
        ConsentTest.consent().agreeView.performClick();
        return Launcher.next(splash);
    }

    static Activity agreementPage() {
        Activity splash = Launcher.firstLaunch();
        // Taps the agreement title instead, which starts WebViewActivity.
        ConsentTest.span(ConsentTest.consent(), "《用户协议》", ClickableSpan.class).onClick(ConsentTest.consent().contentView);
        return Launcher.next(splash);
    }

    /** The system WebView that the screen's X5 WebView hands its work to. */
    static WebView webView(Activity screen) {
        return (WebView) ((ViewGroup) screen.findViewById(ResourceIds.RES_ID)).getChildAt(0);
    }

    /**
     * Both screens share these settings and differ only in file access, which the main screen
     * allows and the agreement page does not.
     */
    static void assertSettings(WebView w, boolean fileAccess) {
        WebSettings s = w.getSettings();
        assertTrue(s.getJavaScriptEnabled());
        assertTrue(s.getDomStorageEnabled());
        assertEquals("kl_android", s.getUserAgentString());
        assertEquals(WebSettings.LOAD_NO_CACHE, s.getCacheMode());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, s.getMixedContentMode());
        assertEquals(fileAccess, s.getAllowFileAccess());
    }

    @Test
    public void mainOpensHome() {
        WebView w = webView(main());
        assertEquals(MAIN_HOME, shadowOf(w).getLastLoadedUrl());
        assertSettings(w, true);
    }

    @Test
    public void webViewActivityOpensItsUrl() {
        WebView w = webView(agreementPage());
        assertEquals(AGREEMENT, shadowOf(w).getLastLoadedUrl());
        assertSettings(w, false);
    }

    /**
     * Calls the client directly; true means the screen handled the URL itself, which for web pages
     * still means loading it into the WebView.
     */
    static boolean route(WebView w, String url) {
        return shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url);
    }

    static AlertDialog notice(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    static void assertRoutes(Activity screen, String home) {
        WebView w = webView(screen);
        ShadowWebView web = shadowOf(w);
        // An https page on another host loads in the WebView with the screen's home page as
        // Referer.
        assertTrue(route(w, "https://wx.tenpay.com/pay?id=1"));
        assertEquals("https://wx.tenpay.com/pay?id=1", web.getLastLoadedUrl());
        assertEquals(home, web.getLastAdditionalHttpHeaders().get("Referer"));
        assertTrue(route(w, "https://m.app.example/hotel"));
        assertEquals("https://m.app.example/hotel", web.getLastLoadedUrl());
        // A tel link is taken over and nothing is loaded; the null check below shows that none of
        // these three links started an activity.
        assertTrue(route(w, "tel:123"));
        assertEquals("https://m.app.example/hotel", web.getLastLoadedUrl());
        assertNull(shadowOf(screen).getNextStartedActivity());

        String[][] apps = {{"weixin://wap/pay?prepay=1", "未检测到微信客户端，请安装后重试。", "确定"},
                {"upwrp://pay?tn=1", "未检测到云闪付客户端，请安装后重试。", "确定"},
                {"alipays://platformapi/startApp", "未检测到支付宝客户端，请安装后重试。", "立即安装"}};
        for (String[] app : apps) {
            // With activity checks off, Robolectric lets any intent start, so the scheme URL goes
            // out in a view intent. With checks on, nothing resolves, and the screen shows an
            // install notice instead.
            shadowOf(screen.getApplication()).checkActivities(false);
            assertTrue(route(w, app[0]));
            assertEquals(app[0], shadowOf(screen).getNextStartedActivity().getDataString());
            shadowOf(screen.getApplication()).checkActivities(true);
            assertTrue(route(w, app[0]));
            assertEquals(app[2], notice(app[1]).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        }
        // The latest dialog is still the last app's notice, which is the only one with a cancel
        // button.
        AlertDialog alipay = notice("未检测到支付宝客户端，请安装后重试。");
        assertEquals("取消", alipay.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        shadowOf(screen.getApplication()).checkActivities(false);
        alipay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's listener runs from a posted message, so the looper must be idled before the
        // download page's intent is queued.
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://d.alipay.com", store.getDataString());
    }

    @Test
    public void routesLinksOnBothScreens() {
        assertRoutes(main(), MAIN_HOME);
        // The agreement page has its own home page, which is used both as Referer and as the back
        // target.
        assertRoutes(agreementPage(), "https://m.portal.example/");
    }

    static void back(Activity screen) {
        // Sends a full press, down then up, as a hardware key would.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    static void assertBack(Activity screen, String home) {
        WebView w = webView(screen);
        ShadowWebView web = shadowOf(w);
        web.pushEntryToHistory("https://m.app.example/a");
        web.pushEntryToHistory("https://m.app.example/b");
        // With history present, back steps the WebView to the previous entry.
        back(screen);
        assertEquals("https://m.app.example/a", w.getOriginalUrl());
        for (String cashier : new String[] {"https://mcashierbj.95516.com/pay", "https://mclient.alipay.com/cashier/mobilepay.htm?id=1"}) {
            web.pushEntryToHistory(cashier);
            back(screen);
            // The home page is loaded, and the history is not stepped back.
            assertEquals(home, w.getOriginalUrl());
        }
        assertFalse(screen.isFinishing());
        // Back finishes the screen only once no history is left.
        w.clearHistory();
        back(screen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backOnBothScreens() {
        assertBack(main(), MAIN_HOME);
        assertBack(agreementPage(), "https://m.portal.example/");
    }
}
