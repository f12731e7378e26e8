/*
 * Carries the agent_auth_records map of a tool-auth reply as raw BamValue entries keyed by string.
 * It gives the records no typed shape: toJson and fromJson only move that map under its one key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

// Data payload of the get desktop use agent tool auth response
data class DesktopGetDesktopUseAgentToolAuthData(
    val agentAuthRecords: Map<String, BamValue>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_auth_records" to bamValueOrNull(agentAuthRecords)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DesktopGetDesktopUseAgentToolAuthData? {
            if (json == null) {
                return null
            }
            // readJsonObject keeps the entries as untyped values, so callers must inspect each
            // BamValue themselves. A null json gives null.
            return DesktopGetDesktopUseAgentToolAuthData(
                agentAuthRecords = readJsonObject(json.fields["agent_auth_records"])
            )
        }
    }
}
