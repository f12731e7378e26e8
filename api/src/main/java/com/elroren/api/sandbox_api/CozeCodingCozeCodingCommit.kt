/*
 * Maps a commit record between the api package's BamValue object tree and a Kotlin value that
 * holds a list of parent ids and a nested stats object. toJson writes each property under a
 * snake_case key, and the companion's fromJson reads the same keys back, so both key lists must
 * change together or a value will not survive a round trip. Nested stats are handled by
 * CozeCodingCozeCodingCommitStats.fromJson. CozeCodingCozeCodingCommitInfoResponse reads its
 * Result field through this class's fromJson.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so callers can set any subset of them by name.
 */
data class CozeCodingCozeCodingCommit(
    val id: String? = null,
    val shortId: String? = null,
    val title: String? = null,
    val committerName: String? = null,
    val committerUid: String? = null,
    val committerEmail: String? = null,
    val committedDate: String? = null,
    val createdAt: String? = null,
    val message: String? = null,
    val parentIds: List<String>? = null,
    val stats: CozeCodingCozeCodingCommitStats? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "id" to bamValueOrNull(id),
            "short_id" to bamValueOrNull(shortId),
            "title" to bamValueOrNull(title),
            "committer_name" to bamValueOrNull(committerName),
            "committer_uid" to bamValueOrNull(committerUid),
            "committer_email" to bamValueOrNull(committerEmail),
            "committed_date" to bamValueOrNull(committedDate),
            "created_at" to bamValueOrNull(createdAt),
            "message" to bamValueOrNull(message),
            "parent_ids" to bamValueOrNull(parentIds),
            "stats" to bamValueOrNull(stats)
        )
    }

    companion object {
        /**
         * Returns null for a null object; any other object yields a record, whichever of its keys
         * turn out to be absent.
         */
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingCommit? {
            if (json == null) return null
            // parent_ids is read one element at a time with readString, and stats goes through
            // readObject into the stats class's fromJson.
            return CozeCodingCozeCodingCommit(
                id = readString(json.fields["id"]),
                shortId = readString(json.fields["short_id"]),
                title = readString(json.fields["title"]),
                committerName = readString(json.fields["committer_name"]),
                committerUid = readString(json.fields["committer_uid"]),
                committerEmail = readString(json.fields["committer_email"]),
                committedDate = readString(json.fields["committed_date"]),
                createdAt = readString(json.fields["created_at"]),
                message = readString(json.fields["message"]),
                parentIds = readList(json.fields["parent_ids"]) { value -> readString(value) },
                stats = readObject(json.fields["stats"]) { value -> CozeCodingCozeCodingCommitStats.fromJson(value) }
            )
        }
    }
}
