/*
 * Holds the response data for an application to join an enterprise as a member, and converts it to
 * and from a BamValue object. toJson writes each property under a snake_case key, and fromJson
 * reads the same keys back. A key renamed in one method must also be renamed in the other, or that
 * value will not survive a round trip.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so an instance can be built from any subset of fields.
 */
data class OpenapiGetApplicationForEnterpriseMemberResponseData(
    val applicationForEnterpriseMemberStatus: OpenapiApplicationForEnterpriseMemberStatus? = null,
    val enterpriseId: String? = null,
    val name: String? = null,
    val iconUrl: String? = null,
    val superAdminList: List<OpenapiUserInfo>? = null,
    val remark: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "application_for_enterprise_member_status" to bamValueOrNull(applicationForEnterpriseMemberStatus),
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "name" to bamValueOrNull(name),
        "icon_url" to bamValueOrNull(iconUrl),
        "super_admin_list" to bamValueOrNull(superAdminList),
        "remark" to bamValueOrNull(remark),
    )

    companion object {
        // A null object yields null rather than an empty instance. The status is handed the raw
        // field through its own fromJson, while each super admin entry goes through readObject
        // before OpenapiUserInfo.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiGetApplicationForEnterpriseMemberResponseData? =
            if (json == null) null
            else OpenapiGetApplicationForEnterpriseMemberResponseData(
                applicationForEnterpriseMemberStatus = OpenapiApplicationForEnterpriseMemberStatus.fromJson(json.fields["application_for_enterprise_member_status"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
                name = readString(json.fields["name"]),
                iconUrl = readString(json.fields["icon_url"]),
                superAdminList = readList(json.fields["super_admin_list"]) { readObject(it) { v -> OpenapiUserInfo.fromJson(v) } },
                remark = readString(json.fields["remark"]),
            )
    }
}
