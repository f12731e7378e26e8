// Stand-in for Capacitor's BridgeActivity (com.getcapacitor), written from the web shell's activity: a subclass
// registers its plug-ins and may set config before onCreate, which builds the WebView and the Bridge from both. The
// activity hands permission answers and activity results to the bridge, lets the page go back before the activity
// does, and tells the plug-ins when it is destroyed.
package com.getcapacitor;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.List;

public class BridgeActivity extends AppCompatActivity {

    protected Bridge bridge;
    protected CapConfig config;
    protected final List<Class<? extends Plugin>> initialPlugins = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (config == null) {
            config = CapConfig.loadDefault(this);
        }
        WebView webView = new WebView(this);
        setContentView(webView);
        bridge = new Bridge(this, webView, initialPlugins, config);
    }

    public Bridge getBridge() {
        return bridge;
    }

    /** Before onCreate the plug-in waits for the bridge; afterwards it is registered at once. */
    public void registerPlugin(Class<? extends Plugin> plugin) {
        if (bridge == null) {
            initialPlugins.add(plugin);
        } else {
            bridge.registerPlugin(plugin);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (bridge != null) {
            bridge.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (bridge != null) {
            bridge.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        WebView webView = bridge == null ? null : bridge.getWebView();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (bridge != null) {
            bridge.onDestroy();
        }
        super.onDestroy();
    }
}
