/*
 * Wraps a single project id as a request, written to and read from a BamValue object under the key
 * project_id.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeCodingCozeCodingSystemDeployOpenClawRequest(
    val projectId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingSystemDeployOpenClawRequest? {
            // With no object there is no request, so the result is null rather than an empty
            // request.
            json ?: return null
            return CozeCodingCozeCodingSystemDeployOpenClawRequest(
                projectId = readString(json.fields["project_id"]),
            )
        }
    }
}
