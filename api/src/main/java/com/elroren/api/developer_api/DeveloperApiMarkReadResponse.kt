/*
 * Holds the reply to a mark-read request, carrying a code, a message and the read message index,
 * and converts it to and from a BamValue object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiMarkReadResponse(
    val code: String? = null,
    val msg: String? = null,
    val readMessageIndex: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "read_message_index" to bamValueOrNull(readMessageIndex),
    )

    companion object {
        // A null object yields null; otherwise code is read with readInt64 to match toJson's
        // bamInt64NumberOrNull, and the other two keys with readString.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiMarkReadResponse? {
            if (json == null) return null
            return DeveloperApiMarkReadResponse(
                readInt64(json.fields["code"]),
                readString(json.fields["msg"]),
                readString(json.fields["read_message_index"]),
            )
        }
    }
}
