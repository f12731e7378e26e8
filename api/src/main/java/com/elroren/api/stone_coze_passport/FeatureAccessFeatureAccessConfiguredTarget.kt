/*
 * Holds one configured access target (its dimension type, id, name, description and avatar URL)
 * and converts it to and from a BamValue object. toJson and fromJson use the same snake_case keys,
 * so an object written by one can be read back by the other. The dimension type is delegated to
 * the enum's own wire-value lookup rather than read as a plain string.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class FeatureAccessFeatureAccessConfiguredTarget(
    public val dimensionType: FeatureAccessFeatureAccessDimensionType? = null,
    public val id: String? = null,
    public val name: String? = null,
    public val description: String? = null,
    public val avatarUrl: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "dimension_type" to bamValueOrNull(dimensionType),
        "id" to bamValueOrNull(id),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "avatar_url" to bamValueOrNull(avatarUrl)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): FeatureAccessFeatureAccessConfiguredTarget? {
            // A null object yields a null target rather than a target whose fields are all null.
            if (json == null) {
                return null
            }
            return FeatureAccessFeatureAccessConfiguredTarget(
                dimensionType = FeatureAccessFeatureAccessDimensionType.fromJson(json.fields["dimension_type"]),
                id = readString(json.fields["id"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                avatarUrl = readString(json.fields["avatar_url"])
            )
        }

    }
}
