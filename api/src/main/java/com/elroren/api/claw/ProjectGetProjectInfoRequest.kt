/*
 * Carries one project id as a request body under the key project_id, and fromJson returns null for
 * a null object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ProjectGetProjectInfoRequest(
    val projectId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetProjectInfoRequest? = json?.let {
            ProjectGetProjectInfoRequest(
                projectId = readInt64(it.fields["project_id"]),
            )
        }
    }
}
