/*
 * Holds a multi-get result as a raw map from string keys to BamValue entries and converts it to
 * and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

data class WorkspaceMGetWorkspaceData(
    val workspaces: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "workspaces" to workspaces.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): WorkspaceMGetWorkspaceData? {
            if (json == null) return null
            // readJsonObject leaves the entries undecoded, so each one stays a BamValue for the
            // caller to interpret.
            return WorkspaceMGetWorkspaceData(
                workspaces = readJsonObject(json.fields["workspaces"])
            )
        }
    }
}
