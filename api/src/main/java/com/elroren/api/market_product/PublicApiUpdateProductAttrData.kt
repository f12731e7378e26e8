/*
 * Holds a task id and a list of PublicApiConversation items, converted to and from the JSON keys
 * task_id and conversations.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicApiUpdateProductAttrData(
    public val taskId: String? = null,
    public val conversations: List<PublicApiConversation>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "task_id" to bamInt64NumberOrNull(taskId),
            "conversations" to bamValueOrNull(conversations)
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiUpdateProductAttrData? {
            val _json = json ?: return null
            return PublicApiUpdateProductAttrData(
                readInt64(_json.fields["task_id"]),
                readList(_json.fields["conversations"]) { readObject(it) { value -> PublicApiConversation.fromJson(value) } }
            )
        }
    }
}
