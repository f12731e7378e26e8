/*
 * Reply to an update check: a flag, nested package details and an alert title, converted to and
 * from an object value. On read, the nested part is built by SystemPackageInfo's own fromJson; on
 * write, it goes through bamValueOrNull.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * SystemCheckUpdateResponse type declaration
 * @param needUpdate Boolean
 * @param packageInfo SystemPackageInfo
 * @param upgradeAlertTitle String
 */
data class SystemCheckUpdateResponse(
    val needUpdate: Boolean? = null,
    val packageInfo: SystemPackageInfo? = null,
    val upgradeAlertTitle: String? = null,
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "NeedUpdate" to bamValueOrNull(needUpdate),
        "PackageInfo" to bamValueOrNull(packageInfo),
        "upgrade_alert_title" to bamValueOrNull(upgradeAlertTitle),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SystemCheckUpdateResponse? = json?.let {
            SystemCheckUpdateResponse(
                needUpdate = readBoolean(json.fields["NeedUpdate"]),
                packageInfo = readObject(json.fields["PackageInfo"]) { SystemPackageInfo.fromJson(it) },
                upgradeAlertTitle = readString(json.fields["upgrade_alert_title"]),
            )
        }
    }
}
