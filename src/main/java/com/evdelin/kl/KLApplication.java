/*
 * Runs once when the process starts, initializing the Utils helper library and then the Tbs web
 * component.
 */
package com.evdelin.kl;

import android.app.Application;

import app.dialog.TbsInitializer;

import com.blankj.utilcode.util.Utils;

public final class KLApplication extends Application {
  @Override
  public void onCreate() {
    super.onCreate();
    Utils.init(this);
    TbsInitializer.INSTANCE.initTbs(this);
  }
}
