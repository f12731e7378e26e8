/*
 * Describes one knowledge source, with its id, name, type and optional dataset service and filter
 * details, and converts it to and from a BamValue object tree. BotCommonKnowledge reads a list of
 * these entries from its knowledge_info key.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class BotCommonKnowledgeInfo(
    val id: String? = null,
    val name: String? = null,
    val type: BotCommonKnowledgeType? = null,
    val volcanoDatasetServiceInfo: BotCommonVolcanoDatasetService? = null,
    val volDatasetTabFilterCondition: BotCommonVolDatasetTabFilterCondition? = null
) : BamJsonSerializable {
    /**
     * These keys must match the ones fromJson reads, so that every property survives a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "name" to bamValueOrNull(name),
        "type" to bamValueOrNull(type),
        "volcano_dataset_service_info" to bamValueOrNull(volcanoDatasetServiceInfo),
        "vol_dataset_tab_filter_condition" to bamValueOrNull(volDatasetTabFilterCondition)
    )

    companion object {
        // Returns null for a null input. The type value goes raw to
        // BotCommonKnowledgeType.fromJson, while the two nested structures are first unwrapped by
        // readObject and then parsed by their own fromJson.
        fun fromJson(json: BamValue.ObjectValue?): BotCommonKnowledgeInfo? {
            if (json == null) return null
            return BotCommonKnowledgeInfo(
                id = readString(json.fields["id"]),
                name = readString(json.fields["name"]),
                type = BotCommonKnowledgeType.fromJson(json.fields["type"]),
                volcanoDatasetServiceInfo = readObject(json.fields["volcano_dataset_service_info"]) { item -> BotCommonVolcanoDatasetService.fromJson(item) },
                volDatasetTabFilterCondition = readObject(json.fields["vol_dataset_tab_filter_condition"]) { item -> BotCommonVolDatasetTabFilterCondition.fromJson(item) }
            )
        }
    }
}
