/*
 * Converts a join-invitation response between a BAM JSON object and a Kotlin data class, pairing
 * each property with a snake_case key. toJson and fromJson use the same nine keys, so any key that
 * is renamed must be changed in both places.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenapiGetJoinInvitationResponseData(
    val inviter: OpenapiUserInfo? = null,
    val invitationStatus: OpenapiInvitationInfoStatus? = null,
    val invitationDenyType: OpenapiInvitationDenyType? = null,
    val enterpriseId: String? = null,
    val name: String? = null,
    val iconUrl: String? = null,
    val superAdminList: List<OpenapiUserInfo>? = null,
    val createTime: String? = null,
    val expirationTime: String? = null,
) : BamJsonSerializable {
    /**
     * The two time fields are held as strings but written with bamInt64NumberOrNull, so they are
     * emitted as 64-bit number values rather than as text.
     */
    override fun toJson(): BamValue.ObjectValue =     bamObject(
        "inviter" to inviter.bamValueOrNull(),
        "invitation_status" to invitationStatus.bamValueOrNull(),
        "invitation_deny_type" to invitationDenyType.bamValueOrNull(),
        "enterprise_id" to enterpriseId.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "icon_url" to iconUrl.bamValueOrNull(),
        "super_admin_list" to superAdminList.bamValueOrNull(),
        "create_time" to createTime.bamInt64NumberOrNull(),
        "expiration_time" to expirationTime.bamInt64NumberOrNull(),
    )
    
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiGetJoinInvitationResponseData? {
            // A null object gives null, not an instance whose fields are all null.
            if (json == null) return null
            return OpenapiGetJoinInvitationResponseData(
                inviter = (json.fields["inviter"]).readObject { OpenapiUserInfo.fromJson(it) },
    invitationStatus = OpenapiInvitationInfoStatus.fromJson(json.fields["invitation_status"]),
    invitationDenyType = OpenapiInvitationDenyType.fromJson(json.fields["invitation_deny_type"]),
    enterpriseId = (json.fields["enterprise_id"]).readString(),
    name = (json.fields["name"]).readString(),
    iconUrl = (json.fields["icon_url"]).readString(),
    superAdminList = (json.fields["super_admin_list"]).readList { it.readObject { OpenapiUserInfo.fromJson(it) } },
    createTime = (json.fields["create_time"]).readInt64(),
    expirationTime = (json.fields["expiration_time"]).readInt64(),
            )
        }
    }
}
