// Stand-in for the PAI SDK's Expo controller API (com.bytedance.pai.expo.api.IExpoController): the apps the Expo
// host loaded lately, newest first, and their clearing; loading an app by its URL into an activity, and the app
// loaded now.
package com.bytedance.pai.expo.api

import android.app.Activity
import com.bytedance.pai.expo.api.bean.IManifestWrapper
import kotlinx.coroutines.flow.Flow

interface IExpoController {
    fun getRecentlyLoadApps(): Flow<List<IManifestWrapper>>

    fun clearRecentlyLoadApps()

    fun loadExpo(activity: Activity, uri: String, forceReload: Boolean)

    fun getCurrentManifest(): IManifestWrapper?
}
