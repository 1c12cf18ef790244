package com.evdelin.kl;

import android.app.Application;

import app.dialog.TbsInitializer;

public final class KLApplication extends Application {
  @Override
  public void onCreate() {
    super.onCreate();
    TbsInitializer.INSTANCE.initTbs(this);
  }
}
