/*
 * Holds three optional inputs for sharing a project: its id, a public-share flag and a relative
 * expiry time. toJson writes them under snake_case keys, and fromJson reads those same keys back
 * with a helper matched to each type. The key strings in the two methods must stay identical, or a
 * value written by one will not be found by the other.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class ProjectUpsertVibeProjectShareRequest(
    val projectId: String? = null,
    val isPublicShare: Boolean? = null,
    val relativeExpiredTime: String? = null,
) : BamJsonSerializable {
    /**
     * The relative expiry is passed through as text; nothing here parses or checks its format.
     */
    override fun toJson() = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "is_public_share" to bamValueOrNull(isPublicShare),
        "relative_expired_time" to bamValueOrNull(relativeExpiredTime)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectUpsertVibeProjectShareRequest? {
            // A null object gives null instead of a request with empty fields.
            json ?: return null
            return ProjectUpsertVibeProjectShareRequest(
                projectId = readString(json.fields["project_id"]),
                isPublicShare = readBoolean(json.fields["is_public_share"]),
                relativeExpiredTime = readString(json.fields["relative_expired_time"])
            )
        }
    }
}
