/*
 * Hosts a com.tencent.smtt WebView that loads the page passed in the "url" extra and sends payment
 * links out to other apps. onCreate configures the settings and attaches a client, then loads the
 * start URL. The client shows a shared loading dialog while a page loads and decides how each
 * navigation is handled. The view is always fetched through findCachedView, which memoizes lookups
 * by id. onKeyDown steps back through web history, except on two cashier pages, where Back loads
 * homeUrl; homeUrl is also the Referer sent to tenpay pages.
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

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import collections.MapUtils;

import runtime.Checks;
import runtime.ValueHolder;

import text.StringUtils;

public final class WebViewActivity extends base.BaseActivity {
    public final String getHomeUrl() {
        return this.homeUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_webview);
        // This is null when the starting intent has no "url" extra. It is loaded only after all
        // settings and clients below are in place.
        final String url = getIntent().getStringExtra("url");
        WebView webView = (WebView) findCachedView(RES_ID);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebView webview = (WebView) findCachedView(RES_ID);
        Checks.checkNotNull(webview, "webview");
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Every page is fetched from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowContentAccess(true);
        settings.setAppCacheEnabled(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setAllowFileAccess(false);
        settings.setDomStorageEnabled(true);
        // Replaces the whole default user-agent string, so pages see only this value.
        settings.setUserAgentString("kl_android");
        // The holder lets the anonymous client below reach the dialog created on the next line, so
        // one dialog instance is shown and dismissed for every page load.
        final ValueHolder<LoadingDialog> dialogHolder = new ValueHolder<LoadingDialog>();
        dialogHolder.value = new LoadingDialog.Builder(this).create();
        webview = (WebView) findCachedView(RES_ID);
        Checks.checkNotNull(webview, "webview");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // This pairs with onPageStarted below, so the dialog covers the time a page is
                // loading.
                dialogHolder.value.dismiss();
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                dialogHolder.value.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, final String url) {

                if (url == null) {
                    Checks.throwNullPointer();
                }
                Log.d("KLURL", url);
                // These are assigned only in the weixin and upwrp failure paths. Every other path
                // returns first, so the alert at the end shows one of those two messages.
                AlertDialog.Builder builder;
                String message;
                if (StringUtils.startsWith(url, "https://wx.tenpay.com", false, 2, null)) {
                    // WeChat Pay H5 pages require the home page as Referer
                    Map extraHeaders = new LinkedHashMap();
                    extraHeaders.put("Referer", WebViewActivity.this.getHomeUrl());
                    if (webView != null) {
                        // The same URL is reloaded with the extra header, and true is returned, so
                        // the WebView does not also load it without the header.
                        webView.loadUrl(url, MapUtils.toMap(extraHeaders));
                    }

                    return true;
                } else if (StringUtils.startsWith(url, "weixin://wap/pay?", false, 2, null)) {
                    try {
                        // Opening this scheme needs an installed app that handles it. When none
                        // exists, startActivity throws ActivityNotFoundException, which is caught
                        // below.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        WebViewActivity.this.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        builder = new AlertDialog.Builder(WebViewActivity.this);
                        message = "未检测到微信客户端，请安装后重试。";
                    }
                } else if (StringUtils.startsWith(url, "upwrp://", false, 2, null)) {
                    try {
                         final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        WebViewActivity.this.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                         builder = new AlertDialog.Builder(WebViewActivity.this);
                         message = "未检测到云闪付客户端，请安装后重试。";
                    }
                } else if (!StringUtils.startsWith(url, "alipays:", false, 2, null) && !StringUtils.startsWith(url, "alipay", false, 2, null)) {
                    if (StringUtils.startsWith(url, "http", false, 2, null) || StringUtils.startsWith(url, "https", false, 2, null)) {
                        if (webView != null) {
                            webView.loadUrl(url);
                        }

                        return true;
                    }

                    return true;
                } else {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        WebViewActivity.this.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        builder = new AlertDialog.Builder(WebViewActivity.this);
                        message = "未检测到支付宝客户端，请安装后重试。";
                        // Unlike the other failures, this one builds its own two-button dialog and
                        // returns here. Its positive button opens the https download page through
                        // an ACTION_VIEW intent.
                        builder.setMessage(message).setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                Uri aliPayUrl = Uri.parse("https://d.alipay.com");
                                WebViewActivity.this.startActivity(new Intent("android.intent.action.VIEW", aliPayUrl));
                            }
                        }).setNegativeButton("取消", null).show();
                        return true;
                    }
                }

                builder.setMessage(message).setPositiveButton("确定", null).show();
                return true;
            }
        });
        webview = (WebView) findCachedView(RES_ID);
        Checks.checkNotNull(webview, "webview");
        WebSettings webSettings = webview.getSettings();
        Checks.checkNotNull(webSettings, "webview.settings");
        webSettings.setMixedContentMode(1);
        webview = (WebView) findCachedView(RES_ID);
        Checks.checkNotNull(webview, "webview");
        webview.setHorizontalScrollBarEnabled(false);
        webview = (WebView) findCachedView(RES_ID);
        Checks.checkNotNull(webview, "webview");
        webview.setWebChromeClient(new WebChromeClient());
        ((WebView) findCachedView(RES_ID)).loadUrl(url);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without history, super handles the key, which finishes the activity by default.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (((WebView) this.findCachedView(RES_ID)).canGoBack()) {
                WebView webview = (WebView) this.findCachedView(RES_ID);
                Checks.checkNotNull(webview, "webview");
                // getOriginalUrl gives the URL the current page was first requested with, so a
                // cashier page reached through a redirect still matches.
                String originalUrl = webview.getOriginalUrl();
                Checks.checkNotNull(originalUrl, "webview.originalUrl");
                if (!StringUtils.startsWith(originalUrl, "https://mcashierbj.95516.com/", false, 2, null)) {
                    WebView webview1 = (WebView) this.findCachedView(RES_ID);
                    Checks.checkNotNull(webview1, "webview");
                    String originalUrl1 = webview1.getOriginalUrl();
                    Checks.checkNotNull(originalUrl1, "webview.originalUrl");
                    if (!StringUtils.startsWith(originalUrl1, "https://mclient.alipay.com/cashier/mobilepay.htm", false, 2, null)) {
                        ((WebView) this.findCachedView(RES_ID)).goBack();
                        // Returning true marks the key as consumed, so the activity stays open.
                        return true;
                    }
                }
                // Leaving a payment cashier page returns to the home page
                ((WebView) this.findCachedView(RES_ID)).loadUrl(homeUrl);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every lookup in this class uses this one id, so findCachedView always returns the same view.
     */
    private static final int RES_ID = ResourceIds.RES_ID;
    /**
     * Raw map from boxed view id to view, created on the first lookup.
     */
    public HashMap viewCache;
    /**
     * This URL is loaded when Back leaves a cashier page and is sent as the Referer for tenpay
     * URLs. It is public, so it can be changed before either happens.
     */
    public String homeUrl = "https://m.portal.example/";


    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        // A null result is stored too, but get then returns null again, so a missing view is
        // searched for on every call rather than cached.
        if ((view = (View) this.viewCache.get(id)) == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }



}
