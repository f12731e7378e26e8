/*
 * Converts a repository working-tree status between a BamValue object and Kotlin properties.
 * fromJson reads each snake_case key into the matching camelCase property, and toJson writes the
 * same eleven keys back. Every property is nullable with a null default, so a partly filled status
 * can be built or read.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcWorkingTreeStatus(val branch: String? = null,val staged: List<RepoVersionJsonrpcCommitDiff>? = null,val unstaged: List<RepoVersionJsonrpcCommitDiff>? = null,val untracked: List<String>? = null,val isClean: Boolean? = null,val ahead: Double? = null,val behind: Double? = null,val isMerging: Boolean? = null,val conflicts: List<String>? = null,val lastPushAt: String? = null,val lastPullAt: String? = null) : BamJsonSerializable {
    companion object {
        /**
         * Returns null only when the object itself is null. The constructor arguments are
         * positional, so the read order must match the property order.
         */
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcWorkingTreeStatus? {
            if (json == null) return null
            // Elements of staged and unstaged go through readObject into
            // RepoVersionJsonrpcCommitDiff.fromJson. last_push_at and last_pull_at are read as
            // int64 but held as String.
            return RepoVersionJsonrpcWorkingTreeStatus(readString(json.fields["branch"]) , readList(json.fields["staged"]) { readObject(it) { RepoVersionJsonrpcCommitDiff.fromJson(it) } } , readList(json.fields["unstaged"]) { readObject(it) { RepoVersionJsonrpcCommitDiff.fromJson(it) } } , readList(json.fields["untracked"]) { readString(it) } , readBoolean(json.fields["is_clean"]) , readDouble(json.fields["ahead"]) , readDouble(json.fields["behind"]) , readBoolean(json.fields["is_merging"]) , readList(json.fields["conflicts"]) { readString(it) } , readInt64(json.fields["last_push_at"]) , readInt64(json.fields["last_pull_at"]))
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        // The two timestamps use bamInt64NumberOrNull rather than bamValueOrNull. This matches
        // readInt64 in fromJson, so those String values are written back as int64 numbers.
        return bamObject("branch" to bamValueOrNull(branch),"staged" to bamValueOrNull(staged),"unstaged" to bamValueOrNull(unstaged),"untracked" to bamValueOrNull(untracked),"is_clean" to bamValueOrNull(isClean),"ahead" to bamValueOrNull(ahead),"behind" to bamValueOrNull(behind),"is_merging" to bamValueOrNull(isMerging),"conflicts" to bamValueOrNull(conflicts),"last_push_at" to bamInt64NumberOrNull(lastPushAt),"last_pull_at" to bamInt64NumberOrNull(lastPullAt))
    }
}
