// Stand-in for the PAI SDK's Expo controller (com.bytedance.pai.expo.impl): the Expo host that loads apps is an
// engine not in the tree, so no app is loaded here (a load fails, and there is no current app); the recent list is
// the SDK's RecentlyAppCache (newest first, kept in Keva), and clearing empties it.
package com.bytedance.pai.expo.impl

import android.app.Activity
import com.bytedance.pai.expo.api.IExpoController
import com.bytedance.pai.expo.api.bean.IManifestWrapper
import kotlinx.coroutines.flow.Flow

class ExpoController : IExpoController {
    override fun getRecentlyLoadApps(): Flow<List<IManifestWrapper>> = RecentlyAppCache.recentAppsFlow

    override fun clearRecentlyLoadApps() = RecentlyAppCache.clearRecentApps()

    override fun loadExpo(activity: Activity, uri: String, forceReload: Boolean) =
        throw IllegalStateException("No Expo host to load $uri")

    override fun getCurrentManifest(): IManifestWrapper? = null
}
