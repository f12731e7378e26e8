/*
 * Moves a single project id between this class and a BamValue object under the "project_id" key;
 * toJson writes it and the companion fromJson reads it back.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** 部署 OpenClaw request */
data class CozeCodingCozeCodingDeployOpenClawRequest(
    val projectId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingDeployOpenClawRequest? {
            // A null object returns null instead of an instance with no project id.
            json ?: return null
            return CozeCodingCozeCodingDeployOpenClawRequest(
                projectId = readString(json.fields["project_id"]),
            )
        }
    }
}
