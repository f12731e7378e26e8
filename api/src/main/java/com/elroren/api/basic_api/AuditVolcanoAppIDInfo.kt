/*
 * Pairs an app id with an app name and converts them to and from a BamValue object, the id through
 * the int64 helpers and the name as a plain string.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AuditVolcanoAppIDInfo(
    val appId: String? = null,
    val appName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "app_id" to bamInt64NumberOrNull(appId),
        "app_name" to bamValueOrNull(appName)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AuditVolcanoAppIDInfo? {
            if (json == null) return null
            return AuditVolcanoAppIDInfo(
                appId = readInt64(json.fields["app_id"]),
                appName = readString(json.fields["app_name"])
            )
        }
    }
}
