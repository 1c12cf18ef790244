/*
 * Starts the X5 web environment through QbSdk. initTbs builds a settings map that turns on two
 * loader options and gives it to QbSdk before calling initX5Environment, with a TbsPreInitListener
 * that receives the startup callbacks.
 */
package app.dialog;

import android.app.Application;

import com.tencent.smtt.sdk.QbSdk;

import java.util.LinkedHashMap;
import java.util.Map;

import collections.MapUtils;

public final class TbsInitializer {
    public static final TbsInitializer INSTANCE = new TbsInitializer();

    public final void initTbs(Application app) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("use_speedy_classloader", Boolean.TRUE);
        map.put("use_dexloader_service",Boolean.TRUE);
        QbSdk.initTbsSettings(MapUtils.toMap(map));
        QbSdk.initX5Environment(app, new TbsPreInitListener());
    }
}
