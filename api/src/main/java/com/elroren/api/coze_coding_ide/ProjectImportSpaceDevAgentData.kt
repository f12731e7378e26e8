/*
 * Holds the result of an import into a space dev agent: the Vibe project ID. It is written under
 * the key "vibe_project_id", and fromJson reads that same key back.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectImportSpaceDevAgentData(
    val vibeProjectId: String? = null,   // Vibe 项目 ID
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "vibe_project_id" to bamValueOrNull(this.vibeProjectId),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectImportSpaceDevAgentData? {
            // A null object yields null, so a response whose "data" field decodes to nothing gets
            // no data instance.
            if (json == null) {
                return null
            }
            return ProjectImportSpaceDevAgentData(
                vibeProjectId = readString(json.fields["vibe_project_id"]),
            )
        }
    }
}
