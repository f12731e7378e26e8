// Stand-in for the PAI SDK's Expo controller API (com.bytedance.pai.expo.api.IExpoController): the apps the Expo
// host loaded lately, newest first, and their clearing.
package com.bytedance.pai.expo.api

import com.bytedance.pai.expo.api.bean.IManifestWrapper
import kotlinx.coroutines.flow.Flow

interface IExpoController {
    fun getRecentlyLoadApps(): Flow<List<IManifestWrapper>>

    fun clearRecentlyLoadApps()
}
