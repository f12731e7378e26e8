/*
 * Holds a recall query like the RPC request, but with a token field in place of the project and
 * environment data, and converts it to and from BamValue objects. toJson and fromJson use the same
 * key strings, including the hyphenated token key, which unlike the others is not snake_case.
 */
package com.elroren.api.ide_api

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
    /**
     * Every property, the token included, goes through bamValueOrNull, so all values are written
     * in the same way.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "dataset" to bamValueOrNull(dataset),
            "query" to bamValueOrNull(query),
            "top_k" to bamValueOrNull(topK),
            "min_score" to bamValueOrNull(minScore),
            "x-coze-token" to bamValueOrNull(xCozeToken),
        )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): KnowledgeBaseRecallDataRequest? {
            // Null input returns null rather than a request with default fields.
            if (json == null) {
                return null
            }
            // The dataset list is rebuilt by applying readString to each element, and the token is
            // read as a plain string under its hyphenated key.
            return KnowledgeBaseRecallDataRequest(
                dataset = json.fields["dataset"].let { bamValue ->
                    bamValue.readList { value -> value.readString() }
                },
                query = json.fields["query"].readString(),
                topK = json.fields["top_k"].readDouble(),
                minScore = json.fields["min_score"].readDouble(),
                xCozeToken = json.fields["x-coze-token"].readString(),
            )
        }
    }
}
