/*
 * Carries the project ID, project type, user ID, user name and in-house flag for an open-and-init
 * call. toJson writes them under snake_case JSON keys, and fromJson reads them back.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class CozeCodingCozeCodingOpenAndInitRequest(
    val projectId: String? = null,
    val projectType: String? = null,
    val userId: String? = null,
    val userName: String? = null,
    val isInhouse: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Unlike the migrate request, this type uses snake_case keys, and fromJson reads the same five
     * names, so both lists must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "project_type" to bamValueOrNull(projectType),
        "user_id" to bamValueOrNull(userId),
        "user_name" to bamValueOrNull(userName),
        "is_inhouse" to bamValueOrNull(isInhouse),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingOpenAndInitRequest? {
            // A null object yields a null request rather than one with every field null.
            if (json == null) return null
            return CozeCodingCozeCodingOpenAndInitRequest(
                projectId = readString(json.fields["project_id"]),
                projectType = readString(json.fields["project_type"]),
                userId = readString(json.fields["user_id"]),
                userName = readString(json.fields["user_name"]),
                isInhouse = readBoolean(json.fields["is_inhouse"]),
            )
        }
    }
}
