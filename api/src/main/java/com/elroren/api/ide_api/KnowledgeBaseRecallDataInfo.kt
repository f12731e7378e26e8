/*
 * Carries one recall hit from a knowledge base: the matched slice text, its score, and the chunk
 * and document ids. All four fields default to null, and the hit turns into a BamValue object with
 * snake_case keys and back.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class KnowledgeBaseRecallDataInfo(
    val slice: String? = null,
    val score: Double? = null,
    val chunkId: String? = null,
    val docId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "slice" to bamValueOrNull(slice),
        "score" to bamValueOrNull(score),
        "chunk_id" to bamValueOrNull(chunkId),
        "doc_id" to bamValueOrNull(docId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): KnowledgeBaseRecallDataInfo? {
            if (json == null) return null
            // Only a null object gives null here. score is read with readDouble and the other
            // three fields are read as strings.
            return KnowledgeBaseRecallDataInfo(
                slice = json.fields["slice"].readString(),
                score = json.fields["score"].readDouble(),
                chunkId = json.fields["chunk_id"].readString(),
                docId = json.fields["doc_id"].readString()
            )
        }
    }
}
