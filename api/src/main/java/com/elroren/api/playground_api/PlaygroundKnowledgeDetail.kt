/*
 * Describes one knowledge entry: its id, display fields, two type fields and two optional nested
 * dataset records. toJson writes each property under its snake_case key. fromJson reverses this,
 * passing the type fields to their own fromJson and passing nested objects through readObject to
 * the matching class's fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundKnowledgeDetail(
    val id: String? = null,
    val name: String? = null,
    val iconUrl: String? = null,
    val formatType: PlaygroundDataSetType? = null,
    val type: BotCommonKnowledgeType? = null,
    val volcanoDatasetInfo: PlaygroundVolcanoDataset? = null,
    val thirdPartyInfo: PlaygroundThirdPartyDatasetDetail? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "id" to id.bamValueOrNull(),
            "name" to name.bamValueOrNull(),
            "icon_url" to iconUrl.bamValueOrNull(),
            "format_type" to formatType.bamValueOrNull(),
            "type" to type.bamValueOrNull(),
            "volcano_dataset_info" to volcanoDatasetInfo.bamValueOrNull(),
            "third_party_info" to thirdPartyInfo.bamValueOrNull(),
        )

    companion object {
        // A null object returns null, and otherwise every property is read from its own key.
        // formatType and type pass the raw field value to their type's fromJson. The two dataset
        // fields are unwrapped by readObject before their class's fromJson runs.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundKnowledgeDetail? {
            if (json == null) return null
            return PlaygroundKnowledgeDetail(
                id = json.fields["id"].readString(),
                name = json.fields["name"].readString(),
                iconUrl = json.fields["icon_url"].readString(),
                formatType = PlaygroundDataSetType.fromJson(json.fields["format_type"]),
                type = BotCommonKnowledgeType.fromJson(json.fields["type"]),
                volcanoDatasetInfo = json.fields["volcano_dataset_info"].readObject { PlaygroundVolcanoDataset.fromJson(it) },
                thirdPartyInfo = json.fields["third_party_info"].readObject { PlaygroundThirdPartyDatasetDetail.fromJson(it) },
            )
        }
    }
}
