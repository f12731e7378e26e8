/*
 * Holds the reply to a batch import: a list of document ids, a numeric code and a message. These
 * map to and from the doc_ids, code and msg keys.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class KnowledgeBaseBatchImportDataResponse(
    val docIds: List<String>? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "doc_ids" to docIds.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull()
    )
    companion object {
        // code is read as a Double, so an integer code such as 0 comes back as 0.0. doc_ids is
        // read element by element with readString.
        fun fromJson(json: BamValue.ObjectValue?): KnowledgeBaseBatchImportDataResponse? = if (json == null) null else KnowledgeBaseBatchImportDataResponse(
            docIds = json.fields["doc_ids"].readList { item -> item.readString() },
            code = json.fields["code"].readDouble(),
            msg = json.fields["msg"].readString()
        )
    }
}
