/*
 * Carries only a project id for a project-info lookup, converting it to and from a BAM object
 * under the project_id key.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ProjectOpenGetVibeProjectInfoRequest(
    val projectId: String? = null, // 项目id
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "project_id" to projectId.bamInt64NumberOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectOpenGetVibeProjectInfoRequest? =
            json?.let {
                ProjectOpenGetVibeProjectInfoRequest(
                    projectId = it.fields.get("project_id").readInt64(),
                )
            }
    }
}
