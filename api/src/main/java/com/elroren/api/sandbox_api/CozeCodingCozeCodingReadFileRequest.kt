/*
 * Converts a read-file request, four nullable strings naming a project, commit, path and isolate,
 * to and from a BamValue object with snake_case keys.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeCodingCozeCodingReadFileRequest(
    val projectId: String? = null,
    val commitId: String? = null,
    val path: String? = null,
    val isolateId: String? = null,
) : BamJsonSerializable {
    /**
     * Key names here must match those read in fromJson; renaming a key on one side drops that
     * field on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamValueOrNull(),
        "commit_id" to commitId.bamValueOrNull(),
        "path" to path.bamValueOrNull(),
        "isolate_id" to isolateId.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingReadFileRequest? {
            // Null input gives null, not an empty request.
            if (json == null) return null
            return CozeCodingCozeCodingReadFileRequest(
                projectId = readString(json.fields["project_id"]),
                commitId = readString(json.fields["commit_id"]),
                path = readString(json.fields["path"]),
                isolateId = readString(json.fields["isolate_id"]),
            )
        }
    }
}
