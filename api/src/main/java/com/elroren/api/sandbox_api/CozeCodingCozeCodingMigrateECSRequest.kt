/*
 * Carries a project ID, user ID, in-house flag and URL for a migrate call, written by toJson and
 * read back by fromJson under the same PascalCase keys.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class CozeCodingCozeCodingMigrateECSRequest(
    val projectID: String? = null,
    val userID: String? = null,
    val isInhouse: Boolean? = null,
    val uRL: String? = null,
) : BamJsonSerializable {
    /**
     * These keys must match the ones fromJson reads, because changing a key on only one side
     * breaks the round trip for that field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ProjectID" to bamValueOrNull(projectID),
        "UserID" to bamValueOrNull(userID),
        "IsInhouse" to bamValueOrNull(isInhouse),
        "URL" to bamValueOrNull(uRL),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingMigrateECSRequest? {
            // Null input yields null, not a request with all fields empty.
            if (json == null) return null
            return CozeCodingCozeCodingMigrateECSRequest(
                projectID = readString(json.fields["ProjectID"]),
                userID = readString(json.fields["UserID"]),
                isInhouse = readBoolean(json.fields["IsInhouse"]),
                uRL = readString(json.fields["URL"]),
            )
        }
    }
}
