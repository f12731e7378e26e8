/*
 * Holds a single project identifier, written to and read from the "project_id" key of a BamValue
 * object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectGetProjectArtifactShareRequest(
    val projectId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(this.projectId),
    )
    companion object {
        // A null input gives null, while a non-null object always yields a request whose projectId
        // comes from readString.
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetProjectArtifactShareRequest? = json?.let { _j ->
            ProjectGetProjectArtifactShareRequest(
                projectId = readString(_j.fields["project_id"])
            )
        }
    }
}
