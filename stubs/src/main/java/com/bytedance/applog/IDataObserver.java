// Stand-in for the vendor analytics SDK's id and config observer (com.bytedance.applog.IDataObserver), not in the tree
// and not served by any registry.
package com.bytedance.applog;

import org.json.JSONObject;

public interface IDataObserver {
    void onIdLoaded(String did, String iid, String ssid);

    void onRemoteIdGet(boolean changed, String appId, String did, String oldDid, String iid, String oldUserUniqueId,
            String ssid);

    void onRemoteConfigGet(boolean changed, JSONObject config);

    void onRemoteAbConfigGet(boolean changed, JSONObject abConfig);

    void onAbVidsChange(String previousAbVid, String currentAbVid);
}
