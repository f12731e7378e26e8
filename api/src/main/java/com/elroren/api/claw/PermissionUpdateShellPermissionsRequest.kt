/*
 * Pairs a device id with a list of rule edits for a shell permission update. Unlike
 * PermissionUpdateShellPermissionsData, its rules are PermissionShellPermissionRuleUpdate values
 * that carry an id.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PermissionUpdateShellPermissionsRequest(
    val deviceId: String? = null,
    val rules: List<PermissionShellPermissionRuleUpdate>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "device_id" to deviceId.bamValueOrNull(),
        "rules" to rules.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PermissionUpdateShellPermissionsRequest? {
            if (json == null) return null
            return PermissionUpdateShellPermissionsRequest(
                deviceId = json.fields["device_id"].readString(),
                rules = json.fields["rules"].readList { it.readObject { value -> PermissionShellPermissionRuleUpdate.fromJson(value) } },
            )
        }
    }
}
