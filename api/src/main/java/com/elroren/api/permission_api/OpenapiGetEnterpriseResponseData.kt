/*
 * Converts an enterprise description (level, edition, identity, icon, role types, super admins,
 * times, people and seat counts, flags) between this data class and a BamValue object. toJson and
 * fromJson must use the same snake_case keys so an instance survives a round trip, and every
 * property is optional with a null default. Two times and two counts are held as Kotlin Strings
 * but travel as int64 numbers.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * return a [OpenapiGetEnterpriseResponseData?] instance.
 */
data class OpenapiGetEnterpriseResponseData(
    val level: OpenapiLevel? = null,
    val edition: OpenapiEnterpriseEdition? = null,
    val enterpriseId: String? = null,
    val name: String? = null,
    val iconUrl: String? = null,
    val defaultOrganizationId: String? = null,
    val enterpriseRoleTypeList: List<OpenapiEnterpriseRoleType>? = null,
    val superAdminList: List<OpenapiUserInfo>? = null,
    val createTime: String? = null,
    val expirationTime: String? = null,
    val replaceLogo: Boolean? = null,
    /**
     *
     * people number in enterprise
     */
    val peopleTotalNumber: String? = null,
    /**
     *
     * seat number in enterprise
     */
    val seatTotalNumber: String? = null,
    val hasSeat: Boolean? = null
) : BamJsonSerializable {
    /**
     * createTime, expirationTime, peopleTotalNumber and seatTotalNumber go through
     * bamInt64NumberOrNull instead of bamValueOrNull, so they are written as 64-bit numbers though
     * stored as strings; renaming a key here needs the matching change in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "level" to level.bamValueOrNull(),
        "edition" to edition.bamValueOrNull(),
        "enterprise_id" to enterpriseId.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "icon_url" to iconUrl.bamValueOrNull(),
        "default_organization_id" to defaultOrganizationId.bamValueOrNull(),
        "enterprise_role_type_list" to enterpriseRoleTypeList.bamValueOrNull(),
        "super_admin_list" to superAdminList.bamValueOrNull(),
        "create_time" to createTime.bamInt64NumberOrNull(),
        "expiration_time" to expirationTime.bamInt64NumberOrNull(),
        "replace_logo" to replaceLogo.bamValueOrNull(),
        "people_total_number" to peopleTotalNumber.bamInt64NumberOrNull(),
        "seat_total_number" to seatTotalNumber.bamInt64NumberOrNull(),
        "has_seat" to hasSeat.bamValueOrNull(),
    )

    companion object {
        // Returns null only when the whole object is null. Nested values take different paths:
        // level, edition and each role type get the raw BamValue through their own fromJson, while
        // each super admin is first unwrapped by readObject before OpenapiUserInfo.fromJson parses
        // it.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiGetEnterpriseResponseData? = json?.let {
            // Times and counts come back through readInt64 into String properties, mirroring the
            // int64 writes in toJson.
            OpenapiGetEnterpriseResponseData(
                level = OpenapiLevel.fromJson(it.fields["level"]),
                edition = OpenapiEnterpriseEdition.fromJson(it.fields["edition"]),
                enterpriseId = it.fields["enterprise_id"].readString(),
                name = it.fields["name"].readString(),
                iconUrl = it.fields["icon_url"].readString(),
                defaultOrganizationId = it.fields["default_organization_id"].readString(),
                enterpriseRoleTypeList = it.fields["enterprise_role_type_list"].readList { el -> OpenapiEnterpriseRoleType.fromJson(el) },
                superAdminList = it.fields["super_admin_list"].readList { el -> el.readObject { b -> OpenapiUserInfo.fromJson(b) } },
                createTime = it.fields["create_time"].readInt64(),
                expirationTime = it.fields["expiration_time"].readInt64(),
                replaceLogo = it.fields["replace_logo"].readBoolean(),
                peopleTotalNumber = it.fields["people_total_number"].readInt64(),
                seatTotalNumber = it.fields["seat_total_number"].readInt64(),
                hasSeat = it.fields["has_seat"].readBoolean()
            )
        }
    }
}
