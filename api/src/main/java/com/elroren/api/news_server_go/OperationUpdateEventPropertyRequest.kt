/*
 * Holds the fields of a request that changes properties of one event and maps them between Kotlin
 * properties and a BamValue object with snake_case keys. toJson and fromJson use the same seven
 * key strings, including the spelling is_recommand, so a key change must be made in both.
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

data class OperationUpdateEventPropertyRequest(
    val eventId: String? = null,
    val isRecommand: Boolean? = null,
    val recInterveneType: String? = null,
    val recInterveneLevel: String? = null,
    val recInterveneLabel: String? = null,
    val sentence: String? = null,
    val operatorType: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "event_id" to bamValueOrNull(eventId),
        "is_recommand" to bamValueOrNull(isRecommand),
        "rec_intervene_type" to bamValueOrNull(recInterveneType),
        "rec_intervene_level" to bamInt64NumberOrNull(recInterveneLevel),
        "rec_intervene_label" to bamValueOrNull(recInterveneLabel),
        "sentence" to bamValueOrNull(sentence),
        "operator_type" to bamValueOrNull(operatorType),
    )

    companion object {
        // A null input object gives null instead of an instance; otherwise each property is read
        // from its own key with no check across fields.
        fun fromJson(json: BamValue.ObjectValue?): OperationUpdateEventPropertyRequest? =
            json?.let {
                OperationUpdateEventPropertyRequest(
                    eventId = readString(json.fields["event_id"]),
                    isRecommand = readBoolean(json.fields["is_recommand"]),
                    recInterveneType = readString(json.fields["rec_intervene_type"]),
                    recInterveneLevel = readInt64(json.fields["rec_intervene_level"]),
                    recInterveneLabel = readString(json.fields["rec_intervene_label"]),
                    sentence = readString(json.fields["sentence"]),
                    operatorType = readString(json.fields["operator_type"]),
                )
            }
    }
}
