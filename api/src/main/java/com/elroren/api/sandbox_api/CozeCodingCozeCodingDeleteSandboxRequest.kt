/*
 * Carries one project id to and from a BamValue object under the "project_id" key, written by
 * toJson and read back by the companion fromJson.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** 删除 sandbox request */
data class CozeCodingCozeCodingDeleteSandboxRequest(
    val projectId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingDeleteSandboxRequest? {
            // Null input gives null rather than an instance with a null project id.
            json ?: return null
            return CozeCodingCozeCodingDeleteSandboxRequest(
                projectId = readString(json.fields["project_id"]),
            )
        }
    }
}
