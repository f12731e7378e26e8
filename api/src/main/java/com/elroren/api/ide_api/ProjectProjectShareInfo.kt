/*
 * Holds a project's share settings and converts them to and from a BamValue object, mapping each
 * property to one snake_case key. toJson and fromJson use the same eight keys, so an object
 * written by one can be read by the other. Every property is nullable and defaults to null.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class ProjectProjectShareInfo(
    val projectId: String? = null,
    val isPublicShare: Boolean? = null,
    val expiredTime: String? = null,
    val relativeExpiredTime: String? = null,
    val creatorId: String? = null,
    val createTime: String? = null,
    val updateTime: String? = null,
    val enableCrossSpaceCopy: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Wraps each property with bamValueOrNull under its key; a key renamed here must be renamed in
     * fromJson too.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "project_id" to bamValueOrNull(projectId),
            "is_public_share" to bamValueOrNull(isPublicShare),
            "expired_time" to bamValueOrNull(expiredTime),
            "relative_expired_time" to bamValueOrNull(relativeExpiredTime),
            "creator_id" to bamValueOrNull(creatorId),
            "create_time" to bamValueOrNull(createTime),
            "update_time" to bamValueOrNull(updateTime),
            "enable_cross_space_copy" to bamValueOrNull(enableCrossSpaceCopy)
    )

    companion object {
        // A null object gives null. Otherwise arguments are passed by position, so their order
        // must follow the constructor.
        fun fromJson(json: BamValue.ObjectValue?): ProjectProjectShareInfo? = json?.let {
            ProjectProjectShareInfo(
                readString(it.fields["project_id"]),
                readBoolean(it.fields["is_public_share"]),
                readString(it.fields["expired_time"]),
                readString(it.fields["relative_expired_time"]),
                readString(it.fields["creator_id"]),
                readString(it.fields["create_time"]),
                readString(it.fields["update_time"]),
                readBoolean(it.fields["enable_cross_space_copy"])
            )
        }
    }
}
