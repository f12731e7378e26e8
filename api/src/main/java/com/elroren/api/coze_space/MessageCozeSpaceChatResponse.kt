/*
 * Maps a chat response object holding code, msg and a nested data object between the BamValue tree
 * and a Kotlin data class. toJson writes the three keys, and fromJson reads them back, handing the
 * data object to MessageCozeSpaceChatResponseData.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class MessageCozeSpaceChatResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: MessageCozeSpaceChatResponseData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // A null object gives a null response rather than an empty one. A key that is absent looks
        // up as null in fields and is passed to its reader that way.
        fun fromJson(json: BamValue.ObjectValue?): MessageCozeSpaceChatResponse? {
            val obj = json ?: return null
            return MessageCozeSpaceChatResponse(
                code = readInt64(obj.fields["code"]),
                msg = readString(obj.fields["msg"]),
                data = readObject(obj.fields["data"], MessageCozeSpaceChatResponseData::fromJson)
            )
        }
    }
}
