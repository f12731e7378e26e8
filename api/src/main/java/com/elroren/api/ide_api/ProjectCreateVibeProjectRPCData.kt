/*
 * Holds the id of a newly created project. The id is a String in Kotlin but is written with
 * bamInt64NumberOrNull and read with readInt64 instead of the string helpers.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ProjectCreateVibeProjectRPCData(
    val projectId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCreateVibeProjectRPCData? {
            // A null object gives null. Otherwise the id passes through readInt64 even though the
            // field is a String.
            if (json == null) return null
            return ProjectCreateVibeProjectRPCData(
                projectId = readInt64(json.fields["project_id"])
            )
        }
    }
}
