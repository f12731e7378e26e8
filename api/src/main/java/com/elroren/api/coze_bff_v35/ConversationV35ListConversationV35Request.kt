/*
 * Carries the optional filter and paging parameters for a conversation list call, and converts
 * them to and from a JSON object. Every parameter defaults to null. limit and each element of
 * project_types are held as Double values, and toJson and fromJson must use the same eight
 * snake_case keys.
 */
package com.elroren.api.coze_bff_v35

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class ConversationV35ListConversationV35Request(
    val isPin: Boolean? = null,
    val isProject: Boolean? = null,
    val limit: Double? = null,
    val cursor: String? = null,
    val enterpriseId: String? = null,
    val isMultiConversation: Boolean? = null,
    val projectTypes: List<Double>? = null,
    val workspaceId: String? = null
) : BamJsonSerializable {
    /**
     * To add a parameter, add a key here and a matching read at the same constructor position in
     * fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_pin" to bamValueOrNull(isPin),
        "is_project" to bamValueOrNull(isProject),
        "limit" to bamValueOrNull(limit),
        "cursor" to bamValueOrNull(cursor),
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "is_multi_conversation" to bamValueOrNull(isMultiConversation),
        "project_types" to bamValueOrNull(projectTypes),
        "workspace_id" to bamValueOrNull(workspaceId)
    )

    companion object {
        // A null object gives a null request. A present object is read key by key, and
        // project_types is mapped element by element through readDouble.
        fun fromJson(json: BamValue.ObjectValue?): ConversationV35ListConversationV35Request? {
            if (json == null) {
                return null
            }
            // The eight reads are positional and must stay in the constructor's declaration order.
            // Swapping the cursor and enterprise_id string reads would still compile but would
            // exchange their values.
            return ConversationV35ListConversationV35Request(
                readBoolean(json.fields["is_pin"]),
                readBoolean(json.fields["is_project"]),
                readDouble(json.fields["limit"]),
                readString(json.fields["cursor"]),
                readString(json.fields["enterprise_id"]),
                readBoolean(json.fields["is_multi_conversation"]),
                readList(json.fields["project_types"]) { readDouble(it) },
                readString(json.fields["workspace_id"])
            )
        }
    }
}
