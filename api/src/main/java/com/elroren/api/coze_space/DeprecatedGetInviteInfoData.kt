/*
 * Holds three invite flags, from pass_invite_check, is_overload and is_invite_code_locked, plus a
 * list of DeprecatedInviteCodeInfo entries. toJson and fromJson use the same four keys, so
 * renaming a key on one side breaks the round trip.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

data class DeprecatedGetInviteInfoData(
    val passInviteCheck: Boolean? = null,
    val isOverload: Boolean? = null,
    val inviteCodeList: List<DeprecatedInviteCodeInfo>? = null,
    val isInviteCodeLocked: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "pass_invite_check" to bamValueOrNull(passInviteCheck),
            "is_overload" to bamValueOrNull(isOverload),
            "invite_code_list" to bamValueOrNull(inviteCodeList),
            "is_invite_code_locked" to bamValueOrNull(isInviteCodeLocked)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeprecatedGetInviteInfoData? {
            if (json == null) return null
            // inviteCodeList is decoded in two layers: readList walks the array and hands each
            // element to readObject, which builds a DeprecatedInviteCodeInfo through that class's
            // own fromJson.
            return DeprecatedGetInviteInfoData(
                passInviteCheck = readBoolean(json.fields["pass_invite_check"]),
                isOverload = readBoolean(json.fields["is_overload"]),
                inviteCodeList = readList(json.fields["invite_code_list"]) { value -> readObject(value) { item -> DeprecatedInviteCodeInfo.fromJson(item) } },
                isInviteCodeLocked = readBoolean(json.fields["is_invite_code_locked"])
            )
        }
    }
}
