/*
 * Wraps a single project ID for a deploy-status query, written to and read from JSON under the
 * snake_case key project_id.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeCodingCozeCodingOpenClawDeployStatusRequest(
    val projectId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
    )

    companion object {
        // Null input gives null, and any non-null object gives a request whose projectId comes
        // only from the project_id field.
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingOpenClawDeployStatusRequest? {
            if (json == null) return null
            return CozeCodingCozeCodingOpenClawDeployStatusRequest(
                projectId = readString(json.fields["project_id"]),
            )
        }
    }
}
