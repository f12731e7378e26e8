/*
 * Carries the outcome of a pull: a status string and two string lists that name files reported as
 * conflicting and as overwritten. The camel-case properties map to the snake_case keys
 * conflict_files and overwrite_files, in toJson and in fromJson alike.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

public data class RepoVersionJsonrpcPullResult
public constructor(
    public val status: String? = null,
    public val conflictFiles: List<String>? = null,
    public val overwriteFiles: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "status" to bamValueOrNull(status),
        "conflict_files" to bamValueOrNull(conflictFiles),
        "overwrite_files" to bamValueOrNull(overwriteFiles),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcPullResult? {
            if (json == null) return null
            return RepoVersionJsonrpcPullResult(
                status = readString(json.fields["status"]),
                conflictFiles = readList(json.fields["conflict_files"]) { readString(it) },
                overwriteFiles = readList(json.fields["overwrite_files"]) { readString(it) },
            )
        }
    }
}
