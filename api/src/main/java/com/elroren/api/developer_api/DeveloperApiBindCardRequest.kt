/*
 * Converts a card-binding request between a Kotlin data class and a BamValue object whose keys are
 * snake_case forms of the property names. toJson and the companion fromJson mirror each other key
 * by key. A field added to one must be added to the other under the same key and with a matching
 * writer and reader, or it will not survive a round trip.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so callers pass only the fields they need as
 * named arguments.
 */
public data class DeveloperApiBindCardRequest(
    public val pluginId: String? = null,
    public val apiName: String? = null,
    public val cardId: String? = null,
    public val botId: String? = null,
    public val mappingRule: String? = null,
    public val maxDisplayRows: String? = null,
    public val cardVersionNum: String? = null,
    public val agentId: String? = null,
    public val llmTextCard: Boolean? = null,
    public val bizType: DeveloperApiCardBusinessType? = null,
    public val businessId: String? = null,
    public val uniqueId: String? = null,
    public val pluginPresetCardSelected: Boolean? = null,
) : BamJsonSerializable {
    /**
     * maxDisplayRows is held as a String but written through bamInt64NumberOrNull, so its key
     * carries a 64-bit integer value rather than text. Every other property goes through
     * bamValueOrNull.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin_id" to bamValueOrNull(pluginId),
        "api_name" to bamValueOrNull(apiName),
        "card_id" to bamValueOrNull(cardId),
        "bot_id" to bamValueOrNull(botId),
        "mapping_rule" to bamValueOrNull(mappingRule),
        "max_display_rows" to bamInt64NumberOrNull(maxDisplayRows),
        "card_version_num" to bamValueOrNull(cardVersionNum),
        "agent_id" to bamValueOrNull(agentId),
        "llm_text_card" to bamValueOrNull(llmTextCard),
        "biz_type" to bamValueOrNull(bizType),
        "business_id" to bamValueOrNull(businessId),
        "unique_id" to bamValueOrNull(uniqueId),
        "plugin_preset_card_selected" to bamValueOrNull(pluginPresetCardSelected),
    )

    public companion object {
        // Returns null only when json itself is null. Otherwise each key is looked up in fields
        // and decoded with the reader paired with its writer in toJson: readInt64 for
        // max_display_rows and DeveloperApiCardBusinessType.fromJson for biz_type.
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiBindCardRequest? = json?.let { DeveloperApiBindCardRequest(
            pluginId = readString(it.fields["plugin_id"]),
            apiName = readString(it.fields["api_name"]),
            cardId = readString(it.fields["card_id"]),
            botId = readString(it.fields["bot_id"]),
            mappingRule = readString(it.fields["mapping_rule"]),
            maxDisplayRows = readInt64(it.fields["max_display_rows"]),
            cardVersionNum = readString(it.fields["card_version_num"]),
            agentId = readString(it.fields["agent_id"]),
            llmTextCard = readBoolean(it.fields["llm_text_card"]),
            bizType = DeveloperApiCardBusinessType.fromJson(it.fields["biz_type"]),
            businessId = readString(it.fields["business_id"]),
            uniqueId = readString(it.fields["unique_id"]),
            pluginPresetCardSelected = readBoolean(it.fields["plugin_preset_card_selected"]),
        ) }
    }
}
