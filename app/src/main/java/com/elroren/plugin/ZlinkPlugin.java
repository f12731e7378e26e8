package com.elroren.plugin;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.annotation.CapacitorPlugin;

/**
 * Hands the web page the links the Zlink SDK resolves from the clipboard (ZlinkSdkManager), with their attribution
 * source; the loaded instance is the one links go to.
 */
@CapacitorPlugin(name = "Zlink")
public class ZlinkPlugin extends Plugin {
    private static volatile ZlinkPlugin instance;

    public static ZlinkPlugin getInstance() {
        return instance;
    }

    @Override
    public void load() {
        instance = this;
    }

    public void onZlinkClipboard(String scheme, String attributionSource) {
        JSObject data = new JSObject();
        data.put("scheme", scheme);
        data.put("attribution_source", attributionSource);
        notifyListeners("zlinkClipboard", data);
    }
}
