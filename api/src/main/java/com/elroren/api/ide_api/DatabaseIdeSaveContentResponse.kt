/*
 * Converts a save reply, made of the saved content item, a code and a message, to and from a
 * BamValue object; the item is decoded through DatabaseIdeContentItem.fromJson inside readObject.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.readString
import com.elroren.api.readInt64
import com.elroren.api.readObject

data class DatabaseIdeSaveContentResponse(
    val item: DatabaseIdeContentItem? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // As in the request types, code is a String written with bamInt64NumberOrNull and read
        // with readInt64.
        return bamObject(
            "item" to bamValueOrNull(item),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseIdeSaveContentResponse? {
            // Null input yields null.
            if (json == null) return null
            return DatabaseIdeSaveContentResponse(
                item = readObject(json.fields["item"]) { DatabaseIdeContentItem.fromJson(it) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
