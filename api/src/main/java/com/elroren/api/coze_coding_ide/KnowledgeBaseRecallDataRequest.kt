/*
 * Models a knowledge-base recall request: a dataset list, query text, topK and minScore values and
 * a token, mapped to and from a BamValue object. The token's key is hyphenated while the other
 * keys are snake_case. Because toJson and fromJson spell the keys separately, each key must match
 * in both places.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class KnowledgeBaseRecallDataRequest(
    val dataset: List<String>? = null,
    val query: String? = null,
    val topK: Double? = null,
    val minScore: Double? = null,
    val xCozeToken: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "dataset" to dataset.bamValueOrNull(),
        "query" to query.bamValueOrNull(),
        "top_k" to topK.bamValueOrNull(),
        "min_score" to minScore.bamValueOrNull(),
        "x-coze-token" to xCozeToken.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): KnowledgeBaseRecallDataRequest? {
            if (json == null) return null
            return KnowledgeBaseRecallDataRequest(
                dataset = json.fields["dataset"].readList { value -> value.readString() },
                query = json.fields["query"].readString(),
                topK = json.fields["top_k"].readDouble(),
                minScore = json.fields["min_score"].readDouble(),
                xCozeToken = json.fields["x-coze-token"].readString(),
            )
        }
    }
}
