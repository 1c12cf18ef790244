/*
 * Robolectric tests of app start-up: the screen a fresh launch shows, and what start-up passes to
 * the X5 stub.
 */
package com.evdelin.kl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import app.dialog.PrivacyAgreementDialog;

import com.tencent.smtt.sdk.QbSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * Starts the app as Android does. Run alone, this is the way to start the app here.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void firstLaunchShowsConsent() {
        // firstLaunch clears the stored choice, so the consent dialog has to appear.
        assertTrue(Launcher.firstLaunch() instanceof SplashActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyAgreementDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void startUpInitsX5() {
        Launcher.launch();
        // The stub keeps the map given to initTbsSettings, so these read what start-up handed in.
        assertEquals(Boolean.TRUE, QbSdk.settings.get("use_speedy_classloader"));
        assertEquals(Boolean.TRUE, QbSdk.settings.get("use_dexloader_service"));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("app");
        // The stub reports no X5 core, so the first log under this tag carries false.
        assertEquals(" onViewInitFinished is false", logs.get(0).msg);
    }
}
