/*
 * Describes which roles, organizations, members and spaces a feature-access dimension covers, and
 * maps it to and from a BamValue object under snake_case keys. Each all* flag sits beside an id
 * list for the same dimension; the code keeps both and enforces no relation between them. fromJson
 * reads each list element by element, mapping roles through the role type's fromJson and ids
 * through readString.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

public data class FeatureAccessFeatureAccessDimensionConfig(
    public val roles: List<FeatureAccessFeatureAccessSystemRole>? = null,
    public val allOrganizations: Boolean? = null,
    public val organizationIds: List<String>? = null,
    public val allMembers: Boolean? = null,
    public val userIds: List<String>? = null,
    public val allSpaces: Boolean? = null,
    public val spaceIds: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "roles" to bamValueOrNull(roles),
        "all_organizations" to bamValueOrNull(allOrganizations),
        "organization_ids" to bamValueOrNull(organizationIds),
        "all_members" to bamValueOrNull(allMembers),
        "user_ids" to bamValueOrNull(userIds),
        "all_spaces" to bamValueOrNull(allSpaces),
        "space_ids" to bamValueOrNull(spaceIds)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): FeatureAccessFeatureAccessDimensionConfig? {
            // A null object yields null instead of a config whose fields are all null.
            if (json == null) {
                return null
            }
            return FeatureAccessFeatureAccessDimensionConfig(
                roles = readList(json.fields["roles"]) { FeatureAccessFeatureAccessSystemRole.fromJson(it) },
                allOrganizations = readBoolean(json.fields["all_organizations"]),
                organizationIds = readList(json.fields["organization_ids"]) { readString(it) },
                allMembers = readBoolean(json.fields["all_members"]),
                userIds = readList(json.fields["user_ids"]) { readString(it) },
                allSpaces = readBoolean(json.fields["all_spaces"]),
                spaceIds = readList(json.fields["space_ids"]) { readString(it) }
            )
        }

    }
}
