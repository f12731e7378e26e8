/*
 * Exposes host and SDK environment values as static properties. Most getters forward each read to
 * a CJHostService resolved on first use, so the host must register that service before any such
 * property is touched. devicePlatform, osVersion and the SDK version values need no service. The
 * SDK version is a fixed string turned into numeric codes, and one of those codes is cached after
 * its first successful parse.
 */
package com.bytedance.caijing.sdk.infra.base.env

import android.app.Application
import android.os.Build
import com.android.ttcjpaysdk.base.log.CJLogger
import com.bytedance.caijing.sdk.infra.base.api.env.CJHostService
import com.bytedance.caijing.sdk.infra.base.api.env.INetEnv
import com.bytedance.caijing.sdk.infra.base.core.di.CJServiceManager

public object CJEnv {

    /**
     * -1 means not computed yet; sdkVersionCode returns any value of 0 or above directly.
     */
    private var sdkVersionCodeCache: Long = -1

    /**
     * Resolved through the lookup without a fallback, so a missing registration surfaces when a
     * forwarding property is first read, not when the object loads.
     */
    private val hostService: CJHostService by lazy {
        CJServiceManager.getService(CJHostService::class.java)
    }

    @JvmStatic
    public val application: Application
        get() {
            return hostService.getHostApplication()
        }

    @JvmStatic
    public val netEnvHelper: INetEnv?
        get() {
            return hostService.getNetEnvHelper()
        }

    @JvmStatic
    public val channel: String
        get() {
            return hostService.getHostChannel()
        }

    @JvmStatic
    public val deviceId: String
        get() {
            return hostService.getDeviceId()
        }

    @JvmStatic
    public val devicePlatform: String
        get() {
            return "android"
        }

    @JvmStatic
    @get:JvmName("getSDKVersionCode")
    public val sdkVersionCode: Long
        get() {
            if (sdkVersionCodeCache >= 0) {
                return sdkVersionCodeCache
            }
            //获取sdk版本
            try {
                // Needs exactly four dot-separated parts; any other count caches 0.
                val sdkVersionName =
                    rawSdkVersionName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                if (4 != sdkVersionName.size) {
                    sdkVersionCodeCache = 0
                    return sdkVersionCodeCache
                }
                sdkVersionCodeCache =
                    formatStringCodeForMax(sdkVersionName[0], 99) * 100.toLong() * 100 * 1000 +
                            formatStringCodeForMax(sdkVersionName[1], 99) * 100 * 1000 +
                            formatStringCodeForMax(sdkVersionName[2], 99) * 1000 +
                            formatStringCodeForMax(sdkVersionName[3], 999).toLong()

            } catch (e: Exception) {
            }
            // If parsing threw before the assignment, the cache is still -1 and that is returned,
            // so the next read parses again.
            return sdkVersionCodeCache
        }

    @JvmStatic
    public val isLocalTest: Boolean
        get() = hostService.isLocalTestChannel()

    public fun isGreyChannel(): Boolean {
        return hostService.isGreyChannel()
    }

    @JvmStatic
    public val isDebug: Boolean
        get() = hostService.hostIsDebug()

    /**
     * Checks the local-test channel first and asks hostIsDebug only when that is false.
     */
    @JvmStatic
    public val isDebugOrLocalTest: Boolean
        get() = isLocalTest || isDebug

    @JvmStatic
    @get:JvmName("getOSVersion")
    public val osVersion: String
        get() {
            return Build.VERSION.RELEASE
        }

    @JvmStatic
    public val hostVersionName: String
        get() {
            return hostService.getHostVersionName()
        }

    @JvmStatic
    public val hostVersionCode: Int
        get() {
            return hostService.getHostVersionCode()
        }

    @JvmStatic
    public val hostUpdateVersionCode: Int
        get() {
            return hostService.getHostUpdateVersionCode()
        }

    @JvmStatic
    public val appName: String
        get() {
            return hostService.getHostAppName()
        }

    @JvmStatic
    public val hostAid: String
        get() {
            return hostService.getHostAid()
        }

    @JvmStatic
    @get:JvmName("getIID")
    public val iid: String
        get() {
            return hostService.getIID()
        }

    // 返回未处理过的版本号，比如6.33.0.121-boe
    @JvmStatic
    public val rawSdkVersionName: String
        get() {
            // The single source that sdkVersionCode, sdkVersionName3Digit and sdkVersionCode3Digit
            // all parse.
            return "6.9.9.11-lts"
        }

    // 返回恒定3位数版本号，比如6.21.0格式
    @JvmStatic
    public val sdkVersionName3Digit: String
        get() {
            return try {
                rawSdkVersionName.split("-").first().split(".").take(3).joinToString(".")
            } catch (error: Exception) {
                CJLogger.e("", "getSdkVersionName3Digit error")
                rawSdkVersionName
            }
        }

    // 返回前3位版本号换算成的数字，比如6.21.0返回62100
    @JvmStatic
    public val sdkVersionCode3Digit: Long
        get() {
            return rawSdkVersionName.split("-").first().split(".")
                .map { it.toInt() }.let {
                    if (it.size < 3) {
                        CJLogger.e("", "getSdkVersionCode3Digit error")
                        return@let -1L
                    }
                    val threeDigits = it.take(3)
                    threeDigits[0] * 10000L + threeDigits[1] * 100L + threeDigits[2] * 1L
                }
        }

    /**
     * Returns 0 for anything non-numeric, negative or above max (for example 120 with max 99), so
     * one bad part zeroes only its own slot.
     */
    private fun formatStringCodeForMax(subCode: String, max: Int): Int {
        var code = 0
        try {
            code = subCode.toInt()
            if (code < 0 || code > max) {
                code = 0
            }
        } catch (e: Exception) {
        }
        return code
    }
}
