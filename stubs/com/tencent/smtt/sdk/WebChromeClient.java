// Stand-in for the X5 browser SDK's WebChromeClient, which no registry serves: the system
// WebView's own client, which the stand-in WebView hands on.
package com.tencent.smtt.sdk;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
