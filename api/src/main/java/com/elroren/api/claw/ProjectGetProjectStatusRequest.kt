/*
 * Request body asking for the status of projects by ID. projectIds maps to the snake_case key
 * "project_ids" in both toJson and fromJson, so renaming the key on one side alone would break the
 * round trip.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class ProjectGetProjectStatusRequest(
    /**
     * 项目id列表
     */
    val projectIds: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_ids" to bamValueOrNull(projectIds)
    )

    companion object {
        // A null object gives null; otherwise each element of the "project_ids" list is decoded
        // with readString.
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetProjectStatusRequest? {
            if (json == null) return null
            return ProjectGetProjectStatusRequest(
                projectIds = readList(json.fields["project_ids"]) { item ->
                    readString(item)
                }
            )
        }
    }
}
