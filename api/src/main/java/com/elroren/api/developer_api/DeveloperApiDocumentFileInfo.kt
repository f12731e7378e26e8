/*
 * Converts a document file's name, URI and document id to and from a BamValue object, with toJson
 * and fromJson using the same three keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiDocumentFileInfo(
    val name: String? = null,
    val uri: String? = null,
    val documentId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "uri" to bamValueOrNull(uri),
        "document_id" to bamValueOrNull(documentId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDocumentFileInfo? = json ?.let {
            DeveloperApiDocumentFileInfo(
                name = readString(json.fields["name"]),
                uri = readString(json.fields["uri"]),
                documentId = readString(json.fields["document_id"]),
            )
        }
    }
}
