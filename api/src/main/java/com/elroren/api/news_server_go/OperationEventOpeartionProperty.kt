/*
 * Describes the recommendation-intervention properties of an event and maps them to and from a
 * BamValue object with snake_case keys. toJson and fromJson use the same five keys, so a renamed
 * key must change in both methods or round trips lose that field.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class OperationEventOpeartionProperty(
    val isRecommand: Boolean? = null,
    val recInterveneType: String? = null,
    val recInterveneLevel: String? = null,
    val recInterveneLabel: String? = null,
    val sentence: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        // The level is a String in Kotlin but, unlike the other text fields, goes through the
        // int64 number helper here and through readInt64 in fromJson, so both sides must change
        // together.
        return bamObject(
            "is_recommand" to bamValueOrNull(isRecommand),
            "rec_intervene_type" to bamValueOrNull(recInterveneType),
            "rec_intervene_level" to bamInt64NumberOrNull(recInterveneLevel),
            "rec_intervene_label" to bamValueOrNull(recInterveneLabel),
            "sentence" to bamValueOrNull(sentence)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OperationEventOpeartionProperty? {
            if (json == null) return null
            return OperationEventOpeartionProperty(
                isRecommand = readBoolean(json.fields["is_recommand"]),
                recInterveneType = readString(json.fields["rec_intervene_type"]),
                recInterveneLevel = readInt64(json.fields["rec_intervene_level"]),
                recInterveneLabel = readString(json.fields["rec_intervene_label"]),
                sentence = readString(json.fields["sentence"])
            )
        }
    }
}
