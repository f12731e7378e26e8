/*
 * Converts the create-section reply (a code, a message, the new section id and its chat messages)
 * to and from a BamValue object. Encoding and decoding share the same snake_case keys. The message
 * list is nested: fromJson treats each element as an object and hands its body to
 * DeveloperApiChatMessage.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiCreateSectionResponse(
    val code: String? = null,
    val msg: String? = null,
    val newSectionId: String? = null,
    val newSectionMessageList: List<DeveloperApiChatMessage>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "new_section_id" to bamValueOrNull(newSectionId),
        "new_section_message_list" to bamValueOrNull(newSectionMessageList)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCreateSectionResponse? {
            // A null object yields a null response rather than an empty one.
            json ?: return null
            return DeveloperApiCreateSectionResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                newSectionId = readString(json.fields["new_section_id"]),
                newSectionMessageList = readList(json.fields["new_section_message_list"]) { readObject(it) { body -> DeveloperApiChatMessage.fromJson(body) } }
            )
        }
    }
}
