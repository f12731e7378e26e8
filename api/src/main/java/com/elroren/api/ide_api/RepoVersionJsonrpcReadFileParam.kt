/*
 * Holds the parameters of a read-file call, a path and a commit id, and maps them to and from
 * BamValue objects.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class RepoVersionJsonrpcReadFileParam(
    val path: String? = null,
    val commitId: String? = null
) : BamJsonSerializable {
    /**
     * The property commitId is stored under the snake_case key "commit_id". fromJson reads the
     * same key, so both places must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "path" to bamValueOrNull(path),
        "commit_id" to bamValueOrNull(commitId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcReadFileParam? {
            if (json == null) return null
            return RepoVersionJsonrpcReadFileParam(
                path = readString(json.fields["path"]),
                commitId = readString(json.fields["commit_id"])
            )
        }
    }
}
