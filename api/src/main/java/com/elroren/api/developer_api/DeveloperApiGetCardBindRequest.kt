/*
 * Holds the query for a card binding and converts it to and from a Bam object keyed by the
 * snake_case forms of its seven fields. toJson and fromJson use the same key names, so an instance
 * written by one can be rebuilt by the other. Every field is optional and defaults to null, so a
 * request may carry any subset of ids.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiGetCardBindRequest(
    val pluginId: String? = null,
    val apiName: String? = null,
    val botId: String? = null,
    val agentId: String? = null,
    val bizType: DeveloperApiCardBusinessType? = null,
    val businessId: String? = null,
    val uniqueId: String? = null
) : BamJsonSerializable {
    /**
     * Every field, the bizType enum included, goes through bamValueOrNull, so this method does no
     * null checks of its own.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "plugin_id" to bamValueOrNull(pluginId),
            "api_name" to bamValueOrNull(apiName),
            "bot_id" to bamValueOrNull(botId),
            "agent_id" to bamValueOrNull(agentId),
            "biz_type" to bamValueOrNull(bizType),
            "business_id" to bamValueOrNull(businessId),
            "unique_id" to bamValueOrNull(uniqueId)
        )

    companion object {
        // A null object yields null rather than an empty request. Each absent key is a null lookup
        // handed to readString or to the enum's fromJson.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetCardBindRequest? {
            if (json == null) return null
            return DeveloperApiGetCardBindRequest(
                pluginId = readString(json.fields["plugin_id"]),
                apiName = readString(json.fields["api_name"]),
                botId = readString(json.fields["bot_id"]),
                agentId = readString(json.fields["agent_id"]),
                bizType = DeveloperApiCardBusinessType.fromJson(json.fields["biz_type"]),
                businessId = readString(json.fields["business_id"]),
                uniqueId = readString(json.fields["unique_id"])
            )
        }
    }
}
