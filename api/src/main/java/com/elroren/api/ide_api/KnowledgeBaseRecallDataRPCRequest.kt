/*
 * Carries a knowledge-base recall query for the RPC path and converts it to and from the BamValue
 * object form. toJson maps each property to a snake_case key, and fromJson reads the same keys
 * back, so renaming a key in one place but not the other breaks round trips. Every property
 * defaults to null, and the nested env data is handled by CommonMemoryEnv.fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class KnowledgeBaseRecallDataRPCRequest(
    val dataset: List<String>? = null,
    val query: String? = null,
    val topK: Double? = null,
    val minScore: Double? = null,
    val projectId: String? = null,
    val env: CommonMemoryEnv? = null,
) : BamJsonSerializable {
    /**
     * Unlike the other properties, projectId is a String but is written through
     * bamInt64NumberOrNull rather than bamValueOrNull, and fromJson reads it back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "dataset" to bamValueOrNull(dataset),
            "query" to bamValueOrNull(query),
            "top_k" to bamValueOrNull(topK),
            "min_score" to bamValueOrNull(minScore),
            "project_id" to bamInt64NumberOrNull(projectId),
            "env" to bamValueOrNull(env),
        )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): KnowledgeBaseRecallDataRPCRequest? {
            // A null object gives a null request rather than one with default fields, so callers
            // must handle null.
            if (json == null) {
                return null
            }
            // Each key is looked up in json.fields; dataset reads every element with readString,
            // and env passes the raw value to CommonMemoryEnv.fromJson.
            return KnowledgeBaseRecallDataRPCRequest(
                dataset = json.fields["dataset"].let { bamValue ->
                    bamValue.readList { value -> value.readString() }
                },
                query = json.fields["query"].readString(),
                topK = json.fields["top_k"].readDouble(),
                minScore = json.fields["min_score"].readDouble(),
                projectId = json.fields["project_id"].readInt64(),
                env = json.fields["env"].let { bamValue ->
                    CommonMemoryEnv.fromJson(bamValue)
                },
            )
        }
    }
}
