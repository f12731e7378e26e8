/*
 * Describes one agent session's permission mode, whether modes are supported, and the available
 * options, mapped to and from a wire object. fromJson mirrors toJson key for key and decodes the
 * nested option list element by element through CozeAgentPermissionModeOption.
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

data class CozeAgentAgentPermissionModeItem(
    val agentId: String? = null,
    val sessionId: String? = null,
    val permissionMode: String? = null,
    val supportsPermissionMode: Boolean? = null,
    val availableModeOptions: List<CozeAgentPermissionModeOption>? = null,
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("agent_id" to bamValueOrNull(agentId), "session_id" to bamValueOrNull(sessionId), "permission_mode" to bamValueOrNull(permissionMode), "supports_permission_mode" to bamValueOrNull(supportsPermissionMode), "available_mode_options" to bamValueOrNull(availableModeOptions), )
    companion object {
        // A null object returns null. Each list element passes through readObject before
        // CozeAgentPermissionModeOption.fromJson, and permissionMode is kept as a raw string
        // rather than matched against those options.
        fun fromJson(`json`: BamValue.ObjectValue?): CozeAgentAgentPermissionModeItem? = `json`?.let { json -> CozeAgentAgentPermissionModeItem(agentId = readString(json.fields["agent_id"]), sessionId = readString(json.fields["session_id"]), permissionMode = readString(json.fields["permission_mode"]), supportsPermissionMode = readBoolean(json.fields["supports_permission_mode"]), availableModeOptions = readList(json.fields["available_mode_options"]) { readObject(it) { CozeAgentPermissionModeOption.fromJson(it) } }, ) }
    }
}
