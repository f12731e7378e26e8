/*
 * Holds a document task's name, URI, id, format type, table column metadata and table info, and
 * maps it to and from a BamValue object. toJson writes six snake_case keys and fromJson reads the
 * same six. A key renamed in only one of them causes that field to be lost on a round trip.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiDocumentTaskInfo(
    val name: String? = null,
    val uri: String? = null,
    val documentId: String? = null,
    val formatType: DocumentFormatType? = null,
    val docTableMeta: List<DocumentDocTableColumn>? = null,
    val docTableInfo: DeveloperApiDocumentTableTaskInfo? = null,
) : BamJsonSerializable {
    /**
     * Keys are snake_case, unlike the property names, and must be spelled the same as in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "name" to bamValueOrNull(name),
            "uri" to bamValueOrNull(uri),
            "document_id" to bamValueOrNull(documentId),
            "format_type" to bamValueOrNull(formatType),
            "doc_table_meta" to bamValueOrNull(docTableMeta),
            "doc_table_info" to bamValueOrNull(docTableInfo),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDocumentTaskInfo? {
            // Only a null input returns null here; any other object goes on to be read key by key
            // into a new instance.
            if (json == null) return null
            // doc_table_meta is read as a list whose items are each read as an object and
            // converted by DocumentDocTableColumn.fromJson.
            return DeveloperApiDocumentTaskInfo(
                name = readString(json.fields["name"]),
                uri = readString(json.fields["uri"]),
                documentId = readString(json.fields["document_id"]),
                formatType = DocumentFormatType.fromJson(json.fields["format_type"]),
                docTableMeta = readList(json.fields["doc_table_meta"]) { value ->
                    readObject(value) { item -> DocumentDocTableColumn.fromJson(item) }
                },
                docTableInfo = readObject(json.fields["doc_table_info"]) { value ->
                    DeveloperApiDocumentTableTaskInfo.fromJson(value)
                },
            )
        }
    }
}
