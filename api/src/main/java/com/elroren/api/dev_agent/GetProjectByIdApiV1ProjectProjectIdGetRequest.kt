/*
 * Wraps a project id for a request and converts it to and from a BamValue object under the key
 * project_id.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class GetProjectByIdApiV1ProjectProjectIdGetRequest(
    val projectId: String? = null,
) : BamJsonSerializable {
    /**
     * The Kotlin name projectId maps to project_id and is written with the int64 helper, even
     * though it is held as a String.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GetProjectByIdApiV1ProjectProjectIdGetRequest? {
            if (json == null) return null
            return GetProjectByIdApiV1ProjectProjectIdGetRequest(
                projectId = json.fields["project_id"].readInt64(),
            )
        }
    }
}
