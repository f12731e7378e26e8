/*
 * Holds a device id and its shell permission rules, and converts them to and from a BamValue
 * object. The Kotlin property deviceId maps to the wire key device_id. fromJson rebuilds each rule
 * element through PermissionShellPermissionRule's fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PermissionInsertShellPermissionsData(
    val deviceId: String? = null,
    val rules: List<PermissionShellPermissionRule>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "device_id" to deviceId.bamValueOrNull(),
        "rules" to rules.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PermissionInsertShellPermissionsData? {
            // A null object yields null before any field is read.
            if (json == null) return null
            return PermissionInsertShellPermissionsData(
                readString(json.fields["device_id"]),
                readList(json.fields["rules"]) { item -> readObject(item, PermissionShellPermissionRule.Companion::fromJson) },
            )
        }
    }
}
