/*
 * Models one commit in a repository's version history and converts it to and from a BamValue
 * object. toJson writes each property under a capitalised key, and fromJson reads the same keys
 * back, so a renamed key must change in both places. The nested Stats entry is handled by
 * RepoVersionCommitStats, which converts it in both directions, and ParentIDs is carried as a list
 * of strings.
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

/** Commit */
public data class RepoVersionCommit(
    val iD: String? = null,
    val shortID: String? = null,
    val title: String? = null,
    val committerName: String? = null,
    val committerUID: String? = null,
    val committerEmail: String? = null,
    val committedDate: String? = null,
    val createdAt: String? = null,
    val message: String? = null,
    val parentIDs: List<String>? = null,
    val stats: RepoVersionCommitStats? = null,
    val hasRestored: Boolean? = null,
    val isRestoreCommit: Boolean? = null
) : BamJsonSerializable {
    /**
     * Key names differ in case from the property names, for example iD is written as "ID" and
     * shortID as "ShortID". Any key change here must be mirrored in fromJson below.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ID" to bamValueOrNull(iD),
        "ShortID" to bamValueOrNull(shortID),
        "Title" to bamValueOrNull(title),
        "CommitterName" to bamValueOrNull(committerName),
        "CommitterUID" to bamValueOrNull(committerUID),
        "CommitterEmail" to bamValueOrNull(committerEmail),
        "CommittedDate" to bamValueOrNull(committedDate),
        "CreatedAt" to bamValueOrNull(createdAt),
        "Message" to bamValueOrNull(message),
        "ParentIDs" to bamValueOrNull(parentIDs),
        "Stats" to bamValueOrNull(stats),
        "HasRestored" to bamValueOrNull(hasRestored),
        "IsRestoreCommit" to bamValueOrNull(isRestoreCommit)
    )

    companion object {
        // A null input gives a null commit rather than one with every field empty. Otherwise each
        // field is looked up by the same key toJson uses.
        public fun fromJson(json: BamValue.ObjectValue?): RepoVersionCommit? {
            if (json == null) {
                return null
            }
            // Dates such as CommittedDate and CreatedAt stay as the stored strings and are not
            // parsed. Each ParentIDs element is passed through readString, and Stats is decoded by
            // RepoVersionCommitStats.fromJson.
            return RepoVersionCommit(
              iD = readString(json.fields["ID"]),
              shortID = readString(json.fields["ShortID"]),
              title = readString(json.fields["Title"]),
              committerName = readString(json.fields["CommitterName"]),
              committerUID = readString(json.fields["CommitterUID"]),
              committerEmail = readString(json.fields["CommitterEmail"]),
              committedDate = readString(json.fields["CommittedDate"]),
              createdAt = readString(json.fields["CreatedAt"]),
              message = readString(json.fields["Message"]),
              parentIDs = readList(json.fields["ParentIDs"]) { it.let { readString(it) }                },
              stats = readObject(json.fields["Stats"]) { RepoVersionCommitStats.fromJson(it) },
              hasRestored = readBoolean(json.fields["HasRestored"]),
              isRestoreCommit = readBoolean(json.fields["IsRestoreCommit"])
            )
        }
    }
}
