/*
 * Models one invitation entry for a playground space. It pairs the invited user's identity and
 * invite date with the operator who acted on it, and adds the invite status, the operator's role
 * and an expiry date. toJson writes each property under a snake_case key, and fromJson reads the
 * same keys back. A key renamed on only one side will therefore break the round trip.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a payload with missing keys still builds an
 * instance. Dates stay as raw strings and are not parsed here.
 */
data class PlaygroundSpaceInviteManageInfo(
    val inviteUserId: String? = null,
    val inviteNickName: String? = null,
    val inviteUserName: String? = null,
    val inviteUserIconUrl: String? = null,
    val inviteDate: String? = null,
    val spaceInviteStatus: PlaygroundSpaceInviteStatus? = null,
    val operatorUserId: String? = null,
    val operatorNickName: String? = null,
    val operatorUserName: String? = null,
    val operatorUserIconUrl: String? = null,
    val operatorRoleType: PlaygroundSpaceRoleType? = null,
    val expiredDate: String? = null,
) : BamJsonSerializable {
    /**
     * Emits all twelve keys on every call, each wrapped by bamValueOrNull. The two enum properties
     * are passed as enums rather than as their numeric codes.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "invite_user_id" to bamValueOrNull(inviteUserId),
            "invite_nick_name" to bamValueOrNull(inviteNickName),
            "invite_user_name" to bamValueOrNull(inviteUserName),
            "invite_user_icon_url" to bamValueOrNull(inviteUserIconUrl),
            "invite_date" to bamValueOrNull(inviteDate),
            "space_invite_status" to bamValueOrNull(spaceInviteStatus),
            "operator_user_id" to bamValueOrNull(operatorUserId),
            "operator_nick_name" to bamValueOrNull(operatorNickName),
            "operator_user_name" to bamValueOrNull(operatorUserName),
            "operator_user_icon_url" to bamValueOrNull(operatorUserIconUrl),
            "operator_role_type" to bamValueOrNull(operatorRoleType),
            "expired_date" to bamValueOrNull(expiredDate),
        )
    }

    companion object {
        /**
         * A null object gives null, not an empty instance. String fields go through readString.
         * Status and role use their own enums' fromJson, which returns null when no entry's wire
         * text matches.
         */
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundSpaceInviteManageInfo? = json?.let {
            PlaygroundSpaceInviteManageInfo(
                inviteUserId = readString(json.fields["invite_user_id"]),
                inviteNickName = readString(json.fields["invite_nick_name"]),
                inviteUserName = readString(json.fields["invite_user_name"]),
                inviteUserIconUrl = readString(json.fields["invite_user_icon_url"]),
                inviteDate = readString(json.fields["invite_date"]),
                spaceInviteStatus = PlaygroundSpaceInviteStatus.fromJson(json.fields["space_invite_status"]),
                operatorUserId = readString(json.fields["operator_user_id"]),
                operatorNickName = readString(json.fields["operator_nick_name"]),
                operatorUserName = readString(json.fields["operator_user_name"]),
                operatorUserIconUrl = readString(json.fields["operator_user_icon_url"]),
                operatorRoleType = PlaygroundSpaceRoleType.fromJson(json.fields["operator_role_type"]),
                expiredDate = readString(json.fields["expired_date"]),
            )
        }
    }
}
