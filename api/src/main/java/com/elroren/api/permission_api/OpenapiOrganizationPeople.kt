/*
 * Converts one organization member record, which combines person, role and organization data, to
 * and from a BamValue object. toJson and fromJson share the same eleven snake_case keys, so
 * renaming a key means changing both places. The two enum fields go through their own fromJson,
 * the nested default receiver through readObject, and the remaining fields through primitive
 * readers.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenapiOrganizationPeople(
    val organizationRoleType: OpenapiOrganizationRoleType? = null,
    val peopleType: OpenapiPeopleType? = null,
    val userId: String? = null,
    val name: String? = null,
    val userName: String? = null,
    val avatarUrl: String? = null,
    val valid: Boolean? = null,
    val createTime: String? = null,
    val organizationId: String? = null,
    val organizationName: String? = null,
    val defaultReceiver: OpenapiOrganizationPeopleDefaultReceiver? = null,
) : BamJsonSerializable {
    /**
     * createTime is a String but is written with the int64 helper bamInt64NumberOrNull rather than
     * bamValueOrNull, and fromJson matches this by reading it with readInt64, so the two sides
     * must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "organization_role_type" to organizationRoleType.bamValueOrNull(),
        "people_type" to peopleType.bamValueOrNull(),
        "user_id" to userId.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "user_name" to userName.bamValueOrNull(),
        "avatar_url" to avatarUrl.bamValueOrNull(),
        "valid" to valid.bamValueOrNull(),
        "create_time" to createTime.bamInt64NumberOrNull(),
        "organization_id" to organizationId.bamValueOrNull(),
        "organization_name" to organizationName.bamValueOrNull(),
        "default_receiver" to defaultReceiver.bamValueOrNull(),
    )

    companion object {
        // Returns null only when the object itself is null; a missing key is handed to that
        // field's reader or nested fromJson, and defaultReceiver is parsed by passing its object
        // to OpenapiOrganizationPeopleDefaultReceiver.fromJson inside readObject.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiOrganizationPeople? {
            if (json == null) return null
            return OpenapiOrganizationPeople(
                organizationRoleType = OpenapiOrganizationRoleType.fromJson(json.fields["organization_role_type"]),
                peopleType = OpenapiPeopleType.fromJson(json.fields["people_type"]),
                userId = json.fields["user_id"].readString(),
                name = json.fields["name"].readString(),
                userName = json.fields["user_name"].readString(),
                avatarUrl = json.fields["avatar_url"].readString(),
                valid = json.fields["valid"].readBoolean(),
                createTime = json.fields["create_time"].readInt64(),
                organizationId = json.fields["organization_id"].readString(),
                organizationName = json.fields["organization_name"].readString(),
                defaultReceiver = json.fields["default_receiver"].readObject { OpenapiOrganizationPeopleDefaultReceiver.fromJson(it) },
            )
        }
    }
}
