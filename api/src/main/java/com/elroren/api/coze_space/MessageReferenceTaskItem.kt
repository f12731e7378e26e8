/*
 * Wraps one optional item_id string, which toJson writes and fromJson reads under that same key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class MessageReferenceTaskItem(
    val itemId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "item_id" to bamValueOrNull(itemId),
        )
    }

    companion object {
        /**
         * A null object gives null rather than an instance with a null itemId.
         */
        fun fromJson(json: BamValue.ObjectValue?): MessageReferenceTaskItem? {
            if (json == null) return null
            return MessageReferenceTaskItem(
                itemId = readString(json.fields["item_id"]),
            )
        }
    }
}
