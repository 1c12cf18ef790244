/*
 * Receives QbSdk startup callbacks, logging under the tag "app" the boolean passed to
 * onViewInitFinished and ignoring core completion.
 */
package app.dialog;

import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

public final class TbsPreInitListener implements QbSdk.PreInitCallback {

    @Override
    public void onViewInitFinished(boolean accept) {
        Log.d("app", " onViewInitFinished is " + accept);
    }

    @Override
    public void onCoreInitFinished() {
    }

}
