/*
 * Carries the id of a project to delete. The id is a Kotlin string written with
 * bamInt64NumberOrNull and read with readInt64 under "project_id", so it travels as a 64-bit
 * number.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ProjectDeleteVibeProjectRequest(
    val projectId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("project_id" to bamInt64NumberOrNull(projectId))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectDeleteVibeProjectRequest? {
            if (json == null) return null
            return ProjectDeleteVibeProjectRequest(projectId = readInt64(json.fields["project_id"]))
        }
    }
}
