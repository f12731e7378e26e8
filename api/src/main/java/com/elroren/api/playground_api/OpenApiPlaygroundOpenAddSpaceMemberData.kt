package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Outcome of adding users to a space. Each list holds the user IDs that ended in one outcome.
 */
data class OpenApiPlaygroundOpenAddSpaceMemberData(
    /**
     * Array of user IDs that were successfully added.
     */
    val addedSuccessUserIds: List<String>? = null,
    /**
     * Array of user IDs that have been successfully invited.
     */
    val invitedSuccessUserIds: List<String>? = null,
    /**
     * Array of user IDs that do not exist.
     */
    val notExistUserIds: List<String>? = null,
    /**
     * Array of user IDs that have already joined the space.
     */
    val alreadyJoinedUserIds: List<String>? = null,
    /**
     * Array of user IDs that have already received an invitation.
     */
    val alreadyInvitedUserIds: List<String>? = null,
) : BamJsonSerializable {
    /**
     * These five keys must match the ones read in fromJson, or a toJson then fromJson round trip
     * drops that list.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "added_success_user_ids" to addedSuccessUserIds.bamValueOrNull(),
        "invited_success_user_ids" to invitedSuccessUserIds.bamValueOrNull(),
        "not_exist_user_ids" to notExistUserIds.bamValueOrNull(),
        "already_joined_user_ids" to alreadyJoinedUserIds.bamValueOrNull(),
        "already_invited_user_ids" to alreadyInvitedUserIds.bamValueOrNull(),
    )

    companion object {
        // A null object yields null. Each list is read separately, so a key that is absent on the
        // wire does not affect the others.
        fun fromJson(json: BamValue.ObjectValue?): OpenApiPlaygroundOpenAddSpaceMemberData? = json?.let {
            OpenApiPlaygroundOpenAddSpaceMemberData(
                addedSuccessUserIds = it.fields["added_success_user_ids"].readList { it.readString() },
                invitedSuccessUserIds = it.fields["invited_success_user_ids"].readList { it.readString() },
                notExistUserIds = it.fields["not_exist_user_ids"].readList { it.readString() },
                alreadyJoinedUserIds = it.fields["already_joined_user_ids"].readList { it.readString() },
                alreadyInvitedUserIds = it.fields["already_invited_user_ids"].readList { it.readString() },
            )
        }
    }
}
