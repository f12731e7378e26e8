// Stand-in for the PAI SDK's Expo manifest wrapper (com.bytedance.pai.expo.api.bean.IManifestWrapper): a loaded
// app's manifest with the URL it was opened from.
package com.bytedance.pai.expo.api.bean

interface IManifestWrapper {
    fun getOriginUrl(): String?

    fun getName(): String?

    fun getIconUrl(): String?
}
