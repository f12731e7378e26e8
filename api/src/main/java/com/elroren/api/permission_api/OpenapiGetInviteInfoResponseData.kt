/*
 * Converts invite-link details between a BamValue object and a Kotlin value. Nested user records
 * go through OpenapiUserInfo.fromJson, once for link_creator and once per element for
 * super_admin_list, while the two enum-like fields are parsed by their own companions' fromJson.
 * toJson writes every field under the same snake_case key that fromJson reads, so both sides must
 * change together.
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

/**
 * createTime and expirationTime are held as String, but they are written with bamInt64NumberOrNull
 * and read with readInt64, unlike the other text fields; change both sides together.
 */
data class OpenapiGetInviteInfoResponseData(
    val linkCreator: OpenapiUserInfo? = null,
    val inviteLinkStatus: OpenapiInviteLinkStatus? = null,
    val denyType: OpenapiDenyType? = null,
    val enterpriseId: String? = null,
    val name: String? = null,
    val iconUrl: String? = null,
    val superAdminList: List<OpenapiUserInfo>? = null,
    val createTime: String? = null,
    val expirationTime: String? = null,
    val remark: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "link_creator" to bamValueOrNull(linkCreator),
            "invite_link_status" to bamValueOrNull(inviteLinkStatus),
            "deny_type" to bamValueOrNull(denyType),
            "enterprise_id" to bamValueOrNull(enterpriseId),
            "name" to bamValueOrNull(name),
            "icon_url" to bamValueOrNull(iconUrl),
            "super_admin_list" to bamValueOrNull(superAdminList),
            "create_time" to bamInt64NumberOrNull(createTime),
            "expiration_time" to bamInt64NumberOrNull(expirationTime),
            "remark" to bamValueOrNull(remark)
        )

    companion object {
        // A null input gives null. inviteLinkStatus and denyType get the raw field value rather
        // than going through readObject, so their own fromJson decides how a missing or mismatched
        // value is handled.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiGetInviteInfoResponseData? =
            json?.let { value ->
                OpenapiGetInviteInfoResponseData(
                    linkCreator = readObject(value.fields["link_creator"], OpenapiUserInfo::fromJson),
                    inviteLinkStatus = OpenapiInviteLinkStatus.fromJson(value.fields["invite_link_status"]),
                    denyType = OpenapiDenyType.fromJson(value.fields["deny_type"]),
                    enterpriseId = readString(value.fields["enterprise_id"]),
                    name = readString(value.fields["name"]),
                    iconUrl = readString(value.fields["icon_url"]),
                    superAdminList = readList(value.fields["super_admin_list"]) { readObject(it, OpenapiUserInfo::fromJson) },
                    createTime = readInt64(value.fields["create_time"]),
                    expirationTime = readInt64(value.fields["expiration_time"]),
                    remark = readString(value.fields["remark"])
                )
            }
    }
}
