/*
 * Builds a readable device name from system properties read by reflection in priority order, with
 * Build.MODEL as fallback and Build.BRAND prefixed when the name lacks it.
 */
package com.bytedance.pai.base.utils

import android.os.Build

import java.util.Locale

object DeviceUtils {
    // 按顺序尝试多个系统属性获取市场名称
    private fun getMarketName(): String {
        // 所有可能的属性名，按优先级排列
        val propertiesToTry = listOf(
            "ro.product.marketname",
            "ro.config.marketing_name",
            "ro.product.model",
            "ro.product.name"
        )
        for (property in propertiesToTry) {
            val value = getSystemProperty(property)
            // 如果获取到的值不为空且有效，就立刻返回
            if (!value.isNullOrEmpty() && value != "unknown") {
                return value
            }
        }
        // 如果所有属性都无效，保底返回标准的机型代号
        return Build.MODEL
    }

    // 辅助方法：使用反射获取系统属性（只能在内部调用）
    private fun getSystemProperty(key: String): String? {
        return try {
            val systemProperties = Class.forName("android.os.SystemProperties")
            val get = systemProperties.getMethod("get", String::class.java)
            // A failed reflective call, or a null result breaking the cast, is caught and becomes
            // null; blank values also become null.
            get.invoke(null, key) as String
        } catch (e: Exception) {
            null
        }?.takeIf { it.isNotBlank() }
    }

    /**
     * 获取用户友好的设备名称。
     * 内部会尝试获取市场名，并在需要时组合品牌名。
     */
    fun getFriendlyDeviceName(): String {
        // 获取市场名
        val marketName = getMarketName()
        val brand = Build.BRAND
        // 去重：如果市场名已经包含了品牌名，就直接返回市场名
        // 避免出现 "Google Google Pixel 8 Pro" 这类重复
        return if (marketName.lowercase(Locale.ROOT).contains(brand.lowercase(Locale.ROOT))) {
            marketName
        } else {
            "$brand $marketName"
        }
    }


}
