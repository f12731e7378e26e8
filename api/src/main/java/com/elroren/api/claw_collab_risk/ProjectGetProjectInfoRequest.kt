/*
 * Wraps the project id for a project info request and converts it to and from a BamValue object
 * under the project_id key.
 */
package com.elroren.api.claw_collab_risk

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/**
 * @property projectId id of project（确保JSON序列化成number而非string）
 */
data class ProjectGetProjectInfoRequest(
    val projectId: String? = null,
) : BamJsonSerializable {

    /**
     * Encodes the String id with bamInt64NumberOrNull so it is written in numeric form.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to bamInt64NumberOrNull(projectId),
        )
    }

    companion object {
        /**
         * Returns null for a null object. Otherwise it reads project_id with readInt64, the
         * counterpart of toJson's encoding.
         */
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetProjectInfoRequest? {
            if (json == null) {
                return null
            }
            return ProjectGetProjectInfoRequest(
                projectId = readInt64(json.fields["project_id"]),
            )
        }
    }
}
