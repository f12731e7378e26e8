/*
 * Compares versions by wrapping each name and code in a Version and delegating to its compareTo;
 * the two-argument form compares names only, with both codes set to 0.
 */
package com.bytedance.sdk.account.bus.util

object AccountBusUtils {
    @JvmStatic
    fun compareVersion(
        versionName: String?,
        otherVersionName: String?
    ): Int {
        return compareVersion(versionName, 0, otherVersionName, 0)
    }

    @JvmStatic
    fun compareVersion(
        versionName: String?,
        versionCode: Int,
        otherVersionName: String?,
        otherVersionCode: Int
    ): Int {
        val version1 = Version(versionName, versionCode)
        val version2 = Version(otherVersionName, otherVersionCode)
        // 比较版本大小
        return version1.compareTo(version2)
    }
}
