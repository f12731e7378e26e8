/*
 * Converts a request holding a conversation id, a scene and a list of history message strings to
 * and from a BamValue object. toJson and fromJson use the same three snake_case keys, so an object
 * written by one can be read back by the other.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class DeveloperApiCreateSectionRequest(
    val conversationId: String? = null,
    val scene: DeveloperApiScene? = null,
    val insertHistoryMessageList: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "conversation_id" to bamValueOrNull(conversationId),
        "scene" to bamValueOrNull(scene),
        "insert_history_message_list" to bamValueOrNull(insertHistoryMessageList)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCreateSectionRequest? {
            // A null object yields a null request, not one with all fields empty.
            json ?: return null
            return DeveloperApiCreateSectionRequest(
                conversationId = readString(json.fields["conversation_id"]),
                scene = DeveloperApiScene.fromJson(json.fields["scene"]),
                insertHistoryMessageList = readList(json.fields["insert_history_message_list"]) { readString(it) }
            )
        }
    }
}
