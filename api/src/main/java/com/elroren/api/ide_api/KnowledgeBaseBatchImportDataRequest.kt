/*
 * Describes a batch import request that carries an x-coze-token value alongside the dataset, items
 * and chunk settings, with no project or env fields. toJson and fromJson share its four keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class KnowledgeBaseBatchImportDataRequest(
    val xCozeToken: String? = null,
    val dataset: String? = null,
    val data: List<KnowledgeBaseImportDataItem>? = null,
    val chunkConfig: KnowledgeBaseChunkConfig? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "x-coze-token" to bamValueOrNull(xCozeToken),
        "dataset" to bamValueOrNull(dataset),
        "data" to bamValueOrNull(data),
        "chunk_config" to bamValueOrNull(chunkConfig),
    )
    public companion object {
        // Values are passed by position in declaration order. Because xCozeToken and dataset are
        // both String?, swapping them would still compile but would exchange their values. A null
        // json yields null.
        public fun fromJson(json: BamValue.ObjectValue?): KnowledgeBaseBatchImportDataRequest? = json?.let { KnowledgeBaseBatchImportDataRequest(
            readString(it.fields["x-coze-token"]),
            readString(it.fields["dataset"]),
            readList(it.fields["data"]) { element -> readObject(element) { KnowledgeBaseImportDataItem.fromJson(it) } },
            readObject(it.fields["chunk_config"]) { KnowledgeBaseChunkConfig.fromJson(it) },
        ) }
    }
}
