/*
 * Converts a deployment summary to and from a BamValue object keyed by snake_case names. toJson
 * and the companion fromJson use the same seven keys, so renaming a key in one without the other
 * breaks round trips. The id, version and creation time are Kotlin strings, but both directions
 * handle them with the int64 helpers.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicDeployV2DeploymentBrief(
    val deployHistoryId: String? = null,
    val version: String? = null,
    val commitHash: String? = null,
    val commitHashShort: String? = null,
    val status: CommonDeployDeployStatus? = null,
    val createdAt: String? = null,
    val snapshotUrl: String? = null,
) : BamJsonSerializable {
    /**
     * The fields written with bamInt64NumberOrNull are the same three that fromJson reads with
     * readInt64. Status is passed whole to bamValueOrNull and rebuilt by
     * CommonDeployDeployStatus.fromJson.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "deploy_history_id" to bamInt64NumberOrNull(deployHistoryId),
            "version" to bamInt64NumberOrNull(version),
            "commit_hash" to bamValueOrNull(commitHash),
            "commit_hash_short" to bamValueOrNull(commitHashShort),
            "status" to bamValueOrNull(status),
            "created_at" to bamInt64NumberOrNull(createdAt),
            "snapshot_url" to bamValueOrNull(snapshotUrl),
        )

    companion object {
        // A null object returns null. A missing key gives a null map lookup, and that null is then
        // passed to the matching reader.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2DeploymentBrief? {
            if (json == null) {
                return null
            }
            return PublicDeployV2DeploymentBrief(
                deployHistoryId = readInt64(json.fields["deploy_history_id"]),
                version = readInt64(json.fields["version"]),
                commitHash = readString(json.fields["commit_hash"]),
                commitHashShort = readString(json.fields["commit_hash_short"]),
                status = CommonDeployDeployStatus.fromJson(json.fields["status"]),
                createdAt = readInt64(json.fields["created_at"]),
                snapshotUrl = readString(json.fields["snapshot_url"]),
            )
        }
    }
}
