/*
 * Builds the request that asks for a project's share details, carrying only the project id, which
 * is written and read as a string under the project_id key.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectGetVibeProjectShareRequest(
    val projectId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        /**
         * 项目ID
         */
        return bamObject(
            "project_id" to bamValueOrNull(projectId),)
        }

    companion object {
        /**
         * A null input yields null rather than a request with no id.
         */
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetVibeProjectShareRequest? {
            if (json == null) return null
            return ProjectGetVibeProjectShareRequest(
                projectId = readString(json.fields["project_id"])
            )
        }
    }
}
