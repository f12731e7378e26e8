/*
 * Converts a user's basic profile to and from a BamValue object keyed by snake_case names. toJson
 * writes each property through a helper chosen by its kind, and the companion fromJson reads the
 * same keys back with matching reader helpers, so a renamed or added field must change on both
 * sides. userId and createTime are Kotlin strings, yet both sides pass them through the int64
 * helpers.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundUserBasicInfo(
    val userId: String? = null,
    val userType: PlaygroundUserType? = null,
    val userName: String? = null,
    val userAvatar: String? = null,
    val userUniqueName: String? = null,
    val userLabel: BotCommonUserLabel? = null,
    val createTime: String? = null,
    val userStatus: PlaygroundUserStatus? = null,
    val volcanoUserName: String? = null,
    val isEnterpriseAuthn: Boolean? = null,
    val enterpriseLabel: BotCommonUserLabel? = null
) : BamJsonSerializable {

    /**
     * Every key is listed even when its property is null; what ends up in the object for a null
     * value is decided by bamValueOrNull and bamInt64NumberOrNull.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "user_id" to userId.bamInt64NumberOrNull(),
            "user_type" to userType.bamValueOrNull(),
            "user_name" to userName.bamValueOrNull(),
            "user_avatar" to userAvatar.bamValueOrNull(),
            "user_unique_name" to userUniqueName.bamValueOrNull(),
            "user_label" to userLabel.bamValueOrNull(),
            "create_time" to createTime.bamInt64NumberOrNull(),
            "user_status" to userStatus.bamValueOrNull(),
            "volcano_user_name" to volcanoUserName.bamValueOrNull(),
            "is_enterprise_authn" to isEnterpriseAuthn.bamValueOrNull(),
            "enterprise_label" to enterpriseLabel.bamValueOrNull(),
        )

    companion object {
        // A null input returns null rather than an instance with every field null, so it can be
        // applied directly to an optional nested object.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundUserBasicInfo? {
            if (json == null) return null
            return PlaygroundUserBasicInfo(
                userId = json.fields["user_id"].readInt64(),
                userType = json.fields["user_type"].let(PlaygroundUserType::fromJson),
                userName = json.fields["user_name"].readString(),
                userAvatar = json.fields["user_avatar"].readString(),
                userUniqueName = json.fields["user_unique_name"].readString(),
                userLabel = json.fields["user_label"].readObject(BotCommonUserLabel::fromJson),
                createTime = json.fields["create_time"].readInt64(),
                userStatus = json.fields["user_status"].let(PlaygroundUserStatus::fromJson),
                volcanoUserName = json.fields["volcano_user_name"].readString(),
                isEnterpriseAuthn = json.fields["is_enterprise_authn"].readBoolean(),
                enterpriseLabel = json.fields["enterprise_label"].readObject(BotCommonUserLabel::fromJson),
            )
        }
    }
}
