package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ProjectImportProjectToSpaceRequest(
    val projectId: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectImportProjectToSpaceRequest? {
            return json?.let {
                ProjectImportProjectToSpaceRequest(
                    projectId = readInt64(it.fields["project_id"]),
                )
            }
        }
    }

    /**
     * projectId is a String but is written through the int64 number helper, and fromJson reads
     * it back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to bamInt64NumberOrNull(projectId),
        )
    }
}
