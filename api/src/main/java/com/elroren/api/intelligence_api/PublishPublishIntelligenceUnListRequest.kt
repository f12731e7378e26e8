/*
 * Holds an unlist request with an intelligence id, the connector ids to act on and the
 * intelligence type. toJson and fromJson share the three snake_case keys. fromJson reads the
 * strings with readString and reads the id list element by element through readList.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class PublishPublishIntelligenceUnListRequest(
    val intelligenceId: String? = null,
    val connectorIds: List<String>? = null,
    val intelligenceType: IntelligenceCommonStructIntelligenceType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "intelligence_id" to intelligenceId.bamValueOrNull(),
        "connector_ids" to connectorIds.bamValueOrNull(),
        "intelligence_type" to intelligenceType.bamValueOrNull(),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublishPublishIntelligenceUnListRequest? = json?.let {
            PublishPublishIntelligenceUnListRequest(
                intelligenceId = readString(json.fields["intelligence_id"]),
                connectorIds = readList(json.fields["connector_ids"]) { value -> readString(value) },
                intelligenceType = IntelligenceCommonStructIntelligenceType.fromJson(json.fields["intelligence_type"]),
            )
        }
    }
}
