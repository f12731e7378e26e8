/*
 * Describes a web document source: a name and web id, an update type and interval, child web ids,
 * a linked document id, and two lists of table column metadata. toJson writes each property under
 * a snake_case key, and fromJson reads the same keys back. It delegates the update type to
 * DocumentDocumentUpdateType.fromJson and each column entry to DocumentDocTableColumn.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiWebDocumentInfo(
    val name: String? = null,
    val webId: String? = null,
    val updateType: DocumentDocumentUpdateType? = null,
    val updateInterval: Double? = null,
    val subWebIds: List<String>? = null,
    val documentId: String? = null,
    val tableMeta: List<DocumentDocTableColumn>? = null,
    val origTableMeta: List<DocumentDocTableColumn>? = null,
) : BamJsonSerializable {
    /**
     * All eight properties, including the update type and the three lists, are written with
     * bamValueOrNull under the same keys that fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "web_id" to bamValueOrNull(webId),
        "update_type" to bamValueOrNull(updateType),
        "update_interval" to bamValueOrNull(updateInterval),
        "sub_web_ids" to bamValueOrNull(subWebIds),
        "document_id" to bamValueOrNull(documentId),
        "table_meta" to bamValueOrNull(tableMeta),
        "orig_table_meta" to bamValueOrNull(origTableMeta),
    )

    companion object {
        // A null object gives null. update_type goes straight to
        // DocumentDocumentUpdateType.fromJson instead of a read helper. sub_web_ids maps each
        // element with readString. Both column lists parse each element as an object with
        // DocumentDocTableColumn.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWebDocumentInfo? = json?.let {
            DeveloperApiWebDocumentInfo(
                name = readString(it.fields["name"]),
                webId = readString(it.fields["web_id"]),
                updateType = DocumentDocumentUpdateType.fromJson(it.fields["update_type"]),
                updateInterval = readDouble(it.fields["update_interval"]),
                subWebIds = readList<String>(it.fields["sub_web_ids"]) { value ->
                    readString(value)
                },
                documentId = readString(it.fields["document_id"]),
                tableMeta = readList<DocumentDocTableColumn>(it.fields["table_meta"]) { value ->
                    readObject(value) { nested -> DocumentDocTableColumn.fromJson(nested) }
                },
                origTableMeta = readList<DocumentDocTableColumn>(it.fields["orig_table_meta"]) { value ->
                    readObject(value) { nested -> DocumentDocTableColumn.fromJson(nested) }
                },
            )
        }
    }
}
