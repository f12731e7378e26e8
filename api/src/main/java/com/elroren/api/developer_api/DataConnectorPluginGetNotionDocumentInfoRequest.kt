/*
 * Carries a document URL and a block search size for a request about a Notion document's
 * information, and converts them to and from a BamValue object. Property names are camelCase, but
 * the JSON keys are snake_case.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DataConnectorPluginGetNotionDocumentInfoRequest(
    /**
     * document url
     */
    val documentUrl: String? = null,
    /**
     * block search size
     */
    val blockSearchSize: String? = null
) : BamJsonSerializable {
    /**
     * blockSearchSize is written with the int64 helper and read back with readInt64, while
     * documentUrl stays a plain string value.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "document_url" to bamValueOrNull(documentUrl),
        "block_search_size" to bamInt64NumberOrNull(blockSearchSize)
    )

    companion object {
        // A null json argument yields null through the safe call. Otherwise each key is looked up
        // in root.fields and passed to its reader.
        fun fromJson(json: BamValue.ObjectValue?): DataConnectorPluginGetNotionDocumentInfoRequest? = json?.let { root ->
            DataConnectorPluginGetNotionDocumentInfoRequest(
                documentUrl = readString(root.fields["document_url"]),
                blockSearchSize = readInt64(root.fields["block_search_size"])
            )
        }
    }
}
