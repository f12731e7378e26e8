// Stand-in for the PAI SDK's Expo controller (com.bytedance.pai.expo.impl): the Expo host that loads apps is an
// engine not in the tree, so no app is loaded here; the recent list is kept in memory, newest first, and
// clearing empties it.
package com.bytedance.pai.expo.impl

import com.bytedance.pai.expo.api.IExpoController
import com.bytedance.pai.expo.api.bean.IManifestWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class ExpoController : IExpoController {
    private val recentApps = MutableStateFlow<List<IManifestWrapper>>(emptyList())

    override fun getRecentlyLoadApps(): Flow<List<IManifestWrapper>> = recentApps

    override fun clearRecentlyLoadApps() {
        recentApps.value = emptyList()
    }
}
