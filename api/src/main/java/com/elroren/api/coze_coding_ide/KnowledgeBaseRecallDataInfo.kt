/*
 * Models one recalled knowledge-base slice with its score and its chunk and document ids, and maps
 * it to and from a BamValue object. Its fromJson is the reader the recall response applies to each
 * element of its data list.
 */
package com.elroren.api.coze_coding_ide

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
        "slice" to slice.bamValueOrNull(),
        "score" to score.bamValueOrNull(),
        "chunk_id" to chunkId.bamValueOrNull(),
        "doc_id" to docId.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): KnowledgeBaseRecallDataInfo? {
            // A null object gives a null result instead of a slice with empty fields.
            if (json == null) return null
            return KnowledgeBaseRecallDataInfo(
                slice = json.fields["slice"].readString(),
                score = json.fields["score"].readDouble(),
                chunkId = json.fields["chunk_id"].readString(),
                docId = json.fields["doc_id"].readString(),
            )
        }
    }
}
