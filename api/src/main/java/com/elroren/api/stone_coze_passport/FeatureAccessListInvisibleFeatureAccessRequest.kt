/*
 * Carries the filters of a request to list invisible feature access: enterprise, platform,
 * configured dimension type, organization, space and a detail flag. toJson writes each field under
 * its snake_case key, and fromJson reads the same keys back, so a key renamed in one place must be
 * renamed in the other. Every field is nullable and defaults to null, so any subset of the filters
 * can be set.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

public data class FeatureAccessListInvisibleFeatureAccessRequest
public constructor(
    public val enterpriseId: String? = null, public val
    platform: FeatureAccessFeaturePlatform? = null, public val configuredDimensionType:
    FeatureAccessFeatureAccessDimensionType? = null, public val organizationId: String? = null, public
    val
    spaceId: String? = null, public val needDetail: Boolean? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "enterprise_id" to enterpriseId.bamValueOrNull(),
        "platform" to platform.bamValueOrNull(),
        "configured_dimension_type" to configuredDimensionType.bamValueOrNull(),
        "organization_id" to organizationId.bamValueOrNull(),
        "space_id" to spaceId.bamValueOrNull(),
        "need_detail" to needDetail.bamValueOrNull()
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): FeatureAccessListInvisibleFeatureAccessRequest? {
            if (json == null) {
                return null
            }
            return FeatureAccessListInvisibleFeatureAccessRequest(
                enterpriseId = json.fields["enterprise_id"].readString(),
                platform = FeatureAccessFeaturePlatform.fromJson(json.fields["platform"]),
                configuredDimensionType = FeatureAccessFeatureAccessDimensionType.fromJson(
                    json.fields["configured_dimension_type"]
                ),
                organizationId = json.fields["organization_id"].readString(),
                spaceId = json.fields["space_id"].readString(),
                needDetail = json.fields["need_detail"].readBoolean()
            )
        }
    }
}
