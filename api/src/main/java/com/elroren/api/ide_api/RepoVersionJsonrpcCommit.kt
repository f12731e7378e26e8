/*
 * Maps a repository commit record between a Kotlin data class and a BamValue object tree, in both
 * directions. toJson writes each property under a snake_case key, and the companion fromJson reads
 * the same keys back, so the key strings in the two lists must stay identical or a round trip
 * loses that field. Nested data is handled by its own type: the stats object goes through
 * RepoVersionJsonrpcCommitStats.fromJson and the project type through
 * CommonEnumVibeProjectType.fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an instance can be built from a partial
 * object and any subset of fields may be absent.
 */
data class RepoVersionJsonrpcCommit(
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
    val stats: RepoVersionJsonrpcCommitStats? = null,
    val hasRestored: Boolean? = null,
    val commitType: String? = null,
    val screenshotUrl: String? = null,
    val projectType: CommonEnumVibeProjectType? = null,
) : BamJsonSerializable {
    /**
     * Keys are written in the same snake_case spelling that fromJson looks up; for example
     * committerName goes out as committer_name and parentIds as parent_ids.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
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
        "stats" to bamValueOrNull(stats),
        "has_restored" to bamValueOrNull(hasRestored),
        "commit_type" to bamValueOrNull(commitType),
        "screenshot_url" to bamValueOrNull(screenshotUrl),
        "project_type" to bamValueOrNull(projectType),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcCommit? {
            // A null input object yields a null commit rather than a commit whose fields are all
            // null.
            if (json == null) return null
            return RepoVersionJsonrpcCommit(
                id = readString(json.fields["id"]),
                shortId = readString(json.fields["short_id"]),
                title = readString(json.fields["title"]),
                committerName = readString(json.fields["committer_name"]),
                committerUid = readString(json.fields["committer_uid"]),
                committerEmail = readString(json.fields["committer_email"]),
                committedDate = readString(json.fields["committed_date"]),
                createdAt = readString(json.fields["created_at"]),
                message = readString(json.fields["message"]),
                parentIds = readList<String>(json.fields["parent_ids"]) { value -> readString(value) },
                stats = readObject<RepoVersionJsonrpcCommitStats>(json.fields["stats"]) { value -> RepoVersionJsonrpcCommitStats.fromJson(value) },
                hasRestored = readBoolean(json.fields["has_restored"]),
                commitType = readString(json.fields["commit_type"]),
                screenshotUrl = readString(json.fields["screenshot_url"]),
                projectType = CommonEnumVibeProjectType.fromJson(json.fields["project_type"]),
            )
        }
    }
}
