// Stand-in for the X5 browser SDK's QbSdk, which no registry serves: there is no X5 engine here,
// so the init reports that and the app runs on the Android system WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.Map;

public class QbSdk {
    public static Map<String, Object> settings;

    public interface PreInitCallback {
        void onViewInitFinished(boolean isX5Core);

        void onCoreInitFinished();
    }

    public static void initTbsSettings(Map<String, Object> map) {
        settings = map;
    }

    /**
     * Calls back at once, unlike X5, which calls after loading its core.
     */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }
}
