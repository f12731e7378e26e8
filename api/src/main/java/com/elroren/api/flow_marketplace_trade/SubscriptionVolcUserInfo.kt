/*
 * Converts Volc user data to and from a BamValue object: toJson writes four snake_case keys and
 * fromJson reads the same keys back. volc_user_level and user_level_v2 are both parsed as
 * CommonUserLevel but stay separate fields, so neither fills in for the other.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Volc related user data
 */
data class SubscriptionVolcUserInfo(
    val volcAuthInstanceId: String? = null,
    val volcUserLevel: CommonUserLevel? = null,
    val volcInstanceType: CommonVolcInstanceType? = null,
    val userLevelV2: CommonUserLevel? = null,
) : BamJsonSerializable {
    /**
     * Every property goes through bamValueOrNull, so these key names must stay in step with
     * fromJson below.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "volc_auth_instance_id" to bamValueOrNull(volcAuthInstanceId),
            "volc_user_level" to bamValueOrNull(volcUserLevel),
            "volc_instance_type" to bamValueOrNull(volcInstanceType),
            "user_level_v2" to bamValueOrNull(userLevelV2),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionVolcUserInfo? {
            // A null input returns null instead of an empty instance.
            if (json == null) return null
            return SubscriptionVolcUserInfo(
                volcAuthInstanceId = readString(json.fields["volc_auth_instance_id"]),
                volcUserLevel = CommonUserLevel.fromJson(json.fields["volc_user_level"]),
                volcInstanceType = CommonVolcInstanceType.fromJson(json.fields["volc_instance_type"]),
                userLevelV2 = CommonUserLevel.fromJson(json.fields["user_level_v2"]),
            )
        }
    }
}
