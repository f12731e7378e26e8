/*
 * Holds the result of a web document processing task. It has the same fields, keys and conversions
 * as the non-web response, including the DeveloperApiDocumentFileInfo list elements. toJson builds
 * the BamValue object, and fromJson rebuilds the response from the same keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiProcessWebDocumentsTaskResponse(
    val code: String? = null,
    val msg: String? = null,
    val documentInfos: List<DeveloperApiDocumentFileInfo>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue
    {
        return bamObject(
            "code" to bamInt64NumberOrNull(this.code),
            "msg" to bamValueOrNull(this.msg),
            "document_infos" to bamValueOrNull(this.documentInfos),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiProcessWebDocumentsTaskResponse? {
            // A null object gives a null response, not one with every field null.
            if (json == null) return null
            return DeveloperApiProcessWebDocumentsTaskResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                documentInfos = readList(json.fields["document_infos"]
                ) { value ->
                    readObject(value
                    ) { obj -> DeveloperApiDocumentFileInfo.fromJson(obj) }
                },
            )
        }
    }
}
