/*
 * Converts a batch knowledge-base import call to and from a BamValue object. toJson writes each
 * property under a snake_case key, and fromJson reads the same keys back. List items and chunk
 * settings are handed to their own fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class KnowledgeBaseBatchImportDataRPCRequest(
    val dataset: String? = null,
    val data: List<KnowledgeBaseImportDataItem>? = null,
    val chunkConfig: KnowledgeBaseChunkConfig? = null,
    val projectId: String? = null,
    val env: CommonMemoryEnv? = null,
) : BamJsonSerializable {
    /**
     * project_id is written with the int64 helper here and read with readInt64 in fromJson, so
     * changing only one side breaks the round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "dataset" to bamValueOrNull(dataset),
        "data" to bamValueOrNull(data),
        "chunk_config" to bamValueOrNull(chunkConfig),
        "project_id" to bamInt64NumberOrNull(projectId),
        "env" to bamValueOrNull(env),
    )
    public companion object {
        // Arguments are passed by position, and dataset and projectId are both String?, so
        // reordering the constructor parameters would silently swap them. A null json yields null.
        public fun fromJson(json: BamValue.ObjectValue?): KnowledgeBaseBatchImportDataRPCRequest? = json?.let { KnowledgeBaseBatchImportDataRPCRequest(
            readString(it.fields["dataset"]),
            readList(it.fields["data"]) { element -> readObject(element) { KnowledgeBaseImportDataItem.fromJson(it) } },
            readObject(it.fields["chunk_config"]) { KnowledgeBaseChunkConfig.fromJson(it) },
            readInt64(it.fields["project_id"]),
            CommonMemoryEnv.fromJson(it.fields["env"]),
        ) }
    }
}
