/*
 * Stand-in for AgentWeb's IWebLayout, which no registry here serves: the layout that a web host
 * shows, and the WebView inside it.
 */
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

public interface IWebLayout {
    ViewGroup getLayout();

    WebView getWebView();
}
