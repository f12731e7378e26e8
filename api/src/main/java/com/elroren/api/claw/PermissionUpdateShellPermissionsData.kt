/*
 * Payload of the shell permission update reply, which PermissionUpdateShellPermissionsResponse
 * nests under its data key. The Kotlin property deviceId maps to the snake_case key device_id, and
 * rules holds PermissionShellPermissionRule values.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PermissionUpdateShellPermissionsData(
    val deviceId: String? = null,
    val rules: List<PermissionShellPermissionRule>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "device_id" to deviceId.bamValueOrNull(),
        "rules" to rules.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PermissionUpdateShellPermissionsData? {
            if (json == null) return null
            return PermissionUpdateShellPermissionsData(
                deviceId = json.fields["device_id"].readString(),
                rules = json.fields["rules"].readList { it.readObject { value -> PermissionShellPermissionRule.fromJson(value) } },
            )
        }
    }
}
