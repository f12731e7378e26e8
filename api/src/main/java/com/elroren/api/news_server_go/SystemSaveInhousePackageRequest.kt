/*
 * Carries the request to save an in-house installation package and converts it to and from a
 * BamValue object under snake_case keys. toJson and fromJson use the same three keys, so an
 * instance written by one can be read back by the other. The nested package info is decoded by
 * SystemPackageInfo's own fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

// Request to save in-house app installation package
data class SystemSaveInhousePackageRequest(
    val appId: String? = null,

    val packageInfo: SystemPackageInfo? = null,

    val upgradeAlertTitle: String? = null,
) : BamJsonSerializable {
    /**
     * appId is a String, yet it is written with bamInt64NumberOrNull, the helper paired with
     * readInt64 in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "app_id" to bamInt64NumberOrNull(appId),
        "package_info" to bamValueOrNull(packageInfo),
        "upgrade_alert_title" to bamValueOrNull(upgradeAlertTitle),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SystemSaveInhousePackageRequest? {
            if (json == null) {
                return null
            }
            return SystemSaveInhousePackageRequest(
                appId = readInt64(json.fields["app_id"]),
                packageInfo = readObject(json.fields["package_info"]) { value -> SystemPackageInfo.fromJson(value) },
                upgradeAlertTitle = readString(json.fields["upgrade_alert_title"]),
            )
        }
    }
}
