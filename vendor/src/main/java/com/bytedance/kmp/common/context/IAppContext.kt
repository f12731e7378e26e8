/*
 * Describes what the host app exposes to shared code. Version, package, channel and storage facts
 * are read synchronously, while app-state changes, theme-mode changes and file downloads report
 * through CallbackInt1. The interface is resolved as an SPI service and exported to ArkTS from
 * @kmp/basic_ability.
 */
package com.bytedance.kmp.common.context

import com.bytedance.kmp.ohos_ffi.annotation.ArkTsExportInterface
import com.bytedance.kmp.spi.IKmpService
import com.bytedance.kmp.spi.annotation.ArkTsSpiClass

/**
 * AppContext
 */
@ArkTsSpiClass(arkModule = "@kmp/basic_ability")
@ArkTsExportInterface
interface IAppContext : IKmpService {

    // 获取宿主的版本名
    fun getVersionName(): String

    // 获取宿主的版本号
    fun getVersionCode(): Long

    // 获取宿主的更新版本号
    fun getUpdateVersionCode(): String

    // 获取宿主的包名
    fun getPackageName(): String

    // 获取宿主的名字
    fun getAppName(): String

    // 获取宿主的HostUrl
    fun getAppHostUrl(): String

    // 获取宿主的APP ID
    fun getAppId(): String

    // 获取Channel标识
    fun getChannel(): String

    // 获取App的主题颜色模式
    fun getAppThemeColorMode(): Int

    // 是否前台
    fun isForeground(): Boolean

    // is debug mode
    fun isDebug(): Boolean

    // 可用内部存储大小
    fun getAvailableInternalStorageSize(): Long

    // 内部存储总大小
    fun getTotalInternalStorageSize(): Long

    fun getAppStartupTime(): Long

    /**
     * Takes a callback with no key, while the unregister and onRegister variants take a string
     * key; removal goes by key only.
     */
    fun registerAppStateChangeCallback(callback: CallbackInt1)

    fun unRegisterAppStateChangeCallback(key: String)

    fun onRegisterAppStateChangeCallback(key: String, callback: CallbackInt1)

    fun registerAppThemeColorModeChangeCallback(callback: CallbackInt1)

    fun unRegisterAppThemeColorModeChangeCallback(key: String)

    fun onRegisterAppThemeColorModeChangeCallback(key: String, callback: CallbackInt1)

    /**
     * Results reach the callback as integers; stopDownload and deleteDownload identify a download
     * by filePath, not by uri.
     */
    fun startDownload(uri: String, filePath: String, callback: CallbackInt1)

    fun stopDownload(filePath: String)

    fun deleteDownload(filePath: String)
}
