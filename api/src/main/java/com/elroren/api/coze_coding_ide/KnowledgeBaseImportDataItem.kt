/*
 * Models one knowledge-base import item, a source type plus uri, raw data and url strings, and
 * maps it to and from a BamValue object. toJson and fromJson use the same keys, so renaming a key
 * means changing it in both.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class KnowledgeBaseImportDataItem(
    val source: KnowledgeBaseDataSourceType? = null,
    val uri: String? = null,
    val rawData: String? = null,
    val url: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "source" to source.bamValueOrNull(),
        "uri" to uri.bamValueOrNull(),
        "raw_data" to rawData.bamValueOrNull(),
        "url" to url.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): KnowledgeBaseImportDataItem? {
            // A null object gives a null item, not an item whose fields are all null.
            if (json == null) return null
            return KnowledgeBaseImportDataItem(
                source = KnowledgeBaseDataSourceType.fromJson(json.fields["source"]),
                uri = json.fields["uri"].readString(),
                rawData = json.fields["raw_data"].readString(),
                url = json.fields["url"].readString(),
            )
        }
    }
}
