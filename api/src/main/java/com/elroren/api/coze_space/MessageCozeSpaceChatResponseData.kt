/*
 * Holds the answer, query and next-key strings of a chat response's data object and converts them
 * to and from a BamValue object under snake_case keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class MessageCozeSpaceChatResponseData(
    val answerId: String? = null,
    val queryId: String? = null,
    val nextKey: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "answer_id" to bamValueOrNull(answerId),
        "query_id" to bamValueOrNull(queryId),
        "next_key" to bamValueOrNull(nextKey)
    )

    companion object {
        // Called from MessageCozeSpaceChatResponse.fromJson through readObject. The keys read here
        // must match the ones toJson writes, so that a round trip keeps every field.
        fun fromJson(json: BamValue.ObjectValue?): MessageCozeSpaceChatResponseData? {
            val obj = json ?: return null
            return MessageCozeSpaceChatResponseData(
                answerId = readString(obj.fields["answer_id"]),
                queryId = readString(obj.fields["query_id"]),
                nextKey = readString(obj.fields["next_key"])
            )
        }
    }
}
