/*
 * Converts a node's optional id, type and two chat-related flags to and from a BamValue object
 * with snake_case keys. toJson and fromJson use the same four keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class DeveloperApiNodeProps(
    val id: String? = null,
    val type: String? = null,
    val isEnableChatHistory: Boolean? = null,
    val isEnableUserQuery: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // Keys must match the ones read in fromJson, so renaming a key here needs the same change
        // there.
        return bamObject(
            "id" to bamValueOrNull(id),
            "type" to bamValueOrNull(type),
            "is_enable_chat_history" to bamValueOrNull(isEnableChatHistory),
            "is_enable_user_query" to bamValueOrNull(isEnableUserQuery),
        )
    }

    companion object {
        /**
         * Returns null only when the whole object is null; otherwise each field is read on its own
         * from its key.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiNodeProps? {
            if (json == null) return null
            return DeveloperApiNodeProps(
                id = readString(json.fields["id"]),
                type = readString(json.fields["type"]),
                isEnableChatHistory = readBoolean(json.fields["is_enable_chat_history"]),
                isEnableUserQuery = readBoolean(json.fields["is_enable_user_query"]),
            )
        }
    }
}
