/*
 * Pairs a device ID with its shell command rules and maps them to and from a BamValue object keyed
 * device_id and rules. Only the ID's Kotlin name differs from its JSON key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PermissionListShellPermissionsData(
    /**
     * 设备 ID
     */
    val deviceId: String? = null,
    /**
     * Shell 命令授权规则列表（数组）
     */
    val rules: List<PermissionShellPermissionRule>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "device_id" to bamValueOrNull(deviceId),
            "rules" to bamValueOrNull(rules)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PermissionListShellPermissionsData? {
            if (json == null) return null
            // Each element of the rules array is read as an object and passed to
            // PermissionShellPermissionRule.fromJson. What happens to elements that are not
            // objects or do not parse is decided by readList and readObject.
            return PermissionListShellPermissionsData(
                deviceId = readString(json.fields["device_id"]),
                rules = readList(json.fields["rules"]) { readObject(it) { PermissionShellPermissionRule.fromJson(it) } }
            )
        }
    }
}
