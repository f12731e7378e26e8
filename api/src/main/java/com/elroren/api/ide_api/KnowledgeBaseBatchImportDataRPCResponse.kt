/*
 * Holds the reply to the batch import call: a list of document ids, a numeric code and a message.
 * These are mirrored to and from BamValue under the keys doc_ids, code and msg.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

public data class KnowledgeBaseBatchImportDataRPCResponse(
    val docIds: List<String>? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "doc_ids" to bamValueOrNull(docIds),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )
    public companion object {
        // Each doc_ids element is read with readString, and a null json argument gives a null
        // response rather than an empty one.
        public fun fromJson(json: BamValue.ObjectValue?): KnowledgeBaseBatchImportDataRPCResponse? = json?.let { KnowledgeBaseBatchImportDataRPCResponse(
            readList(it.fields["doc_ids"]) { element -> readString(element) },
            readDouble(it.fields["code"]),
            readString(it.fields["msg"]),
        ) }
    }
}
