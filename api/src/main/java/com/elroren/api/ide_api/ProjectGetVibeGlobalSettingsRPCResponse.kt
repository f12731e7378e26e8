/*
 * Wraps the RPC reply, which holds only the settings object under "data". fromJson builds it by
 * passing that field through readObject to ProjectVibeGlobalSettings.fromJson, and toJson writes
 * it back with bamValueOrNull. A null input object yields null rather than an empty response.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ProjectGetVibeGlobalSettingsRPCResponse(
    val data: ProjectVibeGlobalSettings? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetVibeGlobalSettingsRPCResponse? {
            if (json == null) return null
            return ProjectGetVibeGlobalSettingsRPCResponse(
                data = readObject(json.fields["data"]) { ProjectVibeGlobalSettings.fromJson(it) },
            )
        }
    }
}
