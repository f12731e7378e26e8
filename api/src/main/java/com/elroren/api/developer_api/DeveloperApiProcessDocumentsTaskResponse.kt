/*
 * Holds the result of a document processing task (a code, a message and the resulting file infos)
 * and converts it to and from the BamValue tree. toJson writes the same three keys that fromJson
 * reads.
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

data class DeveloperApiProcessDocumentsTaskResponse(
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
        /**
         * A null object gives a null response. Each document_infos element is parsed by
         * DeveloperApiDocumentFileInfo.fromJson.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiProcessDocumentsTaskResponse? {
            if (json == null) return null
            return DeveloperApiProcessDocumentsTaskResponse(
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
