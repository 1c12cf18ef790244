/*
 * Shared by the Robolectric tests to reach screens. Every path ends in start, which loads the
 * class named in an intent's component and runs it through setup, so each returned activity is
 * created, started and resumed.
 */
package com.evdelin.kl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the host's part: starts the activity that the manifest marks MAIN/LAUNCHER, or the one an
 * activity asked for.
 */
final class Launcher {
    /** A launch on a fresh install, with no choice stored. */
    static Activity firstLaunch() {
        // Clears the default SPUtils store so the app finds no stored consent choice.
        SPUtils.getInstance().clear();
        return launch();
    }

    static Activity launch() {
        return start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.evdelin.kl"));
    }

    static Activity next(Activity from) {
        // getNextStartedActivity pops the intent, so each call consumes one; with none queued it
        // gives null, and start then throws.
        return start(shadowOf(from).getNextStartedActivity());
    }

    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
