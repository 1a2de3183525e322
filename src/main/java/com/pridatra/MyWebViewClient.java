/*
 * Extends WebViewClient without overriding anything, so it behaves as WebViewClient does.
 */
package com.pridatra;

import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {
}
