/*
 * Holds a user's profile and converts it to and from a JSON object whose keys are the snake_case
 * forms of the property names. fromJson reads the nine string properties through readString, while
 * the four enum-typed properties take the raw field value and decode it through their own
 * fromJson. toJson writes all thirteen keys back.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Every property defaults to null, so a profile can be built with only the fields that are known.
 */
data class PassportApiGetUserProfileData(
    val userId: String? = null,
    val userName: String? = null,
    val nickName: String? = null,
    val accountId: String? = null,
    val accountType: UserAccountType? = null,
    val userType: UserUserType? = null,
    val avatarUrl: String? = null,
    val volcanoUserName: String? = null,
    val volcanoAccountId: String? = null,
    val volcanoUserId: String? = null,
    val volcanoUserType: UserVolcanoUserType? = null,
    val volcanoStatus: UserVolcanoStatus? = null,
    val mobile: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null only for a null object; otherwise each property comes from its own key, for
         * example user_id into userId and volcano_status into volcanoStatus.
         */
        fun fromJson(json: BamValue.ObjectValue?): PassportApiGetUserProfileData? {
            return if (json == null) null else PassportApiGetUserProfileData(
                userId = readString(json.fields["user_id"]),
                userName = readString(json.fields["user_name"]),
                nickName = readString(json.fields["nick_name"]),
                accountId = readString(json.fields["account_id"]),
                accountType = UserAccountType.fromJson(json.fields["account_type"]),
                userType = UserUserType.fromJson(json.fields["user_type"]),
                avatarUrl = readString(json.fields["avatar_url"]),
                volcanoUserName = readString(json.fields["volcano_user_name"]),
                volcanoAccountId = readString(json.fields["volcano_account_id"]),
                volcanoUserId = readString(json.fields["volcano_user_id"]),
                volcanoUserType = UserVolcanoUserType.fromJson(json.fields["volcano_user_type"]),
                volcanoStatus = UserVolcanoStatus.fromJson(json.fields["volcano_status"]),
                mobile = readString(json.fields["mobile"]),
            )
        }
    }

    /**
     * Each key here must stay identical to the one read in fromJson, or that property would be
     * lost when a written profile is read back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to bamValueOrNull(userId),
        "user_name" to bamValueOrNull(userName),
        "nick_name" to bamValueOrNull(nickName),
        "account_id" to bamValueOrNull(accountId),
        "account_type" to bamValueOrNull(accountType),
        "user_type" to bamValueOrNull(userType),
        "avatar_url" to bamValueOrNull(avatarUrl),
        "volcano_user_name" to bamValueOrNull(volcanoUserName),
        "volcano_account_id" to bamValueOrNull(volcanoAccountId),
        "volcano_user_id" to bamValueOrNull(volcanoUserId),
        "volcano_user_type" to bamValueOrNull(volcanoUserType),
        "volcano_status" to bamValueOrNull(volcanoStatus),
        "mobile" to bamValueOrNull(mobile),
    )
}
