/*
 * Carries one optional project id string between a Kotlin property and a BamValue object, and
 * writes and reads the same project_id key.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeCodingCozeCodingGetRestoreTaskRequest(
    val projectId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
    )

    companion object {
        // A null json gives null; any other object gives an instance, with projectId taken from
        // the project_id field.
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingGetRestoreTaskRequest? =
            json?.let {
                CozeCodingCozeCodingGetRestoreTaskRequest(
                    projectId = (it.fields["project_id"]).readString(),
                )
            }
    }
}
