// Stand-in for the PAI SDK's Expo manifest wrapper (com.bytedance.pai.expo.api.bean.IManifestWrapper): a loaded
// app's manifest with the URL it was opened from and the host address it is served from. Java, as its callers read
// the URL both as getOriginUrl() and as originUrl.
package com.bytedance.pai.expo.api.bean;

public interface IManifestWrapper {
    String getOriginUrl();

    String getHostUri();

    String getName();

    String getIconUrl();
}
