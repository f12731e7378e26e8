/*
 * Converts the conversation-listing request between a BamValue object and Kotlin properties,
 * pairing each property with a snake_case key such as is_pin or enterprise_id. fromJson and toJson
 * use the same seven keys. Numeric values, limit and every entry of project_types, are held as
 * Double.
 */
package com.elroren.api.coze_bff

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class ConversationListConversationRequest(
    val type: ConversationConversationType? = null,
    val isPin: Boolean? = null,
    val limit: Double? = null,
    val offset: String? = null,
    val enterpriseId: String? = null,
    val isMultiConversation: Boolean? = null,
    val projectTypes: List<Double>? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null object gives null. Unlike the other properties, type does not go through a read
         * helper: the raw field value is passed to ConversationConversationType.fromJson, so that
         * type decides how a missing or unexpected value is handled.
         */
        fun fromJson(json: BamValue.ObjectValue?): ConversationListConversationRequest? {
            if (json == null) return null
            return ConversationListConversationRequest(
                type = ConversationConversationType.fromJson(
                    json.fields["type"]
                ),
                isPin = readBoolean(json.fields["is_pin"]),
                limit = readDouble(json.fields["limit"]),
                offset = readString(json.fields["offset"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
                isMultiConversation = readBoolean(json.fields["is_multi_conversation"]),
                projectTypes = readList(
                    json.fields["project_types"]
                ) { element ->
                    readDouble(element)
                },
            )
        }
    }

    /**
     * Writes all seven keys in declaration order, passing each value through bamValueOrNull.
     * Renaming a key here without changing fromJson would break reading the request back.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "type" to bamValueOrNull(type),
            "is_pin" to bamValueOrNull(isPin),
            "limit" to bamValueOrNull(limit),
            "offset" to bamValueOrNull(offset),
            "enterprise_id" to bamValueOrNull(enterpriseId),
            "is_multi_conversation" to bamValueOrNull(isMultiConversation),
            "project_types" to bamValueOrNull(projectTypes),
        )
    }
}
