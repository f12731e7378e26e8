package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

/**
 * projectId is held as a String but written with bamInt64NumberOrNull, unlike the share and hide
 * requests. fromJson reads it back with readInt64.
 */
data class ProjectGetVibeProjectRequest(
    val projectId: String? = null,
    val projectSymbol: ProjectProjectSymbol? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to bamInt64NumberOrNull(projectId),
            "project_symbol" to bamValueOrNull(projectSymbol),)
        }

    companion object {
        /**
         * projectSymbol is decoded by ProjectProjectSymbol.fromJson straight from the raw field,
         * without readObject.
         */
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetVibeProjectRequest? {
            if (json == null) return null
            return ProjectGetVibeProjectRequest(
                projectId = readInt64(json.fields["project_id"]),
                projectSymbol = ProjectProjectSymbol.fromJson(json.fields["project_symbol"])
            )
        }
    }
}
