package com.bytedance.pai.app

import com.bytedance.pai.core.delegate.ExpoAppDelegate

class PAIAppManager private constructor() {
    companion object {
        private val INSTANCE = PAIAppManager()

        val instance: PAIAppManager
            get() = INSTANCE
    }

    /** app 实例缓存 */
    private val appInstances = mutableMapOf<String, PAIAppProtocol>()

    /** 构建app key
     *
     * @param appInfo
     */
    private fun generateAppKey(appInfo: PAIAppInfo): String {
        // Apps that differ only in activity share a key, so the first cached instance is returned
        // for them.
        return "${appInfo.type.name}_${appInfo.uri}_${appInfo.packageName ?: ""}"
    }

    /**
     * 创建新的 App 实例
     * @param info: App相关的参数，需要url与app类型；
     * @return PAIAppProtocol: 返回一个 PAIAppProtocol 实例, protocol支持 close/load 方法调用；
     **/
    fun newApp(info: PAIAppInfo): PAIAppProtocol {
        val appKey = generateAppKey(info)
        // A cached instance is returned as is, so repeated newApp calls with equal key fields
        // share one app.
        var appInstance = appInstances[appKey]

        if (appInstance == null) {
            appInstance = when (info.type) {
                PAIAppType.EXPO -> {
                    ExpoAppDelegate(info).also { newInstance ->
                        appInstances[appKey] = newInstance
                    }
                }

                PAIAppType.APPLET -> throw IllegalArgumentException("Applet app is not supported now") // TODO：AppletApp delegate实现
            }
        }

        return appInstance
    }

    /**
     *  获取所有已创建的 App 实例
     *  @return List<PAIAppProtocol>: 返回一个 List<PAIAppProtocol> , 供外部关闭管理
     */
    fun getAllApps(): List<PAIAppProtocol> {
        // The list is a copy, so later newApp or removeApp calls do not change it.
        return appInstances.values.toList()
    }

    /**
     *  清理所有已创建的 App 实例
     */
    fun clearAllApps() {
        // close() must not call removeApp here, because that would change the map while it is
        // being iterated.
        for ((_, appInstance) in appInstances) {
            appInstance.close()
        }
        appInstances.clear()
    }

    /**
     * 删除App实例
     * @param app: PAIAppProtocol实例
     */
    fun removeApp(app: PAIAppProtocol) {
        // This only drops the cache entry and does not call close().
        val appKey = generateAppKey(app.getAppInfo())
        appInstances.remove(appKey)
    }
}
