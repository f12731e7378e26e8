/*
 * Supplies device identifiers, app storage directories, hardware and OS facts, network type and
 * locale to shared code. It is resolved as an SPI service and exported to ArkTS.
 */
package com.bytedance.kmp.common.context

import com.bytedance.kmp.ohos_ffi.annotation.ArkTsExportInterface
import com.bytedance.kmp.spi.IKmpService
import com.bytedance.kmp.spi.annotation.ArkTsSpiClass

/**
 * DeviceContext
 */
@ArkTsSpiClass(arkModule = "@kmp/basic_ability")
@ArkTsExportInterface
interface IDeviceContext : IKmpService {

    fun getStartupTime(): Long

    fun getInstallId(): String

    fun getDeviceId(): String

    fun getCDid(): String

    // get data path for app
    fun getDataBaseDir(): String

    fun getAppDir(): String

    fun getCacheDir(): String

    fun getFilesDir(): String

    // get temporary data path
    fun getTempDir(): String

    // get device brand
    fun getDeviceBrand(): String

    /**
     * 电池电量
     */
    fun getBatterySOC(): Int

    fun getDeviceModel(): String

    fun getOsVersion(): String

    fun getOsApi(): String

    fun getNetworkAccessType(): String

    /**
     * The only asynchronous member here: the signal value arrives later through the callback
     * instead of as a return value.
     */
    fun getWifiSignal(callback: CallbackInt1)

    fun getLanguage(): String

    fun getRegion(): String
}
