package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64

data class ProjectGetVibeProjectMembersRequest(
    val projectId: String? = null,
    val includeCreator: Boolean? = null
) : BamJsonSerializable {
    /**
     * project_id goes through bamInt64NumberOrNull and fromJson reads it back with readInt64, so
     * the id is held as a String on this side.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to bamInt64NumberOrNull(projectId),
            "include_creator" to bamValueOrNull(includeCreator)
        )
    }

    companion object {
        /**
         * Returns null only for a null object; missing fields become null properties.
         */
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetVibeProjectMembersRequest? = json?.let {
            ProjectGetVibeProjectMembersRequest(
                projectId = it.fields["project_id"].readInt64(),
                includeCreator = it.fields["include_creator"].readBoolean()
            )
        }
    }
}
