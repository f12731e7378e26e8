/*
 * Holds an intelligence id and type and converts them to and from a BamValue object under the keys
 * intelligence_id and intelligence_type.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class MethodStructListIntelligenceCollaborationRequest(
    val intelligenceId: String? = null,
    val intelligenceType: IntelligenceCommonStructIntelligenceType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "intelligence_id" to bamValueOrNull(intelligenceId),
        "intelligence_type" to bamValueOrNull(intelligenceType)
    )

    companion object {
        // Null input yields null. Each of the two keys is decoded on its own, and the type goes
        // through IntelligenceCommonStructIntelligenceType.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): MethodStructListIntelligenceCollaborationRequest? = json?.let {
            MethodStructListIntelligenceCollaborationRequest(
                intelligenceId = readString(it.fields["intelligence_id"]),
                intelligenceType = IntelligenceCommonStructIntelligenceType.fromJson(it.fields["intelligence_type"]),
            )
        }
    }
}
