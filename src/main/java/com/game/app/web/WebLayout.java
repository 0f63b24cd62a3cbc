/*
 * Gives the AgentWeb library its page container: a LinearLayout inflated from a layout resource
 * and the WebView inside it, both exposed as public fields.
 */
package com.game.app.web;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybertron.tombrunner.R;
import com.just.agentweb.IWebLayout;

public class WebLayout implements IWebLayout {

    public final LinearLayout layout;
    public WebView webView = null;

    public WebLayout(Activity activity) {
        // Inflated without a parent, so the library can attach it itself. findViewById yields null
        // if the layout lacks that ID.
        layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fragment_twk_web, null);
        webView = layout.findViewById(R.id.webView);
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return layout;
    }

    @Nullable
    @Override
    public WebView getWebView() {
        return webView;
    }
}
