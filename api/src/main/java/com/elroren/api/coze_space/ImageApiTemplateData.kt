/*
 * Pairs an answer id with a query id and converts them to and from a BamValue object keyed
 * answer_id and query_id; fromJson returns null for a null object and otherwise builds one from
 * both keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ImageApiTemplateData(
    val answerId: String? = null,
    val queryId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "answer_id" to answerId.bamValueOrNull(),
        "query_id" to queryId.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            ImageApiTemplateData(
                answerId = it.fields["answer_id"].readString(),
                queryId = it.fields["query_id"].readString()
            )
        }
    }
}
