/*
 * Pairs a document id list with a numeric code and message. It uses the same keys and layout as
 * KnowledgeBaseBatchImportDataRPCResponse and converts both ways through BamValue.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

public data class KnowledgeBaseBatchImportDataResponse(
    val docIds: List<String>? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is a Double, so integer codes are written and read back as doubles. The key strings
     * here must match those read in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "doc_ids" to bamValueOrNull(docIds),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): KnowledgeBaseBatchImportDataResponse? = json?.let { KnowledgeBaseBatchImportDataResponse(
            readList(it.fields["doc_ids"]) { element -> readString(element) },
            readDouble(it.fields["code"]),
            readString(it.fields["msg"]),
        ) }
    }
}
