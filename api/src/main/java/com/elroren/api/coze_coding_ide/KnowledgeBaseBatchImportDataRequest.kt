/*
 * Holds a request to batch-import data into a dataset: a token, a dataset string, a list of data
 * items and an optional chunk configuration. toJson writes each field under its wire key. The
 * companion's fromJson rebuilds the request and hands each list item, and the chunk config, to
 * that type's own fromJson.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class KnowledgeBaseBatchImportDataRequest(
    val xCozeToken: String? = null,
    val dataset: String? = null,
    val data: List<KnowledgeBaseImportDataItem>? = null,
    val chunkConfig: KnowledgeBaseChunkConfig? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "x-coze-token" to xCozeToken.bamValueOrNull(),
        "dataset" to dataset.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
        "chunk_config" to chunkConfig.bamValueOrNull()
    )
    companion object {
        // Returns null only when json is null. A key that is missing yields null from the map
        // lookup, and that null goes on to the read helper.
        fun fromJson(json: BamValue.ObjectValue?): KnowledgeBaseBatchImportDataRequest? = if (json == null) null else KnowledgeBaseBatchImportDataRequest(
            xCozeToken = json.fields["x-coze-token"].readString(),
            dataset = json.fields["dataset"].readString(),
            data = json.fields["data"].readList { item -> item.readObject { src -> KnowledgeBaseImportDataItem.fromJson(src) } },
            chunkConfig = json.fields["chunk_config"].readObject { src -> KnowledgeBaseChunkConfig.fromJson(src) }
        )
    }
}
