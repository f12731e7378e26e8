/*
 * Describes one item to import into a knowledge base: a source kind plus a uri, an inline raw_data
 * string or a url, each optional. It turns into a BamValue object with snake_case keys and is read
 * back from one.
 */
package com.elroren.api.ide_api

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
    /**
     * source is handed to bamValueOrNull as the enum entry itself. fromJson maps it back through
     * KnowledgeBaseDataSourceType.fromJson, so an unknown code becomes a null source.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "source" to bamValueOrNull(source),
        "uri" to bamValueOrNull(uri),
        "raw_data" to bamValueOrNull(rawData),
        "url" to bamValueOrNull(url)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): KnowledgeBaseImportDataItem? {
            if (json == null) return null
            return KnowledgeBaseImportDataItem(
                source = KnowledgeBaseDataSourceType.fromJson(json.fields["source"]),
                uri = json.fields["uri"].readString(),
                rawData = json.fields["raw_data"].readString(),
                url = json.fields["url"].readString()
            )
        }
    }
}
