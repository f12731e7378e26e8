/*
 * Carries the project, commit and isolate ids sent with a commit info call, and converts them to
 * and from a BamValue object under snake_case keys.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeCodingCozeCodingCommitInfoRequest(
    val projectId: String? = null,
    val commitId: String? = null,
    val isolateId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to bamValueOrNull(projectId),
            "commit_id" to bamValueOrNull(commitId),
            "isolate_id" to bamValueOrNull(isolateId)
        )
    }

    companion object {
        /**
         * Reads the same three keys that toJson writes, and gives null rather than an empty
         * request when the object is null.
         */
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingCommitInfoRequest? {
            if (json == null) return null
            return CozeCodingCozeCodingCommitInfoRequest(
                projectId = readString(json.fields["project_id"]),
                commitId = readString(json.fields["commit_id"]),
                isolateId = readString(json.fields["isolate_id"])
            )
        }
    }
}
