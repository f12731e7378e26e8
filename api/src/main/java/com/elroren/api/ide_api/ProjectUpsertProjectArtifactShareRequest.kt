/*
 * Holds the request that sets a project's artifact-share settings: a project id, a share flag and
 * a relative expiry string, mapped to and from a BamValue object under matching snake_case keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class ProjectUpsertProjectArtifactShareRequest(
    val projectId: String? = null,
    val isArtifactShare: Boolean? = null,
    val relativeExpiredTime: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "is_artifact_share" to bamValueOrNull(isArtifactShare),
        "relative_expired_time" to bamValueOrNull(relativeExpiredTime),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectUpsertProjectArtifactShareRequest? {
            if (json == null) return null
            return ProjectUpsertProjectArtifactShareRequest(
                projectId = readString(json.fields["project_id"]),
                isArtifactShare = readBoolean(json.fields["is_artifact_share"]),
                relativeExpiredTime = readString(json.fields["relative_expired_time"]),
            )
        }
    }
}
