/*
 * Converts the result of resolving a conflict to and from a JSON object. Its one property is a
 * nullable list of strings, kept under the key resolved_files. toJson writes that key and fromJson
 * reads the same key.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class RepoVersionJsonrpcResolveConflictResult(
    val resolvedFiles: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "resolved_files" to bamValueOrNull(this.resolvedFiles),
    )

    companion object {
        // A null object gives null rather than an empty result. Otherwise each list element is
        // read as a string through readString, and readList receives the raw resolved_files field.
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcResolveConflictResult? {
            if (json == null) return null
            return RepoVersionJsonrpcResolveConflictResult(
                resolvedFiles = readList(json.fields["resolved_files"]) { it.readString() },
            )
        }
    }
}
