/*
 * Models one person as an organization role, user id, names and avatar URL, and converts between
 * this class and a BamValue object keyed by snake_case names. toJson and fromJson use the same
 * five keys, so a key renamed in one must be renamed in the other for a round trip to keep the
 * field.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenapiOrganizationPeopleDefaultReceiver(
    val organizationRoleType: OpenapiOrganizationRoleType? = null,
    val userId: String? = null,
    val name: String? = null,
    val userName: String? = null,
    val avatarUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "organization_role_type" to bamValueOrNull(organizationRoleType),
        "user_id" to bamValueOrNull(userId),
        "name" to bamValueOrNull(name),
        "user_name" to bamValueOrNull(userName),
        "avatar_url" to bamValueOrNull(avatarUrl),
    )

    companion object {
        // A null object gives null. The role is parsed through
        // OpenapiOrganizationRoleType.fromJson, and the four text fields through readString.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiOrganizationPeopleDefaultReceiver? = json?.let {
            OpenapiOrganizationPeopleDefaultReceiver(
                organizationRoleType = OpenapiOrganizationRoleType.fromJson(it.fields["organization_role_type"]),
                userId = readString(it.fields["user_id"]),
                name = readString(it.fields["name"]),
                userName = readString(it.fields["user_name"]),
                avatarUrl = readString(it.fields["avatar_url"]),
            )
        }
    }
}
