/*
 * Maps a project user's profile fields to and from a BamValue object keyed by snake_case names,
 * with toJson and fromJson sharing one key set so that a value written by one can be read back by
 * the other. The nested label is handed to ProjectUserLabel in both directions.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectUserInfo(
    val userId: String? = null,
    val nickname: String? = null,
    val avatarUrl: String? = null,
    val userUniqueName: String? = null,
    val userLabel: ProjectUserLabel? = null,
    val volcanoUserName: String? = null,
    val isOnline: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Each entry pairs a wire key with the property's bamValueOrNull result. Every key listed here
     * must match the one fromJson reads, or that field is lost on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to userId.bamValueOrNull(),
        "nickname" to nickname.bamValueOrNull(),
        "avatar_url" to avatarUrl.bamValueOrNull(),
        "user_unique_name" to userUniqueName.bamValueOrNull(),
        "user_label" to userLabel.bamValueOrNull(),
        "volcano_user_name" to volcanoUserName.bamValueOrNull(),
        "is_online" to isOnline.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectUserInfo? {
            // A null object yields a null user rather than a user whose fields are all null.
            if (json == null) return null
            return ProjectUserInfo(
                userId = json.fields["user_id"].readString(),
                nickname = json.fields["nickname"].readString(),
                avatarUrl = json.fields["avatar_url"].readString(),
                userUniqueName = json.fields["user_unique_name"].readString(),
                userLabel = json.fields["user_label"].readObject { ProjectUserLabel.fromJson(it) },
                volcanoUserName = json.fields["volcano_user_name"].readString(),
                isOnline = json.fields["is_online"].readBoolean(),
            )
        }
    }
}
