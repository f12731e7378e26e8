/*
 * Holds a project's share settings and converts them to and from a BamValue object. toJson writes
 * each property under a snake_case key, and the companion's fromJson reads the same keys back, so
 * the two key lists must stay in step for a round trip to keep every field.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * Every property defaults to null, so an instance can be built from a payload that carries only
 * some of the keys.
 */
data class ProjectProjectShareInfo(
    val projectId: String? = null,
    val isPublicShare: Boolean? = null,
    val expiredTime: String? = null,
    val relativeExpiredTime: String? = null,
    val creatorId: String? = null,
    val createTime: String? = null,
    val updateTime: String? = null,
    val enableCrossSpaceCopy: Boolean? = null,) : BamJsonSerializable {
    



    override fun toJson(): BamValue.ObjectValue = bamObject("project_id" to bamValueOrNull(projectId), "is_public_share" to bamValueOrNull(isPublicShare), "expired_time" to bamValueOrNull(expiredTime), "relative_expired_time" to bamValueOrNull(relativeExpiredTime), "creator_id" to bamValueOrNull(creatorId), "create_time" to bamValueOrNull(createTime), "update_time" to bamValueOrNull(updateTime), "enable_cross_space_copy" to bamValueOrNull(enableCrossSpaceCopy), )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectProjectShareInfo? {
            // A null input gives null, not an instance with every field unset.
            if (json == null) return null
            // Each key is read on its own, so the readString and readBoolean helpers decide what
            // an absent or mistyped field becomes.
            return ProjectProjectShareInfo(projectId = readString(json.fields["project_id"]), isPublicShare = readBoolean(json.fields["is_public_share"]), expiredTime = readString(json.fields["expired_time"]), relativeExpiredTime = readString(json.fields["relative_expired_time"]), creatorId = readString(json.fields["creator_id"]), createTime = readString(json.fields["create_time"]), updateTime = readString(json.fields["update_time"]), enableCrossSpaceCopy = readBoolean(json.fields["enable_cross_space_copy"]), )
        }
    }
}
