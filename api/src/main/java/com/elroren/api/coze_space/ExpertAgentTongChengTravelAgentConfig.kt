/*
 * Converts a travel-agent config to and from a BAM JSON object with snake_case keys. It nests a
 * travel guide config and a discount travel config. toJson hands each nested config to its own
 * serializer through bamValueOrNull. fromJson passes each nested object to that type's fromJson
 * via readObject, so both directions use the same keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ExpertAgentTongChengTravelAgentConfig(
    val travelGuideConfig: ExpertAgentTravelGuideConfig? = null,
    val discountTravelConfig: ExpertAgentDiscountTravelConfig? = null,
    val userSendQuery: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "travel_guide_config" to bamValueOrNull(travelGuideConfig),
        "discount_travel_config" to bamValueOrNull(discountTravelConfig),
        "user_send_query" to bamValueOrNull(userSendQuery),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentTongChengTravelAgentConfig? {
            // A null input gives null rather than an empty config, and each missing key leaves its
            // property null.
            if (json == null) return null
            return ExpertAgentTongChengTravelAgentConfig(
                travelGuideConfig = readObject(json.fields["travel_guide_config"]) { ExpertAgentTravelGuideConfig.fromJson(it) },
                discountTravelConfig = readObject(json.fields["discount_travel_config"]) { ExpertAgentDiscountTravelConfig.fromJson(it) },
                userSendQuery = readString(json.fields["user_send_query"]),
            )
        }
    }
}
