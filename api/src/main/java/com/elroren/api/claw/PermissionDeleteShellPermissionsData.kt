/*
 * Holds the data part of a shell-permission delete: a device id and a list of rule ids. They are
 * written to and read from a BamValue object under device_id and rule_ids.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class PermissionDeleteShellPermissionsData(
    val deviceId: String? = null,
    val ruleIds: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "device_id" to bamValueOrNull(deviceId),
        "rule_ids" to bamValueOrNull(ruleIds)
    )

    companion object {
        // A null object gives null. rule_ids is read as a list, with each element passed through
        // readString.
        fun fromJson(json: BamValue.ObjectValue?): PermissionDeleteShellPermissionsData? = json?.let {
            PermissionDeleteShellPermissionsData(
                deviceId = readString(json.fields["device_id"]),
                ruleIds = readList(json.fields["rule_ids"]) { value -> readString(value) }
            )
        }
    }
}
