/*
 * Gates the PackageManager queries for installed applications and installed packages behind a cert
 * check. Each Unsafe extension builds a context from the cert, an operation name and a numeric id,
 * hands the query to BaseAuthEntry.checkAndCall as a lambda, and lets BPEAException propagate. The
 * plain extensions call their Unsafe twin and, on that exception, print the stack trace and return
 * an empty list.
 */
package com.bytedance.bpea.entry.api.device.info

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

import com.bytedance.bpea.basics.BPEAException
import com.bytedance.bpea.basics.Cert
import com.bytedance.bpea.entry.common.BaseAuthEntry

/**
 *  权限收口点
 */
class PackageManagerEntry {
    companion object {
        const val PKG_PREFIX = "deviceInfo_packageManger_"

        internal const val GET_INSTALLED_APP = PKG_PREFIX + "getInstalledApplications"

        internal const val GET_INSTALLED_PKG = PKG_PREFIX + "getInstalledPackages"

        @JvmStatic
        @Throws(BPEAException::class)
        @SuppressLint("QueryPermissionsNeeded")
        fun PackageManager.getInstalledApplicationsUnsafe(
            flags: Int,
            cert: Cert?
        ): List<ApplicationInfo> {
            return BaseAuthEntry.checkAndCall(
                DeviceInfoEntry.buildDeviceInfoContext(
                    cert,
                    GET_INSTALLED_APP,
                    101304
                )
            ) { getInstalledApplications(flags) }
        }

        @JvmStatic
        @Throws(BPEAException::class)
        @SuppressLint("QueryPermissionsNeeded")
        fun PackageManager.getInstalledPackagesUnsafe(
            flags: Int,
            cert: Cert?
        ): List<PackageInfo> {
            return BaseAuthEntry.checkAndCall(
                DeviceInfoEntry.buildDeviceInfoContext(
                    cert,
                    GET_INSTALLED_PKG,
                    101309
                )
            ) { getInstalledPackages(flags) }
        }

        @JvmStatic
        fun PackageManager.getInstalledApplications(
            flags: Int,
            cert: Cert?
        ): List<ApplicationInfo>? {
            // Starts as an empty list, so a BPEAException leaves the caller with an empty list
            // instead of null, despite the nullable return type.
            var result: List<ApplicationInfo> = mutableListOf<ApplicationInfo>()
            try {
                result = getInstalledApplicationsUnsafe(flags, cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
            };
            return result
        }

        @JvmStatic
        fun PackageManager.getInstalledPackages(flags: Int, cert: Cert?): List<PackageInfo>? {
            // Same fallback as above: an empty list is returned when the cert check throws.
            var result: List<PackageInfo> = mutableListOf<PackageInfo>()
            try {
                result = getInstalledPackagesUnsafe(flags, cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
            };
            return result
        }
    }
}
