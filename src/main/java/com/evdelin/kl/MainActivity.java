/*
 * Hosts one Tbs WebView that opens a fixed home page and acts as an app shell around it. onCreate
 * configures the view and attaches a client that shows a shared loading dialog during each page
 * load and routes every navigation: web URLs stay in the view, payment schemes go to outside apps
 * through VIEW intents, with an alert when no app takes them. The back key walks the page history,
 * except on two cashier pages, where it returns home. Every view lookup goes through a
 * per-activity cache keyed by resource id.
 */
package com.evdelin.kl;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.dialog.LoadingDialog;
import app.dialog.ResourceIds;

import base.BaseActivity;

import collections.MapUtils;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import runtime.ValueHolder;

import text.StringUtils;

public final class MainActivity extends BaseActivity {

  /**
   * Created on first lookup; keys are boxed view ids.
   */
  private HashMap viewCache;

  /**
   * A found view is stored and returned on later calls; a null result also reads back as null, so
   * an id missing from the layout is looked up again each time.
   */
  public View findViewCached(int id) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View view = (View) viewCache.get(id);
    if (view == null) {
      view = findViewById(id);
      viewCache.put(id, view);
    }
    return view;
  }

  private String homeUrl = "https://m.app.example/";

  private final String getHomeUrl() {
    return this.homeUrl;
  }



  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    // Must follow setContentView, since the lookup searches that layout; every later call for the
    // same id returns this cached view.
    WebView webView = (WebView) this.findViewCached(ResourceIds.RES_ID);
    webView.setVerticalScrollBarEnabled(false);
    webView = (WebView) this.findViewCached(ResourceIds.RES_ID);
    webView.setHorizontalScrollBarEnabled(false);
    WebView configuredView = (WebView) this.findViewCached(ResourceIds.RES_ID);
    WebSettings settings = configuredView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setAllowFileAccess(true);
    settings.setDomStorageEnabled(true);
    settings.setDatabaseEnabled(true);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    // Pages are fetched from the network on every load, never from the cache.
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    settings.setDefaultTextEncodingName("UTF-8");
    settings.setAllowContentAccess(true);
    settings.setAppCacheEnabled(false);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setLoadsImagesAutomatically(true);
    settings.setAllowFileAccess(true);
    settings.setDomStorageEnabled(true);
    // Replaces the whole user agent, so pages see only this fixed string.
    settings.setUserAgentString("kl_android");

    // The client reads the dialog through this holder; one dialog serves every page load.
    ValueHolder<LoadingDialog> loading = new ValueHolder<>();
    loading.value = (new LoadingDialog.Builder(this)).create();

    WebView clientView = (WebView) findViewCached(ResourceIds.RES_ID);
    clientView.setWebViewClient(new WebViewClient() {

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Paired with show in onPageStarted, so the dialog covers the view from the start to the
        // finish of each load.
        loading.value.dismiss();
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        loading.value.show();
      }

      // Payment schemes are handed to the matching app; a dialog is shown when it is missing.
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("KLURL", url);

        AlertDialog.Builder builder;
        // Checks run in order, so this prefix is caught before the general http case and gets the
        // extra header.
        if (StringUtils.startsWith(url, "https://wx.tenpay.com", false, 2, null)) {
          // Tenpay pages are loaded with the home page as Referer.
          Map extraHeaders = new LinkedHashMap();
          extraHeaders.put("Referer", getHomeUrl());
          if (view != null) {
            view.loadUrl(url, MapUtils.toMap(extraHeaders));
          }

          // True tells the view not to load the URL itself; it was already loaded above with the
          // header.
          return true;
        } else {
          if (!StringUtils.startsWith(url, "weixin://wap/pay?", false, 2, null)) {
            if (StringUtils.startsWith(url, "upwrp://", false, 2, null)) {
              try {
                // startActivity throws when no installed app handles the scheme; the catch turns
                // that into an install-and-retry alert.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                MainActivity.this.startActivity(intent);
                return true;
              } catch (Exception e) {
                e.printStackTrace();
                builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage("未检测到云闪付客户端，请安装后重试。").setPositiveButton("确定", null).show();
                return true;
              }
            }

            // Anything that is neither an Alipay scheme nor http-prefixed, such as tel:, is
            // swallowed: true is returned and nothing opens.
            if (!StringUtils.startsWith(url, "alipays:", false, 2, null) && !StringUtils.startsWith(url, "alipay", false, 2, null)) {
              if (!StringUtils.startsWith(url, "http", false, 2, null) && !StringUtils.startsWith(url, "https", false, 2, null)) {
                return true;
              } else {
                if (view != null) {
                  // Loaded explicitly and reported as handled, so every web link stays inside this
                  // view.
                  view.loadUrl(url);
                }

                return true;
              }
            } else {
              try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                MainActivity.this.startActivity(intent);
                return true;
              } catch (Exception e) {
                builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage("未检测到支付宝客户端，请安装后重试。").setPositiveButton("立即安装", new DialogInterface.OnClickListener() {

                  @Override
                  public final void onClick(DialogInterface dialog, int which) {
                    // The install button sends the user to the download page through a browser
                    // intent.
                    Uri uri = Uri.parse("https://d.alipay.com");
                    MainActivity.this.startActivity(new Intent("android.intent.action.VIEW", uri));
                  }
                }).setNegativeButton("取消", null).show();
                return true;
              }
            }
          } else {
            try {
              // The WeChat pay scheme is tested before upwrp and Alipay; failure shows an alert
              // with only a confirm button.
              Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
              MainActivity.this.startActivity(intent);
              return true;
            } catch (Exception e) {
              builder = new AlertDialog.Builder(MainActivity.this);
              builder.setMessage("未检测到微信客户端，请安装后重试。").setPositiveButton("确定", null).show();
              return true;
            }
          }
        }
      }

    });
    configuredView = (WebView) this.findViewCached(ResourceIds.RES_ID);
    configuredView.getSettings().setMixedContentMode(1);
    configuredView = (WebView) this.findViewCached(ResourceIds.RES_ID);
    configuredView.setHorizontalScrollBarEnabled(false);
    configuredView = (WebView) this.findViewCached(ResourceIds.RES_ID);
    // The home page is loaded after both clients are attached, so its first onPageStarted already
    // shows the dialog.
    configuredView.setWebChromeClient(new WebChromeClient());
    ((WebView) this.findViewCached(ResourceIds.RES_ID)).loadUrl(getHomeUrl());
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only a back press with history is taken here; both branches consume the key.
    if (keyCode == KeyEvent.KEYCODE_BACK && ((WebView) this.findViewCached(ResourceIds.RES_ID)).canGoBack()) {
      // Going back from a payment cashier page returns to the home page.
      if (StringUtils.startsWith(((WebView) this.findViewCached(ResourceIds.RES_ID)).getOriginalUrl(), "https://mcashierbj.95516.com/", false, 2, null)
          || StringUtils.startsWith(((WebView) this.findViewCached(ResourceIds.RES_ID)).getOriginalUrl(), "https://mclient.alipay.com/cashier/mobilepay.htm", false, 2, null)) {
        ((WebView) this.findViewCached(ResourceIds.RES_ID)).loadUrl(this.getHomeUrl());
      } else {
        ((WebView) this.findViewCached(ResourceIds.RES_ID)).goBack();
      }
      return true;
    }
    // Other keys, and back with no history, get the default handling.
    return super.onKeyDown(keyCode, event);
  }

}
