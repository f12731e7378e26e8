/*
 * Describes the artifact-sharing state of one project: its id, whether sharing is on, its expired
 * and relative expired times, its creator, and its create and update times. toJson writes all
 * seven properties under snake_case keys and fromJson reads those same keys back, so any key
 * renamed in one must be renamed in the other.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

public data class ProjectProjectArtifactShare(
    val projectId: String? = null,
    val isArtifactShare: Boolean? = null,
    val expiredTime: String? = null,
    val relativeExpiredTime: String? = null,
    val creatorId: String? = null,
    val createTime: String? = null,
    val updateTime: String? = null,
) : BamJsonSerializable {
    /**
     * The time values stay strings in both directions, and nothing here parses or checks their
     * format.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "is_artifact_share" to bamValueOrNull(isArtifactShare),
        "expired_time" to bamValueOrNull(expiredTime),
        "relative_expired_time" to bamValueOrNull(relativeExpiredTime),
        "creator_id" to bamValueOrNull(creatorId),
        "create_time" to bamValueOrNull(createTime),
        "update_time" to bamValueOrNull(updateTime),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectProjectArtifactShare? {
            json ?: return null
            return ProjectProjectArtifactShare(
                projectId = readString(json.fields["project_id"]),
                isArtifactShare = readBoolean(json.fields["is_artifact_share"]),
                expiredTime = readString(json.fields["expired_time"]),
                relativeExpiredTime = readString(json.fields["relative_expired_time"]),
                creatorId = readString(json.fields["creator_id"]),
                createTime = readString(json.fields["create_time"]),
                updateTime = readString(json.fields["update_time"]),
            )
        }
    }
}
