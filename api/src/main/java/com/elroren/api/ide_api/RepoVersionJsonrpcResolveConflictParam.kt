/*
 * Carries the parameters for resolving a conflict: a strategy string, an auto-commit flag and a
 * list of file strings. Every field is optional and defaults to null.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

data class RepoVersionJsonrpcResolveConflictParam(
    /**
     * 冲突策略
     */
    val strategy: String? = null,
    /**
     * auto_commit
     */
    val autoCommit: Boolean? = null,
    /**
     * files
     */
    val files: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // The Kotlin name autoCommit is written under the snake_case key auto_commit, the same key
        // fromJson reads.
        return bamObject("strategy" to bamValueOrNull(strategy),"auto_commit" to bamValueOrNull(autoCommit),"files" to bamValueOrNull(files),)
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcResolveConflictParam? {
            if (json == null) return null
            return RepoVersionJsonrpcResolveConflictParam(
                strategy = readString(json.fields["strategy"]),
autoCommit = readBoolean(json.fields["auto_commit"]),
files = readList(json.fields["files"]) { readString(it) },
            )
        }
    }
}
