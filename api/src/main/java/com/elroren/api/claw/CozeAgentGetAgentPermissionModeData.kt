/*
 * Describes an agent's permission mode: the current mode, whether modes are supported, and a list
 * of CozeAgentPermissionModeOption entries. It converts them to and from a BamValue object under
 * snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeAgentGetAgentPermissionModeData(
    val permissionMode: String? = null,
    val supportsPermissionMode: Boolean? = null,
    val availableModeOptions: List<CozeAgentPermissionModeOption>? = null
) : BamJsonSerializable {
    /**
     * toJson hands the option list to bamValueOrNull as a whole list, while fromJson rebuilds it
     * one element at a time.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "permission_mode" to bamValueOrNull(permissionMode),
        "supports_permission_mode" to bamValueOrNull(supportsPermissionMode),
        "available_mode_options" to bamValueOrNull(availableModeOptions)
    )

    companion object {
        // A null json gives null. Inside readList, each element of available_mode_options is read
        // with readObject and turned into an option by CozeAgentPermissionModeOption.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentGetAgentPermissionModeData? = json?.let {
            CozeAgentGetAgentPermissionModeData(
                permissionMode = readString(it.fields["permission_mode"]),
                supportsPermissionMode = readBoolean(it.fields["supports_permission_mode"]),
                availableModeOptions = readList(it.fields["available_mode_options"]) { value ->
                    readObject(value) { value1 -> CozeAgentPermissionModeOption.fromJson(value1) }
                }
            )
        }
    }
}
