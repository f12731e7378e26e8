/*
 * Wraps the one identifier carried in an import result, converting between the property
 * vibeProjectId and the snake_case "vibe_project_id" key.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectImportProjectData(
    val vibeProjectId: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectImportProjectData? {
            return json?.let {
                ProjectImportProjectData(
                    vibeProjectId = readString(it.fields["vibe_project_id"]),
                )
            }
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        // This key must match the one read in fromJson, or a round trip through toJson and
        // fromJson would drop the identifier.
        return bamObject(
            "vibe_project_id" to bamValueOrNull(vibeProjectId),
        )
    }
}
