/*
 * Models the conversation search request and converts it to and from the BamValue object tree.
 * toJson writes each property under its wire key, and the companion fromJson reads the same keys
 * back, so the two key lists must change together. Every field is nullable and defaults to null,
 * which lets a caller send a request with no arguments.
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

data class ConversationSearchConversationRequest(
    val type: ConversationSessionSearchType? = null,
    val keyword: String? = null,
    val limit: Double? = null,
    val offset: String? = null,
    val enterpriseId: String? = null,
    val isMultiConversation: Boolean? = null,
    val projectTypes: List<Double>? = null,
) : BamJsonSerializable {
    /**
     * These keys must match the ones read in fromJson. camelCase properties map to snake_case
     * names, such as enterpriseId to enterprise_id.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "type" to bamValueOrNull(type),
        "keyword" to bamValueOrNull(keyword),
        "limit" to bamValueOrNull(limit),
        "offset" to bamValueOrNull(offset),
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "is_multi_conversation" to bamValueOrNull(isMultiConversation),
        "project_types" to bamValueOrNull(projectTypes),
    )

    companion object {
        // A null object yields a null request, not an empty one.
        fun fromJson(json: BamValue.ObjectValue?): ConversationSearchConversationRequest? {
            return if (json == null) null else {
                // type goes through the enum's wire-text match, so an unmatched value leaves it
                // null. Each projectTypes element is read as a double.
                ConversationSearchConversationRequest(
                    type = ConversationSessionSearchType.fromJson(json.fields["type"]),
                    keyword = readString(json.fields["keyword"]),
                    limit = readDouble(json.fields["limit"]),
                    offset = readString(json.fields["offset"]),
                    enterpriseId = readString(json.fields["enterprise_id"]),
                    isMultiConversation = readBoolean(json.fields["is_multi_conversation"]),
                    projectTypes = readList(json.fields["project_types"]) { readDouble(it) },
                )
            }
        }
    }
}
