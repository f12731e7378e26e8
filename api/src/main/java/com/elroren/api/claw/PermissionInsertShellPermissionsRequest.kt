/*
 * Builds the body of an insert-shell-permissions request with a device id and rules, and converts
 * it to and from a BamValue object under device_id and rules. Unlike the response data, its rules
 * are PermissionShellPermissionRuleInput values, each read back through that type's fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PermissionInsertShellPermissionsRequest(
    val deviceId: String? = null,
    val rules: List<PermissionShellPermissionRuleInput>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "device_id" to deviceId.bamValueOrNull(),
        "rules" to rules.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PermissionInsertShellPermissionsRequest? {
            // A null object gives a null request.
            if (json == null) return null
            return PermissionInsertShellPermissionsRequest(
                readString(json.fields["device_id"]),
                readList(json.fields["rules"]) { item -> readObject(item, PermissionShellPermissionRuleInput.Companion::fromJson) },
            )
        }
    }
}
